/*
 * Shows a tooltip's text in a text area that fills the tip and cannot be edited or painted opaque,
 * so line breaks in the text are kept. setTipText feeds the area, and the preferred size is the
 * area's size plus the insets.
 */
package com.sun.rave.toolbox;

import java.awt.BorderLayout;

import javax.swing.JTextArea;
import javax.swing.JToolTip;

/**
 * Tooltip that shows a code clip on several lines, as the clip is written.
 */
public class MultiLineToolTip extends JToolTip {
    private JTextArea area = new JTextArea();

    public MultiLineToolTip() {
        setLayout(new BorderLayout());
        area.setEditable(false);
        area.setOpaque(false);
        add(area, BorderLayout.CENTER);
    }

    public void setTipText(String text) {
        super.setTipText(text);
        area.setText(text);
        area.setFont(getFont());
    }

    public java.awt.Dimension getPreferredSize() {
        java.awt.Dimension size = area.getPreferredSize();
        java.awt.Insets insets = getInsets();
        return new java.awt.Dimension(size.width + insets.left + insets.right + 4,
            size.height + insets.top + insets.bottom);
    }

    public void paintComponent(java.awt.Graphics g) {
        // Only the background is filled here; the text comes from the area painted over it.
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
