/*
 * Configures a Swing action's name, tooltip, long description and command string from localized
 * bundle messages resolved once at class initialization; the constructor sets no mnemonic.
 */
package com.sun.rave.toolbox.actions;

import javax.swing.Action;

import org.openide.util.NbBundle;

public class DeleteSectionAction extends CustomAbstractAction {
    private static final String ACTION_COMMAND_KEY_DELETE = NbBundle.getMessage(DeleteSectionAction.class, "DELETESECTION_COMMAND");
    /**
     * Name and tooltip share the DELETE_SECTION key, so they show identical text.
     */
    private static final String NAME_DELETE = NbBundle.getMessage(DeleteSectionAction.class, "DELETE_SECTION");
    private static final String SHORT_DESCRIPTION_DELETE = NbBundle.getMessage(DeleteSectionAction.class, "DELETE_SECTION");
    private static final String LONG_DESCRIPTION_DELETE = NbBundle.getMessage(DeleteSectionAction.class, "DELETE_SECTION_LDESCRIPTION"); 
    
    
    /** Creates a new instance of DeleteSectionAction */
    public DeleteSectionAction() {
        putValue(Action.NAME, NAME_DELETE);
        putValue(Action.SHORT_DESCRIPTION, SHORT_DESCRIPTION_DELETE);
        putValue(Action.LONG_DESCRIPTION, LONG_DESCRIPTION_DELETE);
        // Buttons bound to this action report this string as their action command.
        putValue(Action.ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_DELETE);
    }    
}
