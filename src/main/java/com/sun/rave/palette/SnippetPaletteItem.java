/*
 * Palette item holding a snippet's text, its own display name and a userModified string, with a
 * default icon loaded on first use and then shared. Both public constructors mark the item custom;
 * PaletteXmlWriter writes the text to a file and rewrites that file when userModified is "yes".
 */
package com.sun.rave.palette;

import javax.swing.ImageIcon;

/**
 * A Snippet Palette Item
 */
public class SnippetPaletteItem extends PaletteItem {

    // statics
    private static ImageIcon defaultIcon;

    // members
    private String text; // The clip text
    /**
     * getDisplayName returns this copy, so setDisplayName changes what this item reports.
     */
    private String displayName; // Name to be displayed
    /**
     * Left null by the three-argument constructor; the reader passes the trimmed userModified
     * attribute.
     */
    private String userModified;

    public SnippetPaletteItem(String name,
            String displayName,
            String text) {
        super(name, displayName, getDefaultIcon());
        this.text = text;
        this.displayName = displayName;
        this.setCustom(true);
    }

    public SnippetPaletteItem(String name,
            String displayName,
            String text,
            String userModified) {
        super(name, displayName, getDefaultIcon());
        this.text = text;
        this.displayName = displayName;
        this.userModified = userModified;
        this.setCustom(true);
    }

    /**
     * Constructor with the PaletteItem param list
     */
    protected SnippetPaletteItem(String name,
            String dispname,
            ImageIcon icon) {
        // Leaves the text, display name and userModified null and does not mark the item custom,
        // so getDisplayName returns null until setDisplayName is called.
        super(name, dispname, icon);
    }

    /**
     * Set snippet text
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Get snippet text
     */
    public String getText() {
        return text;
    }

    /**
     * Get snippet text
     */
    public String getSnippet() {
        // Reads the same field as getText; PaletteXmlWriter reads it through this name.
        return text;
    }

    /**
     * Get display name
     */
    public String getDisplayName() {
        return displayName;
    }

    public String getUserModified() {
        return userModified;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setUserModified(String userModified) {
        this.userModified = userModified;
    }

    public static ImageIcon getDefaultIcon() {
        // Loaded on the first call and then reused by every item that takes the default icon.
        if (defaultIcon == null) {
            final String imgName =
                    "/com/sun/rave/toolbox/resources/codesnippet.png";
            defaultIcon = new ImageIcon(com.sun.rave.palette.SnippetPaletteItem.class.getResource(imgName));
        }
        return defaultIcon;
    }
}
