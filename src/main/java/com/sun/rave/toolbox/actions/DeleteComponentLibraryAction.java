/*
 * Configures a Swing action from localized bundle messages: the static lookups run once at class
 * initialization, and each constructor call copies them into the action's standard properties.
 */
package com.sun.rave.toolbox.actions;

import javax.swing.Action;

import org.openide.util.NbBundle;

/**
 * This action deletes a component library.
 *
 */
public class DeleteComponentLibraryAction extends CustomAbstractAction {
    private static final String ACTION_COMMAND_KEY_DELETE = NbBundle.getMessage(DeleteComponentLibraryAction.class, "DELETE_LIB_COMMAND");
    private static final String NAME_DELETE = NbBundle.getMessage(DeleteComponentLibraryAction.class, "DELETE_LIB");
    /**
     * Reuses the DELETE_LIB key, so the tooltip text equals the name.
     */
    private static final String SHORT_DESCRIPTION_DELETE = NbBundle.getMessage(DeleteComponentLibraryAction.class, "DELETE_LIB");
    private static final String LONG_DESCRIPTION_DELETE = NbBundle.getMessage(DeleteComponentLibraryAction.class, "DELETE_LIB_LDESCRIPTION"); 
    /**
     * The first character is widened to its int code, e.g. 'D' gives 68, which Swing reads as a
     * key code; an empty message would throw here.
     */
    private static final int MNEMONIC_KEY_DELETE = NbBundle.getMessage(DeleteComponentLibraryAction.class, "DELETE_LIB_KEY_MNEMONIC").charAt(0); 
    
    /** Creates a new instance of DeleteComponentLibraryAction */
    public DeleteComponentLibraryAction() {
        putValue(Action.NAME, NAME_DELETE);
        putValue(Action.SHORT_DESCRIPTION, SHORT_DESCRIPTION_DELETE);
        putValue(Action.LONG_DESCRIPTION, LONG_DESCRIPTION_DELETE);
        putValue(Action.MNEMONIC_KEY, new Integer(MNEMONIC_KEY_DELETE));
        putValue(Action.ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_DELETE);
    }
    
}
