package com.sun.rave.toolbox;

import com.sun.rave.palette.Palette;
import com.sun.rave.palette.PaletteItem;
import com.sun.rave.palette.PaletteRegistry;
import com.sun.rave.palette.PaletteXmlReader;
import com.sun.rave.palette.SnippetPaletteItem;

import java.awt.Component;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;

import org.openide.util.NbBundle;

/**
 * A PaletteContainer renders a series of palette items in a form
 * suitable for presentation.
 */
public class PaletteContainer extends JPanel {
    
    private final JButton paletteTitleButton = new JButton();
    private final Vector itemButtons = new Vector();
    private PaletteContainerPopupMenu popupMenu;
    private Vector paletteArr = new Vector();
    /**
     * This is shared by all containers. Each initialize adds one per snippet item it loads, and
     * new clips take their number from it.
     */
    private static int snippetCount = 0;
    private final Palette palette;
    private boolean clipPalette = false;

    /**
     * Create a new Container for the given palette
     * @param palette the palette to display.
     */
    public PaletteContainer(Palette palette) {
        this.palette = palette;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setTransferHandler(new TextTransferHandler());
        initialize();
    }

    /**
     * Add an ActionListener to the button denoted by PaletteContainer
     * (This is where the user turns the palette item on an off).
     * @param listener an ActionListener for the button to listen for.
     */
    public void setListener(ActionListener listener) {            
        paletteTitleButton.addActionListener(listener);
    }

    /**
     * Initialize this
     */
    public void initialize() {
        setBorder(null);
        paletteTitleButton.setText(palette.getDisplayName());
        paletteTitleButton.setMargin(new Insets(2, 6, 2, 6));
        paletteTitleButton.setName(palette.getName());
        paletteTitleButton.setHorizontalAlignment(SwingConstants.LEFT);
        
        // make the N number of buttons for palette items
        final PaletteItem[] items = palette.getItems();
        // The list is cleared first so that calling initialize again rebuilds the buttons instead
        // of adding duplicates. Null items are skipped.
        itemButtons.clear();
        for (int i = 0; i < items.length; i++) {
            final PaletteItem item = items[i];
            if (item != null) {
                PaletteItemButton pib = new PaletteItemButton(item);
                if (item instanceof SnippetPaletteItem) {
                    snippetCount++;
                }
                itemButtons.add(pib);
            }
        }
        createPalette();
    }

    /**
     * Set popup menus for when right-clicking on the palette container 
     */
    public void setPopupMenus(String paletteName) {
        
        // A clip palette gets this listener only; other palettes get one from the chain below.
        if (isClipPalette()) {
            popupMenu = new PaletteContainerPopupMenu(this, paletteName);
            addMouseListener(new PopupMenuListener(popupMenu));
        } else if (paletteName.equals(Palette.JSFEXT_NAME)) {
            popupMenu = new PaletteContainerPopupMenu(this, Palette.JSFEXT_NAME);
            addMouseListener(new PopupMenuListener(popupMenu));
        } else if (paletteName.equals(Palette.USERPALETTE_NAME)) {
            popupMenu = new PaletteContainerPopupMenu(this, Palette.USERPALETTE_NAME);
            addMouseListener(new PopupMenuListener(popupMenu));
        } else if (paletteName.equals(Palette.JSFSTD_NAME)) {
            popupMenu = new PaletteContainerPopupMenu(this, Palette.JSFSTD_NAME);
            addMouseListener(new PopupMenuListener(popupMenu));
        } else {
            PaletteRegistry pr = PaletteRegistry.getInstance();
            // The name must be registered. findPalette's result is used without a null check.
            Palette palette = pr.findPalette(paletteName);
            if (palette.hasUserDefined()) {
                popupMenu = new PaletteContainerPopupMenu(this, paletteName);
                addMouseListener(new PopupMenuListener(popupMenu));
            }
        }
    }
    
    /**
     * Adds palette to this
     */
    public void createPalette() {
        // The view is rebuilt from itemButtons each time. Sorting works on a copy, so itemButtons
        // keeps its insertion order and turning sorting off restores that order.
        removeAll();
        if (palette.isSorted()) {
            final Vector sortedItemButtons = new Vector(itemButtons);
            Collections.sort(sortedItemButtons, new Comparator() {
                public int compare(Object o1, Object o2) {
                  final PaletteItemButton p1 = (PaletteItemButton)o1;
                  final PaletteItemButton p2 = (PaletteItemButton)o2;
                  final String o1Name = p1.getItem().getDisplayName();
                  final String o2Name = p2.getItem().getDisplayName();
                  // Display names must be non-null. compareTo is case-sensitive, so "Zeta" sorts
                  // before "alpha".
                  return o1Name.compareTo(o2Name);
                }
            });
            for (int i = 0; i < sortedItemButtons.size(); i++) {
                add((JComponent)sortedItemButtons.get(i));
            }
        } else {
            for (int i = 0; i < itemButtons.size(); i++) {
                add((JComponent)itemButtons.get(i));
            }
        }
        this.validate();
        this.repaint();
    }
    
    /**
     * Adds a palette item button to this
     * @param pib a PaletteItemButton to add
     */
    public void addPaletteItem(PaletteItemButton pib) {            
        // The new button is appended at the end even when the palette is sorted. Order is applied
        // again only on the next createPalette.
        this.add(pib);
        itemButtons.add(pib);
        this.validate();
        this.repaint();
    }

    /**
     * Retrieves the name
     * @return the name of this
     */
    public String getName() {
        return palette.getName();
    }

    /**
     * Retrieves the button
     * @return the button for this
     */
    public JButton getButton() {
        return paletteTitleButton;
    }

    /**
     * Retrieves palette item list
     * @return a Vector for palette item list
     */
    public Vector getPaletteItemList() {
        // This returns a copy, so callers cannot change the container's own list.
        return new Vector(itemButtons);
    }

    /**
     * Checks for a certain palette item button in palette panel
     * @param pib a PaletteItemButton to test
     * @return true if the button is in palette panel, false otherwise
     */
    public boolean containsButton(PaletteItemButton pib) {
        
        if (pib == null)
            return false;
            
        // The match is by identity, not equals.
        for (Iterator it = itemButtons.iterator(); it.hasNext();) {
            if (pib == it.next())
                return true;
        }
        return false;
    }

    /**
     * Create a palette item on this
     * @param text the snippet text
     */
    public void createPaletteItem(String text) {
        // A clip is added only when this palette's name is among the clip section names read from
        // XML. A name listed twice adds the clip twice.
        paletteArr = new PaletteXmlReader().getClipSectionNames();

        for (int i = 0; i < paletteArr.size(); i++) {
            if (palette.getName().equals(paletteArr.elementAt(i).toString())) {
                // The counter is read before it is incremented. With a count of 5, the id is the
                // SNIPPET text plus "5", the name is the CLIP text plus " 5", and the count
                // becomes 6; a number whose id an item already has is passed over.
                int snippetNo;
                String snippetId;
                do {
                    snippetNo = snippetCount++;
                    snippetId = NbBundle.getMessage(PaletteContainer.class,
                        "SNIPPET") + snippetNo; // NOI18N
                } while (isItemName(snippetId));
                String snippetName = NbBundle.getMessage(PaletteContainer.class,
                    "CLIP") + " " + snippetNo; // NOI18N
                String userModified = "yes"; // NOI18N
                SnippetPaletteItem snippet = new SnippetPaletteItem(
                    snippetId, snippetName, text, userModified);
                palette.addItem(snippet);
                PaletteItemButton pib = new PaletteItemButton(snippet);
                addPaletteItem(pib);
            }
        }
    }

    /**
     * Tells whether an item of the registry has this name (renamed items included).
     */
    private static boolean isItemName(String name) {
        for (Iterator it = PaletteRegistry.getInstance().getPaletteItems(); it.hasNext();) {
            if (name.equals(((PaletteItem) it.next()).getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes a palette item button from this
     * @param pib a PaletteItemButton to remove
     */
    public void removePaletteItem(PaletteItemButton pib) {
        final PaletteItem item = pib.getItem();
        final Component[] comps = getComponents();
        for (int i = 0; i < comps.length; i++) {
            // Every child is cast to PaletteItemButton, which holds because createPalette and
            // addPaletteItem add only those. If no button holds the item, nothing changes.
            final PaletteItemButton b = (PaletteItemButton)comps[i];
            if (b.getItem() == item) {
                remove(b);
                // The item is removed from the Palette model as well as from the view and the
                // list.
                palette.removeItem(item);
                itemButtons.remove(pib);
                this.validate();
                this.repaint();
                return;
            }
        }
    }

    /**
     * Tells whether this palette is the Code Clips
     * @return a boolean for Code Clips
     */
    public boolean isClipPalette() {
        return clipPalette;
    }

    /**
     * Toggles the state of clip palette
     * @param clipPalette a boolean to represent the state of clip palette
    */ 
    public void setClipPalette(boolean clipPalette) {
        this.clipPalette = clipPalette;
    }

    /**
     * Retrieves the Palette model associated with this PaletteContainer.
     * @return the associated Palette
     */
    public Palette getPalette() {
        return palette;
    }

    class TextTransferHandler extends TransferHandler {
        public boolean canImport(JComponent comp, DataFlavor[] transferFlavor) {
            for (int i = 0; i < transferFlavor.length; i++) {
                // Only the string flavor is accepted, compared by equals, so an equal flavor
                // instance is accepted too.
                if (DataFlavor.stringFlavor.equals(transferFlavor[i])) {
                    return true;
                }
            }
            return false;
        }
        
        public boolean importData(JComponent comp, Transferable transf) {
            // The flag is set before the data is read and stays set whether or not the import
            // succeeds.
            org.openide.text.TextTransferHandler.dontRemove = true;
            
            try {
                String text = (String)transf.getTransferData(DataFlavor.stringFlavor);
                createPaletteItem(text);
                return true;
            } catch(Exception ioe) {
                ioe.printStackTrace();
            }
            
            // Reading failed: no clip was created, and the drop is refused.
            return false;
        }
    }
}
