package com.sun.rave.toolbox.actions;

import javax.swing.Action;

import org.openide.util.NbBundle;

/**
 * Add action for the palette
 *
 */
public class AddAction extends CustomAbstractAction {

    // Add action key constants
    
    private static final String ACTION_COMMAND_KEY_ADD = NbBundle.getMessage( 
        AddAction.class,"ADD_COMMAND");

    /** Add action name constant */
    private static final String  NAME_ADD = 
        NbBundle.getMessage(AddAction.class,"ADD_TO_SOURCE");

    /** Add short description constant */
    private static final String SHORT_DESCRIPTION_ADD = 
        NbBundle.getMessage(AddAction.class,"ADD_TO_SOURCE");

    /** Add long description constant */
    private static final String LONG_DESCRIPTION_ADD = 
        NbBundle.getMessage(AddAction.class,"ADD_TO_SOURCE_LDESCRIPTION");

    /** Position of the mnemonic character for this action */
    private static final int MNEMONIC_KEY_ADD = NbBundle.getMessage( 
        AddAction.class, "ADD_KEY_MNEMONIC").charAt(0);


     /**
      * Name and short description both read ADD_TO_SOURCE, so they always match. The mnemonic is
      * the first character of ADD_KEY_MNEMONIC; an empty value makes class initialization fail. No
      * icons are set.
      */
     public AddAction() {
        super();
        putValue(Action.NAME, NAME_ADD);
        putValue(Action.SHORT_DESCRIPTION, SHORT_DESCRIPTION_ADD);
        putValue(Action.LONG_DESCRIPTION, LONG_DESCRIPTION_ADD);
        putValue(Action.MNEMONIC_KEY, new Integer(MNEMONIC_KEY_ADD));
        putValue(Action.ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_ADD);
    }
}
