package com.sun.rave.palette;

/**
 * Helper class for debugging.
 */
public final class Debug {
    // can't instantiate...
    private Debug() {
    }

    //
    //  E N T R Y  P O I N T S
    //

    /**
     * Prints debug output, the object printed and the class/method called are printed.
     */
    public static void print(Object o, String method) {
        // Prints only the class name of o, not its toString(). o must not be null.
        System.out.println(o.getClass().getName() + "." + method + "() called");
    }

    /**
     * Prints debug output, the object, method, and msg arg are printed.  If the message arg
     * is a String, it should be get printed, otherwise, the object's toString() is called.
     */
    public static void print(Object o, String method, Object msg) {
        // msg is joined by string concatenation, so null prints "null" and other objects print
        // their toString().
        System.out.println(o.getClass().getName() + "." + method + "(): " + msg);
    }

    //
    //  D U M P I N G
    //

    /**
     * Debugging
     */
    public static void dumpPaletteRegistry() {
        System.out.println("[Palette Registry]");

        // Dumps every registered palette in the order the registry returns them, along with each
        // palette's items.
        Palette[] palettes = PaletteRegistry.getInstance().getPalettes();

        for (int i = 0; i < palettes.length; ++i) {
            dumpPalette(palettes[i]);
        }
    }

    /**
     * Debugging
     */
    public static void dumpPalette(Palette p) {
        System.out.println("  [Palette]"); // NOI18n

        String indent = "    ";
        System.out.println(indent + "name: " + p.getName()); // NOI18n
        System.out.println(indent + "dispName: " + p.getDisplayName()); // NOI18n

        PaletteItem[] items = p.getItems();

        for (int i = 0; i < items.length; ++i) {
            String itemName = items[i].getName();
            dumpPaletteItem(itemName, items[i]);
        }
    }

    /**
     * Debugging
     */
    public static void dumpPaletteItem(String itemName, PaletteItem item) {
        System.out.println("      [Item]"); // NOI18n

        String indent = "        ";

        if (item != null) {
            System.out.println(indent + "name: " + item.getName()); // NOI18n
            System.out.println(indent + "dispName: " + item.getDisplayName()); // NOI18n

            if (item instanceof SnippetPaletteItem) {
                System.out.println(indent + "snippet:\n" + ((SnippetPaletteItem)item).getSnippet()); // NOII18n
            }
        } else { // item is null
            // A null item prints only the name it was looked up under.
            System.out.println(indent + "itemName: " + itemName); // NOI18n
            System.out.println(indent + "<ITEM NOT FOUND>"); // NOI18n
        }
    }
}
