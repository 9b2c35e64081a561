package com.sun.rave.palette;

/**
 * Implemented by top components (editors) that show palette sections in the toolbox.
 */
public interface PaletteAware {

    /**
     * @return the names of the palette sections this editor uses
     */
    public String[] getPaletteNames();

    /**
     * @return the name of the section to show open
     */
    public String getActivePaletteName();

    /**
     * Tells the editor which section the user opened.
     */
    public void setActivePaletteName(String name);
}
