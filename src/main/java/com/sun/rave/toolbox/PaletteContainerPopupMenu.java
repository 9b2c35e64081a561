/*
 * A right-click menu for one palette section, built per section by PaletteContainer.setPopupMenus.
 * The constructor picks items by context: a header section such as Code Clips gets
 * paste-as-snippet and new-clip items, while any other section gets a sort checkbox and, for the
 * user palette or sections holding user-defined items, an import-components item. actionPerformed
 * matches the event's action command against these actions and calls back into the container.
 * enableMenuItems enables paste only while the system clipboard holds non-blank text.
 */
package com.sun.rave.toolbox;

import com.sun.rave.compimport.ui.ImportComponentLibPanel;
import com.sun.rave.palette.Palette;
import com.sun.rave.palette.PaletteRegistry;
import com.sun.rave.toolbox.actions.CustomAbstractAction;
import com.sun.rave.toolbox.actions.NewClipAction;
import com.sun.rave.toolbox.actions.PasteAction;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

import org.openide.util.NbBundle;

/**
 * A class for the PaletteContainer display and popuMenu 
 */

public class PaletteContainerPopupMenu extends CustomPopupMenu {
    
    /**
     * Fetched once when the menu is built, then read both when enabling paste and when pasting.
     */
    Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
    private PasteAction pasteAction;
    private ImportComponentsAction importAction;
    private NewClipAction newClipAction;
    /**
     * Unlike the other actions this one always exists, even in clip sections where no checkbox
     * uses it.
     */
    private ReorderAction reorderAction = new ReorderAction();
    private JMenuItem pasteMenu; // paste as snippet menu item
    private JMenuItem importJarMenu; // import components menu item
    private JMenuItem newClipMenu; // new clip menu item
    private JCheckBoxMenuItem reorderMenu; // reorder palette menu item
    PaletteContainer paletteContainer;
    /**
     * The palette name; the registry must hold a palette of this name, since isClipsContext and
     * the import test call methods on findPalette's result directly.
     */
    private String context = null;
    
    /**
     * Create a new PaletteContainerPopupMenu object. Options
     * on this menu depend on the palette section given as context.
     */
    public PaletteContainerPopupMenu(PaletteContainer palContainer, String context) {
        this.paletteContainer = palContainer;
        this.context = context;
        
        // Show menu items conditionally depending on the context (Code Clips
        // or other sections such as Standard, HTML, JSF
        if (isClipsContext()) {
            pasteAction = new PalettePasteAction();
            registerAction( pasteAction );
            pasteMenu = new JMenuItem( pasteAction );
            add( pasteMenu );
            newClipAction = new NewClipAction();
            registerAction( newClipAction );
            newClipMenu = new JMenuItem( newClipAction );
            add( newClipMenu );
        } else {
            registerAction(reorderAction);
            reorderMenu = new JCheckBoxMenuItem(reorderAction );
            // The checkbox starts from the palette's current sort state.
            reorderMenu.setState(palContainer.getPalette().isSorted());
            add(reorderMenu);
            // The user palette gets the import item whatever its items are; any other section gets
            // it only if it holds user-defined items.
            if (context.equals(Palette.USERPALETTE_NAME) || PaletteRegistry.getInstance().
                    findPalette(context).hasUserDefined()) {
                importAction = new ImportComponentsAction();
                registerAction( importAction );
                importJarMenu = new JMenuItem( importAction );
                add( importJarMenu );
            }
        }  
    }

    /**
     * Tells whether the context is in Code Clips section of palette
     */
    private boolean isClipsContext() {
	return PaletteRegistry.getInstance().findPalette(context).isHeader();
    }

    /**
     * Overrides that in parent to allow enabling of menu items dynamically
     */
    public void enableMenuItems() {

        // Paste stays disabled unless the clipboard yields a string that is non-blank after
        // trimming; text of only spaces, for example, leaves it off.
        boolean enabled = false;
        Transferable content = cb.getContents(this);    
        if(cb != null) {
            try {
                String text = (String)content.getTransferData(DataFlavor.stringFlavor);
                if (text != null && !text.trim().equals("")) {
                    enabled = true;
                }
            } catch(Throwable exc) { 
                enabled = false;
            }
        }
        
        // pasteMenu is null outside clip sections, so nothing is enabled there.
        if (pasteMenu != null) {
            pasteMenu.setEnabled(enabled);
        }
    }

    /**
     * Invoked when an action occurs
     */
    public void actionPerformed(ActionEvent actionEvent ) {

        String command = actionEvent.getActionCommand();

        if (command == null)
            return;
        
        // Flips the palette's sort flag and rebuilds the buttons, so an unsorted section becomes
        // ordered by display name. The checks below still run, but their commands differ.
        if ((reorderAction != null) && (command.equals(reorderAction.getActionCommand()))) {
            boolean sorted = paletteContainer.getPalette().isSorted();
            paletteContainer.getPalette().setSorted(!sorted);
            paletteContainer.createPalette();
        }
    
        // Paste snippet code into palette   
        if (pasteAction != null && command.equals(pasteAction.getActionCommand())) {
        
            // The clipboard is read when the action fires, not when the menu opened;
            // createPaletteItem adds a clip only if this palette is among the clip section names.
            Transferable content = cb.getContents(this);

            try {
                String text = (String)content.getTransferData(DataFlavor.stringFlavor);
                paletteContainer.createPaletteItem(text);
            } catch(Throwable exc) { 
                // On failure the trace is printed and no clip is added.
                exc.printStackTrace();
            }

        } else if (importAction != null && command.equals(importAction.getActionCommand())) {
            String paletteName = paletteContainer.getPalette().getName();
            new ImportComponentLibPanel().showDialog(paletteName);
        }
        
        
        // Only clip sections create newClipAction, so other sections stop here.
        if (newClipAction == null) 
            return;
        
        if ( command.equals(newClipAction.getActionCommand())) {
            CodeSnippetViewer snippetViewer = new CodeSnippetViewer();
            snippetViewer.setVisible(true);
            // The text is read after setVisible returns and used only when the viewer reports it
            // was not cancelled.
            String text = snippetViewer.getDispText();
            if (!snippetViewer.isCancelled())
                paletteContainer.createPaletteItem(text);
	}
    }

    class PalettePasteAction extends PasteAction {
        private final String NAME_PASTE = NbBundle.getMessage(PalettePasteAction.class,
        "PASTE_AS_SNIPPET"); // NOI18N

        public  PalettePasteAction() {
            // Only the label changes; the action command comes from PasteAction.
            putValue( NAME, NAME_PASTE);
        }
    }
    
    
    class ImportComponentsAction extends CustomAbstractAction {
        private final String NAME_IMPORT = NbBundle.getMessage(ImportComponentsAction.class,
            "IMPORT_COMPONENTS"); // NOI18N
        /**
         * Fixed command strings that actionPerformed compares against getActionCommand to tell
         * import and reorder apart.
         */
        private static final String ACTION_COMMAND_KEY_IMPORT = "import-command";
            
        public ImportComponentsAction() {
            putValue( NAME, NAME_IMPORT );
            putValue( ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_IMPORT );
        }
    }
    
    class ReorderAction extends CustomAbstractAction {
        private final String NAME_REORDER = NbBundle.getMessage(ReorderAction.class,
            "REORDER"); // NOI18N
        private static final String ACTION_COMMAND_KEY_REORDER = "reorder-command";
            
        public ReorderAction() {
            putValue( NAME, NAME_REORDER );
            putValue( ACTION_COMMAND_KEY, ACTION_COMMAND_KEY_REORDER );
        }
    }
}
