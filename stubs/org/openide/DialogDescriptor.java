/*
 * Stand-in for the IDE's dialog descriptor: a NotifyDescriptor holding a panel, modality,
 * closing options and the listener told which option was pressed.
 */
package org.openide;

import java.awt.event.ActionListener;

import org.openide.util.HelpCtx;

/**
 * Describes a dialog built by DialogDisplayer.createDialog.
 */
public class DialogDescriptor extends NotifyDescriptor {

    /** Default alignment of the option buttons. */
    public static final int DEFAULT_ALIGN = 0;

    private boolean modal;
    private ActionListener buttonListener;
    private HelpCtx helpCtx;
    private Object[] closingOptions;

    /**
     * A dialog with OK and Cancel.
     */
    public DialogDescriptor(Object innerPane, String title, boolean modal, ActionListener bl) {
        this(innerPane, title, modal, OK_CANCEL_OPTION, OK_OPTION, DEFAULT_ALIGN, null, bl);
    }

    public DialogDescriptor(Object innerPane, String title, boolean modal, int optionType,
            Object initialValue, int optionsAlign, HelpCtx helpCtx, ActionListener bl) {
        super(innerPane, title, optionType, PLAIN_MESSAGE, null, initialValue);
        this.modal = modal;
        this.helpCtx = helpCtx;
        this.buttonListener = bl;
    }

    public DialogDescriptor(Object innerPane, String title, boolean modal, Object[] options,
            Object initialValue, int optionsAlign, HelpCtx helpCtx, ActionListener bl) {
        super(innerPane, title, DEFAULT_OPTION, PLAIN_MESSAGE, options, initialValue);
        this.modal = modal;
        this.helpCtx = helpCtx;
        this.buttonListener = bl;
    }

    public boolean isModal() {
        return modal;
    }

    public ActionListener getButtonListener() {
        return buttonListener;
    }

    public HelpCtx getHelpCtx() {
        return helpCtx;
    }

    /**
     * @return the options that close the dialog, or null when every option does
     */
    public Object[] getClosingOptions() {
        return closingOptions;
    }

    public void setClosingOptions(Object[] closingOptions) {
        this.closingOptions = closingOptions;
    }
}
