/*
 * Stand-in for the IDE's file chooser factory: hands out a Swing file chooser.
 */
package org.openide.awt;

import javax.swing.JFileChooser;

/**
 * Gives the file chooser the IDE's dialogs use.
 */
public class JFileChooserRave {

    private JFileChooserRave() {
    }

    /**
     * @return a new file chooser; callers set its filter and folder
     */
    public static JFileChooser getJFileChooser() {
        return new JFileChooser();
    }
}
