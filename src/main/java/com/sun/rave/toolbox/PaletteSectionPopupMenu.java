/*
 * Builds the right-click menu for one palette section, with items to add or delete a section and,
 * on the components tab only, to import a component library. The three actions are created and
 * passed to registerAction before the menu items are built from them. actionPerformed then matches
 * the event's command against each action's command and opens the matching dialog for this
 * section. enableMenuItems looks the section up in the registry to set which items are enabled.
 */
package com.sun.rave.toolbox;

import com.sun.rave.compimport.ui.ImportComponentLibPanel;
import com.sun.rave.palette.Palette;
import com.sun.rave.palette.PaletteRegistry;
import com.sun.rave.toolbox.actions.DeleteSectionAction;
import com.sun.rave.toolbox.actions.ImportComponentAction;
import com.sun.rave.toolbox.actions.NewSectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class PaletteSectionPopupMenu extends CustomPopupMenu {
    
    CodeClipsTab codeClipsTab;
    PaletteContainer paletteContainer;
    private NewSectionAction newSectionAction;
    private JMenuItem newSectionMenu;
    private DeleteSectionAction deleteSectionAction;
    private JMenuItem deleteSectionMenu;
    private ImportComponentAction importComponentAction;
    private JMenuItem importComponentMenu;
    private String paletteText = null;
    
    /* Creates a new instance of PaletteSectionPopupMenu */
    public PaletteSectionPopupMenu(String paletteText, String tab) {
        super();
        this.paletteText = paletteText;
        
        // Must run before the items below, which are built from these action fields.
        initActions();
        newSectionMenu = new JMenuItem(newSectionAction);
        add(newSectionMenu);
        deleteSectionMenu = new JMenuItem(deleteSectionAction);
        add(deleteSectionMenu);
        // Only the components tab gets the import item; on other tabs importComponentMenu stays
        // null, which enableMenuItems checks.
        if(tab.equals(ToolBox.COMPONENTS)) {
            importComponentMenu = new JMenuItem(importComponentAction);
            add(importComponentMenu);
        }
    }
    
        /**
         * Defaults to the code clips tab, so this menu has no import item.
         */
        public PaletteSectionPopupMenu(String paletteText) {
        this(paletteText, ToolBox.CODE_CLIPS);
    }
    public String getSectionName() {
        return paletteText;
    }
    
    private void initActions() {
	newSectionAction = new NewSectionAction();
        registerAction(newSectionAction);
	deleteSectionAction = new DeleteSectionAction();
	registerAction(deleteSectionAction);
        importComponentAction = new ImportComponentAction();
        registerAction(importComponentAction);
    }
    
    
    /**
     * With no registered palette by this name, enablement is left as it was. A palette with a
     * header only has its delete item set, from isDeletable.
     */
    public void enableMenuItems() {
      PaletteRegistry mgr = PaletteRegistry.getInstance();
      Palette palette = mgr.findPalette(paletteText);
      if (palette != null) {
	  if (palette.getHeader() != null) {
	      deleteSectionMenu.setEnabled(palette.isDeletable());
	  } else {
	      // Non-top-level palette: import only for user-defined palettes or the user palette.
	      if (importComponentMenu != null) {
	          importComponentMenu.setEnabled(palette.hasUserDefined() || paletteText.equals(Palette.USERPALETTE_NAME));
	      }
	      deleteSectionMenu.setEnabled(palette.hasUserDefined());
	  }
      }
    }
    
    public void actionPerformed(ActionEvent ae) {
        String command = ae.getActionCommand();
        if (command.equals(newSectionAction.getActionCommand())) {
            NewPaletteSection newPaletteSection = new NewPaletteSection(getSectionName());
            newPaletteSection.setVisible(true);
        }
        
        if (command.equals(deleteSectionAction.getActionCommand())) {
            DeletePaletteSection deletePaletteSection = new DeletePaletteSection(paletteText);
            deletePaletteSection.setVisible(true);
        }
        // The import action is created for every tab, so this comparison works even when no import
        // item was added.
        if (command.equals(importComponentAction.getActionCommand())) {
            new ImportComponentLibPanel().showDialog(getSectionName());
        }
    }
}
