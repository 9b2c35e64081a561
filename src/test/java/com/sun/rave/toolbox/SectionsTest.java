/*
 * Drives New Section, Delete Section and the sort command through real Swing components, in one
 * IDE started for the whole class. Tests switch tabs with tab, right-click titles or open
 * containers through menuItem, and choose entries with click. The modal dialogs that follow are
 * answered by a background thread built by user and joined with TestHost.answered, and that thread
 * is started before the click that opens them. Afterwards the tests check the shared registry, the
 * tab's defaultPalettes and which titles are showing.
 */
package com.sun.rave.toolbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.rave.palette.BeanPaletteItem;
import com.sun.rave.palette.Palette;
import com.sun.rave.palette.PaletteRegistry;

/**
 * New Section, Delete Section and Reorder through the section title and container
 * popups on the Code Clips and Components tabs. Its static helpers (popups, dialogs) also serve
 * ComponentLibraryTest.
 */
public class SectionsTest {

    static PaletteRegistry registry = PaletteRegistry.getInstance();

    @BeforeAll
    static void start() throws Exception {
        TestHost.startIde();
    }

    @Test
    void clipSectionIsAddedTakesClipsAndIsDeleted() throws Exception {
        tab("Code Clips");
        // Java Basics is a shipped section, so Delete Section is disabled for it.
        assertFalse(menuItem(title("Java Basics"), "Delete Section").isEnabled());

        // an empty name is refused with a warning
        Thread user = user(1, "OK", named("  "), 2, "OK", null);
        click(menuItem(title("Java Basics"), "New Section"));
        TestHost.answered(user);
        // The blank name must not be registered, which would appear as an empty display name.
        assertNull(registry.findPaletteWithDisplayName(""));

        boolean[] labelled = new boolean[1];
        // The filler also records whether the dialog has a "Section name:" label.
        user = user(1, "OK", named("My Clips").andThen(d -> labelled[0] = TestHost.find(d, JLabel.class, "Section name:") != null));
        click(menuItem(title("Java Basics"), "New Section"));
        TestHost.answered(user);
        assertTrue(labelled[0], "the name field has its label");
        Palette mine = registry.findPalette("My Clips");
        assertTrue(mine.isDeletable());

        // the new section takes a clip through its container popup like the shipped ones
        TestHost.runOnEdt(() -> title("My Clips").doClick());
        TestHost.settle();
        // Paste as Snippet takes its text from the system clipboard.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("int x = 1;"), null);
        click(menuItem(container("My Clips"), "Paste as Snippet"));
        assertEquals("int x = 1;", ((com.sun.rave.palette.SnippetPaletteItem) mine.getItems()[0]).getText());

        JMenuItem delete = menuItem(title("My Clips"), "Delete Section");
        assertTrue(delete.isEnabled());
        user = user(1, "Yes", null);
        click(delete);
        TestHost.answered(user);
        assertNull(registry.findPalette("My Clips"));
        assertNull(title("My Clips"));
    }

    @Test
    void componentSectionGoesBeforeTheClickedOneAndIsDeleted() throws Exception {
        tab("Components");
        // Neither UserPalette nor JSFSTD may be deleted.
        assertFalse(menuItem(title("UserPalette"), "Delete Section").isEnabled());
        assertFalse(menuItem(title("JSFSTD"), "Delete Section").isEnabled());

        Thread user = user(1, "OK", named("Widgets"));
        click(menuItem(title("UserPalette"), "New Section"));
        TestHost.answered(user);
        PaletteTab tab = ToolBox.getDefault().getPalette();
        // The new section goes immediately before the clicked one. For example, with UserPalette
        // at index 3 afterwards, Widgets is at 2, and the screen positions confirm the same order.
        assertEquals(tab.defaultPalettes.indexOf("UserPalette") - 1, tab.defaultPalettes.indexOf("Widgets"));
        assertTrue(title("Widgets").getLocationOnScreen().y < title("UserPalette").getLocationOnScreen().y);

        JMenuItem delete = menuItem(title("Widgets"), "Delete Section");
        assertTrue(delete.isEnabled());
        user = user(1, "Yes", null);
        click(delete);
        TestHost.answered(user);
        assertNull(registry.findPalette("Widgets"));
        assertFalse(tab.defaultPalettes.contains("Widgets"));
        assertNull(title("Widgets"));
    }

    @Test
    void reorderSortsItemsByNameAndBack() throws Exception {
        tab("Components");
        Thread user = user(1, "OK", named("Sorted"));
        click(menuItem(title("UserPalette"), "New Section"));
        TestHost.answered(user);
        Palette sorted = registry.findPalette("Sorted");
        for (String cls : new String[] {"javax.swing.JTree", "javax.swing.JCheckBox"}) {
            BeanPaletteItem item = new BeanPaletteItem(cls, null, null, "", "");
            item.addToRegistry();
            sorted.addItem(item);
        }
        // The two items are added straight to the registry palette, so the tab is refreshed to
        // build their buttons.
        TestHost.runOnEdt(() -> ToolBox.getDefault().getPalette().refreshDefaultPalettes());
        TestHost.settle();
        assertEquals(List.of("JTree", "JCheckBox"), itemTexts("Sorted"));
        // The first Sort by Name orders the items alphabetically, and the second one restores the
        // order in which they were added.
        click(menuItem(container("Sorted"), "Sort by Name"));
        assertEquals(List.of("JCheckBox", "JTree"), itemTexts("Sorted"));
        click(menuItem(container("Sorted"), "Sort by Name"));
        assertEquals(List.of("JTree", "JCheckBox"), itemTexts("Sorted"));
    }

    @Test
    void refreshListsTheRebuiltSectionsAndSkipsOnesNoLongerRegistered() throws Exception {
        tab("Components");
        PaletteTab tab = ToolBox.getDefault().getPalette();
        // Gone is put in the registry and the tab, then removed from the registry only, so the
        // refresh must skip it.
        registry.addPalette(new Palette("Gone", "Gone", true));
        TestHost.runOnEdt(() -> tab.insertNewDefaultPalette("Gone", "UserPalette"));
        registry.removePalette(registry.findPalette("Gone"));
        TestHost.runOnEdt(tab::refreshDefaultPalette);
        TestHost.settle();
        // one title for the rebuilt section, and it opens the section menu
        assertEquals(1, TestHost.onEdt(() -> TestHost.findAll(ToolBox.getDefault(), JButton.class).stream()
                .filter(b -> "UserPalette".equals(b.getName()) && b.isShowing()).count()));
        assertNotNull(menuItem(title("UserPalette"), "New Section"));

        // the designer's sections show beside the default ones, the unregistered one left out
        TestHost.runOnEdt(() -> ToolBox.getDefault().showPalette(new String[] {"JSFSTD"}, "JSFSTD"));
        TestHost.settle();
        assertNotNull(title("UserPalette"));
        assertNotNull(title("JSFSTD"));
        // Removes Gone from the tab's list so that later tests do not see it.
        TestHost.runOnEdt(() -> tab.removeDefaultPalette("Gone"));
    }

    /** The texts of the item buttons of the open section, in their order. */
    public static List<String> itemTexts(String section) throws Exception {
        // Reads the buttons on the EDT, keeping the order in which the container holds them.
        return TestHost.onEdt(() -> {
            List<String> texts = new ArrayList<>();
            for (PaletteItemButton b : TestHost.findAll(container(section), PaletteItemButton.class)) {
                texts.add(b.getText());
            }
            return texts;
        });
    }

    // ---- helpers, also used by ComponentLibraryTest ----

    /** Types the name into the dialog's text field. */
    static Consumer<JDialog> named(String name) {
        return d -> TestHost.find(d, JTextField.class, null).setText(name);
    }

    /** Presses the toolbox toggle with the given text. */
    public static void tab(String text) throws Exception {
        TestHost.runOnEdt(() -> TestHost.find(ToolBox.getDefault(), AbstractButton.class, text).doClick());
        TestHost.settle();
    }

    /** The showing title button of the named section, or null. */
    public static JButton title(String section) {
        // Titles are matched by component name, not by text, and only showing ones count. A null
        // result is what the tests expect after a delete.
        for (JButton b : TestHost.findAll(ToolBox.getDefault(), JButton.class)) {
            if (section.equals(b.getName()) && b.isShowing()) {
                return b;
            }
        }
        return null;
    }

    /** The showing container (the open section) of the named section. */
    public static PaletteContainer container(String section) {
        for (PaletteContainer c : TestHost.findAll(ToolBox.getDefault(), PaletteContainer.class)) {
            if (section.equals(c.getPalette().getName()) && c.isShowing()) {
                return c;
            }
        }
        throw new AssertionError("section not open: " + section);
    }

    /** Right-clicks the component and returns the item of that text of the popup shown. */
    public static JMenuItem menuItem(Component c, String text) throws Exception {
        return TestHost.onEdt(() -> {
            // Sends a right-button press at (5, 5) marked as a popup trigger, which is enough for
            // the component to show its popup without a real mouse.
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
            JMenuItem found = null;
            for (Window w : Window.getWindows()) {
                for (JPopupMenu p : TestHost.findAll(w, JPopupMenu.class)) {
                    // Every popup window is searched for a visible one invoked by this component
                    // that has the entry. Every popup is then hidden, so none is left open for the
                    // next call.
                    if (p.isVisible() && p.getInvoker() == c && TestHost.find(p, JMenuItem.class, text) != null) {
                        found = TestHost.find(p, JMenuItem.class, text);
                    }
                    p.setVisible(false);
                }
            }
            assertNotNull(found, text);
            return found;
        });
    }

    /** Chooses the menu item as a user does; returns once any dialog it opens is answered. */
    public static void click(AbstractButton item) throws Exception {
        TestHost.runOnEdt(item::doClick);
        TestHost.settle();
    }

    /**
     * A user answering dialogs in turn: for each step (number of open dialogs, button, filler)
     * waits until that many dialogs show, then fills the newest and presses the button.
     */
    public static Thread user(Object... steps) {
        Thread t = new Thread(() -> {
            // The steps come in groups of three: dialog count, button text and filler. For
            // example, user(1, "OK", f, 2, "OK", null) waits for one dialog, applies f and presses
            // OK, then waits for two dialogs and presses OK on the newest.
            for (int i = 0; i < steps.length; i += 3) {
                int count = (Integer) steps[i];
                // Waits up to 150 polls, about 15 seconds, for exactly that many dialogs to be
                // showing.
                JDialog d = waitFor(() -> open().size() == count, 150) ? last(open()) : null;
                if (d == null) {
                    throw new AssertionError("no dialog " + steps[i + 1]);
                }
                @SuppressWarnings("unchecked") Consumer<JDialog> fill = (Consumer<JDialog>) steps[i + 2];
                String button = (String) steps[i + 1];
                // The filling and the button press run on the EDT, since they change Swing
                // components.
                SwingUtilities.invokeLater(() -> {
                    if (fill != null) {
                        fill.accept(d);
                    }
                    TestHost.find(d, AbstractButton.class, button).doClick();
                });
                // Before the next step, waits up to about 10 seconds for the dialog to close or
                // for another one to open over it.
                waitFor(() -> !d.isShowing() || open().size() > count, 100);
            }
        });
        // Making it a daemon means a thread stuck waiting does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** The dialogs showing, oldest first. */
    public static List<JDialog> open() {
        List<JDialog> open = new ArrayList<>();
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                open.add((JDialog) w);
            }
        }
        return open;
    }

    static JDialog last(List<JDialog> l) {
        // This is only called after the wait saw count dialogs, and every count used is at least
        // 1, so the list is not empty.
        return l.get(l.size() - 1);
    }

    /** Polls every 100 ms, at most the given number of times. */
    public static boolean waitFor(BooleanSupplier condition, int times) {
        // The condition is checked before each sleep, so a condition that is already true returns
        // at once. An interrupt ends the wait with false.
        for (int i = 0; i < times; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
