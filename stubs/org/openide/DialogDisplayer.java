/*
 * Stand-in for the IDE's dialog displayer: shows notifications as modal option panes and
 * builds real Swing dialogs from dialog descriptors.
 */
package org.openide;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Shows notifications and creates dialogs.
 */
public class DialogDisplayer {

    private static final DialogDisplayer DEFAULT = new DialogDisplayer();

    public static DialogDisplayer getDefault() {
        return DEFAULT;
    }

    /**
     * Shows the message or question modally, on the event thread, and returns the option
     * chosen (CLOSED_OPTION when the window is closed). The choice is also the descriptor's
     * value.
     */
    public Object notify(final NotifyDescriptor descriptor) {
        if (!SwingUtilities.isEventDispatchThread()) {
            final Object[] result = new Object[1];
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        result[0] = DialogDisplayer.this.notify(descriptor);
                    }
                });
            } catch (Exception e) {
                ErrorManager.getDefault().notify(e);
            }
            return result[0];
        }
        Object[] options = descriptor.getOptions();
        int index = JOptionPane.showOptionDialog(activeWindow(), descriptor.getMessage(),
                descriptor.getTitle(), JOptionPane.DEFAULT_OPTION, descriptor.getMessageType(),
                null, options, descriptor.getInitialValue());
        Object value = index < 0 ? NotifyDescriptor.CLOSED_OPTION : options[index];
        descriptor.setValue(value);
        return value;
    }

    /**
     * Builds (without showing) a JDialog holding the descriptor's panel above a row of option
     * buttons. OK and Yes are enabled only while the descriptor is valid. A pressed option
     * becomes the value and the source of the event given to the descriptor's listener; a
     * closing option then closes the dialog. Closing the window sets CLOSED_OPTION.
     */
    public Dialog createDialog(final DialogDescriptor descriptor) {
        Window owner = activeWindow();
        final JDialog dialog = new JDialog(owner, descriptor.getTitle(),
                descriptor.isModal() ? Dialog.ModalityType.APPLICATION_MODAL
                                     : Dialog.ModalityType.MODELESS);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                descriptor.setValue(NotifyDescriptor.CLOSED_OPTION);
            }
        });

        Object message = descriptor.getMessage();
        Component inner = message instanceof Component ? (Component) message
                                                       : new JLabel(String.valueOf(message));
        dialog.getContentPane().add(inner, BorderLayout.CENTER);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        Object[] options = descriptor.getOptions();
        for (int i = 0; i < options.length; i++) {
            final Object option = options[i];
            final JButton button = new JButton(option.toString());
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    descriptor.setValue(option);
                    ActionListener listener = descriptor.getButtonListener();
                    if (listener != null) {
                        listener.actionPerformed(new ActionEvent(option,
                                ActionEvent.ACTION_PERFORMED, option.toString()));
                    }
                    Object[] closing = descriptor.getClosingOptions();
                    if (closing == null || Arrays.asList(closing).contains(option)) {
                        dialog.setVisible(false);
                        dialog.dispose();
                    }
                }
            });
            if (option == NotifyDescriptor.OK_OPTION || option == NotifyDescriptor.YES_OPTION) {
                button.setEnabled(descriptor.isValid());
                descriptor.addPropertyChangeListener(new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        if (NotifyDescriptor.PROP_VALID.equals(evt.getPropertyName())) {
                            button.setEnabled(descriptor.isValid());
                        }
                    }
                });
            }
            if (option == descriptor.getInitialValue()) {
                dialog.getRootPane().setDefaultButton(button);
            }
            buttons.add(button);
        }
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        return dialog;
    }

    private static Window activeWindow() {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    }
}
