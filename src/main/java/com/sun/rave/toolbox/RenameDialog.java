package com.sun.rave.toolbox;

import com.sun.rave.palette.PaletteItem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;

/**
 * A class which implements an Dialog for renaming Code Snippet in the Toolbox.
 *
 */
public class RenameDialog extends JPanel {
  
    /**
     * Null until OK or Enter is handled, and stays null if the dialog is cancelled or closed any
     * other way.
     */
    private String newName = null;
    private boolean cancelled = false;
    private JDialog dialog;
    private DialogDescriptor dlg;
    private GridBagLayout gridBagLayout = new GridBagLayout();
    private String currentSnippet = null;
    private JTextField renameTextField;

    
    /**
     * Creates new RenameDialog
     */
    public RenameDialog(String snippetName) {
        newName = null;
        currentSnippet = snippetName;
        initComponents();

        // add a listener that is notified when Return or the OK button
        // is pushed
        final String oldName = snippetName;
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Object o = evt.getSource();
                if (o == NotifyDescriptor.CANCEL_OPTION) {
                    cancelled = true;
                } else if (o == NotifyDescriptor.OK_OPTION) {
                    //Check new name for uniqueness and not empty
                    String str = renameTextField.getText().trim();
                    if (canRename(str)) {
                        newName = str;
                    } else {
                        // On a duplicate the old name is kept, so the caller sees an unchanged
                        // name rather than null.
                        newName = oldName;
                        warnDuplicate();
                    }
                    // Runs after newName is set, so it checks the final value, including the kept
                    // old name.
                    warnOnEmptyString(newName);
                }
            }
        };
        // The descriptor is modal, so setVisible below blocks until the dialog closes, and
        // isCancelled and getNewName can be read as soon as the constructor returns.
        dlg = new DialogDescriptor(this, 
            NbBundle.getMessage(RenameDialog.class, "RENAME"), true, listener);
        // OK starts disabled and is enabled only by an edit or an action event in the text field.
        dlg.setValid(false);
        
        dialog = (JDialog)DialogDisplayer.getDefault().createDialog(dlg);
        dialog.setVisible(true);
    }
    
    /*
     * Lays out the name text field.
     */
    private void initComponents() {
        this.setLayout(gridBagLayout);    
        renameTextField = new JTextField();
        
        //Added text in the text field so user does not have to enter all over again
        if (currentSnippet != null) {
            renameTextField.setText(currentSnippet);
            // Selects the whole prefilled name so that typing replaces it in one step.
            renameTextField.setSelectionStart(0);
            renameTextField.setSelectionEnd(currentSnippet.length());
        }
        
        //Enable OK button
        renameTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Pressing Enter fires this action as well as the key listener below.
                dlg.setValid(true);
            }
        });
        
        //Enter pushed
        renameTextField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    //Check new name for uniqueness and not empty
                    String str = renameTextField.getText().trim();
                    if (canRename(str)) {
                        newName = str;
                    } else {
                        // currentSnippet holds the same value as oldName in the constructor.
                        newName = currentSnippet;
                        warnDuplicate();
                    }
                    warnOnEmptyString(newName);
                    // Enter closes the dialog here without the descriptor listener, so cancelled
                    // stays false.
                    dialog.setVisible(false);
                    dialog.dispose();
                }
            }
        });
        renameTextField.getDocument().addDocumentListener(new SnipettNameChangeListener());
        add(renameTextField, 
            new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, new Insets(14, 11, 0, 8), 175, 0)); //NOI18N
    }

    /**
     * Checks that no item in the active code clip palette already has the given name or shown name.
     */
    private boolean canRename(String str) {
        // With no items in the active palette the loop never runs and the result is false.
        boolean bRet = false;
        PaletteContainer  container = ToolBox.getDefault().getCodeClips().getActivePalette();
        Vector list = container.getPaletteItemList();
        Enumeration enumeration = list.elements();
        PaletteItem item = null;
        while (enumeration.hasMoreElements()) {
            // Every element of the list is cast to PaletteItemButton. The match is exact and
            // case-sensitive.
            item = ((PaletteItemButton) enumeration.nextElement()).getItem();
            if (str.equals(item.getName()) || str.equals(item.getDisplayName())) {
                bRet = false;
                break;
              } else {
                bRet = true;
            }
        }
        return bRet;
    }
    
    /**
     * publish the results of this dialog.
     */
    public boolean isCancelled() {
        return this.cancelled;
    }
    
    public String getNewName() {
        return newName;
    }

    /**
     * An empty String was entered as the new snipet name
     * 
     * @param name the name that the user has entered (most likely "")
     */
    private void warnOnEmptyString(String name) {
        // Both callers trim the text first, so a name of only spaces also arrives here as "".
        if ("".equals(name)) {
            NotifyDescriptor d = new NotifyDescriptor.Message(
                NbBundle.getMessage(RenameDialog.class, "NO_EMPTY_STRING"), NotifyDescriptor.ERROR_MESSAGE);
            DialogDisplayer.getDefault().notify(d);
        }
    }
    
    /**
     * warn the user that he has tried to enter a duplicate name
     */
    private void warnDuplicate() {
        String msg = NbBundle.getMessage(RenameDialog.class, "DUPLICATE_NAME");
        NotifyDescriptor d = new NotifyDescriptor.Message(msg, NotifyDescriptor.ERROR_MESSAGE);
        DialogDisplayer.getDefault().notify(d);
    }
    
    /**
     * Implementation of DocumentListener interface. Enables OK button
     */
    class SnipettNameChangeListener implements DocumentListener {
        
        public void insertUpdate(DocumentEvent e) {
            enableOkButton();
        }

        public void removeUpdate(DocumentEvent e) {
            enableOkButton();
        }

        public void changedUpdate(DocumentEvent e) {
            enableOkButton();
        }

        /**
         * Enable "OK" button
         */
        public void enableOkButton() {
            // Any edit enables OK, including one that deletes all text.
            dlg.setValid(true);
        }
    }
}
