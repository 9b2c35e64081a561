package com.sun.rave.palette;

import java.awt.datatransfer.DataFlavor;

import org.openide.util.NbBundle;

/** 
 * Special type of dataflavor to represent transfers of palette items over d-n-d operations.
 */
public class PaletteItemDataFlavor extends DataFlavor {

    /**
     * Command assumes that the actual transferable object is a java object that is
     * transferred as native java object.  Used with the getHumanPresentableName of
     * DataFlavor.
     */
    public static final String HUMAN_NAME = NbBundle.getMessage(PaletteItemDataFlavor.class, "RAVE_PALETTE_ITEM");

    public PaletteItemDataFlavor() {
	// The JVM-local object reference MIME type passes the PaletteItem by reference within the same
	// VM rather than serializing it.
	super("application/x-java-jvm-local-objectref; class=com.sun.rave.palette.PaletteItem", PaletteItemDataFlavor.HUMAN_NAME);
    }

    /**
     * Overloads equals(DataFlavor) and compares only the human-presentable names. Any flavor
     * carrying HUMAN_NAME matches, whatever its MIME type.
     */
    public boolean equals(DataFlavor flavor) {
	return flavor.getHumanPresentableName().equals(PaletteItemDataFlavor.HUMAN_NAME);
    }
}
