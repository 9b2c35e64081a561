/*
 * Rename action for the palette: the constructor fills in the name, both descriptions, the
 * mnemonic and the action command from this class's resource bundle, and sets no icons. The action
 * command is the value its listeners can use to tell this action from others.
 */
package com.sun.rave.toolbox.actions;

import javax.swing.Action;

import org.openide.util.NbBundle;

/**
 * The rename action.
 *
 */
public class RenameAction extends CustomAbstractAction {
    private static final String ACTION_COMMAND_KEY_RENAME = NbBundle.getMessage(RenameAction.class, "RENAME_COMMAND");
    private static final String NAME_RENAME = NbBundle.getMessage(RenameAction.class, "RENAME");
    private static final String SHORT_DESCRIPTION_RENAME = NbBundle.getMessage(RenameAction.class, "RENAME");
    private static final String LONG_DESCRIPTION_RENAME = NbBundle.getMessage(RenameAction.class, "RENAME_LDESCRIPTION");
    /**
     * The mnemonic is the first character of the bundle text; an empty text would make loading
     * this class fail.
     */
    private static final int MNEMONIC_KEY_RENAME = NbBundle.getMessage(RenameAction.class, "RENAME_KEY_MNEMONIC").charAt(0);

    /** Creates a new instance of RenameAction */
    public RenameAction() {
        putValue(Action.NAME, NAME_RENAME);
        putValue(Action.SHORT_DESCRIPTION, SHORT_DESCRIPTION_RENAME);
        putValue(Action.LONG_DESCRIPTION, LONG_DESCRIPTION_RENAME);
        putValue(Action.MNEMONIC_KEY, new Integer(MNEMONIC_KEY_RENAME));
        putValue(Action.ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_RENAME);
    }
}
