/*
 * Shows palette sections as an accordion: the title buttons of sections before the active one
 * stack at the top, and the active section's title and contents fill the middle in a vertical
 * scroll pane. The next section's title sits just below the middle, and the remaining titles stack
 * at the bottom. Sections are cached as containers by name and displayed in the order of
 * paletteList, which starts with the default sections; showPalettes appends the sections a
 * PaletteAware top component asks for. Clicking a title button makes that section active, animates
 * a sweep and lays the panels out again on the event thread. One item button at a time can be
 * selected, and that choice drives the help context.
 */
package com.sun.rave.toolbox;

import com.sun.rave.palette.Palette;
import com.sun.rave.palette.PaletteAware;
import com.sun.rave.palette.PaletteItem;
import com.sun.rave.palette.PaletteRegistry;
import com.sun.rave.palette.PaletteXmlReader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class PaletteTab extends JPanel implements ActionListener {
    /**
     * Cache from section name to its container. It is static, so all instances share it, and each
     * constructor replaces it with a new synchronized map.
     */
    private static Map palettes;
    
    /**
     * Sections in display order; renderToolBox splits the panel at the active section's place in
     * this list.
     */
    Vector paletteList = new Vector();
    /**
     * Names of the sections always listed first: the user palette if it is registered, then the
     * component section names from the XML reader.
     */
    Vector defaultPalettes = new Vector();
    private PaletteContainer activePalette;
    JButton palleteTitleButton = null;
    PaletteAware currentPaletteAwareTopComp;
    private PaletteSectionPopupMenu paletteSectionPopupMenu;
    private GridLayout gridLayout1 = new GridLayout(1, 1);
    private GridLayout gridLayout2 = new GridLayout(1, 1);
    private javax.swing.JPanel paletteContainer;
    private javax.swing.JPanel southPanel;
    private javax.swing.JPanel container;
    private javax.swing.JPanel northScrollPanel;
    private javax.swing.JPanel centerPanel;
    private javax.swing.JPanel southScrollPanel;
    private javax.swing.JPanel northPanel;
    private PaletteXmlReader paletteXmlReader = new PaletteXmlReader();
    ImageIcon imgIcon;
    /**
     * Index of the active section in paletteList as of the last renderToolBox, or -1 when it is
     * not listed. Between a title click and the next render it still holds the old index, which
     * animate uses.
     */
    int activeIndex;
    private static String userPaletteName = Palette.USERPALETTE_NAME;
    
    private static final int PALETTE_WIDTH = 300;
    private static final int PALETTE_HEIGHT = 500;
    private static final int TOP_COMPONENT_SIZE = 200;
    
    private static final String [] EMPTY_STRING_ARRAY = new String[0];
    
    /** Creates a new instance of PaletteTab */
    public PaletteTab() {
        // The map must exist before createDefaultPalette fills it, and the panels must exist
        // before showDefaultPalette queues a render that uses them.
        palettes = Collections.synchronizedMap(new HashMap());
        initialize();
        initComponents();
	createDefaultPalette();
	showDefaultPalette();
    }
    
    
    /**
     * Picks help in this order: the selected item button when it belongs to the active section,
     * then fixed topics for the sections named JSFSTD_NAME and JSFVC_NAME, then the general
     * palette topic.
     */
    public org.openide.util.HelpCtx getHelpCtx() {
        org.openide.util.HelpCtx helpCtx;
        if (selectedButton != null && activePalette != null && activePalette.containsButton(selectedButton)) {
            helpCtx = new HelpCtx(selectedButton.getItem().getHelpId());
        } else if (activePalette != null && Palette.JSFSTD_NAME.equals(activePalette.getName())) {
            helpCtx = new HelpCtx("projrave_ui_elements_palette_jsfstd_jsf_std_comp_section"); // NOI18N
        } else if (activePalette != null && Palette.JSFVC_NAME.equals(activePalette.getName())) {
            helpCtx = new HelpCtx("projrave_ui_elements_palette_jsf-val-conv_jsf_val_conv_section"); // NOI18N
        } else {
       		helpCtx = new HelpCtx("projrave_ui_elements_palette_palette"); //NOI18N
        }
        return helpCtx;
    }
    
    private void createDefaultPalette() {
        ToolBoxPersistenceManager persistenceManager = new ToolBoxPersistenceManager();
        persistenceManager.load();
	PaletteRegistry registry = PaletteRegistry.getInstance();
	// The user palette leads the default list, but only when it is registered and not already
	// present.
	if (registry.findPalette(userPaletteName) != null && !defaultPalettes.contains(userPaletteName)) {
            defaultPalettes.add(userPaletteName);
	}
        Vector compVector = paletteXmlReader.getComponentSectionNames();
        defaultPalettes.addAll(compVector);
        
        // Unregistered names get no container, since createPaletteContainer returns null for them,
        // yet they stay in defaultPalettes.
        for (int i = 0; i < defaultPalettes.size(); i++) {
            String name = (String)defaultPalettes.get(i);
            createPaletteContainer(name);
        }
    }
    
    
    /**
     * Rebuilds the list from the default sections alone and makes the user palette active.
     */
    public void showDefaultPalette() {
        paletteList.removeAllElements();
        for (int i = 0; i < defaultPalettes.size(); i++) {
            PaletteContainer palette = (PaletteContainer)palettes.get((String)defaultPalettes.get(i));
            paletteList.add(palette);
            palette.setPopupMenus(palette.getName());
        }
        PaletteContainer palette = (PaletteContainer)palettes.get(userPaletteName);
        
        setActivePalette(palette);
        
        // Rendering is queued on the event thread, so it runs after this call returns and sees the
        // list and the active section set above.
        SwingUtilities.invokeLater(new Runnable(){
            public void run() {
                renderToolBox();
            }
        });
    }
    
    /**
     * Repopulate the Default Palette list and re-render the tab.
     */
    public void refreshDefaultPalette() {
       // Rebuilds each default section's container from the registry and lists it again. A name
       // that is no longer registered loses its cached container and its place in the list but
       // stays in defaultPalettes.
       paletteList.removeAllElements();
       for (int i = 0; i < defaultPalettes.size(); i++) {
           String name = (String)defaultPalettes.get(i);
           // The cached container is dropped first, so the containsKey check below always passes
           // and the fresh container is stored.
           palettes.remove(name);
	   Palette p = com.sun.rave.palette.PaletteRegistry.getInstance().findPalette(name);
	   if(p != null) {
	       PaletteContainer palette = new PaletteContainer(p);                  
	       palette.setPopupMenus(name);
	       if (!palettes.containsKey(name)) {
		   palettes.put(name, palette);
	       }
               
	       // The new container's title button is wired here: this tab listens for clicks and a
	       // components-tab section menu opens on right click.
	       palleteTitleButton = palette.getButton();
	       palleteTitleButton.addActionListener(this);
	       paletteSectionPopupMenu = new PaletteSectionPopupMenu(name, ToolBox.COMPONENTS);
	       palleteTitleButton.addMouseListener(new PopupMenuListener(paletteSectionPopupMenu));
	       paletteList.add(palette);
	   }
	}
	// setActivePalette compares by identity, so the newly built user palette container counts as a
	// change and is reported to the top component.
	PaletteContainer palette = (PaletteContainer)palettes.get(userPaletteName); 
	
	setActivePalette(palette);
        
	SwingUtilities.invokeLater(new Runnable(){
                    public void run() {
                        renderToolBox();
                    }
		});
    }

    private void initialize() {
        setPreferredSize(new Dimension(200,200));
        setLayout(new java.awt.BorderLayout());
        setBorder(null);
        
        setName(NbBundle.getMessage(ToolBox.class, "PALETTE"));
        imgIcon = new ImageIcon(ToolBox.class.getResource("/com/sun/rave/toolbox/resources/toolbox.png")); // NOI18N
    }
    
    public ImageIcon getIcon(){
        return imgIcon;
    }
    
    /**
     * Remembers the top component so later changes to the active section are reported back to it
     * and showPaletteTab can reuse its section names.
     */
    public void showPalettes(PaletteAware topComp) {
        currentPaletteAwareTopComp = topComp;
        showPalettes(currentPaletteAwareTopComp.getPaletteNames(), currentPaletteAwareTopComp.getActivePaletteName());
    }
    
    /**
     * Lists the default sections first, then each requested name in order, skipping names already
     * listed and names the registry lacks. HTMLSTD_NAME is never built here and is listed only if
     * a container for it is already cached. Example: defaults [U, A] with names [A, B] and B
     * registered gives U, A, B. The active section is then resolved by name and rendering is
     * queued.
     */
    public void showPalettes(String[] paletteNames, String activePaletteName) {
        //Remove existing palettes
        paletteList.removeAllElements();
        
        for (int i = 0; i < defaultPalettes.size(); i++) {
            PaletteContainer palette = (PaletteContainer)palettes.get((String)defaultPalettes.get(i));
            // A default name with no cached container (no longer registered) is not listed.
            if (palette != null) {
                paletteList.add(palette);
            }
            }
        
        //Add more palettes
        for (int i = 0; i < paletteNames.length; i++) {
            
            String name = paletteNames[i];
            PaletteContainer palette;
            // A cached name reuses its container; any other name gets a new container built from
            // the registry and cached.
            if (!palettes.containsKey(name) && !name.equals(Palette.HTMLSTD_NAME)) {
                Palette p = com.sun.rave.palette.PaletteRegistry.getInstance().findPalette(name);
                if(p == null) {
                    // Palette does not exist
                    continue;
                }
                palette = new PaletteContainer(p);
                if (!palettes.containsKey(name)) {
                    palettes.put(name, palette);
                }
            } else {
                palette = (PaletteContainer)palettes.get(name);
            }
            
            if(palette != null) {
                // Listeners and menus go on a container once: a title that already reports to this
                // tab got them in an earlier call or in createPaletteContainer.
                boolean wired = Arrays.asList(palette.getButton().getActionListeners()).contains(this);
                if (!wired) {
                    palette.setPopupMenus(palette.getName());
                }
                JButton palleteTitleButton = palette.getButton();
                if (palleteTitleButton != null) {
                    if (!wired) {
                        palleteTitleButton.addActionListener(this);
                        paletteSectionPopupMenu = new PaletteSectionPopupMenu(name, ToolBox.COMPONENTS);
                        palleteTitleButton.addMouseListener(new PopupMenuListener(paletteSectionPopupMenu));
                    }
                    if(!paletteList.contains(palette))
                        paletteList.add(palette);
                }else{	
                    // A container without a title button is not listed; the bundle message
                    // CLEAN_USER_DIR is shown as an error instead.
                    NotifyDescriptor d = new NotifyDescriptor.Message(
                                                                      NbBundle.getMessage(PaletteTab.class, "CLEAN_USER_DIR"),
                                                                      NotifyDescriptor.ERROR_MESSAGE
                                                                      );
                    DialogDisplayer.getDefault().notify(d);
                }
            }
        }
        // This local shadows the field; the field changes only through setActivePalette below. An
        // unregistered name leaves it null, so no section fills the middle.
        PaletteContainer activePalette = null;
        if (!palettes.containsKey(activePaletteName)) {
            Palette p = com.sun.rave.palette.PaletteRegistry.getInstance().findPalette(activePaletteName);
            if(p != null) {
                activePalette = new PaletteContainer(p);
                if (!palettes.containsKey(activePaletteName)) {
                    palettes.put(activePaletteName, activePalette);
                }
            }
        } else {
            activePalette = (PaletteContainer)palettes.get(activePaletteName);
        }
        
        setActivePalette(activePalette);
        
        SwingUtilities.invokeLater(new Runnable(){
            public void run() {
                renderToolBox();
            }
        });
    }
    
    public javax.swing.ImageIcon getImageIcon() {
        return imgIcon;
    }
    
    /**
     * Empties the list and every panel but keeps the container cache and the active section.
     */
    public void removeAllPalettes() {
        paletteList.removeAllElements();
        northPanel.removeAll();
        southPanel.removeAll();
        paletteContainer.removeAll();
        southScrollPanel.removeAll();
        northScrollPanel.removeAll();
        
        container.setVisible(true);
        container.repaint();
        container.validate();
    }
    
    /**
     * Appends the container after the current sections and replaces any cached container with the
     * same name; it is not shown until the next render.
     */
    public void addPalette(PaletteContainer palette) {
        palette.setListener(this);
        palettes.put(palette.getName(), palette);
        paletteList.add(palette);
    }
    
    /**
     * Compared by identity; only a real change is reported, and the top component receives the new
     * name, or null when p is null.
     */
    public void setActivePalette(PaletteContainer p) {
        if (activePalette == p) {
            return;
        }
        
        activePalette = p;
        if (currentPaletteAwareTopComp != null) {
            currentPaletteAwareTopComp.setActivePaletteName(getActivePaletteName());
        }
    }
    
    /**
     * Example with five sections and the active one at index 2: sections 0 and 1 go to the top
     * grid in two rows, section 2 fills the middle, section 3's title sits below it, and the
     * bottom grid gets one row for section 4. When the active section is not listed, activeIndex
     * is -1 and every listed title goes below the middle.
     */
    public void renderToolBox() {
        northPanel.removeAll();
        southPanel.removeAll();
        paletteContainer.removeAll();
        southScrollPanel.removeAll();
        northScrollPanel.removeAll();
        
        activeIndex = paletteList.indexOf(activePalette);
        // The top grid gets one row per section above the active one; with none above, it is left
        // empty.
        if(activeIndex > 0) {
            gridLayout1.setColumns(1);
            gridLayout1.setRows(activeIndex);
            for (int i = 0; i < activeIndex ; i++) {
                PaletteContainer palettePanel = (PaletteContainer)paletteList.get(i);
                northPanel.add(palettePanel.getButton());
            }
        }
        
        if (activePalette != null) {
            northScrollPanel.add(activePalette.getButton(), BorderLayout.CENTER);
            JScrollPane scrollPane = new JScrollPane(activePalette, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	    // One scroll step equals the title button's height, taken from its preferred size since
	    // the button may not have been laid out yet.
	    int height = activePalette.getButton().getPreferredSize().height;
	    scrollPane.getVerticalScrollBar().setUnitIncrement(height);
            scrollPane.setBorder(null);
            paletteContainer.add(scrollPane, BorderLayout.CENTER);
        }
        
        // Runs when some section follows the active one: the first follower's title goes right
        // below the middle and the rest fill the bottom grid in size - activeIndex - 2 rows.
        if (paletteList.size() - 1 > activeIndex) {
            PaletteContainer palettePanel = (PaletteContainer)paletteList.get(activeIndex + 1);
            southScrollPanel.add(palettePanel.getButton(), BorderLayout.CENTER);
            
            gridLayout2.setColumns(1);
            gridLayout2.setRows(paletteList.size() - activeIndex - 2);
            for (int i = activeIndex + 2; i < paletteList.size(); i++) {
                PaletteContainer paletteP = (PaletteContainer)paletteList.get(i);
                southPanel.add(paletteP.getButton());
            }
        }else{
            //need to add an empty panel otherwise
            //the preceding palette will be drawn
            //below the center
            southScrollPanel.add(new JPanel(), BorderLayout.CENTER);
        }
        
        container.setVisible(true);
        container.repaint();
        container.validate();

    }
    
    /**
     * Builds the fixed layout: the top and bottom grids around a center panel, which holds the
     * active title at its north, the scroll pane slot in the middle and the next title at its
     * south.
     */
    private void initComponents() {
        container = new javax.swing.JPanel();
        northPanel = new javax.swing.JPanel();
        southPanel = new javax.swing.JPanel();
        centerPanel = new javax.swing.JPanel();
        northScrollPanel = new javax.swing.JPanel();
        southScrollPanel = new javax.swing.JPanel();
        paletteContainer = new javax.swing.JPanel();

        container.setLayout(new java.awt.BorderLayout());

        container.setPreferredSize(new java.awt.Dimension(PALETTE_WIDTH , PALETTE_HEIGHT));
        northPanel.setLayout(gridLayout1);

        container.add(northPanel, java.awt.BorderLayout.NORTH);

        southPanel.setLayout(gridLayout2);
        container.add(southPanel, java.awt.BorderLayout.SOUTH);
        centerPanel.setLayout(new java.awt.BorderLayout());


        northScrollPanel.setLayout(new BorderLayout());
        centerPanel.add(northScrollPanel, java.awt.BorderLayout.NORTH);

        southScrollPanel.setLayout(new BorderLayout());
        centerPanel.add(southScrollPanel, java.awt.BorderLayout.SOUTH);

        paletteContainer.setLayout(new java.awt.BorderLayout());
        centerPanel.add(paletteContainer, java.awt.BorderLayout.CENTER);

        container.add(centerPanel, java.awt.BorderLayout.CENTER);

        this.add(container, java.awt.BorderLayout.CENTER);

    }

    
    /**
     * Title buttons are matched to sections by component name, which must equal the cache key. The
     * clicked section's index is taken before rendering, so the queued task can compare it with
     * the old activeIndex: clicking a section below the current one sweeps bottom-up.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof JButton) {
            JButton button = (JButton)e.getSource();
            String name = button.getName();
            PaletteContainer selectedPalette = (PaletteContainer)palettes.get(name);
            if(selectedPalette == activePalette) return; // we're already selected
            final int selectedIndex = paletteList.indexOf(selectedPalette);
            
            setActivePalette(selectedPalette);
            
            SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    // The animation runs before renderToolBox, which then sets activeIndex to the
                    // new section.
                    animate(selectedIndex > activeIndex);
                    renderToolBox();
                    ToolBox.triggerDynamicHelpUpdate();
                }
            });
        }
    }
    
    /**
     * Sweeps 30-pixel bands over the section still shown, top-down, or bottom-up when reverse is
     * true; activeIndex keeps its position until renderToolBox runs, while activePalette is already
     * the selected section. Each band is drawn lowered in XOR mode, held 10 ms, then drawn raised.
     * The sweep blocks the calling thread: a 600-pixel section takes 19 steps, about 190 ms of
     * sleep. It returns at once when no listed section is shown or the component has no graphics.
     */
    public void animate(boolean reverse){
        if (activeIndex < 0) return;
        final JComponent comp = (JComponent)paletteList.get(activeIndex);
        
        final Color currBgCol  = comp.getBackground();
        final Graphics graphics = comp.getGraphics();
        if(graphics == null) return;
        graphics.setXORMode(currBgCol.darker());
        int stepY = 30;
        for(int i = 0; i < comp.getBounds().getHeight() - stepY; i += stepY){
            if(!reverse)
            graphics.fill3DRect(5, i, (int)comp.getBounds().getWidth() - 5,  stepY, false);
            else
            graphics.fill3DRect(5, (int)comp.getBounds().getHeight() - stepY - i, (int)comp.getBounds().getWidth() - 5,  stepY, false);
            try{
                Thread.sleep(10);
            } catch(Exception iex) {iex.printStackTrace();}
            if(!reverse)
            graphics.fill3DRect(5, i, (int)comp.getBounds().getWidth() - 5,  stepY, true);
            else
            graphics.fill3DRect(5, (int)comp.getBounds().getHeight() - stepY - i, (int)comp.getBounds().getWidth() - 5,  stepY, true);
        }
        // Releases the Graphics obtained from getGraphics.
        graphics.dispose();
    }
    /**
     * Selection support
     */
    private PaletteItemButton selectedButton = null;
    
    public PaletteItem getSelected() {
        return selectedButton == null ? null : selectedButton.getItem();
    }
    
    public void clearSelected() {
        // The old button is unhighlighted before the reference is dropped.
        if (selectedButton != null) {
            selectedButton.setHighlighted(false);
            selectedButton = null;
        }
        // The stored active help topic id is used when displaying dynamic
        // help, but since we have now cleared the selected button, we should
        // go back to only showing the palette help
        ToolBox.triggerDynamicHelpUpdate();
    }
    
    
    /**
     * Toggles selection: passing the selected button again, or null, leaves nothing selected; any
     * other button replaces the previous one, which is unhighlighted first. Help is refreshed in
     * every case.
     */
    void setSelectedButton(PaletteItemButton b) {
        if (selectedButton != null) {
            selectedButton.setHighlighted(false);
        }
        
        if (b == selectedButton) {
            selectedButton = null;
        } else {
            selectedButton = b;
            if (selectedButton != null) {
                selectedButton.setHighlighted(true);
            }
        }
        
        ToolBox.triggerDynamicHelpUpdate();
    }

    PaletteItemButton getSelectedButton() {
        return selectedButton;
    }    
    
    /**
     * Re-populate the list default palettes
     */
    public void refreshDefaultPalettes() {
        // Rebuilds and rewires the container of each default name; a name the registry lacks keeps
        // whatever container was cached for it.
        for (int i = 0; i < defaultPalettes.size(); i++) {
            String name = (String)defaultPalettes.get(i);
            createPaletteContainer(name);
            }
        showPaletteTab();
    }
    
    /**
     * Add a new section to the list of default palettes
     */
    public void insertNewDefaultPalette(String newPaletteName, String beforePaletteName) {       
        // The container is built before the name is inserted. For an unregistered name it is null,
        // the name is still inserted, and the active section becomes null.
        PaletteContainer palContainer = createPaletteContainer(newPaletteName);
        
        int i;
        // Example: defaults [U, A, B] with beforePaletteName B leaves i at 2, giving [U, A, New,
        // B].
        for (i = 0; i < defaultPalettes.size(); i++) {
            String name = (String)defaultPalettes.get(i);
            if (name.equals(beforePaletteName)) {
                break;
            }
        }
        // Insert before the given palette, or at the end if it is not found.
        defaultPalettes.add(i, newPaletteName);
        setActivePalette(palContainer);
        showPaletteTab();
    }
    
    /**
     * Remove a section from list of default palettes.
     */
    public void removeDefaultPalette(String sectionName) {
        // The cached container is dropped only when the name was a default section.
        if (defaultPalettes.remove(sectionName)) {
            palettes.remove(sectionName);
        }
        showPaletteTab();
    }
        
    /**
     * Re-runs showPalettes with the top component's section names, or none when no top component
     * was given, and keeps the current active section by name.
     */
    private void showPaletteTab() {
	String [] palNames = currentPaletteAwareTopComp == null ? EMPTY_STRING_ARRAY :
				     currentPaletteAwareTopComp.getPaletteNames();
	String activePaletteName = getActivePaletteName();
	showPalettes(palNames, activePaletteName);        
    }

    private String getActivePaletteName() {
	return activePalette == null ? null : activePalette.getName();
    }    

    /**
     * Returns null for a name the registry lacks and leaves the cache untouched. Otherwise a new
     * container replaces the cached one, and its title button gets this tab as click listener and
     * a components-tab section menu.
     */
    private PaletteContainer createPaletteContainer(String sectionName) {
        Palette section = PaletteRegistry.getInstance().findPalette(sectionName);
	if (section == null) {
	    return null;
	}
        PaletteContainer palContainer = new PaletteContainer(section);
	palContainer.setPopupMenus(sectionName);
	palettes.put(sectionName, palContainer);
	
        palleteTitleButton = palContainer.getButton();
        palleteTitleButton.addActionListener(this);
        paletteSectionPopupMenu = new PaletteSectionPopupMenu(sectionName, ToolBox.COMPONENTS);
        palleteTitleButton.addMouseListener(new PopupMenuListener(paletteSectionPopupMenu));
	return palContainer;
    }
    
    
}
