package com.sun.rave.toolbox.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.event.EventListenerList;

import org.openide.util.NbBundle;

/**
 * Abstract class that implements the Action intereface
 * and is the parent for all custom Radness actions
 * 
 */
public abstract class CustomAbstractAction extends AbstractAction {

    /** Cache for listeners that are added */
    private EventListenerList listeners;

    /** Resource location for icons */
    public static final String RESOURCE_DIR = 
        NbBundle.getMessage( CustomAbstractAction.class, "RESOURCES");

    /** Key for associating the large icon resource with an Action */
    public static final String LARGE_ICON = 
        NbBundle.getMessage( CustomAbstractAction.class, "LARGEICON");

    public CustomAbstractAction() {
        super();
    }

    /** 
    * Get the action command value for this action.
    *
    * @return the action command String for this action
    */
    public String getActionCommand() {
        // This is the ACTION_COMMAND_KEY inherited from Action. The result is null if a subclass
        // never set it.
        return (String)getValue(ACTION_COMMAND_KEY);
    }

    /** 
    * Get the short description value for this action.
    *
    * @return the short description String for this action
    */
    public String getShortDescription() {
        return (String)getValue(Action.SHORT_DESCRIPTION);
    }

    /** 
    * Get the long description value for this action.
    *
    * @return the long description String for this action
    */
    public String getLongDescription() {
        return (String)getValue(Action.LONG_DESCRIPTION);
    }

    /**
    * Invoke the specific actions that parent implements. 
    * 
    * @param evt ActionEvent that acts as a callback
    */
    public void actionPerformed(ActionEvent evt) {
        // Until a listener is added, listeners stays null and the action does nothing.
        if (listeners != null) {
            // Fire off an action event
            Object[] listenerList = listeners.getListenerList();
            // The re-fired event keeps the trigger's source and id but carries this action's
            // command, so listeners see the action's command rather than the trigger's.
            ActionEvent e = new ActionEvent(evt.getSource(), evt.getID(), 
                (String)getValue(Action.ACTION_COMMAND_KEY));
            // The array holds pairs: a class at even slots, then its listener. Only
            // ActionListener.class is ever added, so every odd slot casts. Listeners are called in
            // the order they were added.
            for ( int i = 0; i <= listenerList.length - 2; i += 2) {
                ((ActionListener)listenerList[i + 1]).actionPerformed(e);
            }
        }
    }

    /**
    * This is a simple Event Listener registration method. You
    * can set a ActionListener on this Action. When this is Action is 
    * executed, then the actionPerformed method will be invoked in
    * the listener.
    *
    * @param l of type ActionListener to be notified on this
    *        action being executed.
    * @see #removeActionListener
    */
    public void addActionListener( ActionListener l) {
        // Created lazily on the first add.
        if (listeners == null)
            listeners = new EventListenerList();
        listeners.add(ActionListener.class, l);
    }

    /**
    * Removes a listener from the this action. 
    *
    * @param l the event listener that is to be 
    *        removed from the action
    *
    * @see #addActionListener
    */
    public void removeActionListener( ActionListener l) {
        // Removing before any add is a no-op.
        if (listeners == null)
            return;
        listeners.remove(ActionListener.class, l);
    }

    /**
    * Retrieves the image icon for a given resource 
    * specified a as a String
    *
    * @param name String which represents the resource that
    * houses the icon file
    * @return ImageIcon that contains the icon
    */
    public ImageIcon getIcon(String name) {
        URL url;
        ImageIcon icon;

        // resource names always use '/', whatever the platform
        url = CustomAbstractAction.class.getResource(RESOURCE_DIR + 
            "/" + name);
        if( url != null ) {
            icon = new ImageIcon(url);
            return icon;
        } 
        // Callers get null for a missing resource and must accept it.
        return null;
    }
}
