package com.sun.rave.toolbox;

import com.sun.rave.toolbox.actions.CustomAbstractAction;

import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

/**
 * Base of the toolbox popup menus. The menu hears the actions registered with it, and its
 * subclass tells them apart by their action commands.
 */
public abstract class CustomPopupMenu extends JPopupMenu implements ActionListener {

    /**
     * Makes this menu a listener of the action, so choosing it calls actionPerformed.
     */
    public void registerAction(CustomAbstractAction action) {
        action.addActionListener(this);
    }

    /**
     * Called before each display to enable or disable the menu items.
     */
    public abstract void enableMenuItems();
}
