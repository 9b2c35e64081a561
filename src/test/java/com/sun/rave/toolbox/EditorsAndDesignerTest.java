/*
 * Checks how the toolbox follows the window system: which tab it shows for the activated designer,
 * editor or tester, and which section a title click opens and reports to the designer. It also
 * checks how clicks select items, and how a double-click or a real mouse drag hands an item to the
 * designer, the Java editor or the tester's drop area. Static fields hold the three docked
 * components found once at start. The tests run in the given order on one IDE, and each activates
 * the component it needs first.
 */
package com.sun.rave.toolbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.openide.awt.StatusDisplayer;
import org.openide.text.CloneableEditor;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.openide.windows.Workspace;

import com.sun.rave.designer.DesignerTopComp;
import com.sun.rave.palette.PaletteItemTransferable;
import com.sun.rave.palette.SnippetPaletteItem;

/**
 * The toolbox follows the activated editor or designer, opens sections, selects items,
 * and gives them to the designer, the Java editor and the ToolBoxTester by double-click and by a
 * real drag.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class EditorsAndDesignerTest {

    static DesignerTopComp designer;
    static CloneableEditor editor;
    static TopComponent tester;

    @BeforeAll
    static void start() throws Exception {
        TestHost.startIde();
        // The first top component of each mode: the designer, the editor, and the tester docked in
        // the welcome mode.
        designer = (DesignerTopComp) docked("designer");
        editor = (CloneableEditor) docked("editor");
        tester = docked("welcome");
    }

    static TopComponent docked(String mode) {
        return WindowManager.getDefault().getCurrentWorkspace().findMode(mode).getTopComponents()[0];
    }

    /**
     * Brings the component's frame to the front and waits for its focus (else a frame raised or
     * reopened earlier may gain the focus, and the activation, late), then activates twice.
     */
    static void activate(TopComponent tc) throws Exception {
        Window w = TestHost.onEdt(() -> SwingUtilities.getWindowAncestor(tc));
        TestHost.runOnEdt(() -> {
            w.toFront();
            tc.requestFocus();
        });
        // The focus wait gives up after about five seconds without failing, so an activation that
        // never lands shows up only in the callers' assertions.
        for (int i = 0; i < 50 && !TestHost.onEdt(w::isFocused); i++) {
            Thread.sleep(100);
        }
        TestHost.runOnEdt(tc::requestActive);
        TestHost.settle();
        TestHost.runOnEdt(tc::requestActive);
        TestHost.settle();
    }

    static String tab() {
        return ToolBox.getDefault().getToggleButtonName();
    }

    /** The showing item button with this text, waited for a while (a tab may switch late). */
    static PaletteItemButton item(String text) throws Exception {
        // Up to 50 tries, 100 ms apart; returns null if the button never shows, which the callers'
        // assertions then report.
        for (int i = 0; i < 50 && shown(text) == null; i++) {
            Thread.sleep(100);
        }
        return shown(text);
    }

    static PaletteItemButton shown(String text) throws Exception {
        return TestHost.onEdt(() -> {
            for (PaletteItemButton b : TestHost.findAll(ToolBox.getDefault(), PaletteItemButton.class)) {
                // Only showing buttons count, so a button of a closed section or of the other tab
                // is not returned.
                if (b.isShowing() && text.equals(b.getText())) {
                    return b;
                }
            }
            return null;
        });
    }

    static boolean showing(String text) throws Exception {
        return shown(text) != null;
    }

    static void clickTitle(String text) throws Exception {
        TestHost.runOnEdt(() -> {
            for (JButton b : TestHost.findAll(ToolBox.getDefault(), JButton.class)) {
                // Every showing title button with this text is clicked, not just the first.
                if (b.isShowing() && text.equals(b.getText())) {
                    b.doClick();
                }
            }
        });
        TestHost.settle();
    }

    /** A left click (count 1) or double click (count 2) as the mouse delivers it. */
    static void click(PaletteItemButton b, int count) throws Exception {
        // The event is sent straight to the button with the click count set, as a mouse click
        // reports it, so no real pointer is needed.
        TestHost.runOnEdt(() -> b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 5, 5, count, false, MouseEvent.BUTTON1)));
        TestHost.settle();
    }

    /** A real drag with the mouse: press on the source, move in steps, release on the target. */
    static void drag(Component from, Component to) throws Exception {
        drag(from, TestHost.onEdt(() -> center(to)));
    }

    /** The same drag to a point on the screen. */
    static void drag(Component from, Point to) throws Exception {
        TestHost.drag(TestHost.onEdt(() -> center(from)), to);
    }

    static Point center(Component c) {
        Point p = c.getLocationOnScreen();
        // A point at most 40 pixels right and down from the top-left corner, so on large
        // components the press lands near their start; a 60 by 20 button gives an offset of 30 by
        // 10.
        p.translate(Math.min(c.getWidth() / 2, 40), Math.min(c.getHeight() / 2, 40));
        return p;
    }

    /** The tester's drop area, its window moved onto the (small) test screen. */
    static JTextArea dropArea() throws Exception {
        return TestHost.onEdt(() -> {
            Window w = SwingUtilities.getWindowAncestor(tester);
            // Moved to x 320 and raised, so its text area lies on the small test screen and a drag
            // can reach it.
            w.setLocation(320, 0);
            w.toFront();
            return TestHost.find(tester, JTextArea.class, null);
        });
    }

    @Test
    @Order(1)
    void toolboxFollowsTheActivatedEditor() throws Exception {
        activate(designer);
        assertEquals(ToolBox.COMPONENTS, tab());
        // the designer's section after the default one, and its active section open
        assertTrue(TestHost.onEdt(() -> TestHost.find(ToolBox.getDefault(), JButton.class, "User Components").isShowing()));
        assertTrue(showing("JButton"));
        activate(editor);
        assertEquals(ToolBox.CODE_CLIPS, tab());
        activate(designer);
        activate(ToolBox.getDefault());
        assertEquals(ToolBox.COMPONENTS, tab(), "activating the toolbox changes nothing");
        activate(tester);
        assertEquals(ToolBox.CODE_CLIPS, tab());

        // a palette-aware component in a "window" frame is ignored
        DesignerTopComp floating = new DesignerTopComp();
        TestHost.runOnEdt(() -> {
            Workspace ws = WindowManager.getDefault().getCurrentWorkspace();
            // A new mode with frame type window, into which an extra designer is docked and
            // opened; activating that designer leaves the tab on code clips.
            Mode mode = ws.createMode("floating", "Floating", null);
            mode.setFrameType("window");
            mode.dockInto(floating);
            floating.open(ws);
        });
        activate(floating);
        assertEquals(ToolBox.CODE_CLIPS, tab());
        // Closed so the floating designer does not remain open for later tests.
        TestHost.runOnEdt(floating::close);
    }

    @Test
    @Order(2)
    void sectionTitleOpensItAndTellsTheDesigner() throws Exception {
        activate(designer);
        clickTitle("User Components");
        // A title click tells the designer which section is active, as the stored palette name
        // (UserPalette, JSFSTD) rather than the title text.
        assertEquals("UserPalette", designer.getActivePaletteName());
        // Opening one section closes the other, so JButton is no longer showing.
        assertFalse(showing("JButton"));
        clickTitle("Standard");
        assertEquals("JSFSTD", designer.getActivePaletteName());
        assertTrue(showing("JButton"));

        activate(editor);
        clickTitle("Application Data");
        assertTrue(showing("Session Attribute"));
        clickTitle("Java Basics");
        assertTrue(showing("For Loop"));
        assertFalse(showing("Session Attribute"));
    }

    @Test
    @Order(3)
    void clicksSelectAndDeselectItems() throws Exception {
        activate(designer);
        ToolBox tb = ToolBox.getDefault();
        PaletteItemButton button = item("JButton");
        PaletteItemButton label = item("JLabel");
        // A single click selects the item; clicking the same item again clears the selection, and
        // a click on another item moves it there.
        click(button, 1);
        assertSame(button.getItem(), tb.getSelected());
        click(button, 1);
        assertNull(tb.getSelected(), "a second click clears it");
        click(button, 1);
        click(label, 1);
        assertSame(label.getItem(), tb.getSelected());
        TestHost.runOnEdt(tb::clearSelected);
        assertNull(tb.getSelected());

        activate(editor);
        PaletteItemButton loop = item("For Loop");
        click(loop, 1);
        assertSame(loop.getItem(), tb.getSelected());
        TestHost.runOnEdt(tb::clearSelected);
        assertNull(tb.getSelected(), "a clip is cleared too");
    }

    @Test
    @Order(4)
    void doubleClickDropsComponentOnShowingDesigner() throws Exception {
        activate(designer);
        PaletteItemButton field = item("JTextField");
        click(field, 2);
        // The double-click places exactly one JTextField in the showing designer, hands it the
        // item through the most recent transferable, and leaves nothing selected.
        assertEquals(List.of("javax.swing.JTextField"), List.of(designer.getDesignerPane().getPlacedClassNames()));
        PaletteItemTransferable t = (PaletteItemTransferable) PaletteItemButton.mostRecentTransferable;
        assertSame(field.getItem(), t.getTransferData(t.getTransferDataFlavors()[0]));
        assertNull(ToolBox.getDefault().getSelected());

        // with no designer showing nothing is placed (the button is found first: the closed
        // designer's frame hides, and the frame that takes the focus may switch the tab)
        PaletteItemButton label = item("JLabel");
        TestHost.runOnEdt(designer::close);
        // With the designer closed, the double-click places nothing; after reopening, its pane
        // still lists only the earlier JTextField.
        click(label, 2);
        TestHost.runOnEdt(() -> designer.open(WindowManager.getDefault().getCurrentWorkspace()));
        TestHost.settle();
        assertEquals(1, designer.getDesignerPane().getPlacedClassNames().length);
    }

    @Test
    @Order(5)
    void doubleClickInsertsClipAtEditorCaretAskingParameters() throws Exception {
        activate(editor);
        JEditorPane pane = editor.getEditorPane();
        TestHost.runOnEdt(() -> {
            pane.setText("x\n");
            pane.setCaretPosition(0);
        });
        PaletteItemButton print = item("Print Line");
        // Print Line has no parameters, so it goes in at caret 0 without a dialog, ahead of x.
        click(print, 2);
        String clip = ((SnippetPaletteItem) print.getItem()).getText();
        assertEquals(clip + "x\n", TestHost.onEdt(pane::getText));

        TestHost.runOnEdt(() -> pane.setCaretPosition(pane.getDocument().getLength()));
        // For Loop asks for two parameters: i fills the first field and n the second, which gives
        // for (int i = 0; i < n; i++) at the end of the text.
        Thread ok = TestHost.answer("OK", d -> {
            List<JTextField> fields = TestHost.findAll(d, JTextField.class);
            fields.get(0).setText("i");
            fields.get(1).setText("n");
        });
        click(item("For Loop"), 2);
        TestHost.answered(ok);
        String text = TestHost.onEdt(pane::getText);
        assertTrue(text.endsWith("x\nfor (int i = 0; i < n; i++) {\n}\n"), text);

        Thread cancel = TestHost.answer("Cancel", null);
        click(item("For Loop"), 2);
        TestHost.answered(cancel);
        assertEquals(text, TestHost.onEdt(pane::getText), "Cancel inserts nothing");
    }

    @Test
    @Order(6)
    void dragGivesComponentToTesterAndClipToEditor() throws Exception {
        activate(designer);
        PaletteItemButton button = item("JButton");
        JTextArea drop = dropArea();
        // The drop area and the status line both show the item's toString after the drag.
        drag(button, drop);
        String shown = button.getItem().toString();
        assertEquals(shown, TestHost.onEdt(drop::getText));
        assertEquals(shown, StatusDisplayer.getDefault().getStatusText());

        // The tester is moved away to x 960 so its window does not lie over the editor during the
        // next drags.
        TestHost.runOnEdt(() -> SwingUtilities.getWindowAncestor(tester).setLocation(960, 0));
        activate(editor);
        JEditorPane pane = editor.getEditorPane();
        TestHost.runOnEdt(() -> pane.setText(""));
        Thread ok = TestHost.answer("OK", d -> {
            List<JTextField> fields = TestHost.findAll(d, JTextField.class);
            fields.get(0).setText("j");
            fields.get(1).setText("m");
        });
        // Dropped on the emptied pane, the clip filled with j and m becomes the pane's whole text.
        drag(item("For Loop"), pane);
        TestHost.answered(ok);
        assertEquals("for (int j = 0; j < m; j++) {\n}\n", TestHost.onEdt(pane::getText));

        // a clip dropped on a clip section does not turn the next move in the editor into a copy
        Component section = item("Try Catch").getParent();
        Point below = TestHost.onEdt(() -> center(section));
        // The drop point keeps the centre's x but sits 20 pixels above the section's bottom edge.
        below.y = TestHost.onEdt(() -> section.getLocationOnScreen().y + section.getHeight() - 20);
        drag(item("Print Line"), below);
        Point from = TestHost.onEdt(() -> {
            // Selects for, the first three characters, and presses one character in, five pixels
            // down into the line.
            pane.select(0, 3);
            Point p = pane.modelToView2D(1).getBounds().getLocation();
            p.translate(0, 5);
            SwingUtilities.convertPointToScreen(p, pane);
            return p;
        });
        Point to = TestHost.onEdt(() -> center(pane));
        to.translate(0, 40);
        TestHost.drag(from, to);
        // The move takes for out of the start and puts it at the end: the text without its first
        // three characters, followed by for.
        assertEquals(" (int j = 0; j < m; j++) {\n}\nfor", TestHost.onEdt(pane::getText));
    }

    @Test
    @Order(7)
    void sectionTitlesGetOneMenuHoweverOftenEditorsSwitch() throws Exception {
        // Two full rounds of switching between designer and editor, so a title wired again on each
        // switch would show extra listeners.
        for (int i = 0; i < 2; i++) {
            activate(designer);
            activate(editor);
        }
        ToolBox tb = ToolBox.getDefault();
        TestHost.runOnEdt(() -> assertWiredOnce(tb.getCodeClips(), tb.getCodeClips().paletteList));
        activate(designer);
        TestHost.runOnEdt(() -> assertWiredOnce(tb.getPalette(), tb.getPalette().paletteList));
    }

    /** Each listed section's title reports to the tab once and opens one section menu. */
    static void assertWiredOnce(ActionListener tab, List<?> sections) {
        for (Object section : sections) {
            JButton title = ((PaletteContainer) section).getButton();
            // Listeners are counted by equality among the title's action listeners and by type
            // among its mouse listeners; the title text names the failing section.
            assertEquals(1, Collections.frequency(Arrays.asList(title.getActionListeners()), tab), title.getText());
            assertEquals(1, Arrays.stream(title.getMouseListeners()).filter(l -> l instanceof PopupMenuListener).count(),
                    title.getText());
        }
    }
}
