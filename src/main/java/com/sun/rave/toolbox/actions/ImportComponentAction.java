/*
 * Sets up a Swing action whose name, tooltip, long description and command string are looked up
 * once from the package's localized bundle; the constructor sets no mnemonic.
 */
package com.sun.rave.toolbox.actions;

import javax.swing.Action;

import org.openide.util.NbBundle;

/**
 * The import components action.
 *
 */
public class ImportComponentAction extends CustomAbstractAction {
    private static final String ACTION_COMMAND_KEY_IMPORT = NbBundle.getMessage(ImportComponentAction.class, "IMPORT_COMMAND");
    /**
     * The same IMPORT_COMPONENTS text serves as both name and tooltip.
     */
    private static final String NAME_IMPORT = NbBundle.getMessage(ImportComponentAction.class, "IMPORT_COMPONENTS");
    private static final String SHORT_DESCRIPTION_IMPORT = NbBundle.getMessage(ImportComponentAction.class, "IMPORT_COMPONENTS");
    private static final String LONG_DESCRIPTION_IMPORT = NbBundle.getMessage(ImportComponentAction.class, "IMPORT_COMPONENTS_LDESCRIPTION"); 
    
    /** Creates a new instance of ImportComponentAction */
    public ImportComponentAction() {
        putValue(Action.NAME, NAME_IMPORT);
        putValue(Action.SHORT_DESCRIPTION, SHORT_DESCRIPTION_IMPORT);
        putValue(Action.LONG_DESCRIPTION, LONG_DESCRIPTION_IMPORT);
        // ActionEvents from buttons built on this action carry this string as their command.
        putValue(Action.ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_IMPORT);
    }
    
}
