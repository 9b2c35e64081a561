/*
 * Configures a Swing action's name, tooltip, long description and command string from localized
 * bundle messages looked up once per class load; the constructor sets no mnemonic.
 */
package com.sun.rave.toolbox.actions;

import javax.swing.Action;

import org.openide.util.NbBundle;

/**
 * The new section action.
 *
 */
public class NewSectionAction extends CustomAbstractAction {
    private static final String ACTION_COMMAND_KEY_NEW_SECTION = NbBundle.getMessage(NewSectionAction.class, "NEWSECTION_COMMAND");
    private static final String NAME_NEW_SECTION = NbBundle.getMessage(NewSectionAction.class, "NEW_SECTION");
    /**
     * Reads NEW_SECTION again, so the tooltip matches the name.
     */
    private static final String SHORT_DESCRIPTION_NEW_SECTION = NbBundle.getMessage(NewSectionAction.class, "NEW_SECTION");
    private static final String LONG_DESCRIPTION_NEW_SECTION = NbBundle.getMessage(NewSectionAction.class, "NEW_SECTION_LDESCRIPTION"); 
    
    /** Creates a new instance of NewSectionAction */
    public NewSectionAction() {
        putValue(Action.NAME, NAME_NEW_SECTION);
        putValue(Action.SHORT_DESCRIPTION, SHORT_DESCRIPTION_NEW_SECTION);
        putValue(Action.LONG_DESCRIPTION, LONG_DESCRIPTION_NEW_SECTION);
        // Buttons created from this action report this string in their ActionEvents.
        putValue(Action.ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_NEW_SECTION);
    }
    
}
