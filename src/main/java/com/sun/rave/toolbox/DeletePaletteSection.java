/*
 * Asks the user to confirm deleting a palette section and, on yes, deletes it inside the
 * constructor; the panel itself shows nothing. Which deletion runs depends on the toolbox's active
 * tab: code clips palettes go through CodeClipsTab and the clips view is redrawn, while component
 * palettes leave the registry and the toolbox's default palette list. Callers check isCancelled
 * once construction returns.
 */
package com.sun.rave.toolbox;

import com.sun.rave.palette.Palette;
import com.sun.rave.palette.PaletteRegistry;

import java.awt.GridBagLayout;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;

/**
 * Confirmation for delete section and the delete section implementation.
 *
 */
public class DeletePaletteSection extends JPanel {
    private String newName = null;
    private boolean cancelled = false;
    
    private JDialog dialog;
    private DialogDescriptor dlg;
    private GridBagLayout gridBagLayout = new GridBagLayout();
    
    /**
     * Registry name of the section to delete, used for both the message and the lookup.
     */
    private String currentSection = null;
    private JTextField renameTextField;

    public DeletePaletteSection(String currentSection) {
        this.currentSection = currentSection;
        initComponents();

        String message = NbBundle.getMessage(DeletePaletteSection.class, 
                "DELETE_SECTION_MESSAGE1", 
                PaletteRegistry.getInstance().findPalette(currentSection).getDisplayName()) + "\n" +
                NbBundle.getMessage(DeletePaletteSection.class, "DELETE_SECTION_MESSAGE2");
        String header = NbBundle.getMessage(DeletePaletteSection.class, "DELETE_SECTION_HEADER");
        NotifyDescriptor desc = new NotifyDescriptor.Confirmation(
            message,
            header,
            NotifyDescriptor.YES_NO_OPTION);
        // Any answer other than Yes, including closing the dialog, counts as cancelled.
        if (NotifyDescriptor.YES_OPTION.equals(DialogDisplayer.getDefault().
            notify(desc))) {
            Palette palette = PaletteRegistry.getInstance().findPalette(currentSection);
            ToolBox toolbox = ToolBox.getDefault();
            String toggleButtonName = toolbox.getToggleButtonName();
            if (palette != null) {
                // The tab is identified by comparing the toggle button's name with localized
                // labels, so a name matching neither label deletes nothing.
                if (toggleButtonName.equals(NbBundle.getMessage(DeletePaletteSection.class, "CODE_CLIPS"))) {
                    // It is CodeClips
                    CodeClipsTab.deletePalette(palette);
                    PaletteRegistry.getInstance().removePalette(palette);
                    toolbox.showCodeClips();
                } else if (toggleButtonName.equals(NbBundle.getMessage(DeletePaletteSection.class, "COMPONENTS"))) {
                    PaletteRegistry.getInstance().removePalette(palette);
                    toolbox.getPalette().removeDefaultPalette(palette.getName());
                }                    
            }
        } else {
            // Only a declined prompt sets this; a confirmed prompt that found no palette or
            // matched no tab still leaves it false.
            cancelled = true;
        }
    }

    /**
     * Initializes components.
     */
    private void initComponents() {
        this.setLayout(gridBagLayout);
    }

    /**
     * Returns whether the deletion was cancelled.
     */
    public boolean isCancelled() {
        return this.cancelled;
    }

}
