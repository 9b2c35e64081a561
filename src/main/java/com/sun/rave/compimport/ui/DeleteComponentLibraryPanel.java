package com.sun.rave.compimport.ui;

import com.sun.rave.compimport.ComponentLibrary;
import com.sun.rave.compimport.ComponentLibraryManager;
import com.sun.rave.compimport.CustomComponentPaletteItem;
import com.sun.rave.toolbox.PaletteContainer;
import com.sun.rave.toolbox.ToolBox;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;

/**
 * Dialogs for a component of an imported library: the library's info, and
 * the deletion of the library with all of its components.
 */
public class DeleteComponentLibraryPanel extends javax.swing.JPanel {

    /**
     * Asks, then removes the item's library and all of its components from every
     * palette, and refreshes the palette container.
     */
    public void showDialog(PaletteContainer paletteContainer, CustomComponentPaletteItem ccpi) {
        String uri = ccpi.getLibraryUriString();
        String version = ccpi.getLibraryVersionString();
        String message = NbBundle.getMessage(DeleteComponentLibraryPanel.class,
                "delete.confirmMessage", new Object[] {getLibraryTitle(ccpi), version});
        String title = NbBundle.getMessage(DeleteComponentLibraryPanel.class, "delete.dialogTitle");
        NotifyDescriptor nd = new NotifyDescriptor.Confirmation(message, title,
                NotifyDescriptor.YES_NO_OPTION);
        if (NotifyDescriptor.YES_OPTION != DialogDisplayer.getDefault().notify(nd)) {
            return;
        }

        ComponentLibraryManager.getInstance().uninstall(uri, version);

        // Rebuild the buttons of this section, then those of the other sections
        paletteContainer.initialize();
        ToolBox.getDefault().getPalette().refreshDefaultPalettes();
    }

    /**
     * Shows the title, URI and version of the item's library.
     */
    public void showInfoDialog(CustomComponentPaletteItem ccpi) {
        setLayout(new GridBagLayout());
        addRow(0, "info.titleLabel", getLibraryTitle(ccpi));
        addRow(1, "info.uriLabel", ccpi.getLibraryUriString());
        addRow(2, "info.versionLabel", ccpi.getLibraryVersionString());

        String title = NbBundle.getMessage(DeleteComponentLibraryPanel.class, "info.dialogTitle");
        String close = NbBundle.getMessage(DeleteComponentLibraryPanel.class, "global.labelClose");
        Object closeOption[] = { close };
        DialogDescriptor descriptor = new DialogDescriptor(this, title,
                true, closeOption, close,
                DialogDescriptor.DEFAULT_ALIGN,
                null,  // no help context
                null); // no special listener
        Dialog dialog = DialogDisplayer.getDefault().createDialog(descriptor);
        dialog.show();
    }

    private void addRow(int row, String labelKey, String value) {
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = row;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(6, 10, 0, 10);
        add(new JLabel(NbBundle.getMessage(DeleteComponentLibraryPanel.class, labelKey)),
                gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = row;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(6, 0, 0, 10);
        add(new JLabel(value), gridBagConstraints1);
    }

    /**
     * The title of the installed library, or a note that it is not installed.
     */
    private String getLibraryTitle(CustomComponentPaletteItem ccpi) {
        ComponentLibrary compLib = ComponentLibraryManager.getInstance().findLibrary(
                ccpi.getLibraryUriString(), ccpi.getLibraryVersionString());
        if (compLib == null) {
            return NbBundle.getMessage(DeleteComponentLibraryPanel.class, "info.notInstalled");
        }
        return compLib.getTitle();
    }
}
