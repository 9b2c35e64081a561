/*
 * Stand-in for the IDE's status line: the text shown at the bottom of the main IDE window.
 */
package org.openide.awt;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Shows status text and errors on the main window's status line.
 */
public class StatusDisplayer {

    private static final StatusDisplayer DEFAULT = new StatusDisplayer();

    private final JLabel statusLine = new JLabel(" ");
    private volatile String text = "";

    private StatusDisplayer() {
        statusLine.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
    }

    public static StatusDisplayer getDefault() {
        return DEFAULT;
    }

    public void setStatusText(String text) {
        show(text, UIManager.getColor("Label.foreground"));
    }

    public String getStatusText() {
        return text;
    }

    /**
     * Shows the text as an error (in red); the importance is not used by the stand-in.
     */
    public void displayError(String text, int importance) {
        show(text, Color.RED);
    }

    /**
     * The label the main window shows as its status line.
     */
    public JComponent getStatusLine() {
        return statusLine;
    }

    private void show(String text, Color color) {
        this.text = text;
        statusLine.setForeground(color);
        statusLine.setText(text == null || text.length() == 0 ? " " : text);
    }
}
