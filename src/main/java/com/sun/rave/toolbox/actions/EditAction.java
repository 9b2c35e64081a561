/*
 * Fills a Swing action's label, tooltip, long description, mnemonic and command string from
 * localized bundle messages; a missing key makes NbBundle throw MissingResourceException while the
 * class initializes.
 */
package com.sun.rave.toolbox.actions;

import javax.swing.Action;

import org.openide.util.NbBundle;

/**
 * The edit action.
 *
 */
public class EditAction extends CustomAbstractAction {
    private static final String ACTION_COMMAND_KEY_EDIT = NbBundle.getMessage(EditAction.class, "EDIT_COMMAND");
    private static final String NAME_EDIT = NbBundle.getMessage(EditAction.class, "EDIT");
    private static final String SHORT_DESCRIPTION_EDIT = NbBundle.getMessage(EditAction.class, "EDIT");
    private static final String LONG_DESCRIPTION_EDIT = NbBundle.getMessage(EditAction.class, "EDIT_LDESCRIPTION"); 
    /**
     * Only the message's first character is kept, widened to an int: a message of "E" yields 69,
     * matching KeyEvent.VK_E.
     */
    private static final int MNEMONIC_KEY_EDIT = NbBundle.getMessage(EditAction.class, "EDIT_KEY_MNEMONIC").charAt(0); 
    
    /** Creates a new instance of EditAction */
    public EditAction() {
        putValue(Action.NAME, NAME_EDIT);
        putValue(Action.SHORT_DESCRIPTION, SHORT_DESCRIPTION_EDIT);
        putValue(Action.LONG_DESCRIPTION, LONG_DESCRIPTION_EDIT);
        putValue(Action.MNEMONIC_KEY, new Integer(MNEMONIC_KEY_EDIT));
        putValue(Action.ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_EDIT);
    }

 
}
