package com.sun.rave.palette;

import java.util.ArrayList;
import java.util.MissingResourceException;

import org.openide.util.NbBundle;

/**
 * This class represents a palette and its contents.
 */
public class Palette {

    public static final String USERPALETTE_NAME = "UserPalette";

    public static final String HTMLSTD_NAME = "HTMLSTD"; // NOI18N
    public static final String JSFEXT_NAME = "JSFEXT"; // NOI18N
    public static final String JSFSTD_NAME = "JSFSTD"; // NOI18N
    public static final String JSFVC_NAME = "JSFVC"; // NOI18N

    private String name;
    private String displayName;
    private String header;
    private boolean userdefined;
    private String deletable;

    /**
     * Once true, getDisplayName returns the stored name without consulting the bundle again.
     */
    protected boolean haveLookedUpDisplayName;

    private boolean sorted = false;
    private boolean headerFlag = false;
    private boolean isDeletable = false;

    // Items in insertion order
    private ArrayList items = new ArrayList(10);

    //
    //  C O N S T R U C T O R
    //

    /** constructor */
    public Palette() {
        // Creates a palette with empty name and display name, and no header.
        this("", "");
    }

    /** constructor */
    public Palette(String name, String dispname) {
        this.name = name;
        this.displayName = dispname;
    }

    /**
     * Constructor
     * @param name name of palette
     * @param dispname diaplay name of palette
     * @param header A String with the I18n key to look up the nonlocalized display name.
     * @param userdefined boolean: is the palette user defined?
     */
    public Palette(String name, String dispname, String header, boolean userdefined) {
        this.name = name;
        this.displayName = dispname;
        this.header = header;
        this.userdefined = userdefined;
        this.headerFlag = true;
    }

    /**
     * Constructs a Palette header object given its name and display name.
     * @param name name of palette
     * @param dispname
     */
    public Palette(String name, String dispname, String header) {
        this.name = name;
        this.displayName = dispname;
        this.header = header;
        this.headerFlag = true;
    }

    /**
     * Constructor
     * @param name name of palette
     * @param dispname diaplay name of palette
     * @param header palette header
     * @param deletable whether palette can be deleted by user
     */
    public Palette(String name, String dispname, String header, String deletable) {
        this.name = name;
        this.displayName = dispname;
        this.header = header;
        this.deletable = deletable;
        this.headerFlag = true;
        // Any palette built with a deletable string is deletable, whatever the string says.
        // setDeletable does not change this flag.
        this.isDeletable = true;
    }

    public Palette(String name, String dispname, boolean userdefined) {
        this.name = name;
        this.displayName = dispname;
        this.userdefined = userdefined;
    }

    //
    //  P R O P E R T I E S
    //

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setDeletable(String deletable) {
        this.deletable = deletable;
    }

    public String getDeletable() {
        return this.deletable;
    }

    public boolean isDeletable() {
        return this.isDeletable;
    }

    public void setDisplayName(String dispName) {
        this.displayName = dispName;
    }

    public String getDisplayName() {
        // The first call looks up "<name>_LABEL" with spaces turned into underscores, e.g. "My
        // Palette" gives "My_Palette_LABEL". A found key overrides a display name set earlier,
        // while a missing key keeps it.
        if (!this.haveLookedUpDisplayName) {
            try {
                this.displayName =
                    NbBundle.getMessage(Palette.class,
                                        this.getName().replace(' ', '_') + "_LABEL"); // NOI18n
            } catch (MissingResourceException mre) {
                // leave as is...
            }

            // Set even when the key is missing, so the lookup is never retried and a later
            // setDisplayName sticks.
            this.haveLookedUpDisplayName = true;
        }

        return this.displayName;
    }

    public String getHeader() {
        return this.header;
    }

    public boolean isHeader() {
        return this.headerFlag;
    }

    public boolean hasUserDefined() {
        return this.userdefined;
    }

    /**
     * Returns the same flag as hasUserDefined.
     */
    public boolean getUserDefined() {
        return this.userdefined;
    }

    //
    //  I T E M  M A N A G E M E N T
    //

    public void addItem(PaletteItem item) {
        this.items.add(item);
    }

    public void removeItem(PaletteItem item) {
        // Removes only the first element equal to item.
        this.items.remove(item);
    }

    /** @return array containing all of the palette's items */
    public PaletteItem[] getItems() {
        // Returns a fresh array, so changing it does not change the palette.
        return (PaletteItem[])this.items.toArray(new PaletteItem[this.items.size()]);
    }

    //
    //  S O R T I N G
    //

    /**
     * Whether the palette contents should be sorted or not.  There is
     * no sorted attribute for individual items in the palette,
     * the items in the palette are either sorted (alphabetically) or not
     * sorted in the order they appear in the palette and XML.
     * @return true if the palette contents should be sorted
     */
    public boolean isSorted() {
        return this.sorted;
    }

    public void setSorted(boolean b) {
        this.sorted = b;
    }
}
