/*
 * Builds a Swing action whose texts, mnemonic and command string come from localized bundle
 * messages resolved once at class initialization and applied by the constructor.
 */
package com.sun.rave.toolbox.actions;

import javax.swing.Action;

import org.openide.util.NbBundle;

/**
 * The new clip action.
 *
 */
public class NewClipAction extends CustomAbstractAction {
    private static final String ACTION_COMMAND_KEY_NEW_CLIP = NbBundle.getMessage(NewClipAction.class, "NEW_COMMAND");
    private static final String NAME_NEW_CLIP = NbBundle.getMessage(NewClipAction.class, "NEW_CLIP");
    /**
     * Tooltip repeats the name text.
     */
    private static final String SHORT_DESCRIPTION_NEW_CLIP = NbBundle.getMessage(NewClipAction.class, "NEW_CLIP");
    private static final String LONG_DESCRIPTION_NEW_CLIP = NbBundle.getMessage(NewClipAction.class, "NEW_CLIP_LDESCRIPTION"); 
    /**
     * The mnemonic is read from the EDIT_KEY_MNEMONIC entry, the same key EditAction reads from
     * this package's bundle, so both resolve to the same character.
     */
    private static final int MNEMONIC_KEY_NEW_CLIP = NbBundle.getMessage(NewClipAction.class, "EDIT_KEY_MNEMONIC").charAt(0); 
    
    /** Creates a new instance of NewClipAction */
    public NewClipAction() {
        putValue(Action.NAME, NAME_NEW_CLIP);
        putValue(Action.SHORT_DESCRIPTION, SHORT_DESCRIPTION_NEW_CLIP);
        putValue(Action.LONG_DESCRIPTION, LONG_DESCRIPTION_NEW_CLIP);
        putValue(Action.MNEMONIC_KEY, new Integer(MNEMONIC_KEY_NEW_CLIP));
        putValue(Action.ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_NEW_CLIP);
    }

 
}
