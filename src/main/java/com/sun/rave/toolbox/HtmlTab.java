package com.sun.rave.toolbox;

import com.sun.rave.palette.Palette;
import com.sun.rave.palette.PaletteAware;
import com.sun.rave.palette.PaletteItem;
import com.sun.rave.palette.PaletteRegistry;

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
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * Panel that shows one palette expanded in a scroll pane. Title buttons for palettes before it sit
 * in a north grid and those after it in the south. Clicking a title makes that palette active.
 */
public class HtmlTab extends JPanel implements  ActionListener {
    
    Vector paletteList = new Vector();                         // the list of palettes, in order
    Vector defaultPalettes = new Vector();                // the names of the default palettes
    /**
     * This map is static, so all instances share it; each constructor replaces it with a new empty
     * map.
     */
    private static Map palettes;                            // map with palette info
    private PaletteContainer activePalette;                       // palette that is currently rendered in ToolBox
    JButton palleteTitleButton = null;
    PaletteAware currentPaletteAwareTopComp;
    private GridLayout gridLayout1 = new GridLayout( 1, 1);
    private GridLayout gridLayout2 = new GridLayout( 1, 1);
    
    private JPanel paletteContainer;
    private JPanel southPanel;
    private JPanel container;
    private JPanel northScrollPanel;
    private JPanel centerPanel;
    private JPanel southScrollPanel;
    private JPanel northPanel; 
    ImageIcon imgIcon;
    
    int activeIndex;
    
    private String htmlPaletteName = Palette.HTMLSTD_NAME;
    
    private static final int PALETTE_WIDTH = 300;   // preferred width of the palette container
    private static final int PALETTE_HEIGHT = 500;   // preferred height of the palette container
    private static final int TOP_COMPONENT_SIZE = 200;
    
    /** The current palette item button. */
    private PaletteItemButton selectedButton = null;
    
    /** Creates new HtmlTab
     */
    public HtmlTab() {
              
        // A new instance drops every container cached by earlier instances, because the shared map
        // is replaced here.
        palettes = Collections.synchronizedMap(new HashMap());
       
        // Order matters: the container must exist before palettes are cached, and the cache must
        // be filled before showDefaultPalette reads it.
        initialize();     
        initComponents();
        createDefaultPalette();
        showDefaultPalette();
    }
    
    public org.openide.util.HelpCtx getHelpCtx() {
        // Section help is returned when no visible item is selected or the section title button is
        // selected; otherwise the selected item's own help id is used.
        if (selectedButton != null && selectedButton.isVisible()) {
            if (palleteTitleButton != null && palleteTitleButton.isSelected())
                return new HelpCtx("projrave_ui_elements_palette_html_elements_html_elements_section");
            return new HelpCtx(selectedButton.getItem().getHelpId());
        }
        return new HelpCtx("projrave_ui_elements_palette_html_elements_html_elements_section");
    }
    
    
    /*
     * Creates new palette containers for the default palettes and caches them.
     */
    private void createDefaultPalette() {
                    
        defaultPalettes.add(htmlPaletteName);

        for (int i=0; i < defaultPalettes.size(); i++){
            String name = (String)defaultPalettes.get(i);
            Palette p = PaletteRegistry.getInstance().findPalette(name);
            // Names with no registered palette get no cache entry, so later lookups of that name
            // return null.
            if (p != null) {
                PaletteContainer palette = new PaletteContainer(p);
                palette.setPopupMenus(name);
                palettes.put(name, palette);
                // After the loop this field holds the last default palette's button, which
                // getHelpCtx checks.
                palleteTitleButton = palette.getButton();
                palleteTitleButton.addActionListener(this);
            }
        }
    }
    
    public void showDefaultPalette(){
        
        paletteList.removeAllElements();
        
        // load the standard palettes
        for (int i=0; i < defaultPalettes.size(); i++){
            PaletteContainer palette = (PaletteContainer) palettes.get( (String)defaultPalettes.get(i));
            paletteList.add(palette);
        }
                
        PaletteContainer palette = (PaletteContainer)palettes.get(htmlPaletteName);
                    
        setActivePalette(palette);
  
        // Rendering is queued on the event thread so it runs after the current event and sees the
        // active palette set just above.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                renderToolBox();
            }
        });
    }
    
    
    /**
     * The old containers are thrown away, rebuilt from the registry and listed again; unlike
     * createDefaultPalette, no popup menus are set here.
     */
    public void refreshDefaultPalette() {
        paletteList.removeAllElements();
        for (int i=0; i < defaultPalettes.size(); i++){
            String name = (String)defaultPalettes.get(i);
            palettes.remove(name);
            Palette p = PaletteRegistry.getInstance().findPalette(name);
            if (p != null) {
                PaletteContainer palette = new PaletteContainer(p);
                palettes.put(name, palette);
                palleteTitleButton = palette.getButton();
                palleteTitleButton.addActionListener(this);
                paletteList.add(palette);
            }
        }
                    
        PaletteContainer palette = (PaletteContainer)palettes.get(htmlPaletteName);
                    
        setActivePalette(palette);
  
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                renderToolBox();
            }
        });
    }
    /**
     * This method initializes this panel
     *
     */
    private void initialize() {
        setPreferredSize(new Dimension(TOP_COMPONENT_SIZE, TOP_COMPONENT_SIZE));
        setLayout(new BorderLayout());
        setBorder(null);
        setName(NbBundle.getMessage(ToolBox.class, "HTML")); 
        imgIcon = new ImageIcon(ToolBox.class.getResource("/com/sun/rave/toolbox/resources/toolbox.png"));
    }
    
    
    /**
     * Returns the icon to be used for the palette's top component
     */
    public ImageIcon getIcon() {
        return imgIcon;
    }
    
    /**
     * Renders the palettes associated with the specified top component and
     * remembers it as the current one.
     */
    public void showPalettes(PaletteAware topComp){
        currentPaletteAwareTopComp = topComp;
        showPalettes(currentPaletteAwareTopComp.getPaletteNames(), currentPaletteAwareTopComp.getActivePaletteName());
    }
    
    /**
     * Renders the specified palettes and sets the active palette to activePaletteName.
     */
    public void showPalettes(String[] paletteNames, String activePaletteName){
        
        // Default palettes always come first, then the requested names in their given order;
        // contains() keeps each container from being listed twice.
        paletteList.removeAllElements();
        // load the standard palettes
        for (int i=0; i < defaultPalettes.size(); i++){
            PaletteContainer palette = (PaletteContainer) palettes.get( (String)defaultPalettes.get(i));
            paletteList.add(palette);
        }
        
        // load up any others.
        for (int i=0; i < paletteNames.length; i++){
            String name = paletteNames[i];
            PaletteContainer palette;
            
            // The HTML palette is built and cached here if it is not cached yet;
            // other palettes are taken from the cache.
            if (!palettes.containsKey(name) && 
                name.equals(htmlPaletteName)) {
                Palette p = PaletteRegistry.getInstance().findPalette(name);
                if (p == null) continue;
                palette = new PaletteContainer(p);
                palettes.put(name, palette);
            } else {
                palette = (PaletteContainer) palettes.get(name);
            }
            if (palette != null) {
                JButton palleteTitleButton = palette.getButton();
                // The listener is added once; a title that already reports to this tab keeps it.
                if (!Arrays.asList(palleteTitleButton.getActionListeners()).contains(this)) {
                    palleteTitleButton.addActionListener(this);
                }
                if (!paletteList.contains(palette)){
                    paletteList.add(palette);
                }
            }
        }
        
        PaletteContainer activePalette = null;
        // load up active palette if it is not cached yet
        if (!palettes.containsKey(activePaletteName)) {
            Palette p = PaletteRegistry.getInstance().findPalette(activePaletteName);
            if (p != null) {
                activePalette = new PaletteContainer(p);
                palettes.put(activePaletteName, activePalette);
            }
        } else {
            activePalette = (PaletteContainer)palettes.get(activePaletteName);
        }
        
        setActivePalette(activePalette);
                
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                renderToolBox();
            }
        });
    }
    
    public ImageIcon getImageIcon(){
        return imgIcon;
    }
    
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
     * Adds the specified palette to the palette map and to the palette list.
     */
    public void addPalette(PaletteContainer palette) {
        
        palette.setListener(this);
        // The map key is the palette's name, and actionPerformed looks palettes up by button name,
        // so the two names must match.
        palettes.put(palette.getName(), palette);
        paletteList.add(palette);
    }
    
    /**
     * Sets the specified palette as the active palette
     */
    public void setActivePalette(PaletteContainer p){
        activePalette = p;
    }
    
    
    /**
     * Renders the tool box by displaying labels for the palettes in paletteList.
     */
    public void renderToolBox() {
             
        northPanel.removeAll();
        southPanel.removeAll();
        paletteContainer.removeAll();
        southScrollPanel.removeAll();
        northScrollPanel.removeAll();
        
        // start going through list of palettes
        activeIndex = paletteList.indexOf(activePalette);
        
        // render titles for palettes above activePalette
        if (activeIndex > 0){
            
            gridLayout1.setColumns(1);
            // One title per row, for example activeIndex 3 gives a 3x1 grid.
            gridLayout1.setRows( activeIndex );
            
            for (int i=0; i < activeIndex; i++) {
                
                PaletteContainer palettePanel = (PaletteContainer)paletteList.get(i);
                northPanel.add(palettePanel.getButton());
            }
        }
        
        
        
        // Render active palette...
        
        if (activePalette != null) {
            
            northScrollPanel.add(activePalette.getButton(), BorderLayout.CENTER);
            // The vertical scrollbar appears only when the palette contents are taller than the container
            JScrollPane scrollPane = new JScrollPane(activePalette, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            // One scroll unit equals one title button height, so a wheel step moves about one
            // title row. The preferred height serves before the button has been laid out.
            int height = activePalette.getButton().getPreferredSize().height;
            scrollPane.getVerticalScrollBar().setUnitIncrement(height);
            scrollPane.setBorder(null);
            paletteContainer.add(scrollPane, BorderLayout.CENTER);
        }
        
        // render titles for palettes below active palette
        if ((paletteList.size()-1) > activeIndex){
            // Example with 5 palettes and activeIndex 1: index 0 goes in the north grid, index 2
            // in southScrollPanel, and indices 3 and 4 in the south grid with 5-1-2=2 rows.
            PaletteContainer palettePanel = (PaletteContainer)paletteList.get(activeIndex+1);
            southScrollPanel.add(palettePanel.getButton(), BorderLayout.CENTER);
            
            gridLayout2.setColumns(1);
            // This becomes 0 when the active palette is second to last; with one column set,
            // GridLayout then sizes by columns.
            gridLayout2.setRows( paletteList.size() - activeIndex -2);
            
            for (int i=activeIndex+2; i < paletteList.size();i++){
                
                palettePanel = (PaletteContainer)paletteList.get(i);
                southPanel.add(palettePanel.getButton());
            }
            
        } else {
            // A placeholder keeps the south title slot filled when no palette follows the active
            // one.
            southScrollPanel.add(new JPanel(), BorderLayout.CENTER);
        }
        container.setVisible(true);
        container.repaint();
        container.validate();
    }
    
    /**
     * Layout: container holds the north title grid, a center panel and the south title grid. The
     * center panel stacks the active title, the scrolling palette and the first following title.
     */
    private void initComponents() {
        container = new JPanel();
        northPanel = new JPanel();
        southPanel = new JPanel();
        centerPanel = new JPanel();
        northScrollPanel = new JPanel();
        southScrollPanel = new JPanel();
        paletteContainer = new JPanel();
        
        
        container.setLayout(new BorderLayout());
        container.setPreferredSize(new Dimension(PALETTE_WIDTH, PALETTE_HEIGHT));
        
        
        
        // setting up the north panel
        northPanel.setLayout(gridLayout1);
        container.add(northPanel, BorderLayout.NORTH);
        
        
        // setting up the south panel
        southPanel.setLayout(gridLayout2);
        container.add(southPanel, BorderLayout.SOUTH);
        
        centerPanel.setLayout(new BorderLayout());
        
        northScrollPanel.setLayout(new BorderLayout());
        centerPanel.add(northScrollPanel, BorderLayout.NORTH);
        
        southScrollPanel.setLayout(new BorderLayout());
        centerPanel.add(southScrollPanel, BorderLayout.SOUTH);
        
        paletteContainer.setLayout(new BorderLayout());
        centerPanel.add(paletteContainer, BorderLayout.CENTER);
        
        
        container.add(centerPanel, BorderLayout.CENTER);
        
        add(container, BorderLayout.CENTER);
        
        
    }
            
    /**
     * Receives user's choices for palette to be rendered
     */
    public void actionPerformed(ActionEvent e) {
        
        if (e.getSource() instanceof JButton){
            JButton button = (JButton) e.getSource();
            String name = button.getName();
            // The button's name is used as the cache key, so a button whose name is not a key
            // yields null.
            PaletteContainer selectedPalette = (PaletteContainer) palettes.get(name);
            if (selectedPalette == activePalette) {
                // Clicked already active pallete.  Just return.
                return;
            }
            int selectedIndex=paletteList.indexOf(selectedPalette);
                                    
            // The active palette changes even without a top component, but then nothing is
            // re-rendered.
            activePalette = selectedPalette;
            if (currentPaletteAwareTopComp == null) {
                return;
            }
            currentPaletteAwareTopComp.setActivePaletteName(activePalette.getName());
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // activeIndex still holds the previous render's index here, because
                    // renderToolBox runs after the animation. The sweep reverses when the newly
                    // selected palette lies below the old one.
                    animate(selectedIndex > activeIndex);
                    renderToolBox();
                }
            });
        }
    }
    
    
    /**
     * Plays a short sweep animation over the palette still shown, bottom-up when
     * reverse is set. activeIndex keeps its position until renderToolBox runs, while
     * activePalette is already the selected palette.
     *
     */
    public void animate(boolean reverse){
        
        if (activeIndex < 0)
            return;
        JComponent comp = (JComponent) paletteList.get(activeIndex);
        Color currBgCol = comp.getBackground();
        Graphics graphics = comp.getGraphics();
        // There is no Graphics when the component is not displayable, so the animation is skipped.
        if (graphics == null)
            return;
        // XOR mode lets the second fill over the same band largely undo the first, leaving the
        // palette as it was.
        graphics.setXORMode(currBgCol.darker());
        // This runs on the event thread and sleeps 10 ms per band. A height of 300 gives bands at
        // 0 through 240, which is 9 bands and about 90 ms.
        int stepY = 30;
        for (int i = 0; i<comp.getBounds().getHeight()-stepY; i+=stepY) {
            if (!reverse)
                graphics.fill3DRect(5, i, (int) comp.getBounds().getWidth()-5, stepY, false);
            else
                graphics.fill3DRect(5, (int) comp.getBounds().getHeight() - stepY - i, (int) comp.getBounds().getWidth()-5, stepY, false);
            try {
                Thread.sleep(10L);
            } catch (Exception iex) {
                iex.printStackTrace();
            }
            
            if (!reverse)
                graphics.fill3DRect(5, i, (int) comp.getBounds().getWidth()-5, stepY,  true);
            else
                graphics.fill3DRect(5, (int) comp.getBounds().getHeight() - stepY - i, (int) comp.getBounds().getWidth()-5, stepY, true);
            
        }
        graphics.dispose();

    }
    
    
    
    /**
     * Returns the currently selected PaletteItem, or null if no button
     * is currently selected.
     */
    public PaletteItem getSelected() {
        return selectedButton == null ? null : selectedButton.getItem();
    }
    
    /**
     * Clears the highlighted palette button selection.
     */
    public void clearSelected() {
        if (selectedButton != null) {
            selectedButton.setHighlighted(false);
            selectedButton = null;
        }
    }
    
    /**
     * At most one button is highlighted. Passing the current button again clears the selection,
     * and dynamic help is updated in both cases.
     */
    void setSelectedButton(PaletteItemButton b) {
        if (selectedButton != null)
            selectedButton.setHighlighted(false);
        if (b == selectedButton) {
            selectedButton = null;
            ToolBox.triggerDynamicHelpUpdate();
            return;
        }
        selectedButton = b;
        
        if (selectedButton != null) {
            selectedButton.setHighlighted(true);
        }
        ToolBox.triggerDynamicHelpUpdate();
    }
    
    /**
     * Get the currently selected palette item button.
     */
    PaletteItemButton getSelectedButton() {
        return selectedButton;
    }
}
