package com.sun.rave.toolbox.ui;

import com.sun.rave.toolbox.ToolBox;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;

/**
 * Modal dialog that asks for the value of each @name@ parameter of a code clip. The dialog is
 * shown by the constructor; read isCancelled and getNewParam afterwards.
 */
public class CodeClipsParametersDialog extends JPanel {
    private Vector paramNames;
    private Vector fields = new Vector();
    private boolean cancelled = true;
    private JDialog dialog;

    public CodeClipsParametersDialog(String clipName, Vector paramNames) {
        this.paramNames = paramNames;
        initComponents();
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Only OK takes the values; Cancel and closing the window leave it cancelled.
                cancelled = evt.getSource() != NotifyDescriptor.OK_OPTION;
            }
        };
        DialogDescriptor dlg = new DialogDescriptor(this,
            NbBundle.getMessage(ToolBox.class, "CLIP_PARAMETERS", clipName), true, listener);
        dialog = (JDialog)DialogDisplayer.getDefault().createDialog(dlg);
        dialog.setVisible(true);
    }

    /**
     * One labelled text field for each parameter name, in the order of the names.
     */
    private void initComponents() {
        setLayout(new GridBagLayout());
        for (int i = 0; i < paramNames.size(); i++) {
            JTextField field = new JTextField(20);
            fields.add(field);
            add(new JLabel(paramNames.elementAt(i).toString()), new GridBagConstraints(0, i, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 11, 0, 5), 0, 0));
            add(field, new GridBagConstraints(1, i, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 11), 0, 0));
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * @return the values typed, in the order of the parameter names
     */
    public Vector getNewParam() {
        Vector values = new Vector();
        for (int i = 0; i < fields.size(); i++) {
            values.add(((JTextField)fields.elementAt(i)).getText());
        }
        return values;
    }
}
