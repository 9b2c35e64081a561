package com.sun.rave.toolbox;

import com.sun.jsfcl.std.JavaScriptPropertyEditorPanel;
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
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;

/**
 * Accordion style tab holding the code clip Palette sections.
 *
 * @see Palette
 * @see PaletteItem
 * @see PaletteItemButton
 * @see PaletteContainer
 *
 */
public class CodeClipsTab extends JPanel implements ActionListener {
    public static final String PALETTE_NAME = "Clips";
    public static final String DATABASE_AND_WEB_SERVICES_GROUP_NAME = "Database and Web Services";
    public static final String APPLICATION_DATA_GROUP_NAME = "Application Data";
    public static final String WEBAPP_FUNCTIONS_GROUP_NAME = "Web App Functions";
    public static final String JAVA_BASICS_GROUP_NAME = "Java Basics";
    private static Map palettes;
    Vector paletteList = new Vector();
    public static Vector paletteArr;
    private Vector defaultPalettes = new Vector();
    private PaletteContainer activePalette;
    JButton palleteTitleButton = null;
    PaletteAware currentPaletteAwareTopComp;
    private GridLayout gridLayout1 = new GridLayout(1, 1);
    private GridLayout gridLayout2 = new GridLayout(1, 1);
    private JPanel paletteContainer;
    private JPanel southPanel;
    private JPanel container;
    private JPanel northScrollPanel;
    private JPanel centerPanel;
    private JPanel southScrollPanel;
    private JPanel northPanel;
    ImageIcon imgIcon;
    int activeIndex;
    private static String defaultPaletteName = "Clips";
    private PaletteSectionPopupMenu paletteSectionPopupMenu;
    private static final int PALETTE_WIDTH = 300;
    private static final int PALETTE_HEIGHT = 500;
    private static final int TOP_COMPONENT_SIZE = 200;
    private PaletteXmlReader paletteXmlReader = new PaletteXmlReader();
    private PaletteItemButton selectedButton = null;

    static {
        // Registers this class with JavaScriptPropertyEditorPanel when the class is initialized.
        JavaScriptPropertyEditorPanel.setCodeClipsPanelClass(CodeClipsTab.class);
    }

    public CodeClipsTab(){
        // palettes is static but replaced by every new tab, so the static addPalette and
        // deletePalette act on the map of the most recently constructed tab.
        palettes = Collections.synchronizedMap(new HashMap());
        // Order matters: initialize sets the BorderLayout before initComponents adds the
        // container, and createDefaultPalette fills paletteArr and palettes before
        // showDefaultPalette reads them.
        initialize();
        initComponents();
        createDefaultPalette();
        showDefaultPalette();
    }

    /**
     * Returns the help context for this tab.
     *
     * @return the help context for this tab.
     */
    public HelpCtx getHelpCtx(){
        return new HelpCtx("projrave_ui_elements_palette_palette");
    }

    /**
     * Adds the name of a new Palette section to this <CODE>CodeClipsTab</CODE> and makes it the default Palette.
     *
     * @param aPalette the Palette to be added to this <CODE>CodeClipsTab</CODE>.
     */
    public static void addPalette(Palette aPalette){
        // paletteArr is null until a tab has run createDefaultPalette. The last palette added
        // becomes the default, so showPalettes opens it as the active section.
        paletteArr.add(aPalette.getDisplayName());
        defaultPaletteName = aPalette.getDisplayName();
    }

    /**
     * Removes the given Palette from this <CODE>CodeClipsTab</CODE>.
     *
     * @param aPalette the Palette to be removed from this <CODE>CodeClipsTab</CODE>.
     */
    public static void deletePalette(Palette aPalette){
        // If the deleted name is the last one, the default moves to the name before it. With only
        // one name left there is none before it, and the default stays.
        if (paletteArr.size() > 1 && aPalette.getDisplayName().equals(paletteArr.lastElement().toString())) {
            defaultPaletteName = paletteArr.elementAt(paletteArr.size() - 2).toString();
        }
        // Vector.remove removes only the first entry equal to the name.
        paletteArr.remove(aPalette.getDisplayName());
        if (palettes.containsKey(aPalette.getDisplayName())) {
            palettes.remove(aPalette.getDisplayName());
        }
    }

    /**
     * Creates the default Palettes from the clip section names.
     */
    public void createDefaultPalette(){
        PaletteRegistry paletteRegistry = PaletteRegistry.getInstance();
        paletteRegistry.getPaletteItems();
        paletteArr = paletteXmlReader.getClipSectionNames();
        // Copies the names element by element, so later addPalette or deletePalette changes to
        // paletteArr do not alter the default list.
        for (int k = 0; k < paletteArr.size(); k++) {
            defaultPalettes.add(paletteArr.elementAt(k));
        }
        for (int i = 0; i < defaultPalettes.size(); i++) {
            String name = (String)defaultPalettes.get(i);
            Palette p = PaletteRegistry.getInstance().findPalette(name);
            // Check for null
            if (p != null) {
                PaletteContainer palette = new PaletteContainer(p);
                palette.setClipPalette(true);
                palette.setPopupMenus(name);
                palettes.put(name, palette);
                // Title buttons report clicks here; actionPerformed finds the section by the
                // button's name. Their right-click menu is added with the listener, once.
                palleteTitleButton = palette.getButton();
                if (palleteTitleButton != null) {
                    palleteTitleButton.addActionListener(this );
                    paletteSectionPopupMenu = new PaletteSectionPopupMenu(name);
                    palleteTitleButton.addMouseListener(new PopupMenuListener(paletteSectionPopupMenu));
                }
            }
        }
    }

    /**
     * Displays the default Palettes and makes the default Palette the active one.
     */
    public void showDefaultPalette(){
        paletteList.removeAllElements();
        for (int i = 0; i < defaultPalettes.size(); i++) {
            // This yields null for a default name with no container. showPalettes, called below,
            // clears and rebuilds paletteList anyway.
            PaletteContainer palette = (PaletteContainer)palettes.get((String)defaultPalettes.get(i));
            paletteList.add(palette);
        }
        PaletteContainer palette = (PaletteContainer)palettes.get(defaultPaletteName);
        setActivePalette(palette);
        // Rendering is queued on the event thread. showPalettes queues a second render, and both
        // run after this method returns.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                renderToolBox();
            }
        });
        showPalettes();
    }

    /**
     * Configures the widget.
     */
    private void initialize(){
        setPreferredSize(new Dimension(TOP_COMPONENT_SIZE, TOP_COMPONENT_SIZE));
        setLayout(new BorderLayout());
        setBorder(null);
        setName(PALETTE_NAME);
        imgIcon = new ImageIcon(ToolBox.class.getResource("/com/sun/rave/toolbox/resources/codesnippet.png"));
    }

    /**
     * @return the (color) icon.
     */
    public ImageIcon getIcon(){
        return imgIcon;
    }

    /**
     * Displays all the Palettes associated with this <CODE>CodeClipsTab</CODE>.
     *
     */
    public void showPalettes(){
        paletteList.removeAllElements();
        // add all the sections of palette to the CodeClipsTab
        for (int i = 0; i < paletteArr.size(); i++) {
            // Containers made here for names not yet in palettes, such as a new section, are
            // joined like the default sections.
            String name = paletteArr.elementAt(i).toString();
            PaletteContainer palette = null;
            if (!palettes.containsKey(name)) {
                Palette p = PaletteRegistry.getInstance().findPalette(name);
                //Check for null
                if (p == null) {
                    continue;
                }
                palette = new PaletteContainer(p);
                palette.setClipPalette(true);
                palette.setPopupMenus(name);
                palettes.put(name, palette);
            } else {
                palette = (PaletteContainer)palettes.get(name);
            }
            JButton palleteTitleButton = palette.getButton();
            // Only containers with a title button enter paletteList, so renderToolBox can rely on
            // getButton for every list entry built here.
            if (palleteTitleButton != null) {
                // A title that already reports to this tab has its menu from an earlier show or
                // from createDefaultPalette.
                if (!Arrays.asList(palleteTitleButton.getActionListeners()).contains(this)) {
                    paletteSectionPopupMenu = new PaletteSectionPopupMenu(name);
                    palleteTitleButton.addMouseListener(new PopupMenuListener(paletteSectionPopupMenu));
                    palleteTitleButton.addActionListener(this );
                }
                if (!paletteList.contains(palette)) {
                    paletteList.add(palette);
                }
            }
        }
        // This local hides the field; setActivePalette is what updates the field.
        PaletteContainer activePalette = null;
        if (!palettes.containsKey(defaultPaletteName)) {
            Palette p = PaletteRegistry.getInstance().findPalette(defaultPaletteName);
            if (p != null) {
                activePalette = new PaletteContainer(p);
                palettes.put(defaultPaletteName, activePalette);
            }
        } else {
            activePalette = (PaletteContainer)palettes.get(defaultPaletteName);
        }
        // If this is still null, setActivePalette looks up defaultPaletteName, which may also be
        // missing.
        setActivePalette(activePalette);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                renderToolBox();
            }
        });
    }

    /**
     * @return the (color) icon.
     */
    public ImageIcon getImageIcon(){
        return imgIcon;
    }

    /**
     * Removes all Palettes associated with this <CODE>CodeClipsTab</CODE>.
     */
    public void removeAllPalettes(){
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
     * Sets the active Palette for this <CODE>CodeClipsTab</CODE>. The default Palette will be used if the given
     * Palette is <CODE>null</CODE>.
     *
     * @param p the Palette to make active.
     */
    public void setActivePalette(PaletteContainer p){
        activePalette = p;
        if (activePalette == null) {
            activePalette = (PaletteContainer)palettes.get(defaultPaletteName);
        }
    }

    /***
     * Renders the accordion type tool box holding the active Palette atop the other Palettes in this
     * <CODE>CodeClipsTab</CODE>.
     */
    public void renderToolBox(){
        northPanel.removeAll();
        southPanel.removeAll();
        paletteContainer.removeAll();
        southScrollPanel.removeAll();
        northScrollPanel.removeAll();
        // The index is -1 when the active palette is null or not in the list. In that case the
        // north grid stays empty and the first list entry goes to the south title slot.
        activeIndex = paletteList.indexOf(activePalette);
        if (activeIndex > 0) {
            // Buttons above the active section stack in one column in the north grid. Columns are
            // set first because GridLayout rejects zero rows and zero columns together.
            gridLayout1.setColumns(1);
            gridLayout1.setRows(activeIndex);
            for (int i = 0; i < activeIndex; i++) {
                PaletteContainer palettePanel = (PaletteContainer)paletteList.get(i);
                northPanel.add(palettePanel.getButton());
            }
        }
        if (activePalette != null) {
            northScrollPanel.add(activePalette.getButton(), BorderLayout.CENTER);
            JScrollPane scrollPane = new JScrollPane(activePalette, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            // The scroll step equals the title button height, taken from its preferred size since
            // the button may not have been laid out yet.
            int height = activePalette.getButton().getPreferredSize().height;
            scrollPane.getVerticalScrollBar().setUnitIncrement(height);
            scrollPane.setBorder(null);
            paletteContainer.add(scrollPane, BorderLayout.CENTER);
        }
        // Layout example with 5 sections and active index 1: index 0 goes north, index 1 shows its
        // title and contents, index 2 takes the south title slot, and indices 3 and 4 fill a 2-row
        // south grid.
        if (paletteList.size() - 1 > activeIndex) {
            PaletteContainer palettePanel = (PaletteContainer)paletteList.get(activeIndex + 1);
            // Returning here also skips the repaint and validate at the end.
            if (palettePanel == null) {
                return;
            }
            southScrollPanel.add(palettePanel.getButton(), BorderLayout.CENTER);
            gridLayout2.setColumns(1);
            // The row count is 0 when the active section is second to last. This is allowed
            // because columns is 1.
            gridLayout2.setRows(paletteList.size() - activeIndex - 2);
            for (int i = activeIndex + 2; i < paletteList.size(); i++) {
                palettePanel = (PaletteContainer)paletteList.get(i);
                southPanel.add(palettePanel.getButton());
            }
        } else {
            // When the active section is last, a blank panel fills the south title slot.
            southScrollPanel.add(new JPanel(), BorderLayout.CENTER);
        }
        container.setVisible(true);
        container.repaint();
        container.validate();
    }

    /**
     * The container holds: north, buttons before the active section; centre, the active title, its
     * scrolling contents and the next title; south, the remaining buttons.
     */
    private void initComponents(){
        //
        // add  components
        //
        container = new JPanel();
        northPanel = new JPanel();
        southPanel = new JPanel();
        centerPanel = new JPanel();
        northScrollPanel = new JPanel();
        southScrollPanel = new JPanel();
        paletteContainer = new JPanel();
        container.setLayout(new BorderLayout());
        container.setPreferredSize(new Dimension(PALETTE_WIDTH, PALETTE_HEIGHT));
        northPanel.setLayout(gridLayout1);
        container.add(northPanel, BorderLayout.NORTH);
        southPanel.setLayout(gridLayout2);
        container.add(southPanel, BorderLayout.SOUTH);
        centerPanel.setLayout(new BorderLayout());
        northScrollPanel.setLayout(new BorderLayout());
        centerPanel.add(northScrollPanel, BorderLayout.NORTH);
        southScrollPanel.setLayout(new BorderLayout());
        centerPanel.add(southScrollPanel, BorderLayout.SOUTH);
        //
        //add the palette container
        //
        paletteContainer.setLayout(new BorderLayout());
        centerPanel.add(paletteContainer, BorderLayout.CENTER);
        container.add(centerPanel, BorderLayout.CENTER);
        //
        //add the finally widget to the ToolBox
        //
        add(container, BorderLayout.CENTER);
    }

    /**
     * Responds to events when buttons on the accordion tabs are pressed. The scrolling animation is also initiated
     * here.
     *
     * @param e Event information for this action.
     */
    public void actionPerformed(ActionEvent e){
        if (e.getSource() instanceof JButton) {
            JButton button = (JButton)e.getSource();
            String name = button.getName();
            // The button name must match a palettes key; otherwise the result is null and becomes
            // the active palette.
            PaletteContainer selectedPalette = (PaletteContainer)palettes.get(name);
            if (selectedPalette == activePalette) return ;
            int selectedIndex = paletteList.indexOf(selectedPalette);
            // activePalette is set now, not in the queued task. A second listener firing for the
            // same click therefore returns at the check above.
            activePalette = selectedPalette;
            defaultPaletteName = name;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // activeIndex still holds the old position here, because renderToolBox
                    // recomputes it only afterwards. Selecting a section below the current one
                    // animates bottom to top.
                    animate(selectedIndex > activeIndex);
                    renderToolBox();
                }
            });
        }
    }

    /**
     * Animates the transition between tabs. This makes use of the Graphics context for the Palette still shown:
     * activeIndex keeps its position until renderToolBox runs, while activePalette is already the selected one.
     *
     * @param reverse flag to specify transition from top to bottom(reverse = false) and bottom to top (reverse = true).
     */
    public void animate(boolean reverse){
        // No section is shown at -1.
        if (activeIndex < 0) return ;
        JComponent comp = (JComponent)paletteList.get(activeIndex);
        Color currBgCol = comp.getBackground();
        Graphics graphics = comp.getGraphics();
        // getGraphics gives null while the component is not displayable, and then no animation
        // runs.
        if (graphics == null) return ;
        // In XOR mode, the second fill over the same strip restores the strip's interior, so only
        // a band moving in 30-pixel steps shows.
        graphics.setXORMode(currBgCol.darker());
        int stepY = 30;
        // For a 500-pixel-tall palette this draws 16 strips with 10 ms sleeps, about 160 ms. The
        // queued task runs on the event thread, so that thread is blocked meanwhile.
        for (int i = 0; i < comp.getBounds().getHeight() - stepY; i+=stepY) {
            if (!reverse) {
                graphics.fill3DRect(5, i, (int)comp.getBounds().getWidth() - 5, stepY, false);
            } else {
                graphics.fill3DRect(5,
                        (int)comp.getBounds().getHeight() - stepY - i, (int)comp.getBounds().getWidth() - 5, stepY, false);
            }
            try {
                Thread.sleep(10);
            } catch(Exception iex) {
                iex.printStackTrace();
            }
            if (!reverse) {
                graphics.fill3DRect(5, i, (int)comp.getBounds().getWidth() - 5, stepY, true);
            } else {
                graphics.fill3DRect(5,
                        (int)comp.getBounds().getHeight() - stepY - i, (int)comp.getBounds().getWidth() - 5, stepY, true);
            }
        }
        graphics.dispose();
    }

    /**
     * Returns the currently selected PaletteItem, or <CODE>null</CODE> there is no selection.
     */
    public PaletteItem getSelected(){
        return selectedButton == null ? null : selectedButton.getItem();
    }

    /**
     * Clears the selection.
     */
    public void clearSelected(){
        if (selectedButton != null) {
            selectedButton.setHighlighted(false);
            selectedButton = null;
        }
    }

    // This is where all the 'selection' logic is implemented;
    // selecting the already selected button clears the selection.
    void setSelectedButton(PaletteItemButton b){
        // Passing the selected button again clears the selection. Passing null also clears it.
        if (selectedButton != null) {
            selectedButton.setHighlighted(false);
        }
        if (b == selectedButton) {
            selectedButton = null;
            return ;
        }
        selectedButton = b;
        if (selectedButton != null) {
            selectedButton.setHighlighted(true);
        }
    }

    PaletteItemButton getSelectedButton(){
        return selectedButton;
    }

    /**
     * @return the active Palette associated with this <CODE>CodeClipsTab</CODE>.
     */
    public PaletteContainer getActivePalette(){
        return activePalette;
    }


}
