/*
 * Keeps one lazily created listener on the top-component registry and turns activation events into
 * toolbox tab switches. getInstance registers that listener the first time it is called, and
 * getToolBox caches ToolBox.getDefault in a static field. When a component that is not the toolbox
 * becomes active in a docked mode, a PaletteAware component gets its palette shown and any other
 * component gets the code clips. openToolBox docks the toolbox into a "toolbox" mode, creating
 * that mode on first use.
 */
package com.sun.rave.toolbox;

import com.sun.rave.palette.PaletteAware;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.openide.windows.Workspace;

/**
 * This class gives access to the ToolBox instance.
 *
 */
public class ToolBoxProvider implements PropertyChangeListener {
    
        private static ToolBoxProvider instance;
        private static ToolBox toolBox;
        /**
         * Last activated component handled here, so that repeated activation of the same component
         * is ignored.
         */
        private static TopComponent currentTopComponent;

    private ToolBoxProvider() {
    }

    /**
     * Synchronized so that two concurrent first calls cannot register two listeners.
     */
    public synchronized static ToolBoxProvider getInstance() {
        if (instance == null) {
            instance = new ToolBoxProvider();
            
            // listen to the activation of top components
            TopComponent.getRegistry().addPropertyChangeListener(instance);
        }
        return instance;
    }

    public ToolBox getToolBox() {
        if (toolBox == null) {
            toolBox = ToolBox.getDefault();
        }
        return toolBox;
    }

    public void openToolBox() {
        Workspace ws = WindowManager.getDefault().getCurrentWorkspace();
        Mode mode = ws.findMode("toolbox"); //NOI18N
        if (mode == null) {
            mode = ws.createMode("toolbox", "ToolBox", null); //NOI18N
            mode.setFrameType("desktop");
            mode.setConstraints("left");
        }
        mode.dockInto(getToolBox());
        // Uses the field directly, which works only because getToolBox on the line above has just
        // filled it.
        toolBox.open(ws);
        toolBox.requestActive();
    }

    public void closeToolBox() {
        // Closing before the toolbox was ever obtained does nothing.
        if (toolBox != null) {
            toolBox.close();
        }
    }
    
    /**
     * Listen to activated top component
     * @param evt 
     */
    public synchronized void propertyChange(PropertyChangeEvent evt) {
        
        if(evt.getPropertyName().equals("activated")) {
            
            // the activated top component.
            TopComponent topComponent = (TopComponent) evt.getNewValue();
            // Activating the toolbox itself leaves the shown tab unchanged.
            if(topComponent instanceof ToolBox)
            {
                return;
            }
            
            /**
             * Don't do anything (it looks like redundent activation on one top component).
             */
            if(topComponent == currentTopComponent) {
                return;
            }
            
            // Stored before the mode check, so a component in a desktop or window frame still
            // counts as current and is skipped when it is activated again.
            currentTopComponent = topComponent;
            
            Workspace ws = WindowManager.getDefault().getCurrentWorkspace();
            Mode mode = ws.findMode(currentTopComponent);
            if(mode != null) {
                String frameType = mode.getFrameType();
                // Ignore components in desktop or window frames
                if("desktop".equals(frameType) || "window".equals(frameType)) {
                    return;
                }
                if(currentTopComponent instanceof PaletteAware) {
                    PaletteAware palAwareTopComp = (PaletteAware) currentTopComponent;
                    // An HTML tab that is already selected stays selected instead of switching
                    // back to components.
                    if(getToolBox().isHtmlTabSelected()) {
                        getToolBox().showHtml();
                    }else{
                        getToolBox().showPalette(palAwareTopComp);
                    }
                }else {
                    getToolBox().showCodeClips();
                }
            }
        }
    }
}
