/*
 * Lets the user pick a component library package file and choose whether its components go into a
 * new palette section or the currently shown one, then installs it. showDialog builds the widgets,
 * wires document listeners to the two text fields and shows a modal OK/Cancel dialog whose OK
 * button is enabled only while validation passes. Typing or browsing a path reads the package into
 * compLib and proposes its title as the section name. On OK the install runs on a request
 * processor thread behind a progress dialog. The packageRead flag gates section-name checks, and
 * setErrorMessage and clearErrorCondition always change the error label and the descriptor's
 * validity together.
 */
package com.sun.rave.compimport.ui;

import com.sun.rave.compimport.ComponentLibrary;
import com.sun.rave.compimport.ComponentLibraryManager;
import com.sun.rave.palette.Palette;
import com.sun.rave.palette.PaletteRegistry;
import com.sun.rave.toolbox.ToolBox;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.ErrorManager;
import org.openide.NotifyDescriptor;
import org.openide.awt.JFileChooserRave;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.RequestProcessor;

/**
 * Dialog for importing component library into Palette
 */
public class ImportComponentLibPanel extends javax.swing.JPanel {
    
    /* The last directory chosen. */
    private File savedCurDir = new File(System.getProperty("toolbox.importStartDir", System.getProperty("user.home")));
    /**
     * Null until showDialog builds it; the error helpers check for null so validation run before
     * that point only touches the label.
     */
    private DialogDescriptor descriptor;
    
    /**
     * Looked up by name in showDialog; it supplies the label text, the install target when "use
     * current section" is chosen, and the second argument to insertNewDefaultPalette.
     */
    private Palette currentSectionPalette;
    /**
     * Set only by validatePackageUpdateSection and read by doImportLibrary, so it holds whatever
     * package was last read when OK is pressed.
     */
    private ComponentLibrary compLib;
    /* Whether compLib was read from the package file now shown. */
    private boolean packageRead;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JRadioButton addPaletteSectionRB;
    private javax.swing.JButton browseButton;
    /**
     * Makes the two section radio buttons mutually exclusive.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JLabel currentSectionLabel;
    /**
     * Shows the message for the most recent validation failure in red, or blank text when the
     * input is valid.
     */
    private javax.swing.JLabel errorLabel;
    private javax.swing.JLabel packageLabel;
    private javax.swing.JTextField packageTextField;
    private javax.swing.JTextField paletteSectionNameTextField;
    private javax.swing.JPanel radioButtonPanel;
    private javax.swing.JRadioButton useCurrentSectionRB;
    // End of variables declaration//GEN-END:variables
    
    
    /** Creates new form ImportComponentLibPanel */
    public ImportComponentLibPanel() {
        
    }
    
    /**
     * Lays the widgets out on a grid: row 0 holds the package label, the field spanning two
     * columns and the browse button; row 1 holds the nested radio panel across four columns; row 2
     * holds the error label. It is called from showDialog, not the constructor, so every widget
     * field stays null until showDialog runs.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new javax.swing.ButtonGroup();
        packageLabel = new javax.swing.JLabel();
        packageTextField = new javax.swing.JTextField();
        browseButton = new javax.swing.JButton();
        radioButtonPanel = new javax.swing.JPanel();
        addPaletteSectionRB = new javax.swing.JRadioButton();
        paletteSectionNameTextField = new javax.swing.JTextField();
        useCurrentSectionRB = new javax.swing.JRadioButton();
        currentSectionLabel = new javax.swing.JLabel();
        errorLabel = new javax.swing.JLabel();

        setLayout(new java.awt.GridBagLayout());

        setPreferredSize(new java.awt.Dimension(600, 150));
        packageLabel.setDisplayedMnemonic('C');
        packageLabel.setLabelFor(packageTextField);
        packageLabel.setText(NbBundle.getMessage(ImportComponentLibPanel.class, "import.packageLabel"));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(6, 10, 0, 10);
        add(packageLabel, gridBagConstraints1);

        packageTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                packageFieldActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(6, 0, 0, 5);
        add(packageTextField, gridBagConstraints1);

        browseButton.setMnemonic('B');
        browseButton.setText(ResourceBundle.getBundle("com/sun/rave/compimport/ui/Bundle").getString("import.browseButton"));
        browseButton.setMargin(new java.awt.Insets(2, 4, 2, 4));
        browseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new java.awt.Insets(6, 0, 0, 10);
        add(browseButton, gridBagConstraints1);

        radioButtonPanel.setLayout(new java.awt.GridBagLayout());

        buttonGroup1.add(addPaletteSectionRB);
        addPaletteSectionRB.setMnemonic('A');
        addPaletteSectionRB.setSelected(true);
        addPaletteSectionRB.setText(ResourceBundle.getBundle("com/sun/rave/compimport/ui/Bundle").getString("import.addPaletteSectionRB"));
        addPaletteSectionRB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(6, 4, 0, 10);
        radioButtonPanel.add(addPaletteSectionRB, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(6, 0, 0, 4);
        radioButtonPanel.add(paletteSectionNameTextField, gridBagConstraints1);

        buttonGroup1.add(useCurrentSectionRB);
        useCurrentSectionRB.setMnemonic('U');
        useCurrentSectionRB.setText(ResourceBundle.getBundle("com/sun/rave/compimport/ui/Bundle").getString("import.useCurrentSectionRB"));
        useCurrentSectionRB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 0, 6);
        radioButtonPanel.add(useCurrentSectionRB, gridBagConstraints1);

        // Placeholder text; showDialog replaces it with the current section's display name.
        currentSectionLabel.setText("Added Components");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(4, 0, 0, 4);
        radioButtonPanel.add(currentSectionLabel, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 4;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(10, 10, 10, 10);
        add(radioButtonPanel, gridBagConstraints1);

        errorLabel.setForeground(Color.red);
        // Blank but non-empty text keeps the label one text line tall, so later error messages
        // don't shift the layout.
        errorLabel.setText("   \n");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 4;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 12, 10, 10);
        add(errorLabel, gridBagConstraints1);

    }//GEN-END:initComponents

    /**
     * Pressing Enter in the field does nothing extra, because the document listener added in
     * showDialog already validates on every edit.
     */
    private void packageFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_packageFieldActionPerformed
    }//GEN-LAST:event_packageFieldActionPerformed

    /**
     * Shared by both radio buttons; the event source tells which one was picked.
     */
    private void radioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_radioButtonActionPerformed
        if (evt.getSource() == addPaletteSectionRB) {
            paletteSectionNameTextField.setEnabled(true);
            // Re-checks the name now that it matters again; this does nothing until a package has
            // been read.
            validateSectionName();
        } else {
            // Leaving "add section" drops any section-name error, since that name is no longer
            // used. A package error, or no package read yet, keeps OK disabled.
            if (packageRead) {
                clearErrorCondition();
            }
            // The field is disabled after the checks so the name typed earlier is kept if the user
            // switches back.
            paletteSectionNameTextField.setEnabled(false);
        }
    }//GEN-LAST:event_radioButtonActionPerformed

    /**
     * Opens the shared chooser, limited to complib files, at the last directory used, and on
     * approval writes the chosen path into the package field.
     */
    private void browseButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_browseButtonActionPerformed
        // Use Rave's version of the file chooser
        JFileChooser fileChooser = JFileChooserRave.getJFileChooser();
        
        CompLibFileFilter compLibFileFilter = new CompLibFileFilter();
        // Always set file filter
        fileChooser.setFileFilter(compLibFileFilter);
        // Set/use previous choice
        fileChooser.setCurrentDirectory(savedCurDir);
        // Blocks until the user approves or cancels; on cancel the field and saved directory stay
        // unchanged.
        if (fileChooser.showOpenDialog(this) ==
                JFileChooser.APPROVE_OPTION) {
            File packageFile = fileChooser.getSelectedFile();
            if (packageFile != null) {
                File curDir = packageFile.getParentFile();
                // Remembered for the next browse and also used by validateFileName to resolve
                // relative paths typed into the field.
                savedCurDir = curDir;
            }
            // Changing the field's text fires its document listener, which runs
            // validatePackageUpdateSection on the new path.
            packageTextField.setText(packageFile.getAbsolutePath());
        }
    }//GEN-LAST:event_browseButtonActionPerformed
    
    /**
     * Shows the dialog and allows user to import a new component package.
     */
    public void showDialog(String currentSectionName) {
        // Must run before the listener wiring below, since it creates the fields they attach to.
        initComponents();
        
        // Validate package file name when typed
        packageTextField.getDocument().addDocumentListener(new DocumentListener() {
            // Plain text fields fire only insert and remove events for content edits, so attribute
            // changes are ignored.
            public void changedUpdate(DocumentEvent e) {}

            public void insertUpdate(DocumentEvent e) {
                validatePackageUpdateSection();
            }

            public void removeUpdate(DocumentEvent e) {
                validatePackageUpdateSection();
            }
        });
        
        // Validate section name when typed
        paletteSectionNameTextField.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {}

            public void insertUpdate(DocumentEvent e) {
                validateSectionName();
            }

            public void removeUpdate(DocumentEvent e) {
                validateSectionName();
            }
        });
        
        // Default to adding a new section
        addPaletteSectionRB.setSelected(true);
        // The name field stays disabled until a package is read; validatePackageUpdateSection
        // enables it and fills in the library title.
        paletteSectionNameTextField.setEnabled(false);
        
        currentSectionPalette = PaletteRegistry.getInstance().findPalette(currentSectionName);
        // Give the label the display name, not the id (name)
        currentSectionLabel.setText(currentSectionPalette.getDisplayName());
        
        // Show the dialog
        String title = NbBundle.getMessage(ImportComponentLibPanel.class, "import.dialogTitle");
        HelpCtx helpCtx = new HelpCtx("projrave_ui_elements_dialogs_import_components_db");
        // Modal, with OK and Cancel buttons, OK as the default, and a help context.
        descriptor = new DialogDescriptor(this, title,
                true, NotifyDescriptor.OK_CANCEL_OPTION,
                NotifyDescriptor.OK_OPTION,
                DialogDescriptor.DEFAULT_ALIGN, helpCtx, null);
        java.awt.Dialog dialog = DialogDisplayer.getDefault().createDialog(descriptor);
        // OK starts disabled because no package has been read yet; validation only becomes able to
        // enable it after this descriptor exists.
        descriptor.setValid(false);
        // Returns only after the modal dialog closes, so descriptor.getValue() below holds the
        // button that closed it.
        dialog.show();
        
        // Cancelled dialog?
        if (!descriptor.getValue().equals(DialogDescriptor.OK_OPTION)) {
            return;
        }
        
        // Show progress bar as postRequest immediately returns
        final Dialog progressDialog = showProgressBar("import.progressImport");
        // post returns at once, so showDialog returns while the import is still running; the
        // progress dialog is closed from the worker.
        RequestProcessor.getDefault().post(new Runnable() {
            public void run() {
                // The wait cursor is set on this panel during the import and reset in the finally
                // block.
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                try {
                    // Do the import
                    doImportLibrary();
                } catch (Exception e) {
                    // Logs the full exception, then shows the user a short localized failure
                    // message instead of the stack trace.
                    ErrorManager.getDefault().notify(ErrorManager.ERROR, e);
                    String msg =  NbBundle.getMessage(ImportComponentLibPanel.class, "import.importFailed");
                    NotifyDescriptor nd = new NotifyDescriptor.Message(msg, NotifyDescriptor.ERROR_MESSAGE);
                    DialogDisplayer.getDefault().notify(nd);
                } finally {
                    setCursor(null);
                    // Disposing in finally closes the progress dialog whether the import
                    // succeeded, failed or returned early after the user declined to replace a
                    // library.
                    progressDialog.dispose();
                }
            }
        });
        
    }
    
    /**
     * Builds and shows a non-modal dialog with a message, an indeterminate progress bar and a
     * single Close option. Because it is non-modal, show returns at once and the caller gets the
     * open dialog back to dispose when the work ends.
     */
    private Dialog showProgressBar(String resourceKey) {
        String msg = NbBundle.getMessage(ImportComponentLibPanel.class, resourceKey);
        String title = NbBundle.getMessage(ImportComponentLibPanel.class, "global.progressTitle");
        JPanel panel = new JPanel();
        JLabel messageLabel = new JLabel();
        JProgressBar progressBar = new JProgressBar();
        // Indeterminate because the install reports no progress amount.
        progressBar.setIndeterminate(true);
        progressBar.setStringPainted(false);
        panel.setLayout(new GridBagLayout());
        messageLabel.setText(msg);
        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(12, 12, 0, 11);
        panel.add(messageLabel, gridBagConstraints1);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 12, 11, 11);
        panel.add(progressBar, gridBagConstraints1);
        String close = NbBundle.getMessage(DeleteComponentLibraryPanel.class, "global.labelClose");
        Object closeOption[] = { close };
        DialogDescriptor dlg = new DialogDescriptor(panel,
                title,
                false, // non-modal
                closeOption,
                close,
                DialogDescriptor.DEFAULT_ALIGN,
                null,  // no help context
                null); // no special listener
        Dialog progressDialog = DialogDisplayer.getDefault().createDialog(dlg);
        progressDialog.show();
        return progressDialog;
    }
    
    /**
     * Runs on the request processor thread after OK, using the widget values as they were when the
     * dialog closed. It optionally confirms replacing an installed library, picks or creates the
     * target palette, installs, and refreshes the toolbox palettes. Exceptions propagate to
     * showDialog's handler.
     */
    private void doImportLibrary() throws Exception {
        
        // OK can be pressed only while the descriptor is valid, so reaching here means validation
        // passed.
        assert descriptor.isValid();
        
        File packageFile = new File(packageTextField.getText().trim());
        
        ComponentLibraryManager compManager = ComponentLibraryManager.getInstance();
        
        // Asks before replacing a library that is already installed; any answer other than Yes,
        // including closing the prompt, returns before any palette is created.
        if (compManager.isInstalled(compLib)) {
            String message = NbBundle.getMessage(ImportComponentLibPanel.class, "import.libraryExists");
            NotifyDescriptor nd = new NotifyDescriptor.Confirmation(message,
                NotifyDescriptor.YES_NO_OPTION);
            Object result = DialogDisplayer.getDefault().notify(nd);
            // Return if we wanted to cancel.
            if (NotifyDescriptor.YES_OPTION != result) {
                return;
            }
            // Otherwise, continue and replace the existing library.
        }
        
        // Read even when the current section is used, but only the new-section branches use it.
        String sectionName = paletteSectionNameTextField.getText().trim();
        
        boolean isNewSection;
        Palette palette;
        if (addPaletteSectionRB.isSelected()) {
            // Create a palette for the new library
            isNewSection = true;
            // The trimmed name is passed as both of the first two arguments; validateSectionName
            // has already made sure no palette has this display name.
            palette = new Palette(sectionName, sectionName, true);
            // Registered before install so the library has a palette to go into; the catch below
            // removes it again if the install fails.
            PaletteRegistry.getInstance().addPalette(palette);
        } else {
            isNewSection = false;
            palette = currentSectionPalette;
        }
        
        // Install the component library
        try {
            compManager.install(compLib, palette);
        } catch (Exception e) {
            // Only a palette created here is removed; the existing current section is never
            // unregistered.
            if (isNewSection) {
                // Undo registering of palette
                PaletteRegistry.getInstance().removePalette(palette);
            }
            // Rethrown so showDialog logs it and shows the failure message.
            throw e;
        }
        
        // If a new palette was created, update the content view.
        if (addPaletteSectionRB.isSelected()) {
            // Passes the new section's name along with the current section's name so the toolbox
            // can insert the new section relative to it.
            ToolBox.getDefault().getPalette().
                    insertNewDefaultPalette(sectionName, currentSectionPalette.getName());
        }
        ToolBox.getDefault().getPalette().refreshDefaultPalettes();
        
        
    }
    
    /**
     * Checks the section name against the current mode: with "use current section" any text is
     * fine; otherwise the trimmed name must be non-empty and must not match an existing palette's
     * display name. For example "  " trims to "" and gives noEmptyName.
     */
    private void validateSectionName() {
        // Until a package is read from the shown file, its error stays and OK stays disabled.
        if (!packageRead) {
            return;
        }
        // Clearing first makes OK valid, so only a failed check below can disable it again.
        clearErrorCondition();
        if (!addPaletteSectionRB.isSelected()) {
            return;
        }
        String displayName = paletteSectionNameTextField.getText().trim();
        if (displayName.length() == 0) {
            // No name
            setErrorMessage("import.noEmptyName");
            return;
        }
        // Ensure that name doesn't exist
        if (PaletteRegistry.getInstance().
                findPaletteWithDisplayName(displayName) != null) {
            // Name is used
            setErrorMessage("import.nameUsed");
            return;
        }
    }
    
    /**
     * Blanks the message and marks the dialog valid; this is the only place that enables OK.
     */
    private void clearErrorCondition() {
        errorLabel.setText("   ");
        if (descriptor != null) {
            descriptor.setValid(true);
        }
    }
    
    /**
     * Validates the package file name and updates the palette section name
     * accordingly.
     */
    private void validatePackageUpdateSection() {
        // Cleared first so that every early return below leaves validateSectionName unable to
        // re-enable OK.
        packageRead = false;
        // Returns null after setting its own error message when the path is missing, a directory
        // or not a complib file.
        File packageFile = validatePackageName();
        
        if (packageFile == null) {
            return;
        }
        
        try {
            // compLib holds the last library read successfully. It is not reset when a later read
            // fails, but packageRead then keeps OK disabled.
            compLib = ComponentLibrary.createFromPackage(packageFile);
        } catch (Exception e) {
            // The read failure is logged, while the user sees only the short "not readable"
            // message.
            ErrorManager.getDefault().notify(ErrorManager.ERROR, e);
            // Set error condition
            setErrorMessage("import.notReadable");
            return;
        }
        
        packageRead = true;
        // Enable palette text editing if new palette is checked
        if (addPaletteSectionRB.isSelected()) {
            // In "use current section" mode the field stays disabled, though it still gets the
            // title below.
            paletteSectionNameTextField.setEnabled(true);
        }
        // When this changes the field's text, its listener runs validateSectionName, which now
        // proceeds because packageRead is true, so a title that is empty or already used shows an
        // error at once.
        paletteSectionNameTextField.setText(compLib.getTitle());
    }
    
    /**
     * Clears any old error, then checks existence and type, then the extension, stopping at the
     * first failure. For example an existing "lib.jar" passes validateFileName but the filter
     * rejects it, giving notCompLib.
     */
    private File validatePackageName() {
        clearErrorCondition();
        String text = packageTextField.getText().trim();
        
        File f = validateFileName(text);
        if (f == null) {
            return f;
        }
        
        // validateFileName has already rejected directories, so the filter's directory rule never
        // applies here and only the extension decides.
        if (new CompLibFileFilter().accept(f)) {
            return f;
        }
        
        setErrorMessage("import.notCompLib");
        return null;
    }
    
    /**
     * The key names a message in this package's bundle; the dialog is marked invalid together with
     * showing it, which disables OK.
     */
    private void setErrorMessage(String key) {
        errorLabel.setText(NbBundle.getMessage(ImportComponentLibPanel.class, key));
        if (descriptor != null) {
            descriptor.setValid(false);
        }
    }
    
    /**
     * A relative name is resolved against the last directory chosen in the browser; for example
     * "lib.complib" with savedCurDir /home/u becomes /home/u/lib.complib. Missing files and
     * directories set an error and return null.
     */
    private File validateFileName(String fileName) {
        File f = new File(fileName);
        if (!f.isAbsolute()) {
            // Resolve relative to the last chosen directory
            f = new File(savedCurDir, fileName);
        }
        if (!f.exists()) {
            // File does not exist
            setErrorMessage("import.noSuchFile");
            return null;
        }
        if (f.isDirectory()) {
            setErrorMessage("import.isDirectory");
            return null;
        }
        return f;
    }
    
    /**
     * Filter for complib suffix
     */
    private static class CompLibFileFilter extends FileFilter {
        /** Filename extension for component library package file */
        public static final String compLibExtension = "complib";
        
        /**
         * Directories are accepted so the chooser can navigate into them; files need the complib
         * extension, compared after getExtension lowercases it.
         */
        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }
            
            String extension = getExtension(f);
            if (extension != null) {
                return extension.equals(compLibExtension);
            }
            return false;
        }
        
        /**
         * Returns the lowercased text after the last dot, or null when there is none. For example
         * "Lib.COMPLIB" has its dot at index 3 of 11 characters and gives "complib", while
         * ".complib" (dot at index 0) and "lib." (dot as last character) both give null.
         */
        public String getExtension(File f) {
            String ext = null;
            String fileName = f.getName();
            int dotIndex = fileName.lastIndexOf('.');
            
            if ((dotIndex > 0) && (dotIndex < (fileName.length() - 1))) {
                ext = fileName.substring(dotIndex + 1).toLowerCase();
            }
            return ext;
        }
        
        /**
         * Shown as the filter's name in the file chooser.
         */
        public String getDescription() {
            return NbBundle.getMessage(ImportComponentLibPanel.CompLibFileFilter.class, "import.compLibFileFilter");
        }
    }
    
}
