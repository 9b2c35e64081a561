package com.sun.rave.toolbox.actions;

import javax.swing.Action;

import org.openide.util.NbBundle;

/**
 * Copy action for the palette
 *
 */
public class CopyAction extends CustomAbstractAction {

    // Copy action key constants
    
    private static final String ACTION_COMMAND_KEY_COPY = NbBundle.getMessage(
        CopyAction.class,"COPY_COMMAND");

    /** Copy action name constant */
    private static final String NAME_COPY = NbBundle.getMessage(CopyAction.class,"COPY");

    /** Copy small icon constant */
    private static final String SMALL_ICON_COPY = "Copy16.gif";

    /** Copy large icon constant */
    private static final String LARGE_ICON_COPY = "Copy24.gif";

    /** Copy short description constant */
    private static final String SHORT_DESCRIPTION_COPY = 
        NbBundle.getMessage(CopyAction.class,"COPY");

    /** Copy long description constant */
    private static final String LONG_DESCRIPTION_COPY = 
        NbBundle.getMessage(CopyAction.class,"COPY_LDESCRIPTION");

    /** Position of the mnemonic character for this action */
    private static final int MNEMONIC_KEY_COPY = NbBundle.getMessage(
        CopyAction.class, "COPY_KEY_MNEMONIC").charAt(0);

    /**
     * The mnemonic is the character code of the first bundle character: 'C' gives 67, which is
     * VK_C, but a lowercase 'c' gives 99, which does not match VK_C.
     */
    public CopyAction() {
        super();
        putValue(Action.NAME, NAME_COPY);
        // getIcon returns null when Copy16.gif is not under RESOURCE_DIR, and that null is stored
        // as is.
        putValue(Action.SMALL_ICON, getIcon(SMALL_ICON_COPY));
        // LARGE_ICON is a key read from the bundle, not a Swing constant; only code that looks up
        // the same key sees this icon.
        putValue(LARGE_ICON, getIcon(LARGE_ICON_COPY));
        putValue(Action.SHORT_DESCRIPTION, SHORT_DESCRIPTION_COPY);
        putValue(Action.LONG_DESCRIPTION, LONG_DESCRIPTION_COPY);
        putValue(Action.MNEMONIC_KEY, new Integer(MNEMONIC_KEY_COPY));
        putValue(Action.ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_COPY);
    }
}
