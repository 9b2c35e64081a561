/*
 * Shows one palette item as a clickable, draggable label and delivers that item to an editor or
 * the visual designer. A click selects the button in the toolbox tab that is active. A press with
 * the left button arms a drag, and the drag starts only once the mouse has moved past a threshold.
 * A double-click on a snippet item inserts its parsed text at the caret of a showing editor pane,
 * or else opens a viewer where the snippet text can be edited. A double-click on any other item
 * imports its transferable into the designer pane of a showing designer window. Each transferable
 * created is also stored in the static mostRecentTransferable, which all buttons share.
 */
package com.sun.rave.toolbox;

import com.sun.rave.palette.PaletteItem;
import com.sun.rave.palette.PaletteItemTransferable;
import com.sun.rave.palette.SnippetPaletteItem;
import com.sun.rave.toolbox.ui.CodeClipsParametersDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.openide.awt.MouseUtils;
import org.openide.text.CloneableEditor;
import org.openide.text.TextTransferHandler;
import org.openide.util.Utilities;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.openide.windows.Workspace;

import sun.awt.dnd.SunDragSourceContextPeer;

public class PaletteItemButton extends javax.swing.JLabel {

    private PaletteItemButton selected;

    /**
     * Built in initialize and also attached as a mouse listener through PopupMenuListener; the
     * menu reads this button's item when it is built, so item must already be set.
     */
    private PaletteItemPopupMenu popupMenu;

    private ToolBoxProvider toolBoxProvider;

    // Background restored when the button is no longer hovered or highlighted
    private Color normalColor;

    private boolean hasError = false;

    private PaletteItem item;

    private boolean highlighted = false;

    /**
     * Built from the item in initialize; setNode can replace it later.
     */
    PaletteNode node = null;

    private final String MARKER = "@";

    /**
     * Values typed into the parameter dialog during the last parseClip call, in the same order as
     * that call's parameter list.
     */
    private Vector editedToken;

    /**
     * Uses the Metal button UI when the Kunststoff look and feel is active.
     */
    public void updateUI() {
        String lfName =
                javax.swing.UIManager.getLookAndFeel().getName();
 
        if ("Kunststoff".equals(lfName)) {
            setUI(new javax.swing.plaf.metal.MetalButtonUI());
        }
	else {
             super.updateUI();
	}
    }

    /**
     * The item must be non-null, because initialize reads its name, display name, icon and tooltip
     * at once.
     */
    public PaletteItemButton(PaletteItem item) {


        this.item = item;

        initialize();

    }

    /**
     * Sets the label's look, listeners, node and tooltip in order; normalColor is read last, after
     * setOpaque, so hover and highlight changes return to the starting background.
     */
    private void initialize() {

        setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 3, 2, 2));
        popupMenu = new PaletteItemPopupMenu(this);
        addMouseListener(new PopupMenuListener(popupMenu));

        setName(item.getName());
        setText(item.getDisplayName());

        setIcon(item.getIcon());

        setPreferredSize(new java.awt.Dimension(150, 25));
        setHorizontalAlignment(javax.swing.SwingConstants.LEFT);

        setOpaque(true);

        node = new PaletteNode(item);

        String tooltip = item.getTooltip();
        // Angle brackets are escaped so that the tooltip text shows them literally inside the HTML
        // wrapper below.
        if (tooltip != null)
            tooltip = tooltip.replaceAll("<", "&lt;").replaceAll(">", "&gt;");

        setToolTipText("<html><body><b> " + item.getName() + " </b><br> " + tooltip + " </body></html>");
        // Drags and double-clicks call this handler's createTransferable override; the "text"
        // property only matters to the base TransferHandler.
        setTransferHandler(new ItemTransferHandler("text"));
        // One handler instance serves both listener roles, so the armed press event it records can
        // be seen later by mouseDragged.
        MouseHandler handler = new MouseHandler();
        addMouseListener(handler);
        addMouseMotionListener(handler);

        // A snippet shows its raw code as the tooltip instead of the HTML one, and createToolTip
        // gives it a multi-line tooltip.
        if (item instanceof SnippetPaletteItem) {
            SnippetPaletteItem snippet = (SnippetPaletteItem) item;
            // snippets show their code as the tooltip
            setToolTipText(snippet.getSnippet());
        }
        normalColor = getBackground();

    }


    /**
     * A null value is ignored, so the earlier tooltip stays in place; text longer than 200
     * characters is cut, so a 350-character snippet shows only its first 200.
     */
    public void setToolTipText(String text) {
        if (text == null) return;
        int tl = text.length();

        super.setToolTipText(tl > 200 ? text.substring(0, 200) : text);
    }

    private class MouseHandler extends MouseAdapter implements
            MouseMotionListener {

        /**
         * A double-click runs the item action first and then clears the selection in the active
         * tab (HTML tab or palette); a single click makes this button the selected one there.
         */
        public void mouseClicked(java.awt.event.MouseEvent e) {
            ToolBox toolbox = ToolBox.getDefault();

            if (MouseUtils.isDoubleClick(e)) {
                onDoubleClick(e);
                // deselect all
                if (toolbox.isHtmlTabSelected())
                    toolbox.getHtmlTab().setSelectedButton(null);
                else
                    toolbox.getPalette().setSelectedButton(null);
            }
            else {
                // single click
                // deselect old and select new one
                if (toolbox.isHtmlTabSelected())
                    toolbox.getHtmlTab().setSelectedButton(PaletteItemButton.this);
                else
                    toolbox.getPalette().setSelectedButton(PaletteItemButton.this);
            }
        }

        public void mousePressed(
                final java.awt.event.MouseEvent e) {

            // Reset on every press, so an armed event left over from an earlier gesture can never
            // start a drag.
            dndArmedEvent = null;

            // Check for a usable type of drag gesture

            if (!isDragPossible(e)) {
                return;
            }

            // Returns NONE unless the left button is down, so only left-button presses arm a drag.
            int dragAction = mapDragOperationFromModifiers(e);

            // Arm the drag
            if (dragAction != TransferHandler.NONE) {

                // Keeps the press event, because the drag is later exported from this position,
                // not from where the mouse moved to.
                dndArmedEvent = e;

                e.consume();
                return;
            }
        }

        public void mouseReleased(
                java.awt.event.MouseEvent e) {

            // Releasing before the threshold is crossed disarms, so no drag starts.
            dndArmedEvent = null;
        }

        public void mouseEntered(java.awt.event.MouseEvent evt) {

            // Runs on the event thread; while the button is highlighted its highlight color stays,
            // and otherwise it gets the lighter hover color.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (!highlighted) setBackground(new Color(200, 200, 255));
                }
            });

        }

        public void mouseExited(java.awt.event.MouseEvent evt) {

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (!highlighted) setBackground(normalColor);
                }
            });
        }

        /**
         * Starts the drag only when the mouse has moved more than the threshold on either axis.
         * With a threshold of 5 and a press at (10,10), a move to (14,16) gives dy=6 and starts
         * the drag, while (15,15) gives 5 on both axes and does not.
         */
        public void mouseDragged(MouseEvent e) {

            if (dndArmedEvent != null) {

                e.consume();

                int action = mapDragOperationFromModifiers(e);

                if (action == TransferHandler.NONE) {
                    return;
                }

                int dx = Math.abs(e.getX() - dndArmedEvent.getX());

                int dy = Math.abs(e.getY() - dndArmedEvent.getY());

                //Start the drag only when the mouse is dragged across some
                // threshold.

                if (dx > getMotionThreshold() || dy > getMotionThreshold()) {

                    JComponent c = (JComponent) e.getSource();

                    TransferHandler th = c.getTransferHandler();

                    // Always exported as COPY from the original press event, whatever action the
                    // modifiers mapped to; the mapping above is used only to decide whether a drag
                    // may go ahead at all.
                    th.exportAsDrag(c, dndArmedEvent, TransferHandler.COPY);

                    ToolBox toolbox = ToolBox.getDefault();
                    // select the dragged button, then deselect it
                    if (toolbox.isHtmlTabSelected()) {
                        toolbox.getHtmlTab().setSelectedButton(PaletteItemButton.this);
                        toolbox.getHtmlTab().setSelectedButton(null);
                    }
                    else {
                        toolbox.getPalette().setSelectedButton(PaletteItemButton.this);
                        toolbox.getPalette().setSelectedButton(null);
                    }

                    // Disarmed so that a single gesture can start only one drag.
                    dndArmedEvent = null;
                }
            }
        }

        public void mouseMoved(MouseEvent evt) {
        }

    }

    // ********************************************************************
    // Drag and drop
    // ********************************************************************

    private MouseEvent dndArmedEvent = null;

    /**
     * Cached for all buttons after the first lookup.
     */
    private static int motionThreshold;

    private static boolean checkedMotionThreshold = false;

    /**
     * Written by createTransferable and by onDoubleClick, so it holds the transferable of
     * whichever button was used last.
     */
    public static Transferable mostRecentTransferable;

    /**
     * Returns the <code>DnD.gestureMotionThreshold</code> desktop
     * property, or 5 if the property is not available.
     * @return the drag threshold
     */
    private static int getMotionThreshold() {

        if (checkedMotionThreshold) {
            return motionThreshold;
        }

        checkedMotionThreshold = true;
        try {
            // If the property is missing, the null result fails to unbox and the exception is
            // caught below, as is a value of any other type.
            motionThreshold =
                    ((Integer) Toolkit.getDefaultToolkit().getDesktopProperty("DnD.gestureMotionThreshold")).intValue();

        } catch (Exception e) {

            motionThreshold = 5;

        }
        return motionThreshold;
    }

    /**
     * Returns NONE unless the left button is down; otherwise the modifier keys are matched against
     * the actions the source component's handler allows.
     */
    protected int mapDragOperationFromModifiers(MouseEvent e) {
        int mods = e.getModifiersEx();
        if ((mods & InputEvent.BUTTON1_DOWN_MASK) != InputEvent.BUTTON1_DOWN_MASK) {
            return TransferHandler.NONE;
        }

        JComponent c = getComponent(e);
        TransferHandler th = c.getTransferHandler();

        return SunDragSourceContextPeer.convertModifiersToDropAction(mods,
                th.getSourceActions(c));
    }

    private TransferHandler getTransferHandler(MouseEvent e) {
        JComponent c = getComponent(e);
        return (c == null) ? null : c.getTransferHandler();
    }

    protected JComponent getComponent(MouseEvent e) {
        Object src = e.getSource();
        if (src instanceof JComponent) {
            return (JComponent) src;
        }
        return null;
    }

    /**
     * returns whether or not a drag gesture is currently
     * valid.
     *
     * @param e the mouse event
     * @return true if the drag is valid, false otherwise.
     */
    protected boolean isDragPossible(MouseEvent e) {

        // Always true here, so every press is checked only against its modifiers; a subclass can
        // override it to refuse gestures.
        return true;
    }

    /**
     * The flag is set at once, so the hover handlers stop changing the color right away, while the
     * color itself is applied later on the event thread.
     */
    public void setHighlighted(boolean f) {
        highlighted = f;
        if (f)
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setBackground(new Color(150, 150, 255));
                }
            });
        else
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setBackground(normalColor);
                }
            });

    }


    public PaletteItem getItem() {
        return item;
    }

    public void setItem(PaletteItem item) {
        this.item = item;
    }

    private void onDoubleClick(java.awt.event.MouseEvent evt) {
        if (item instanceof SnippetPaletteItem) {
            // May be null; findJavaJspPane then returns null and the snippet viewer dialog opens
            // instead.
            TopComponent tc = findJspView();
            JEditorPane javaJspEditor = (JEditorPane) findJavaJspPane(tc);
            if (javaJspEditor != null && javaJspEditor.isShowing()) {
                SnippetPaletteItem snippet = (SnippetPaletteItem) getItem();
                // May open the parameter dialog; if that dialog is cancelled the text is empty and
                // nothing visible is inserted.
                String text = getParseText(snippet.getText());

                int pos = javaJspEditor.getCaretPosition();
                Document document = javaJspEditor.getDocument();
                try {
                    // A caret position outside the document is ignored and nothing is inserted.
                    document.insertString(pos, text, null);
                } catch (BadLocationException ble) {
                }
                javaJspEditor.setDocument(document);

            } else {
                // code snippet -> show dialog box with code snippet
                SnippetPaletteItem snippet = (SnippetPaletteItem) item;
                CodeSnippetViewer displayBox =
                        new CodeSnippetViewer(snippet.getSnippet(), snippet.getDisplayName());
                displayBox.setVisible(true);
                //need to update tooltip and stored snippet text when modifying a snippet
                String text = displayBox.getDispText();
                if (!text.equals(snippet.getText()))
                    snippet.setUserModified("yes");
                snippet.setText(text);
                setToolTipText(text);
            }

            // Gives focus back to the editor window when one was found, in both branches.
            if (tc != null)
                tc.requestActive();
            
        } else {
            // Other items go to the first showing designer window; if there is no such window, or
            // it has no designer pane, nothing happens.
            TopComponent formView = findFormView();
            if (formView == null) {
                return;
            }

            final JComponent designer = findEditorPane(formView);

            if (designer == null) {
                return;
            }

            final TransferHandler dth = designer.getTransferHandler();
            // The no-argument getTransferHandler returns the ItemTransferHandler set in
            // initialize, which is what makes this cast hold.
            Transferable transferable =
                    ((ItemTransferHandler) getTransferHandler()).
	    createTransferable(PaletteItemButton.this);
            //set the static transferable instance variable in PaletteItemButton
            mostRecentTransferable = transferable;
            // The designer's own handler imports the data, just as if it had been dropped there.
            dth.importData(designer, transferable);
        }
    }

    /**
     * Goes through every workspace, mode and top component and returns the first showing one whose
     * class name matches exactly; null if none does.
     */
    TopComponent findFormView() {
        TopComponent[] tcs;
        Workspace[] ws = WindowManager.getDefault().getWorkspaces();
        for (int i = 0; i < ws.length; i++) {
            Set modes = ws[i].getModes();
            Iterator it2 = modes.iterator();
            while (it2.hasNext()) {
                Mode m = (Mode) it2.next();
                tcs = m.getTopComponents();
                if (tcs != null) {
                    for (int j = 0; j < tcs.length; j++) {
                        if (tcs[j].isShowing() &&
                                tcs[j].getClass().getName().equals("com.sun.rave.designer.DesignerTopComp"))
                            return tcs[j];
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first showing CloneableEditor it finds; with several showing, which one comes
     * first depends on the order in which each mode set is iterated.
     */
    TopComponent findJspView() {
        TopComponent[] tcs;
        Workspace[] ws = WindowManager.getDefault().getWorkspaces();
        for (int i = 0; i < ws.length; i++) {
            Set modes = ws[i].getModes();
            Iterator it2 = modes.iterator();
            while (it2.hasNext()) {
                Mode m = (Mode) it2.next();
                tcs = m.getTopComponents();
                if (tcs != null) {
                    for (int j = 0; j < tcs.length; j++) {
                        if ((tcs[j] instanceof CloneableEditor) && tcs[j].isShowing())
                            return tcs[j];
                    }
                }
            }
        }
        return null;
    }

    /**
     * Searches depth-first, in component order, checking each child before descending into it; the
     * pane is matched by its class name string. Returns null for a null container.
     */
    JComponent findEditorPane(Container c) {
        if (c == null) return null;
        int n = c.getComponentCount();
        for (int i = 0; i < n; i++) {
            Component child = c.getComponent(i);
            if (child.getClass().getName().equals("com.sun.rave.designer.DesignerPane"))
                return (JComponent) child;
            if (child instanceof Container) {
                JComponent result = findEditorPane((Container) child);
                if (result != null) return result;
            }
        }
        return null;
    }

    /**
     * Same search as findEditorPane, but returns the first JEditorPane of any kind.
     */
    JComponent findJavaJspPane(Container c) {
        if (c == null) return null;
        int n = c.getComponentCount();
        for (int i = 0; i < n; i++) {
            Component child = c.getComponent(i);
            if (child instanceof javax.swing.JEditorPane)
                return (JComponent) child;
            if (child instanceof Container) {
                JComponent result = findJavaJspPane((Container) child);
                if (result != null) return result;
            }
        }
        return null;
    }

    public boolean isEditorVisible() {
        JEditorPane javaJspEditor = (JEditorPane) findJavaJspPane(findJspView());
        if (javaJspEditor != null && javaJspEditor.isShowing())
            return true;
        return false;
    }


    public PaletteItemPopupMenu getPopupMenu() {
        return popupMenu;
    }


    public void onDelayedDoubleClick() {
    }

    public boolean hasError() {
        return hasError;
    }


    /**
     * Snippets get a multi-line tooltip so that their code keeps its line breaks.
     */
    public javax.swing.JToolTip createToolTip() {
        if (item instanceof SnippetPaletteItem)
            return new MultiLineToolTip();
        else
            return new javax.swing.JToolTip();
    }

    /**
     * Uses a temporary handler only to reach parseClip, which reads this button's item and writes
     * editedToken.
     */
    public String getParseText(String str) {
        return new ItemTransferHandler("").parseClip(str);
    }

    class ItemTransferHandler extends TransferHandler {


        public ItemTransferHandler(String property) {
            super(property);
        }

        /**
         * A snippet is wrapped with its raw text plus a callback; when the transfer data runs that
         * callback, the clip is parsed (which may prompt the user) and the data is replaced with
         * the result. Other items use PaletteItemTransferable.
         */
        public Transferable createTransferable(JComponent c) {
            Transferable o;
            if (item instanceof SnippetPaletteItem) {
                SnippetPaletteItem snippet = (SnippetPaletteItem) item;
                final String clip = snippet.getSnippet();
                final TextTransferHandler.CodeClipTransferData tr =
                        new TextTransferHandler.CodeClipTransferData(clip);
                tr.setCallback(new Runnable() {
                    public void run() {
                        String newData = parseClip(clip);
                        tr.resetData(newData);
                    }
                });
                o = tr;
            }
            else
                o = new PaletteItemTransferable(item);
            //set the static transferable instance variable in PaletteItemButton
            mostRecentTransferable = o;
            return o;
        }

        String parseClip(String str) {
            String chopped;
            String clipStr = str;

            int occ = clipStr.indexOf(MARKER);

            if (occ != -1) {
                Vector paramArray = new Vector();
                chopped = clipStr;

                while (occ != -1) {
                    int nextOcc = chopped.indexOf(MARKER, occ + 1);
                    // an unpaired marker ends the parameter list
                    if (nextOcc == -1)
                        break;

                    //Extracting every new occurrence of @param@ or @param2@
                    if (!paramArray.contains(chopped.substring(occ + 1, nextOcc)))
                        paramArray.add(chopped.substring(occ + 1, nextOcc));

                    // Drops the text up to and including the closing marker, so the next search
                    // starts after the current pair.
                    chopped = chopped.substring(nextOcc + 1);
                    occ = chopped.indexOf(MARKER);
                }

                // Shown whenever at least one marker is present, even if an unpaired marker leaves
                // the list empty.
                CodeClipsParametersDialog paramEditor =
                        new CodeClipsParametersDialog(item.getName(), paramArray);
                paramEditor.setVisible(true);
                // Cancelling yields an empty string, not the unparsed clip.
                if (paramEditor.isCancelled())
                    return "";
                // Expected to hold at least one value for each parameter, in the same order, since
                // it is indexed by j below.
                editedToken = paramEditor.getNewParam();
                for (int j = 0; j < paramArray.size(); j++) {
                    if (paramArray.elementAt(j) != null) {
                        String paramElement = paramArray.elementAt(j).toString();
                        String editedElement = editedToken.elementAt(j).toString();
                        // String.replace swaps every occurrence, so each copy of @x@ gets the same
                        // value.
                        clipStr = clipStr.replace(MARKER + paramElement + MARKER, editedElement);
                    }
                }
            }
            // Text without any marker comes back unchanged and no dialog is shown.
            return clipStr;
        }


    }

    public PaletteNode getNode() {
        return node;
    }

    public void setNode(PaletteNode node) {
        this.node = node;
    }

    private class PaletteButtonModel extends javax.swing.DefaultButtonModel {

        private boolean highlighted = false;

        private boolean armed = false;

        /**
         * When h is true, armed and pressed are set as well; on macOS opacity and selection follow
         * h too.
         */
        public void setHighlighted(boolean h) {

            highlighted = h;

            setArmed(h);
            setPressed(h);
            if (Utilities.getOperatingSystem() == Utilities.OS_MAC) {

                PaletteItemButton.this.setOpaque(h);

                setSelected(h);
            }

        }

        public void setArmed(boolean a) {

            // While highlighted, armed (and pressed below) can only be set to true, never cleared;
            // clearing works once highlighted is false.
            if ((a) || !highlighted) {

                super.setArmed(a);
            }
        }

        public void setPressed(boolean a) {

            if ((a) || !highlighted) super.setPressed(a);
        }

    }
}
