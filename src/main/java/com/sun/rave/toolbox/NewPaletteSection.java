package com.sun.rave.toolbox;

import com.sun.rave.palette.Palette;
import com.sun.rave.palette.PaletteRegistry;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;

/**
 * This class is a user interface used to add a new palette section to a 
 * toggle button list.
 */
public class NewPaletteSection extends JPanel {
 
    private String newName = "";
    private boolean cancelled = false;
    private JDialog dialog;
    private DialogDescriptor dlg;
    private JTextField sectionNameTextField;
    private JLabel sectionNameLabel;
    private GridBagLayout gridBagLayout = new GridBagLayout();
    private static CodeClipsTab codeClipsTab;
    private String beforeSectionName;
    
    /**
     * Creates a new instance of NewPaletteSection 
     */
    public NewPaletteSection(String beforeSectionName) {
	// Kept for addPaletteSection, which inserts a new Components section before this name.
	this.beforeSectionName = beforeSectionName;
	initComponents();
        sectionNameLabel = new JLabel(NbBundle.getMessage(NewPaletteSection.class,
	    "SECTION_NAME_LABEL")); // NOI18N
        sectionNameTextField = new JTextField(20);

	//  Action listener for ENTER key
	sectionNameTextField.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		// ENTER only marks the dialog valid here. The section itself is added by the key listener
		// below.
		if (!sectionNameTextField.getText().equals("")) {
		    dlg.setValid(true);
		}
	    }
	});

	// Handles ENTER keystroke processing
	sectionNameTextField.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent evt) {
		    if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			// The text is trimmed, so a name of only spaces counts as empty and is refused.
			String name = sectionNameTextField.getText().trim();
			if (name.equals("")) { // NOI18N
			    warnOnEmptyString(name);
			    dlg.setValid(false);
			} else {
			    addPaletteSection(name);
			    // The dialog is hidden and disposed only after the section is added, so the
			    // constructor returns with the section already in place.
			    dialog.setVisible(false);
			    dialog.dispose();
			}
		    }
		}
            });

	// A listener for all text changes to the sectionNameTextField 
        sectionNameTextField.getDocument().addDocumentListener(
	    new SectionNameChangeListener());

	add(sectionNameLabel,
	    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(14, 12, 0, 0), 0, 0));

	// The field sits at column 1, beside its label, and spans 3 columns. It stretches
	// horizontally, and ipadx 175 makes it wider than 20 columns alone would.
	add(sectionNameTextField, 
	    new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0, 
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
            new Insets(14, 11, 0, 8), 175, 0));

	ActionListener listener = new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		// cancelled is set only here, so isCancelled is true only after Cancel.
		if (source == NotifyDescriptor.CANCEL_OPTION) {
		    cancelled = true;
		} else if (source == NotifyDescriptor.OK_OPTION) {
		    String name = sectionNameTextField.getText().trim();
		    if (name.equals("")) { // NOI18N
			warnOnEmptyString(name);
			dlg.setValid(false);
		    } else {
			addPaletteSection(name);
			dialog.setVisible(false);
			dialog.dispose();
		    }
		}
	    }
	};

	// The listeners read dlg and dialog when an event fires. Both are assigned before the dialog
	// is shown, so they are set by the time the user types.
	dlg = new DialogDescriptor(
	    this,
	    NbBundle.getMessage(NewPaletteSection.class, "NEWSECTION"), // NOI18N
	    true, listener);

	// OK starts disabled because the field starts empty.
	dlg.setValid(false);

	// The descriptor is modal, so setVisible blocks and this constructor returns only after the
	// dialog closes.
	dialog = (JDialog)DialogDisplayer.getDefault().createDialog(dlg);
	dialog.setVisible(true);
    }

    /**
     * A change with nonzero length enables OK, and a zero-length change disables it; a removal
     * enables OK only while text is left. An empty name that still gets through is caught on OK
     * or ENTER.
     */
    class SectionNameChangeListener implements DocumentListener {

	public void insertUpdate(DocumentEvent e) { 
            if (e.getLength() > 0) {
                enableOkButton();
            }
            else {
                dlg.setValid(false);
            }
        }
        
        public void removeUpdate(DocumentEvent e) { 
            if (e.getDocument().getLength() > 0) {
                enableOkButton();
            }
            else {
                dlg.setValid(false);
            }
        }
        
        public void changedUpdate(DocumentEvent e) { 
            if (e.getLength() > 0) {
                enableOkButton();
            }
            else {
                dlg.setValid(false);
            }
	}

	public void enableOkButton() {
	    dlg.setValid(true);
	}
    }
    
    /**
     * Add a new palette section to the toggle button list 
     * @param sectionName a name for the new section
     */
    public Palette addPaletteSection(String sectionName) {

        ToolBox toolbox = ToolBox.getDefault();
        // The section goes to whichever list is showing, matched against localized labels. Any
        // other label adds nothing and returns null.
        String toggleButtonName = toolbox.getToggleButtonName();
	Palette palette = null;
        
        // add new section in code clips
	if (toggleButtonName.equals(NbBundle.getMessage(NewPaletteSection.class,
	    "CODE_CLIPS"))) { // NOI18N
	    // The new clip section is registered in both the registry and CodeClipsTab before the
	    // clips are shown again.
	    palette = new Palette(sectionName, sectionName, 
		"SectionHeader", "yes"); // NOI18N
	    PaletteRegistry registry = PaletteRegistry.getInstance();
	    registry.addPalette(palette);
            CodeClipsTab.addPalette(palette); 
	    toolbox.showCodeClips();
	}
        // add new section in components
	else if (toggleButtonName.equals(NbBundle.getMessage(NewPaletteSection.class,
            "COMPONENTS"))) { // NOI18N
	    palette = new Palette(sectionName, sectionName, true);
	    PaletteRegistry.getInstance().addPalette(palette);
	    toolbox.getPalette().insertNewDefaultPalette(sectionName,
		beforeSectionName);
	}
	return palette;
    }

    // Inform the user with a dialog box
    private void warnOnEmptyString(String name) {
        // Callers pass trimmed text, so this warns only for a blank name.
        if ("".equals(name)) { // NOI18N
            NotifyDescriptor msg = new NotifyDescriptor.Message(
		NbBundle.getMessage(NewPaletteSection.class, 
		"NO_EMPTY_SECTION_NAME"), // NOI18N
		NotifyDescriptor.ERROR_MESSAGE);
            DialogDisplayer.getDefault().notify(msg);
        }
    }
    
    /**
     * Test whether the operation was cancelled
     */
    public boolean isCancelled() {
	return cancelled;
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents

        setLayout(new java.awt.GridBagLayout());

    }//GEN-END:initComponents

}
