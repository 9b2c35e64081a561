package com.sun.rave.palette;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Palette Registry
 * This class is a singleton-like structure to maintain registries
 * of palettes and palette items.  This allows central control
 * of palettes and items, such as fetching for items and checking to
 * make sure no duplicates exist.  The caller is responsible for
 * synchronization when iterating.
 */
public final class PaletteRegistry {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static PaletteRegistry instance;
    /**
     * These are initial HashMap capacities, not limits; both maps grow past them.
     */
    private final int MAX_PALETTES  = 20;  // initial bucket size
    private final int MAX_ITEMS = 30;
    private Map items;
    private Map palettes;

    /**
     * getInstance returns the singleton instance of this class.
     */
    public static PaletteRegistry getInstance() {
	synchronized (PaletteRegistry.class) {
	    if (instance == null)
		instance = new PaletteRegistry ();
	    return instance;
	}
    }

    private PaletteRegistry () {
	// Each map call is locked on its own; check-then-put in the add methods and iteration span
	// several calls and are not atomic together.
	items = Collections.synchronizedMap (new HashMap (MAX_ITEMS));
	palettes = Collections.synchronizedMap (new HashMap (MAX_PALETTES));
    }

    /**
     * Adds a palette to the registry
     * The callee is responsible for synchronization.
     * If the registry already has the palette, this action is ignored
     * (to prevent extraneous notifications).
     */
    public void addPalette (Palette palette) {
	String name = palette.getName();
	// The first palette with a given name wins; a later one with the same name is dropped, not
	// swapped in.
	if (!palettes.containsKey (name)) {
	    palettes.put (name, palette);
	}
    }

    /**
     * Returns a palette by name
     * If the registry doesn't have the palette, returns null.
     */
    public Palette findPalette (String paletteName) {
	return (Palette)palettes.get (paletteName);
    }

    /**
     * Returns a palette by its display name. 
     * If the registry doesn't have the palette, returns null.
     */
    public Palette findPaletteWithDisplayName (String displayName) {
	// Linear scan; with repeated display names the match depends on HashMap order, and a null
	// displayName throws NullPointerException.
	Iterator iter = palettes.values().iterator();
	while (iter.hasNext()) {
	    Palette pal = (Palette)iter.next();
	    if (displayName.equals (pal.getDisplayName()))
		return pal;
	}
	return null;
    }

    /**
     * Returns all palettes
     */
    public Palette[] getPalettes() {
	// Sized once before the loop, so the palette map must not change during this call; order
	// follows the HashMap, not insertion.
	Palette[] pals = new Palette[palettes.size()];
	Iterator iter = palettes.keySet().iterator();
	for (int i = 0; iter.hasNext(); i++) {
	    pals[i] = findPalette ((String)iter.next());
	}
	return pals;
    }

    /**
     * Removes a palette from the registry
     * The callee is responsible for synchronization.
     */
    public void removePalette (Palette palette) {
	palettes.remove (palette.getName());
    }

    /**
     * Adds a palette item to the registry
     * The callee is responsible for synchronization.
     * If the registry already has the item, this action is ignored
     * (to prevent extraneous notifications).
     */
    public void addPaletteItem (PaletteItem item) {
	PaletteItemIdentifier id = item.getIdentifier();
	// Keyed by identifier equality, that is name, uri and version; the first item with a given id
	// is kept.
	if (!items.containsKey (id)) {
	    items.put (id, item);
	}
    }

    /**
     * Removes a palette item from the registry
     * The callee is responsible for synchronization.
     */
    public void removePaletteItem (PaletteItem item) {
	items.remove (item.getIdentifier());
    }

    /**
     * Returns a palette item by Id.  See PaletteItemIdentifier.
     * If the registry doesn't have the item, returns null.
     */
    public PaletteItem getPaletteItem (PaletteItemIdentifier itemId) {
	return (PaletteItem)items.get (itemId);
    }

    /**
     * Returns an iterator for palette items
     * The callee is responsible for synchronization.
     */
    public Iterator getPaletteItems() {
	// Iterates the live values view; changing the map while iterating fails with
	// ConcurrentModificationException.
	return items.values().iterator();
    }

}
