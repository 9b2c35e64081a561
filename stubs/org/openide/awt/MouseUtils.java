/*
 * Stand-in for the IDE's mouse utilities: recognizes a double click.
 */
package org.openide.awt;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Mouse event helpers.
 */
public class MouseUtils {

    private MouseUtils() {
    }

    /**
     * @return true for the second (fourth, ...) click of the left button
     */
    public static boolean isDoubleClick(MouseEvent e) {
        return SwingUtilities.isLeftMouseButton(e) && e.getClickCount() > 1
                && e.getClickCount() % 2 == 0;
    }
}
