/*
 * Stand-in for the IDE's window manager: one workspace of modes, plus the main IDE window
 * holding the status line.
 */
package org.openide.windows;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import org.openide.awt.StatusDisplayer;

/**
 * Gives the workspace and the main window.
 */
public class WindowManager {

    private static final WindowManager DEFAULT = new WindowManager();

    private final Workspace workspace = new Workspace();
    private JFrame mainWindow;

    public static WindowManager getDefault() {
        return DEFAULT;
    }

    public Workspace getCurrentWorkspace() {
        return workspace;
    }

    public Workspace[] getWorkspaces() {
        return new Workspace[] {workspace};
    }

    /**
     * Repaints the mode frames, clearing what a finished drag left drawn over them; no window
     * of the stand-in slides over another.
     */
    public void clearOverlappedWindow() {
        for (Iterator it = workspace.getModes().iterator(); it.hasNext();) {
            ((Mode) it.next()).repaintFrame();
        }
    }

    /**
     * The main IDE window, made and shown on the first call; it shows the status line and is
     * disposed when closed.
     */
    public synchronized Frame getMainWindow() {
        if (mainWindow == null) {
            mainWindow = new JFrame("IDE"); // NOI18N
            mainWindow.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            mainWindow.getContentPane().add(StatusDisplayer.getDefault().getStatusLine(),
                    BorderLayout.SOUTH);
            mainWindow.setSize(600, 100);
            mainWindow.setLocation(0, 600);
            mainWindow.setVisible(true);
        }
        return mainWindow;
    }
}
