package com.sun.rave.toolbox.actions;

import javax.swing.Action;

import org.openide.util.NbBundle;

/**
 * Delete action for the palette
 *
 */
public class DeleteAction extends CustomAbstractAction {

    // Delete action key constants
    
    private static final String ACTION_COMMAND_KEY_DELETE = 
        NbBundle.getMessage( DeleteAction.class,"DELETE_COMMAND");

    /** Delete action name constant */
    private static final String NAME_DELETE = 
        NbBundle.getMessage(DeleteAction.class,"DELETE");

    /** Delete short description constant */
    private static final String SHORT_DESCRIPTION_DELETE = 
        NbBundle.getMessage(DeleteAction.class,"DELETE");

    /** Delete long description constant */
    private static final String LONG_DESCRIPTION_DELETE = 
        NbBundle.getMessage(DeleteAction.class,"DELETE_LDESCRIPTION");

    /** Position of the mnemonic character for this action */
    private static final int MNEMONIC_KEY_DELETE = NbBundle.getMessage( 
        DeleteAction.class, "DELETE_KEY_MNEMONIC").charAt(0);

    /**
     * The name and short description both come from DELETE, so they always match. The mnemonic is
     * the first character of DELETE_KEY_MNEMONIC; an empty value makes class initialization fail.
     * No icons are set.
     */
    public DeleteAction() {
        super();
        putValue(Action.NAME, NAME_DELETE);
        putValue(Action.SHORT_DESCRIPTION, SHORT_DESCRIPTION_DELETE);
        putValue(Action.LONG_DESCRIPTION, LONG_DESCRIPTION_DELETE);
        putValue(Action.MNEMONIC_KEY, new Integer(MNEMONIC_KEY_DELETE));
        putValue(Action.ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_DELETE);
    }
}
