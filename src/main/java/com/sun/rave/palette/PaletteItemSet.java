/*
 * Groups palette items under one palette item, keeping them in insertion order, duplicates
 * included, for reading by index or as an array.
 */
package com.sun.rave.palette;

import java.util.ArrayList;

import javax.swing.ImageIcon;

/** Holds a list of related palette items.
 */
public class PaletteItemSet extends PaletteItem {

    ArrayList items = new ArrayList ();

    public PaletteItemSet (String name, String displayName, ImageIcon icon) {
	super (name, displayName, icon);
    }

    public void addItem (PaletteItem item) {
	items.add (item);
    }

    public int getItemCount () {
	return items.size ();
    }

    public PaletteItem getItem (int i) {
	return (PaletteItem)items.get (i);
    }

    public PaletteItem[] getItems() {
	// The passed array sets the returned array's element type, so the cast to PaletteItem[]
	// succeeds.
	return (PaletteItem[])items.toArray (PaletteItem.EMPTY_ARRAY);
    }
}
