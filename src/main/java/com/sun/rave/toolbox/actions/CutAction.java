package com.sun.rave.toolbox.actions;

import javax.swing.Action;

import org.openide.util.NbBundle;

/**
 * Cut action for the palette
 *
 */
public class CutAction extends CustomAbstractAction {

    // Cut action key constants
    private static final String ACTION_COMMAND_KEY_CUT = 
        NbBundle.getMessage(CutAction.class,"CUT_COMMAND");

    /** Cut action name constant */
    private static final String NAME_CUT = 
        NbBundle.getMessage(CutAction.class,"CUT");

    /** Cut small icon constant */
    private static final String SMALL_ICON_CUT = "Cut16.gif";

    /** Cut large icon constants */
    private static final String LARGE_ICON_CUT = "Cut24.gif";

    /** Cut short description constant */
    private static final String SHORT_DESCRIPTION_CUT = 
        NbBundle.getMessage(CutAction.class,"CUT");

    /** Cut long description constant */
    private static final String LONG_DESCRIPTION_CUT = 
        NbBundle.getMessage(CutAction.class,"CUT_LDESCRIPTION");

    /** Position of the mnemonic character for this action */
    private static final int MNEMONIC_KEY_CUT = NbBundle.getMessage(
        CutAction.class, "CUT_KEY_MNEMONIC").charAt(0);

    /**
     * The name and short description share the CUT key. The mnemonic is the code of the first
     * character of CUT_KEY_MNEMONIC; an empty value fails class initialization.
     */
    public CutAction() {
        super();
        putValue(Action.NAME, NAME_CUT);
        // A missing Cut16.gif or Cut24.gif leaves a null under that key instead of raising an
        // error.
        putValue(Action.SMALL_ICON, getIcon(SMALL_ICON_CUT));
        // Stored under the bundle-defined LARGE_ICON key, which Swing itself does not read.
        putValue(LARGE_ICON, getIcon(LARGE_ICON_CUT));
        putValue(Action.SHORT_DESCRIPTION, SHORT_DESCRIPTION_CUT);
        putValue(Action.LONG_DESCRIPTION, LONG_DESCRIPTION_CUT);
        putValue(Action.MNEMONIC_KEY, new Integer(MNEMONIC_KEY_CUT));
        putValue(Action.ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_CUT);
    }
}
