package com.sun.rave.palette;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import org.openide.util.MapFormat;

/**
 * This class represents an HTML snippet item in the palette.
 *
 */
public class HtmlFragmentPaletteItem extends PaletteItem {

    private static ImageIcon defaultIcon;

    /**
     * Constant used to specify no layout size constraint, same as default.
     */
    public static final String NONE = "none"; // NOI18n

    private String text;
    private String constraint = NONE;

    //
    //  C O N S T R U C T O R
    //

    /**
     * Constructor
     * @param name name of item
     * @param dispname name to display in UI for item
     * @param text html code
     * @param constraint size constraint (grid only)
     */
    public HtmlFragmentPaletteItem(String name, String dispname, String text, String constraint) {
        // Registers the item through the superclass with the shared HTML fragment icon.
        super(name, dispname, getDefaultIcon());

        // Placeholders are replaced only when the text contains '{'. The keys userdir, idedir and
        // / map to the NetBeans user directory, the install directory and the file separator.
        if (text.indexOf('{') != -1) {
            //Replace ${userdir} with path to netbeans userdir
            Map m = new HashMap(6);
            m.put("userdir", System.getProperty("netbeans.user")); //NOI18N
            m.put("idedir", System.getProperty("netbeans.home")); //NOI18N
            m.put("/", File.separator); //NOI18N
            MapFormat f = new MapFormat(m);
            this.text = f.format(text);
        } else {
            this.text = text;
        }

        // Replaces the NONE default even when the argument is null.
        this.constraint = constraint;
    }

    //
    //  P R O P E R T I E S
    //

    /**
     * The Html fragment code snippet
     */
    public String getFragment() {
        return this.text;
    }

    /**
     * The DnD size constraint, only has meaning for grid layout.
     */
    public String getConstraint() {
        return this.constraint;
    }

    /**
     * Returns the default icon for all Html fragment palette items
     */
    public static ImageIcon getDefaultIcon() {
        // Created on first use and then shared by every HTML fragment item.
        if (HtmlFragmentPaletteItem.defaultIcon == null) {
            String imgName = "/com/sun/rave/toolbox/resources/html_fragment.gif"; // NOI18N

            HtmlFragmentPaletteItem.defaultIcon =
                new ImageIcon(HtmlFragmentPaletteItem.class.getResource(imgName));
        }

        return HtmlFragmentPaletteItem.defaultIcon;
    }
}
