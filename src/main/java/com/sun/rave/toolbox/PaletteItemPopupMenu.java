/*
 * Builds and handles the right-click menu of one palette button. All six actions are created and
 * registered, but the menu holds only those that fit the item's type. Items that are not
 * BeanPaletteItems get rename, delete, edit and add-clip; bean items get delete-library and info.
 * enableMenuItems switches entries on or off from the item and the open editor windows.
 * actionPerformed compares the event's command with each action's command in a chain of separate
 * checks and works on the owning button, its item and its parent container.
 */
package com.sun.rave.toolbox;

import com.sun.rave.compimport.CustomComponentPaletteItem;
import com.sun.rave.compimport.ui.DeleteComponentLibraryPanel;
import com.sun.rave.palette.BeanPaletteItem;
import com.sun.rave.palette.PaletteItem;
import com.sun.rave.palette.SnippetPaletteItem;
import com.sun.rave.toolbox.actions.AddAction;
import com.sun.rave.toolbox.actions.DeleteAction;
import com.sun.rave.toolbox.actions.DeleteComponentLibraryAction;
import com.sun.rave.toolbox.actions.EditAction;
import com.sun.rave.toolbox.actions.InfoAction;
import com.sun.rave.toolbox.actions.RenameAction;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.openide.windows.TopComponent;

/**
 * popup menu for palette item operations
 */
public class PaletteItemPopupMenu
	extends CustomPopupMenu {
    /**
     * The owning button; its current item decides which entries exist and what each command acts
     * on.
     */
    PaletteItemButton button;
    
    //ACTIONS
    
    private DeleteAction deleteAction;
    private JMenuItem deleteMenu;
    
    private InfoAction infoAction;
    private JMenuItem infoMenu;    
    
    private RenameAction renameAction;
    private JMenuItem renameMenu;
 
    private EditAction editAction;
    private JMenuItem editMenu;
 
    
    private AddAction addAction;
    private JMenuItem addClipMenu;

    private DeleteComponentLibraryAction deleteLibAction;
    private JMenuItem deleteLibMenu;

    
    
    /**
     * Creates a new instance of PaletteItemPopupMenu
     */
    public PaletteItemPopupMenu(PaletteItemButton pib) {
        
        button = pib;
        
        // Actions must exist before the menu items that wrap them are made; all of them are
        // created even if not shown, because actionPerformed reads every action's command.
        initActions();
        if(isCodeClipsTab()) {
            renameMenu = new JMenuItem(renameAction);
            add(renameMenu);
 
            deleteMenu = new JMenuItem(deleteAction);
            add(deleteMenu);
            
            editMenu = new JMenuItem(editAction);
            add(editMenu);
            
            addClipMenu = new JMenuItem(addAction);
            add(addClipMenu); 
        } else {
            // hook up delete library for custom components
            deleteLibMenu = new JMenuItem(deleteLibAction);
            add(deleteLibMenu);

            infoMenu = new JMenuItem(infoAction);
            add(infoMenu);
        }        
    }
    
    private void initActions() {
 
        renameAction = new RenameAction();
        registerAction(renameAction);
 
        deleteAction = new DeleteAction();
        registerAction(deleteAction);       
 
        editAction = new EditAction();
        registerAction(editAction);  
 
        addAction=new AddAction();
        registerAction(addAction);              
    
        deleteLibAction = new DeleteComponentLibraryAction();
        registerAction(deleteLibAction);
        
        infoAction = new InfoAction();
        registerAction(infoAction);                              
        
    }
    
    private boolean isCodeClipsTab()
    {
        // Any item that is not a BeanPaletteItem counts as a code clip here.
        return !(button.getItem() instanceof BeanPaletteItem);
    }
    
    /**
     * Enables various menu items based on the kind of item this is (custom, standard).
     */
    public void enableMenuItems()
    {
        PaletteItem item = button.getItem();

        // enable the menu options
        if(isCodeClipsTab()) {
            // Rename, edit and add are enabled only for custom items; delete is not changed here.
            renameAction.setEnabled(item.isCustom());       
            editAction.setEnabled(item.isCustom());   
    
            addAction.setEnabled(item.isCustom()); 
            // The add entry is switched on the menu item itself, from whether an editor window is
            // showing, separately from addAction's own enabled state.
            TopComponent tc = button.findJspView();
            if (tc != null) {
                addClipMenu.setEnabled(true);
            }
            else {
                addClipMenu.setEnabled(false);
            } 	
        } else {
            // allow lib deletion for custom comp libs only
            deleteLibAction.setEnabled(isCustomComponentPaletteItem(item));
            infoAction.setEnabled(isCustomComponentPaletteItem(item));
        } 	
    }

    /**
     * Returns true if the PaletteItem is a CustomComponentPaletteItem; returns false otherwise.
     * @return true if the PaletteItem is a CustomComponentPaletteItem; returns false otherwise.
     */
    private boolean isCustomComponentPaletteItem(PaletteItem item)
    {
        return (item instanceof CustomComponentPaletteItem);
    }    
    
    public void actionPerformed (final ActionEvent actionEvent){
        
        String command=actionEvent.getActionCommand();
 
        
        
        if(command.equals(renameAction.getActionCommand())) {
 
            // Saved before the dialog opens, to be used as the fallback when the new name is
            // blank.
            String currentName=button.getText();
       
                final RenameDialog renameDialog=new RenameDialog(currentName);
                
                renameDialog.setVisible(true);
               
                  if(!renameDialog.isCancelled()) {
                      
                      // The rename is applied later on the event thread. A null or empty name keeps the
                      // current text, and both name and display name are set.
                      SwingUtilities.invokeLater(new Runnable() {
                          public void run() {
                              
                              PaletteItem item = button.getItem();
                              String name =renameDialog.getNewName();
                              if(name==null || name.length()==0)
                                  name=currentName;
 
                              item.setDisplayName(name);
                              item.setName(name);
                              ((SnippetPaletteItem)item).setUserModified("yes");
                              button.setText(name);
                          }
                      });
                      
                  }//cancelled
       
        }
        
        if(command.equals(deleteAction.getActionCommand())) {
 
            Container cont=button.getParent();
            
          // Removal happens only when the button sits inside a PaletteContainer; otherwise the
          // command does nothing.
          if(cont instanceof PaletteContainer) {
             
             PaletteContainer paletteContainer=(PaletteContainer) cont ;
             paletteContainer.removePaletteItem(button);
          }
        }

        // check for custom component delete or info menu item
	boolean isLibDeleteCommand = command.equals(deleteLibAction.getActionCommand());
	if(isLibDeleteCommand || command.equals(infoAction.getActionCommand())) {
	    Container cont = button.getParent();
	    // Assertions run only when enabled, so the check below repeats the test, and a different
	    // parent skips the command.
	    assert (cont instanceof PaletteContainer);

	    if (cont instanceof PaletteContainer) {
		PaletteItem palItem = button.getItem();
		if (palItem instanceof CustomComponentPaletteItem) {

		    CustomComponentPaletteItem ccpi = (CustomComponentPaletteItem) palItem;
		    PaletteContainer paletteContainer = (PaletteContainer) cont;
	    	    doManageCustomComponentItem(paletteContainer, button, ccpi, isLibDeleteCommand);
		}
	    }
	}
        
        if(command.equals(editAction.getActionCommand())) {
            
            Container cont=button.getParent();
            
            if(cont instanceof PaletteContainer) {
                
                
                SnippetPaletteItem snippet=(SnippetPaletteItem)button.getItem();
                // Kept so that the user-modified flag is set only when the viewer really changed
                // the text; the new text is stored either way.
                String oldText = snippet.getText();
                final CodeSnippetViewer snippetViewer=
                        new CodeSnippetViewer(snippet.getSnippet(),snippet.getDisplayName());
                
                snippetViewer.setVisible(true);
                
                
                String text=snippetViewer.getDispText();
                snippet.setText(text);
                if (!oldText.equals(text))
                    snippet.setUserModified("yes");                
                 
                
                // Goes through the button's override, so a long snippet tooltip is cut to 200
                // characters.
                button.setToolTipText(text);
            }
            
        }        
                
        if(addAction!=null && command.equals(addAction.getActionCommand())) {
            // get the java/jsp editor pane
            JComponent javaJspEditor=button.findJavaJspPane(button.findJspView());            
            if (javaJspEditor == null)
                return;
            
            Container cont=button.getParent();
            
            if(cont instanceof PaletteContainer) {
                
                SnippetPaletteItem snippet=(SnippetPaletteItem)button.getItem();                
                // Parsing may open the parameter dialog; cancelling it gives an empty string, so
                // nothing visible is added.
                String text = button.getParseText(snippet.getText());               
                
                int pos=((JEditorPane)javaJspEditor).getCaretPosition();
                Document document=((JEditorPane)javaJspEditor).getDocument();
                try {
                    document.insertString(pos,text,null);
                }catch(BadLocationException ble){}
                ((JEditorPane)javaJspEditor).setDocument(document);
                
                
                
            }
        }               
    }
    
    /**
     * Creates a new panel for each call; a delete shows its dialog with the container and item,
     * while info shows only the item's details.
     */
    private void doManageCustomComponentItem(PaletteContainer paletteContainer, PaletteItemButton pib,
	    CustomComponentPaletteItem ccpi, boolean isDelete)
    {
	DeleteComponentLibraryPanel deleteCompLibDialog = new DeleteComponentLibraryPanel();

	if(isDelete)
	    deleteCompLibDialog.showDialog(paletteContainer, ccpi);
	else
	    deleteCompLibDialog.showInfoDialog(ccpi);
	    
    }       
    
    
}
