package com.sun.rave.toolbox;

import com.sun.rave.palette.PaletteAware;
import com.sun.rave.palette.PaletteItem;
import com.sun.rave.toolbox.ui.PaletteTooBar;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/** The toolbox is a TopComponent that contains toggle buttons that when pushed display
 * a palette, HTML items or a list of code clip libraries.
 *
 */
public class ToolBox extends TopComponent {
    /**
     * These localized labels are also the CardLayout card names. buttonItemStateChanged shows the
     * card named by the button text, so each label and its card key must stay identical.
     */
    static final String CODE_CLIPS = NbBundle.getMessage(ToolBox.class, "CODE_CLIPS"); // NOI18N
    static final String COMPONENTS = NbBundle.getMessage(ToolBox.class, "COMPONENTS"); // NOI18N
    static final String HTML = NbBundle.getMessage(ToolBox.class, "HTML"); // NOI18N

    private JToggleButton componentsBtn = new JToggleButton(COMPONENTS);
    //HTML --> element tab index 1
    private JToggleButton htmlBtn = new JToggleButton(HTML);
    //Code clips --> element tab index 2
    private JToggleButton clipsBtn = new JToggleButton(CODE_CLIPS);

    private JPanel toolboxPanel = new JPanel(new CardLayout());
    private MouseListener buttonMouseListener = new ButtonMouseListener();

    /**
     * Created when the class is initialized, so getDefault normally returns this instance without
     * building another.
     */
    private static ToolBox defaultToolBox = new ToolBox();
    private CodeClipsTab codeClips;
    private PaletteTab palette;
    private HtmlTab html;
    private boolean htmlUser = false;
    
    /** used to remember the last selected toggle button.
     */
    public static String toggleButtonName = null;

    /**
     * Creates a new ToolBox TopComponent and initializes it.
     */
    private ToolBox() {
        // Registers the provider as a listener for top component activation before the tabs are
        // built.
        ToolBoxProvider.getInstance();
        palette =  new PaletteTab();
        codeClips = new CodeClipsTab();
        // Show Html only when the 'rave.showHtmlTab' system property is set
        if (showHtmlTab()) {
            html = new HtmlTab();
        }
        // The clips are loaded before initComponents, so the clips card shown first already has
        // content.
        codeClips.showPalettes();
        setName(NbBundle.getMessage(ToolBox.class, "PALETTE")); //NOI18N
        initComponents();
        ImageIcon imgIcon = new ImageIcon(ToolBox.class.
            getResource("/com/sun/rave/toolbox/resources/toolbox.png"));
        setIcon(imgIcon.getImage());
    }
    
    /** gets the singleton instance of the ToolBox top component be default
     */
    public static ToolBox getDefault() {
        if (defaultToolBox == null) {
            defaultToolBox = new ToolBox();
        }
        return defaultToolBox;
    }

    /** initialize the components that make up the ToolBox
     */
    private void initComponents() {
        setLayout(new BorderLayout());
        setBorder(null);
        // The group keeps the toggles mutually exclusive. Switching fires DESELECTED on the old
        // button and SELECTED on the new one, and only SELECTED is acted on.
        ButtonGroup buttonGroup = new ButtonGroup();

        componentsBtn.setRolloverEnabled(true);
        clipsBtn.setRolloverEnabled(true);
        htmlBtn.setRolloverEnabled(true);

        componentsBtn.setToolTipText(NbBundle.getMessage(ToolBox.class, "COMPONENTS_TOOLTIPS"));
        clipsBtn.setToolTipText(NbBundle.getMessage(ToolBox.class, "CLIPS_TOOLTIPS"));
        htmlBtn.setToolTipText(NbBundle.getMessage(ToolBox.class, "HTML_TOOLTIPS"));

        buttonGroup.add(componentsBtn);
        toolboxPanel.add(palette, COMPONENTS);
        
        // The HTML button and card are added only when the property is set. The same test below
        // keeps the toolbar order as components, HTML, clips.
        if(showHtmlTab())
        {
            buttonGroup.add(htmlBtn);
            toolboxPanel.add(html, HTML);
            htmlBtn.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent evt) {
                            buttonItemStateChanged(evt);
                    }
            });
            htmlBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // The first press marks the user as an HTML user; showInfoMessage only sets
                    // that flag.
                    if (!isHtmlUser()) {
                        showInfoMessage();
                    }
                }
            });
            htmlBtn.addMouseListener(buttonMouseListener);
        }
        
        buttonGroup.add(clipsBtn);
        toolboxPanel.add(codeClips, CODE_CLIPS);

        componentsBtn.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                        buttonItemStateChanged(evt);
                }
            });

        clipsBtn.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                        buttonItemStateChanged(evt);
                }
        });

        componentsBtn.addMouseListener(buttonMouseListener);
        clipsBtn.addMouseListener(buttonMouseListener);
        
        PaletteTooBar buttonPanel = new PaletteTooBar();
        buttonPanel.add(componentsBtn);
        
        if(showHtmlTab())
        {
            buttonPanel.add(htmlBtn);
        }
        
        buttonPanel.add(clipsBtn);

        add(toolboxPanel, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.NORTH);

        /** setup the toggle buttons so when the ToolBox is first shown the CLIP
         * library is shown
         */
        CardLayout cl = (CardLayout)(toolboxPanel.getLayout());
        // This shows the clips card while no toggle is selected yet. toggleButtonName and
        // getHelpCtx reflect no tab until the first selection.
        cl.show(toolboxPanel, CODE_CLIPS);
    }
    
    /** returns the last pushed toggle button in the toolbox.
     */
    public String getToggleButtonName() {
        return toggleButtonName;
    }
    
   /** handle an item state changed, this will be called when a toggle button is either select or
    * deselected
    *
    *@param evt the item event that is fired
    */
    private void buttonItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            CardLayout cl = (CardLayout)(toolboxPanel.getLayout());
            JToggleButton jtb = (JToggleButton) evt.getItem();
            // Static, so the last choice is shared across every ToolBox instance.
            toggleButtonName = jtb.getText();
            cl.show(toolboxPanel, jtb.getText());
            componentsBtn.setFont(componentsBtn.getFont().deriveFont(Font.PLAIN));
            if(showHtmlTab())
            {
                // All buttons are reset to plain before the selected one is bolded. The HTML font
                // is derived from the clips button font.
                htmlBtn.setFont(clipsBtn.getFont().deriveFont(Font.PLAIN));
            }
            clipsBtn.setFont(clipsBtn.getFont().deriveFont(Font.PLAIN));
            jtb.setFont(jtb.getFont().deriveFont(Font.BOLD));
            // Each tab shows different dynamic help, so the help is refreshed on every switch.
            triggerDynamicHelpUpdate();
        }
    }
    
    /**
     * marks the user as having used the HTML tab
     */
    private void showInfoMessage() {
        setHtmlUser(true);
    }
    
    /**
     * returns the palette tab
     */
    public PaletteTab getPalette() {
        return palette;
    }
    
    public boolean isHtmlTabSelected() {
        // htmlBtn is always created at field initialization, whether or not the HTML tab is shown.
        if (htmlBtn != null) {
            return htmlBtn.isSelected(); 
        }
        return false;
    }

    public HtmlTab getHtmlTab() {
        return html;
    }

    /** Gets the currently selected palette item
     *
     * @return the selected item of the HTML tab if it is selected, otherwise of the palette
     */
    public PaletteItem getSelected() {
        // When the clips tab is selected, this falls through to the palette selection.
        if (isHtmlTabSelected()) {
            return html.getSelected();
        } else {
            return palette.getSelected();
        }
    }

    /**
     * clears the selected item from the palette
     */
    public void clearSelected() {
        // Clears the same place that getSelected reads: the palette tab also keeps clip selections.
        if (isHtmlTabSelected()) {
            html.clearSelected();
        } else {
            palette.clearSelected();
        }
    }

    /**
     * shows the palette of PaletteItems to be displayed.
     *
     * @param topComp the active top level component
     */
    public void showPalette(PaletteAware topComp) {
        palette.showPalettes(topComp);
        // If the button is already selected, setSelected fires no item event, so fonts and dynamic
        // help are not refreshed.
        componentsBtn.setSelected(true);
    }

    /**
     * shows the palette of PaletteItems to be displayed.
     *
     * @param paletteNames the palette categories in the editor to show
     * @param ActivePaletteName the active palette category name
     */
    public void showPalette(String[] paletteNames, String ActivePaletteName) {
        palette.showPalettes(paletteNames, ActivePaletteName);
        componentsBtn.setSelected(true);
    }

    /**
     * shows the HTML Tab portion of the toolbox; without the HTML tab there is nothing to show
     */
    public void showHtml() {
        if (html != null) {
            htmlBtn.setSelected(true);
        }
    }

    /**
     * shows the CodeClip Tab of the toolbox
     */
    public void showCodeClips() {
        codeClips.showPalettes();
        clipsBtn.setSelected(true);
    }

    /**
     * returns the help context for the current toggle button. If the palette
     * tab is selected then it sends the current context for the palette.
     */
    public HelpCtx getHelpCtx() {
        if(componentsBtn.isSelected()) {
            return palette.getHelpCtx();
        } else if(clipsBtn.isSelected()) {
            return codeClips.getHelpCtx();
        }else if((htmlBtn != null) && htmlBtn.isSelected()) {
            return html.getHelpCtx();
        }else {
            // Reached before any toggle has been selected.
            return null;
        }
    }

    /** This component is made visible when it is showing
     *
     */
    protected void componentShowing() {
        setVisible(true);
    }

    /** This component is called when the component is hidden
     */
    protected void componentHidden() {
    }

    /** This component is called when then component is opened
     */
    protected void componentOpened() {
    }

    /** This component is called when the component is closed
     */
    protected void componentClosed() {
    }

    /** This component is always persisted.
     *
     * @return 0
     */
    public int getPersistenceType() {
        return TopComponent.PERSISTENCE_ALWAYS;
    }
    
    public boolean isHtmlUser() {
        return htmlUser;
    }
    
    public void setHtmlUser(boolean b) {
        this.htmlUser = b;
    }

    public CodeClipsTab getCodeClips() {
        return codeClips;
    }
    
    /**
     * checks if HtmlTab should be shown or not.
     * Setting property 'rave.showHtmlTab' to any value will make the toolbox
     * add a separate tab with Html item on it.
     */
    private boolean showHtmlTab() {
        // Only the presence of the property counts; any value, even an empty one, enables the tab.
        String prop = System.getProperty("rave.showHtmlTab");
        if(prop != null) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * triggers the dynamic help system so that it updates its display. This is mainly used when the tabs
     * within the ToolBox are switched. The Palette, Clip Library and HTML tabs each display different
     * dynamic help text so when switching between these tabs we need to ensure that the Dynamic Help
     * content is also updated.
     */
    public static void triggerDynamicHelpUpdate()
    {
        ToolBox tb = ToolBox.getDefault();
        
        // A new node is made on every call, so the activated nodes always change and help
        // listeners are notified.
        tb.setActivatedNodes(new Node[] {new TriggerDynamicHelpDummyNode()});
    }
    
    /**
     * dummy node that is activated so the dynamic help system refreshes its content.
     */
    public static class TriggerDynamicHelpDummyNode extends AbstractNode {       
        public TriggerDynamicHelpDummyNode() {
            super(Children.LEAF);
        }
    }
    
    /**
     * mouse listener for palette buttons
     *
     */
    static class ButtonMouseListener extends MouseAdapter {
        
        public void mouseEntered(MouseEvent e) {
            // The listener is attached only to the toggle buttons, so the cast holds. Rollover is
            // set explicitly on the button model.
            AbstractButton b = (AbstractButton)e.getComponent();
            b.getModel().setRollover(true);
        }

        public void mouseExited(MouseEvent e) {
            AbstractButton b = (AbstractButton)e.getComponent();
            b.getModel().setRollover(false);
        }

    }
}
