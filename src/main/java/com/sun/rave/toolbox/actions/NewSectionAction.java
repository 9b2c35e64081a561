package com.sun.rave.toolbox.actions;

import javax.swing.Action;

import org.openide.util.NbBundle;

/**
 * The new section action.
 *
 */
public class NewSectionAction extends CustomAbstractAction {
    /**
     * ImportComponentAction also resolves its messages through this class, so moving it to another
     * package changes where those lookups go.
     */
    private static final String ACTION_COMMAND_KEY_ADD = NbBundle.getMessage(NewSectionAction.class, "NEWSECTION_COMMAND");
    private static final String NAME_ADD = NbBundle.getMessage(NewSectionAction.class, "NEW_SECTION");
    private static final String SHORT_DESCRIPTION_ADD = NbBundle.getMessage(NewSectionAction.class, "NEW_SECTION");
    private static final String LONG_DESCRIPTION_ADD = NbBundle.getMessage(NewSectionAction.class, "NEW_SECTION_LDESCRIPTION"); 
    
    /** Creates a new instance of NewSectionAction */
    public NewSectionAction() {
        // Sets no mnemonic, only the name, descriptions and command key.
        putValue(Action.NAME, NAME_ADD);
        putValue(Action.SHORT_DESCRIPTION, SHORT_DESCRIPTION_ADD);
        putValue(Action.LONG_DESCRIPTION, LONG_DESCRIPTION_ADD);
        putValue(Action.ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_ADD);
    }
    
}
