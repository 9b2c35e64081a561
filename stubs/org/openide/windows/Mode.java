/*
 * Stand-in for the IDE's window mode: one frame showing its opened top components as tabs,
 * keeping the frame type and constraints it is given.
 */
package org.openide.windows;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A place for top components.
 */
public class Mode {

    private final String name;
    private final String displayName;
    private final int index;
    private String frameType;
    private Object constraints;
    private final List docked = new ArrayList();
    private JFrame frame;
    private JTabbedPane tabs;
    private TopComponent showing;

    Mode(String name, String displayName, int index) {
        this.name = name;
        this.displayName = displayName;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setFrameType(String frameType) {
        this.frameType = frameType;
    }

    public String getFrameType() {
        return frameType;
    }

    public void setConstraints(Object constraints) {
        this.constraints = constraints;
    }

    public Object getConstraints() {
        return constraints;
    }

    /**
     * Moves the component into this mode; if it was open in another mode it opens here.
     */
    public void dockInto(TopComponent tc) {
        // dockInto returns nothing in this stub, unlike the NetBeans Mode, whose dockInto returns
        // a boolean that tells whether the component was docked.
        if (docked.contains(tc)) {
            return;
        }
        Mode old = WindowManager.getDefault().getCurrentWorkspace().findMode(tc);
        boolean wasOpen = false;
        if (old != null) {
            wasOpen = old.isOpen(tc);
            old.close(tc);
            old.docked.remove(tc);
        }
        docked.add(tc);
        if (wasOpen) {
            open(tc);
        }
    }

    /**
     * @return the components docked into this mode
     */
    public TopComponent[] getTopComponents() {
        return (TopComponent[]) docked.toArray(new TopComponent[docked.size()]);
    }

    boolean contains(TopComponent tc) {
        return docked.contains(tc);
    }

    private boolean isOpen(TopComponent tc) {
        return tabs != null && tabs.indexOfComponent(tc) >= 0;
    }

    void open(TopComponent tc) {
        if (!docked.contains(tc)) {
            docked.add(tc);
        }
        if (isOpen(tc)) {
            select(tc);
            return;
        }
        createFrame();
        tabs.addTab(tc.getName(), tc.getIcon() == null ? null : new ImageIcon(tc.getIcon()), tc);
        tc.componentOpened();
        tabs.setSelectedComponent(tc);
        if (!frame.isVisible()) {
            frame.pack();
            Dimension size = frame.getSize();
            // wide enough for what the component's layout holds, also past a fixed preferred size
            int width = Math.max(size.width, tc.getLayout().preferredLayoutSize(tc).width);
            frame.setSize(Math.max(width, 300), Math.max(size.height, 450));
            frame.setVisible(true);
        }
        updateShowing();
    }

    /**
     * Selects the opened component and brings the frame up.
     * @return false when it is not open here
     */
    boolean select(TopComponent tc) {
        if (!isOpen(tc)) {
            return false;
        }
        tabs.setSelectedComponent(tc);
        frame.setVisible(true);
        updateShowing();
        return true;
    }

    void close(TopComponent tc) {
        if (!isOpen(tc)) {
            return;
        }
        tabs.remove(tc);
        if (showing == tc) {
            showing = null;
            tc.componentHidden();
        }
        tc.componentClosed();
        if (TopComponent.getRegistry().getActivated() == tc) {
            TopComponent.getRegistry().setActivated(null);
        }
        if (tabs.getTabCount() == 0) {
            frame.setVisible(false);
        }
        updateShowing();
    }

    void updateIcon(TopComponent tc) {
        if (isOpen(tc)) {
            tabs.setIconAt(tabs.indexOfComponent(tc),
                    tc.getIcon() == null ? null : new ImageIcon(tc.getIcon()));
            if (tabs.getSelectedComponent() == tc) {
                frame.setIconImage(tc.getIcon());
            }
        }
    }

    void repaintFrame() {
        if (frame != null) {
            frame.repaint();
        }
    }

    /**
     * Calls componentShowing / componentHidden when the shown tab changes.
     */
    private void updateShowing() {
        TopComponent now = frame.isVisible() ? (TopComponent) tabs.getSelectedComponent() : null;
        if (now == showing) {
            return;
        }
        TopComponent old = showing;
        showing = now;
        if (old != null) {
            old.componentHidden();
        }
        if (now != null) {
            frame.setTitle(now.getName());
            if (now.getIcon() != null) {
                frame.setIconImage(now.getIcon());
            }
            now.componentShowing();
        }
    }

    private void createFrame() {
        if (frame != null) {
            return;
        }
        frame = new JFrame(displayName);
        tabs = new JTabbedPane();
        frame.getContentPane().add(tabs);
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.setLocation("left".equals(constraints) ? 0 : 320 * index, 0); // NOI18N
        tabs.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                updateShowing();
                // a tab chosen in the focused frame is the activated component
                if (frame.isFocused() && showing != null) {
                    TopComponent.getRegistry().setActivated(showing);
                }
            }
        });
        frame.addWindowFocusListener(new WindowAdapter() {
            public void windowGainedFocus(WindowEvent e) {
                if (showing != null) {
                    TopComponent.getRegistry().setActivated(showing);
                }
            }
        });
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                TopComponent[] tcs = getTopComponents();
                for (int i = 0; i < tcs.length; i++) {
                    close(tcs[i]);
                }
            }
        });
    }
}
