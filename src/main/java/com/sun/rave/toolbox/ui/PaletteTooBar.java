package com.sun.rave.toolbox.ui;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * The bar at the top of the toolbox that holds its toggle buttons.
 */
public class PaletteTooBar extends JPanel {

    public PaletteTooBar() {
        super(new FlowLayout(FlowLayout.LEFT, 2, 2));
    }
}
