/*
 * Stand-in for the IDE's page designer window: a palette-aware top component that names its
 * palette sections and holds the design surface, DesignerPane.
 */
package com.sun.rave.designer;

import java.awt.BorderLayout;

import com.sun.rave.palette.Palette;
import com.sun.rave.palette.PaletteAware;

import org.openide.windows.TopComponent;

/**
 * The page designer.
 */
public class DesignerTopComp extends TopComponent implements PaletteAware {

    private final DesignerPane pane = new DesignerPane();
    private String activePaletteName = Palette.JSFSTD_NAME;

    public DesignerTopComp() {
        add(pane, BorderLayout.CENTER);
        setName("Designer"); // NOI18N
    }

    public DesignerPane getDesignerPane() {
        return pane;
    }

    /**
     * The designer's own section; the toolbox shows it after its default sections.
     */
    public String[] getPaletteNames() {
        return new String[] {Palette.JSFSTD_NAME};
    }

    public String getActivePaletteName() {
        return activePaletteName;
    }

    public void setActivePaletteName(String name) {
        activePaletteName = name;
    }
}
