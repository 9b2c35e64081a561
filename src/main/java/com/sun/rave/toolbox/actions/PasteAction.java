package com.sun.rave.toolbox.actions;

import javax.swing.Action;

import org.openide.util.NbBundle;

/**
 * Paste action for the palette
 *
 */
public class PasteAction extends CustomAbstractAction {

    // Paste action key constants

    private static final String ACTION_COMMAND_KEY_PASTE = NbBundle.getMessage(
        PasteAction.class,"PASTE_COMMAND");

    /** Paste action name constant */
    private static final String NAME_PASTE = NbBundle.getMessage(PasteAction.class,"PASTE");

    /** Paste small icon constant */
    private static final String SMALL_ICON_PASTE = "Paste16.gif";

    /** Paste large icon constant */
    private static final String LARGE_ICON_PASTE = "Paste24.gif";

    /** Paste short description constant */
    private static final String SHORT_DESCRIPTION_PASTE =
        NbBundle.getMessage(PasteAction.class,"PASTE");

    /** Paste long description constant */
    private static final String LONG_DESCRIPTION_PASTE =
        NbBundle.getMessage(PasteAction.class,"PASTE_LDESCRIPTION");

    /** Position of the mnemonic character for this action */
    private static final int MNEMONIC_KEY_PASTE = NbBundle.getMessage(
        PasteAction.class, "PASTE_KEY_MNEMONIC").charAt(0);

    public PasteAction() {
        super();
        putValue(Action.NAME, NAME_PASTE);
        putValue(Action.SMALL_ICON, getIcon(SMALL_ICON_PASTE));
        putValue(LARGE_ICON, getIcon(LARGE_ICON_PASTE));
        putValue(Action.SHORT_DESCRIPTION, SHORT_DESCRIPTION_PASTE);
        putValue(Action.LONG_DESCRIPTION, LONG_DESCRIPTION_PASTE);
        putValue(Action.MNEMONIC_KEY, new Integer(MNEMONIC_KEY_PASTE));
        putValue(Action.ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_PASTE);
    }
}
