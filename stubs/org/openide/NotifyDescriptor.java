/*
 * Stand-in for the IDE's notification descriptor: holds a message, its options, the chosen
 * value and a valid flag that dialogs listen to.
 */
package org.openide;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JOptionPane;

/**
 * Describes a message or question shown by DialogDisplayer.
 */
public class NotifyDescriptor {

    /** Name of the property fired when the valid flag changes. */
    public static final String PROP_VALID = "valid"; // NOI18N

    /** Option values; each is its own object, so they compare by identity. */
    public static final Object OK_OPTION = new Option("OK"); // NOI18N
    public static final Object CANCEL_OPTION = new Option("Cancel"); // NOI18N
    public static final Object YES_OPTION = new Option("Yes"); // NOI18N
    public static final Object NO_OPTION = new Option("No"); // NOI18N
    /** The value of a dialog closed by its window instead of by an option. */
    public static final Object CLOSED_OPTION = new Option("Closed"); // NOI18N

    /** Option types. */
    public static final int DEFAULT_OPTION = JOptionPane.DEFAULT_OPTION;
    public static final int YES_NO_OPTION = JOptionPane.YES_NO_OPTION;
    public static final int OK_CANCEL_OPTION = JOptionPane.OK_CANCEL_OPTION;

    /** Message types. */
    public static final int ERROR_MESSAGE = JOptionPane.ERROR_MESSAGE;
    public static final int INFORMATION_MESSAGE = JOptionPane.INFORMATION_MESSAGE;
    public static final int WARNING_MESSAGE = JOptionPane.WARNING_MESSAGE;
    public static final int QUESTION_MESSAGE = JOptionPane.QUESTION_MESSAGE;
    public static final int PLAIN_MESSAGE = JOptionPane.PLAIN_MESSAGE;

    private Object message;
    private String title;
    private int optionType;
    private int messageType;
    private Object[] options;
    private Object initialValue;
    private Object value;
    private boolean valid = true;
    private PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public NotifyDescriptor(Object message, String title, int optionType, int messageType,
            Object[] options, Object initialValue) {
        this.message = message;
        this.title = title;
        this.optionType = optionType;
        this.messageType = messageType;
        this.options = options;
        this.initialValue = initialValue;
        this.value = initialValue;
    }

    public Object getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public int getMessageType() {
        return messageType;
    }

    /**
     * The options set explicitly, or else those of the option type.
     */
    public Object[] getOptions() {
        if (options != null) {
            return options;
        }
        if (optionType == YES_NO_OPTION) {
            return new Object[] {YES_OPTION, NO_OPTION};
        }
        if (optionType == OK_CANCEL_OPTION) {
            return new Object[] {OK_OPTION, CANCEL_OPTION};
        }
        return new Object[] {OK_OPTION};
    }

    public void setOptions(Object[] options) {
        this.options = options;
    }

    public Object getInitialValue() {
        return initialValue;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Fires PROP_VALID, so a shown dialog enables or disables its OK button.
     */
    public void setValid(boolean valid) {
        boolean old = this.valid;
        this.valid = valid;
        changes.firePropertyChange(PROP_VALID, old, valid);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }

    /**
     * A message with a single OK option.
     */
    public static class Message extends NotifyDescriptor {
        public Message(Object message, int messageType) {
            super(message, null, DEFAULT_OPTION, messageType, null, OK_OPTION);
        }
    }

    /**
     * A question answered by one of the options of its option type.
     */
    public static class Confirmation extends NotifyDescriptor {
        public Confirmation(Object message, int optionType) {
            this(message, null, optionType);
        }

        public Confirmation(Object message, String title, int optionType) {
            super(message, title, optionType, QUESTION_MESSAGE, null, null);
        }
    }

    /**
     * A predefined option; its text is the button label.
     */
    private static final class Option {
        private final String label;

        Option(String label) {
            this.label = label;
        }

        public String toString() {
            return label;
        }
    }
}
