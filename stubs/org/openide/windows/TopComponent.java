/*
 * Stand-in for the IDE's top component: a Swing component shown as a tab in the frame of its
 * mode, with activation reported through the registry.
 */
package org.openide.windows;

import java.awt.BorderLayout;
import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

/**
 * A window component docked into a mode.
 */
public class TopComponent extends JComponent {

    /** The component is always kept by the window system. */
    public static final int PERSISTENCE_ALWAYS = 0;

    private static final Registry REGISTRY = new Registry();

    private Image icon;
    private Node[] activatedNodes = new Node[0];

    public TopComponent() {
        setLayout(new BorderLayout());
    }

    public static Registry getRegistry() {
        return REGISTRY;
    }

    /**
     * Opens in the current workspace.
     */
    public void open() {
        open(WindowManager.getDefault().getCurrentWorkspace());
    }

    /**
     * Shows this component in the frame of its mode; a component docked nowhere goes to the
     * "editor" mode.
     */
    public void open(Workspace workspace) {
        Mode mode = workspace.findMode(this);
        if (mode == null) {
            mode = workspace.createMode("editor", "Editor", null); // NOI18N
            mode.dockInto(this);
        }
        mode.open(this);
    }

    /**
     * Removes this component from its frame; it stays docked in its mode.
     */
    public void close() {
        Mode mode = WindowManager.getDefault().getCurrentWorkspace().findMode(this);
        if (mode != null) {
            mode.close(this);
        }
    }

    /**
     * Selects this opened component in its frame and makes it the activated one.
     */
    public void requestActive() {
        Mode mode = WindowManager.getDefault().getCurrentWorkspace().findMode(this);
        if (mode != null && mode.select(this)) {
            REGISTRY.setActivated(this);
        }
    }

    public void setIcon(Image icon) {
        this.icon = icon;
        Mode mode = WindowManager.getDefault().getCurrentWorkspace().findMode(this);
        if (mode != null) {
            mode.updateIcon(this);
        }
    }

    public Image getIcon() {
        return icon;
    }

    /**
     * Fires "activatedNodes" on this component and, when it is the activated one, on the
     * registry.
     */
    public void setActivatedNodes(Node[] nodes) {
        Node[] old = activatedNodes;
        activatedNodes = nodes;
        firePropertyChange("activatedNodes", old, nodes); // NOI18N
        if (REGISTRY.getActivated() == this) {
            REGISTRY.changes.firePropertyChange("activatedNodes", old, nodes); // NOI18N
        }
    }

    public Node[] getActivatedNodes() {
        return activatedNodes;
    }

    public int getPersistenceType() {
        return PERSISTENCE_ALWAYS;
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx(getClass().getName());
    }

    /** Called when the component is opened in its frame. */
    protected void componentOpened() {
    }

    /** Called when the component becomes the shown tab of a visible frame. */
    protected void componentShowing() {
    }

    /** Called when the component stops being shown. */
    protected void componentHidden() {
    }

    /** Called when the component is closed. */
    protected void componentClosed() {
    }

    /**
     * Knows the activated component and fires "activated" (old and new component) when it
     * changes.
     */
    public static class Registry {
        private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
        private TopComponent activated;

        public TopComponent getActivated() {
            return activated;
        }

        void setActivated(TopComponent tc) {
            TopComponent old = activated;
            activated = tc;
            changes.firePropertyChange("activated", old, tc); // NOI18N
        }

        public void addPropertyChangeListener(PropertyChangeListener l) {
            changes.addPropertyChangeListener(l);
        }

        public void removePropertyChangeListener(PropertyChangeListener l) {
            changes.removePropertyChangeListener(l);
        }
    }
}
