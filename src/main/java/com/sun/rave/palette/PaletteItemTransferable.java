package com.sun.rave.palette;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/** Allows Palette items to be transferred using DnD and Clipboard operations.
 */
public class PaletteItemTransferable implements Transferable {

    private static final DataFlavor ITEM_FLAVOR = new PaletteItemDataFlavor();

    private PaletteItem item;

    public PaletteItemTransferable (PaletteItem item) {
	this.item = item;
    }

    public Object getTransferData(DataFlavor flavor) {
	// Any palette item flavor returns the item, also one the receiver made itself.
	if (ITEM_FLAVOR.equals(flavor)) {
	    return item;
	}
	else if (DataFlavor.stringFlavor.equals(flavor)) {
	    // The string flavor carries an empty string, never the item's text.
	    return "";
	}
	// Unsupported flavors return null rather than throwing.
	return null;
    }

    public DataFlavor[] getTransferDataFlavors() {
	DataFlavor[] flavors = {ITEM_FLAVOR, DataFlavor.stringFlavor};
	return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
	return ITEM_FLAVOR.equals(flavor) || DataFlavor.stringFlavor.equals(flavor);
    }

    public String toString () {
	return "[PaletteItemTransferable item:" + item + "]";
    }

}
