package com.sun.rave.compimport;

import com.sun.rave.palette.BeanPaletteItem;
import com.sun.rave.palette.PaletteItemIdentifier;

/**
 * A bean palette item for a component of an imported component library.
 * Its identifier holds the component class name together with the URI and
 * version of its library, so the same class of two libraries gives two items.
 */
public class CustomComponentPaletteItem extends BeanPaletteItem {

    /**
     * Creates the item of a palette file (library URI and version as written there).
     */
    public CustomComponentPaletteItem(String name, String displayName, String tooltip,
            String helpId, String propertiesHelpId, String libraryUri, String libraryVersion) {
        // A null name keeps the super constructor from registering the item under an
        // identifier without library; the callers register it once the identifier is complete.
        super(null, displayName, tooltip, helpId, propertiesHelpId);
        PaletteItemIdentifier id = getIdentifier();
        id.setName(name);
        id.setUriString(libraryUri);
        id.setVersion(libraryVersion);
    }

    /**
     * Creates the item of a component of the given library.
     */
    public CustomComponentPaletteItem(String name, String displayName, String tooltip,
            String helpId, String propertiesHelpId, ComponentLibraryIdentifier libraryId) {
        this(name, displayName, tooltip, helpId, propertiesHelpId,
                libraryId.getUriString(), libraryId.getVersionString());
    }

    public String getLibraryUriString() {
        return getIdentifier().getUriString();
    }

    public String getLibraryVersionString() {
        return getIdentifier().getVersion();
    }
}
