/*
 * Starts the IDE once for the whole class and checks the toolbox window through the shared
 * ToolBox.getDefault() instance: where it is docked, how its Components and Code Clips toggles
 * switch cards and help, the tester window in the welcome mode, and showHtml with no HTML tab. The
 * tests run in @Order order and depend on one another, so test 2 ends back on Code Clips and test
 * 3 leaves the JSFSTD palette shown. Swing checks run on the event thread through
 * TestHost.runOnEdt or onEdt, and settle() runs between clicks and checks so queued activation and
 * repaint work has finished.
 */
package com.sun.rave.toolbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.openide.nodes.Node;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The toolbox window opened as the host does, its toggles, and the tester window.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class ToolBoxTest {

    @BeforeAll
    static void start() throws Exception {
        // One IDE start serves every test in the class, so state carries over from test to test.
        TestHost.startIde();
    }

    /**
     * Matches toggles by their exact text and returns null when none has it, which the HTML check
     * below relies on.
     */
    private static JToggleButton toggle(String text) {
        return TestHost.find(ToolBox.getDefault(), JToggleButton.class, text);
    }

    /** The section title buttons of the card that is showing, top to bottom. */
    private static List<String> shownSections() {
        // Only showing buttons count, so section titles of the hidden card are left out.
        List<JButton> shown = new ArrayList<>();
        for (JButton b : TestHost.findAll(ToolBox.getDefault(), JButton.class)) {
            if (b.isShowing()) {
                shown.add(b);
            }
        }
        // Sorting by screen y gives top-to-bottom order; getLocationOnScreen needs a showing
        // component, which the filter above guarantees.
        shown.sort((a, b) -> a.getLocationOnScreen().y - b.getLocationOnScreen().y);
        List<String> names = new ArrayList<>();
        shown.forEach(b -> names.add(b.getText()));
        return names;
    }

    @Test
    @Order(1)
    void openToolBoxShowsPaletteWithCodeClipsFirst() throws Exception {
        // An assertion failing inside invokeAndWait reaches the test wrapped in an
        // InvocationTargetException.
        TestHost.runOnEdt(() -> {
            ToolBox tb = ToolBox.getDefault();
            assertTrue(tb.isShowing());
            assertEquals("Palette", tb.getName());
            // Looks up the mode by the component it holds, so this checks where the toolbox was
            // docked.
            Mode mode = WindowManager.getDefault().getCurrentWorkspace().findMode(tb);
            assertEquals("toolbox", mode.getName());
            assertEquals("desktop", mode.getFrameType());
            assertNotNull(toggle("Components"));
            assertNotNull(toggle("Code Clips"));
            assertNull(toggle("HTML"), "no HTML tab without rave.showHtmlTab");
            // Code Clips is the first card shown, while the component palette stays hidden.
            assertTrue(tb.getCodeClips().isShowing());
            assertFalse(tb.getPalette().isShowing());
        });
        // the sections come from the palette files installed into the Toolbox folder
        assertEquals(List.of("Java Basics", "Application Data", "Web App Functions",
                "Database and Web Services"), TestHost.onEdt(ToolBoxTest::shownSections));
    }

    @Test
    @Order(2)
    void togglesSwitchCardsBoldTheChoiceAndRefreshHelp() throws Exception {
        ToolBox tb = ToolBox.getDefault();
        // The node array is captured before the click so assertNotSame below can show that a new
        // array was activated.
        Node[] before = TestHost.onEdt(tb::getActivatedNodes);
        TestHost.runOnEdt(() -> toggle("Components").doClick());
        // settle() calls invokeAndWait, which throws on the event thread, so it has to run here on
        // the test thread.
        TestHost.settle();
        TestHost.runOnEdt(() -> {
            assertTrue(tb.getPalette().isShowing());
            assertFalse(tb.getCodeClips().isShowing());
            assertEquals("Components", tb.getToggleButtonName());
            assertTrue(toggle("Components").getFont().isBold());
            assertEquals(Font.PLAIN, toggle("Code Clips").getFont().getStyle());
            // A dummy node is activated so that dynamic help refreshes for the new card.
            assertTrue(tb.getActivatedNodes()[0] instanceof ToolBox.TriggerDynamicHelpDummyNode);
            assertNotSame(before, tb.getActivatedNodes());
            // the designer opened at the start left its section active
            assertEquals("projrave_ui_elements_palette_jsfstd_jsf_std_comp_section", tb.getHelpCtx().getHelpID());
        });
        // The Components card adds a User Components section to the sections it shows.
        assertTrue(TestHost.onEdt(ToolBoxTest::shownSections).contains("User Components"));

        // Switching back leaves Code Clips selected for the tests that follow.
        TestHost.runOnEdt(() -> toggle("Code Clips").doClick());
        TestHost.settle();
        TestHost.runOnEdt(() -> {
            assertTrue(tb.getCodeClips().isShowing());
            assertTrue(toggle("Code Clips").getFont().isBold());
            assertEquals(Font.PLAIN, toggle("Components").getFont().getStyle());
            assertEquals("Code Clips", tb.getToggleButtonName());
        });
    }

    @Test
    @Order(3)
    void helpFollowsTheSelectedComponentItem() throws Exception {
        ToolBox tb = ToolBox.getDefault();
        TestHost.runOnEdt(() -> tb.showPalette(new String[] {"JSFSTD"}, "JSFSTD"));
        TestHost.settle();
        TestHost.runOnEdt(() -> {
            // get() throws NoSuchElementException if no item of the JSFSTD palette is showing.
            PaletteItemButton item = TestHost.findAll(tb.getPalette(), PaletteItemButton.class).stream()
                    .filter(PaletteItemButton::isShowing).findFirst().get();
            // Selecting an item makes the toolbox help ID match that item's own help ID.
            tb.getPalette().setSelectedButton(item);
            assertEquals(item.getItem().getHelpId(), tb.getHelpCtx().getHelpID());
        });
    }

    @Test
    @Order(4)
    void testerOpensInWelcomeModeWithDropArea() throws Exception {
        TestHost.runOnEdt(() -> {
            Mode welcome = WindowManager.getDefault().getCurrentWorkspace().findMode("welcome");
            assertNotNull(welcome);
            assertEquals("internal", welcome.getFrameType());
            // The tester is expected to be the first top component docked in the welcome mode.
            TopComponent tester = welcome.getTopComponents()[0];
            assertEquals("ToolBoxTester", tester.getName());
            assertTrue(tester.isShowing());
            assertNotNull(TestHost.find(tester, javax.swing.JLabel.class, "ToolBox Tester"));
            assertNotNull(TestHost.find(tester, JButton.class, "Drag Me"));
            // A null text matches the first JTextArea whatever its text, so the drop area's text
            // is checked here.
            assertEquals("Drop Here", TestHost.find(tester, JTextArea.class, null).getText());
        });
    }

    @Test
    @Order(5)
    void showHtmlWithoutTheHtmlTabLeavesTheSelectionToThePalette() throws Exception {
        TestHost.runOnEdt(() -> {
            ToolBox tb = ToolBox.getDefault();
            // With no HTML tab, showHtml selects nothing new, and the toolbox's selection stays
            // the very object the palette has selected.
            tb.showHtml();
            assertFalse(tb.isHtmlTabSelected());
            assertSame(tb.getPalette().getSelected(), tb.getSelected());
        });
    }
}
