/*
 * Populates a Swing action's display properties and command string from localized bundle messages,
 * fetched once when the class loads and reused by every instance.
 */
package com.sun.rave.toolbox.actions;

import javax.swing.Action;

import org.openide.util.NbBundle;

/**
 * The info action.
 *
 */
public class InfoAction extends CustomAbstractAction {
    private static final String ACTION_COMMAND_KEY_INFO = NbBundle.getMessage(InfoAction.class, "INFO_COMMAND");
    private static final String NAME_INFO = NbBundle.getMessage(InfoAction.class, "INFO");
    private static final String SHORT_DESCRIPTION_INFO = NbBundle.getMessage(InfoAction.class, "INFO");
    private static final String LONG_DESCRIPTION_INFO = NbBundle.getMessage(InfoAction.class, "INFO_LDESCRIPTION"); 
    /**
     * Keeps the first character as an int key code; an uppercase letter maps directly, e.g. 'I'
     * gives 73, KeyEvent.VK_I.
     */
    private static final int MNEMONIC_KEY_INFO = NbBundle.getMessage(InfoAction.class, "INFO_KEY_MNEMONIC").charAt(0); 
    
    /** Creates a new instance of InfoAction */
    public InfoAction() {
        putValue(Action.NAME, NAME_INFO);
        putValue(Action.SHORT_DESCRIPTION, SHORT_DESCRIPTION_INFO);
        putValue(Action.LONG_DESCRIPTION, LONG_DESCRIPTION_INFO);
        // MNEMONIC_KEY expects an Integer, hence the boxing.
        putValue(Action.MNEMONIC_KEY, new Integer(MNEMONIC_KEY_INFO));
        putValue(Action.ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_INFO);
    }

 
}
