package com.sun.rave.palette;

import javax.swing.ImageIcon;

/**
 * This class represents a bean item in the palette
 */
public class BeanSetPaletteItem extends BeanPaletteItem {

    /**
     * Package-private and null until setProperties is called.
     */
    PropertySet properties;

    //
    //  C O N S T R U C T O R
    //

    /**
     * Constructs a PaletteItem object given all of its info.
     * @param name name of item
     * @param displayName name to display in UI for item
     * @param icon the icon to be used to represent this item in the UI
     */
    public BeanSetPaletteItem(String name, String displayName, ImageIcon icon) {
        // The protected BeanPaletteItem constructor registers the item and then applies the given
        // icon.
        super(name, displayName, icon);
    }

    //
    //  P R O P E R T I E S
    //

    /**
     * The properties to apply to the bean at creation time.  These properties
     * should also appear in the XML palette so that they appear in the UI.
     */
    public PropertySet getProperties() {
        return this.properties;
    }

    /**
     * Stores the set as given; getProperties returns the same object.
     */
    public void setProperties(PropertySet properties) {
        this.properties = properties;
    }
}
