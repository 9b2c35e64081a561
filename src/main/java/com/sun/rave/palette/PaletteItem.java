package com.sun.rave.palette;

import com.sun.rave.designtime.DesignBean;

import javax.swing.ImageIcon;

/**
 * This class represents an item in the palette.
 */
public class PaletteItem {

    // Palette Item types

    /** Type value for unknown item class */
    public static final String UNKNOWN_ITEM_NAME = "unknown";

    /** Type value for snippet item class */
    public static final String SNIPPET_ITEM_NAME = "snippet";

    /** Type value for html fragment item class */
    public static final String HTML_FRAGMENT_ITEM_NAME = "htmlFragment";

    /** Type value for jsp fragment item class */
    public static final String JSP_FRAGMENT_ITEM_NAME = "jspFragment";

    /** Type value for bean item class */
    public static final String BEAN_ITEM_NAME = "bean";

    /** Empty array of palette items */
    public static final PaletteItem[] EMPTY_ARRAY = new PaletteItem[0];

    //
    //  F I E L D S
    //

    private PaletteItemIdentifier id;
    private String displayName;
    protected String tooltip;
    private String helpId;
    private String propertiesHelpId;

    private ImageIcon imgIcon;

    private boolean custom = false;

    private boolean userDefined = false;

    private String jarName;

    private static ImageIcon defaultIcon;

    //
    //  C O N S T R U C T O R
    //

    /** Constructor should be used by other constructs only. */
    protected PaletteItem() {
    }

    /** Constructs a Palette item object given its name only. (item's name is name) */
    public PaletteItem(String name) {
        this(name, name, null);
    }

    /**
     * Constructs a Palette item object given its name and display name.
     * @param name name of item
     * @param displayName name to display in UI for item
     */
    public PaletteItem(String name, String displayName) {
        this(name, displayName, null);
    }

    /**
     * Constructs a Palette item object given its name, display name, and icon
     * @param name name of item
     * @param displayName name to display in UI for item
     * @param icon icon for this item, may be null
     */
    public PaletteItem(String name, String displayName, ImageIcon icon) {
        // The name lives in the identifier object that getIdentifier returns.
        this.id = new PaletteItemIdentifier(name);
        this.displayName = displayName;
        this.imgIcon = icon;

        if (this.imgIcon == null) {
            // A null icon is replaced by the shared default, so getIcon is non-null after
            // construction until setIcon(null).
            this.imgIcon = getDefaultIcon();
        }

        // Register the item; a paletteItem without a name is not added to
        // the paletteRegistry.
        if (name != null) {
            // Registration happens inside this constructor, before any subclass constructor body
            // runs. Subclass fields are still unset when the registry receives the item.
            PaletteRegistry.getInstance().addPaletteItem(this);
        }
    }

    //
    //  P R O P E R T I E S
    //

    /** Palette item names should not be modified after construction. */
    public void setName(String name) {
        // Renames through the same identifier object that getIdentifier returns.
        this.id.setName(name);
    }

    /** Palette item names are unique. */
    public String getName() {
        return this.id.getName();
    }

    public void setDisplayName(String dispName) {
        this.displayName = dispName;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    /** The item's tool tip. */
    public String getTooltip() {
        return this.tooltip;
    }

    public void setTooltip(String shortDescription) {
        // Subclasses may also read tooltip directly, since the field is protected.
        this.tooltip = shortDescription;
    }

    /** The item's icon. */
    public void setIcon(ImageIcon icon) {
        this.imgIcon = icon;
    }

    public ImageIcon getIcon() {
        return this.imgIcon;
    }

    /** The item's help id. */
    public String getHelpId() {
        return this.helpId;
    }

    public void setHelpId(String helpId) {
        this.helpId = helpId;
    }

    //
    //  O T H E R  H O O K S
    //

    /**
     * Called when a bean is created (droped) on the design surface (non-bean
     * palette items should ignore this).
     */
    public void beanCreated(DesignBean bean) {
    }

    /** Whether this component is a custom component. */
    public void setCustom(boolean b) {
        this.custom = b;
    }

    public boolean isCustom() {
        return this.custom;
    }

    /** Whether the user is allowed to remove this custom component from the palette. */
    public void setUserDefined(boolean b) {
        this.userDefined = b;
    }

    public boolean isUserDefined() {
        return userDefined;
    }

    /** The name of the jar file that the custom component exists in. */
    public void setJarName(String name) {
        this.jarName = name;
    }

    public String getJarName() {
        return this.jarName;
    }

    //
    //  O V E R R I D E N  M E T H O D S
    //

    /**
     * Returns a String description of the instance.
     */
    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("[" + this.getClass().getName() + ": ");
        b.append(this.getName() + ",");
        b.append(this.displayName + "]");

        return b.toString();
    }

    /**
     * Returns the default icon for all palette items
     */
    public static ImageIcon getDefaultIcon() {
        if (PaletteItem.defaultIcon == null) {
            String imgName = "/com/sun/rave/toolbox/resources/custom_component.png"; // NOI18N

            // Loaded on first use and then shared by every palette item and subclass.
            PaletteItem.defaultIcon = new ImageIcon(PaletteItem.class.getResource(imgName));
        }

        return PaletteItem.defaultIcon;
    }

    public String getPropertiesHelpId() {
        return propertiesHelpId;
    }

    public void setPropertiesHelpId(String propertiesHelpId) {
        this.propertiesHelpId = propertiesHelpId;
    }

    public PaletteItemIdentifier getIdentifier() {
        return this.id;
    }
}
