package com.sun.rave.toolbox;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Popup menu support class. 
 * Opens a popup when the user right clicks on a panel.
 */
public class PopupMenuListener extends MouseAdapter {
    CustomPopupMenu popupMenu;
    
    public PopupMenuListener(CustomPopupMenu popup) {
         this.popupMenu = popup;
    }
    
    /**
     * Both press and release are checked, because platforms differ in which event is the popup
     * trigger.
     */
    public void mousePressed(MouseEvent e) {
        maybeShowPopup(e);
    }
    
    public void mouseReleased(MouseEvent e) {
        maybeShowPopup(e);
    }
    
    private void maybeShowPopup(MouseEvent e) {
        // On Mac the platform popup trigger (a right click or control-click) opens the menu.
        // Elsewhere the right button opens it on the press only, so one click shows it once.
        if (System.getProperty("os.name").startsWith("Mac")) { //NOI18N
            if (e.isPopupTrigger()) {
                showMenu(e);
            }
        } else if (SwingUtilities.isRightMouseButton(e) && e.getID() == MouseEvent.MOUSE_PRESSED) {
            showMenu(e);
        }
    }
    
    /**
     * Item states are refreshed before every display.
     */
    private void showMenu(MouseEvent evt) {
        popupMenu.enableMenuItems();
        popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
    }
}
