/*
 * Drives the code clips tab of a started IDE the way a user does. Right-clicks open the popup
 * menus of the section and its items, background threads answer the dialogs those menus open, and
 * results are read back from the item buttons and their snippet items. The tests run in the given
 * order and build on each other: clips added early are renamed and deleted later, and the For Loop
 * text saved by the edit test is what the insert test expects. The editor closed by the insert
 * test is why the last test sees no editor.
 */
package com.sun.rave.toolbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.openide.text.CloneableEditor;
import org.openide.windows.WindowManager;

import com.sun.rave.palette.SnippetPaletteItem;

/**
 * Code clips through the clip sections' and items' own popup menus, a double-click with no editor
 * showing, the clip editor and the parameter dialog, in the IDE of the start example.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class CodeClipsTest {

    /**
     * The first top component of the editor mode; the drag test selects text in it, and the insert
     * test writes into it and then closes it.
     */
    static CloneableEditor editor;
    static File toolbox;
    /**
     * Eight equal lines, well over 200 characters in all, so the tooltip cut at 200 characters
     * ends inside the fifth line.
     */
    static final String LONG = "line01 aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa\n".repeat(8);

    @BeforeAll
    static void start() throws Exception {
        // The user directory's toolbox folder; the inline palette file must be written there
        // before the IDE starts, and the last test reads the saved clip files from it.
        toolbox = new File(TestHost.userDir(), "config/Toolbox");
        toolbox.mkdirs();
        // a palette file of the user's with an inline clip beside the installed ones
        Files.writeString(new File(toolbox, "inline.xml").toPath(), "<palette-set name=\"Rave-Palette-Set\">"
                + "<palette name=\"Java Basics\" dispname=\"Java Basics\" header=\"Java Basics\">"
                + "<item name=\"Inline\" dispname=\"Inline\" kind=\"snippet\" userModified=\"no\">"
                + "<data>say(\"~clip.hello.greeting~\");</data></item></palette></palette-set>");
        TestHost.startIde();
        editor = (CloneableEditor) WindowManager.getDefault().getCurrentWorkspace().findMode("editor").getTopComponents()[0];
        // Clicking the section title opens Java Basics, so section() returns it as the active
        // clips section for every test.
        TestHost.runOnEdt(() -> ((AbstractButton) TestHost.find(ToolBox.getDefault(), AbstractButton.class, "Java Basics")).doClick());
        TestHost.settle();
    }

    static PaletteContainer section() {
        return ToolBox.getDefault().getCodeClips().getActivePalette();
    }

    /**
     * Button texts in their shown order, read on the event thread; a newly added clip appears at
     * the end, which the tests use to find it.
     */
    static List<String> names() throws Exception {
        return TestHost.onEdt(() -> {
            List<String> out = new ArrayList<>();
            for (Object b : section().getPaletteItemList()) {
                out.add(((PaletteItemButton) b).getText());
            }
            return out;
        });
    }

    /**
     * The button whose text matches exactly, or null once no such clip is listed, which the rename
     * and delete tests assert on.
     */
    static PaletteItemButton item(String text) throws Exception {
        return TestHost.onEdt(() -> {
            for (Object b : section().getPaletteItemList()) {
                if (text.equals(((PaletteItemButton) b).getText())) {
                    return (PaletteItemButton) b;
                }
            }
            return null;
        });
    }

    static String text(String item) throws Exception {
        return ((SnippetPaletteItem) item(item).getItem()).getText();
    }

    /** Right-clicks the component (on the event thread) and returns the entry of the popup that shows. */
    static JMenuItem popupEntry(JComponent c, String text) {
        // A right-button press at (5, 5) marked as a popup trigger, sent straight to the component
        // so no real pointer is needed; the menu is then found as whichever PopupMenuListener's
        // menu became visible.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
        for (MouseListener l : c.getMouseListeners()) {
            if (l instanceof PopupMenuListener && ((PopupMenuListener) l).popupMenu.isVisible()) {
                ((PopupMenuListener) l).popupMenu.setVisible(false);
                return TestHost.find(((PopupMenuListener) l).popupMenu, JMenuItem.class, text);
            }
        }
        return null;
    }

    static JMenuItem entry(JComponent c, String text) throws Exception {
        return TestHost.onEdt(() -> popupEntry(c, text));
    }

    static void choose(JComponent c, String text) throws Exception {
        JMenuItem m = entry(c, text);
        // Clicked on the event thread, then the host settles so the menu action's effects are in
        // place before the test reads them.
        TestHost.runOnEdt(m::doClick);
        TestHost.settle();
    }

    /** Presses OK on the message dialog showing this text, in the background. */
    static Thread answerMessage(String message) {
        Thread t = new Thread(() -> {
            try {
                // Polls up to 100 times, 100 ms apart, so for about ten seconds, for a showing
                // dialog with a label of exactly this text.
                for (int i = 0; i < 100; i++) {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing() && TestHost.find((JDialog) w, JLabel.class, message) != null) {
                            // The OK click is queued onto the event thread instead of being made
                            // from this background thread.
                            javax.swing.SwingUtilities.invokeLater(() -> TestHost.find((JDialog) w, AbstractButton.class, "OK").doClick());
                            return;
                        }
                    }
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        // A daemon thread, so a dialog that never appears does not keep the test JVM alive.
        t.setDaemon(true);
        t.start();
        return t;
    }

    static void editorText(JDialog d, String text) {
        TestHost.find(d, JEditorPane.class, null).setText(text);
    }

    @Test
    @Order(1)
    void clipDataIsFilledFromTheBundleOnlyInFiles() throws Exception {
        // Print Line's text is expected to come filled in, while the inline clip written into the
        // palette file keeps its marked key literally, so filling happens only for clip data kept
        // in separate files.
        assertEquals("System.out.println(\"Hello from the code clips\");", text("Print Line").trim());
        assertEquals("say(\"~clip.hello.greeting~\");", text("Inline"));
    }

    @Test
    @Order(2)
    void pasteAsSnippetTakesClipboardTextAndIsDisabledWithoutIt() throws Exception {
        // A clipboard holding only a space leaves the entry disabled, so text that is only
        // whitespace is expected not to count.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(" "), null);
        assertFalse(entry(section(), "Paste as Snippet").isEnabled());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(LONG), null);
        List<String> before = names();
        assertTrue(entry(section(), "Paste as Snippet").isEnabled());
        choose(section(), "Paste as Snippet");
        List<String> after = names();
        assertEquals(before.size() + 1, after.size());
        // The pasted clip is added last, named Clip followed by a number, with the clipboard text
        // stored unchanged.
        String name = after.get(after.size() - 1);
        assertTrue(name.matches("Clip \\d+"), name);
        assertEquals(LONG, text(name));
    }

    @Test
    @Order(3)
    void clipTooltipShowsSeveralLinesCutAt200() throws Exception {
        PaletteItemButton clip = item(names().get(names().size() - 1));
        assertEquals(LONG.substring(0, 200), clip.getToolTipText());
        // A tooltip made by the button and given the cut text is expected to hold a text area; 200
        // characters of LONG reach into the fifth line, so it counts five lines.
        JTextArea lines = TestHost.onEdt(() -> {
            javax.swing.JToolTip tip = clip.createToolTip();
            tip.setTipText(clip.getToolTipText());
            return TestHost.find(tip, JTextArea.class, null);
        });
        assertEquals(5, lines.getLineCount());
    }

    @Test
    @Order(4)
    void newClipTakesTypedTextAndCancelAddsNone() throws Exception {
        int count = names().size();
        // The answer thread is started before the menu click that opens the clip editor; it
        // replaces the editor text and presses Save changes, which adds one clip at the end.
        Thread save = TestHost.answer("Save changes", d -> editorText(d, "int answer = 42;"));
        choose(section(), "New Clip");
        TestHost.answered(save);
        assertEquals(count + 1, names().size());
        assertEquals("int answer = 42;", text(names().get(count)));

        Thread cancel = TestHost.answer("Cancel", d -> editorText(d, "discard me"));
        choose(section(), "New Clip");
        TestHost.answered(cancel);
        assertEquals(count + 1, names().size());
    }

    @Test
    @Order(5)
    void clipEditorCutCopyPaste() throws Exception {
        // Results are stored from inside the dialog answer and checked after it closes. Cutting
        // the selected abc empties the pane; two pastes give abcabc, since pasting keeps the
        // clipboard; copying a and pasting it at offset 3 gives abcaabc with Paste still enabled,
        // and a stays on the system clipboard.
        String[] seen = new String[3];
        Thread save = TestHost.answer("Save changes", d -> {
            JEditorPane pane = TestHost.find(d, JEditorPane.class, null);
            pane.setText("abc");
            pane.selectAll();
            popupEntry(pane, "Cut").doClick();
            seen[0] = pane.getText();
            popupEntry(pane, "Paste").doClick();
            popupEntry(pane, "Paste").doClick();
            seen[1] = pane.getText();
            pane.select(0, 1);
            popupEntry(pane, "Copy").doClick();
            pane.setCaretPosition(3);
            popupEntry(pane, "Paste").doClick();
            seen[2] = pane.getText() + popupEntry(pane, "Paste").isEnabled();
        });
        choose(section(), "New Clip");
        TestHost.answered(save);
        assertEquals("", seen[0]);
        assertEquals("abcabc", seen[1], "a paste leaves the clipboard as it was");
        assertEquals("abcaabctrue", seen[2]);
        assertEquals("a", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    @Test
    @Order(6)
    void textDraggedFromTheEditorBecomesAClipAndStays() throws Exception {
        JEditorPane pane = editor.getEditorPane();
        String all = TestHost.onEdt(pane::getText);
        Point from = TestHost.onEdt(() -> {
            // Selects from public void up to, but not including, the brace after run, so the clip
            // text is public void run() with its trailing space.
            pane.select(all.indexOf("public void"), all.indexOf("{", all.indexOf("run")));
            // The press point is three characters into the selection and five pixels down into the
            // line, converted to screen coordinates for the real drag.
            Point p = pane.modelToView2D(pane.getSelectionStart() + 3).getBounds().getLocation();
            p.translate(0, 5);
            javax.swing.SwingUtilities.convertPointToScreen(p, pane);
            return p;
        });
        Component target = section();
        Point to = TestHost.onEdt(() -> {
            Point p = target.getLocationOnScreen();
            // The drop point is 20 pixels above the section's bottom edge, horizontally centred.
            p.translate(target.getWidth() / 2, target.getHeight() - 20);
            return p;
        });
        int count = names().size();
        TestHost.drag(from, to);
        assertEquals(count + 1, names().size());
        assertEquals("public void run() ", text(names().get(count)));
        // The editor text is unchanged afterwards: dragging into the section copies the text and
        // does not move it.
        assertEquals(all, TestHost.onEdt(pane::getText));
    }

    @Test
    @Order(7)
    void renameShowsNewNameAndRefusesDuplicateOrEmpty() throws Exception {
        // The last clip is the one dragged in by the previous test; it becomes Answer, which the
        // later tests look up.
        String clip = names().get(names().size() - 1);
        Thread ok = TestHost.answer("OK", d -> TestHost.find(d, JTextField.class, null).setText("Answer"));
        choose(item(clip), "Rename");
        TestHost.answered(ok);
        TestHost.settle();
        assertNotNull(item("Answer"));
        assertEquals("Answer", item("Answer").getItem().getName());

        String other = names().get(names().size() - 2);
        // a taken internal name, a taken shown name, an empty name
        for (String name : new String[] {"Answer", "For Loop", " "}) {
            // A blank name expects the empty-name warning, and the two taken names expect the
            // duplicate warning; the warning's OK is answered in its own thread alongside the
            // rename dialog's OK.
            Thread warned = answerMessage(name.trim().isEmpty() ? "The name must not be empty."
                    : "An item with this name already exists in this section.");
            ok = TestHost.answer("OK", d -> TestHost.find(d, JTextField.class, null).setText(name));
            choose(item(other), "Rename");
            TestHost.answered(ok);
            TestHost.answered(warned);
            TestHost.settle();
            assertNotNull(item(other), "the old name is kept");
        }
    }

    @Test
    @Order(8)
    void editSavesTextAndTooltipAndCancelKeepsIt() throws Exception {
        PaletteItemButton loop = item("For Loop");
        SnippetPaletteItem clip = (SnippetPaletteItem) loop.getItem();
        Thread cancel = TestHost.answer("Cancel", d -> editorText(d, "garbage"));
        choose(loop, "Edit");
        TestHost.answered(cancel);
        // Cancel keeps the original text, which still starts with the @index@ parameter, and
        // userModified stays no.
        assertTrue(clip.getText().startsWith("for (int @index@"));
        assertEquals("no", clip.getUserModified());

        Thread save = TestHost.answer("Save changes", d -> editorText(d, "while (@cond@) {\n}\n"));
        choose(loop, "Edit");
        TestHost.answered(save);
        assertEquals("while (@cond@) {\n}\n", clip.getText());
        // After saving, the tooltip shows the new text in full because it is shorter than 200
        // characters, and the clip is marked userModified yes.
        assertEquals(clip.getText(), loop.getToolTipText());
        assertEquals("yes", clip.getUserModified());
    }

    @Test
    @Order(9)
    void deleteRemovesTheClip() throws Exception {
        PaletteItemButton answer = item("Answer");
        choose(answer, "Delete");
        assertNull(item("Answer"));
        // Deleting removes both the button and the item from the section's palette model.
        assertFalse(List.of(section().getPalette().getItems()).contains(answer.getItem()));
    }

    @Test
    @Order(10)
    void addToSourceInsertsAtCaretAndIsDisabledWithoutEditor() throws Exception {
        JEditorPane pane = editor.getEditorPane();
        TestHost.runOnEdt(() -> {
            // The caret at offset 2, after x and its newline, is where the clip is inserted.
            pane.setText("x\n");
            pane.setCaretPosition(2);
        });
        // For Loop now holds while (@cond@) from the edit test, so ready fills its one parameter
        // and is inserted in place of @cond@.
        Thread ok = TestHost.answer("OK", d -> TestHost.find(d, JTextField.class, null).setText("ready"));
        choose(item("For Loop"), "Add to Source");
        TestHost.answered(ok);
        assertEquals("x\nwhile (ready) {\n}\n", TestHost.onEdt(pane::getText));

        Thread cancel = TestHost.answer("Cancel", null);
        choose(item("For Loop"), "Add to Source");
        TestHost.answered(cancel);
        assertEquals("x\nwhile (ready) {\n}\n", TestHost.onEdt(pane::getText), "Cancel inserts nothing");

        TestHost.runOnEdt(editor::close);
        // With the editor closed, Add to Source is disabled; the next test relies on the editor
        // staying closed.
        assertFalse(entry(item("For Loop"), "Add to Source").isEnabled());
    }

    @Test
    @Order(11)
    void withoutEditorDoubleClickOpensClipEditorAndSaveKeepsTheEdit() throws Exception {
        PaletteItemButton tryCatch = item("Try Catch");
        Thread save = TestHost.answer("Save changes", d -> editorText(d, "// guarded\ntry {} finally {}\n"));
        // A double-click delivered as a click event with count 2; with no editor showing, it is
        // expected to open the clip editor instead of inserting.
        TestHost.runOnEdt(() -> tryCatch.dispatchEvent(new MouseEvent(tryCatch, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON1)));
        TestHost.answered(save);
        assertEquals("// guarded\ntry {} finally {}\n", text("Try Catch"));

        // closing the IDE saves it, so the next start reads it again
        TestHost.runOnEdt(() -> new ToolboxModuleInstaller().close());
        // After the installer's close, the edited text is found in TryCatch.txt in the toolbox
        // folder.
        assertEquals("// guarded\ntry {} finally {}\n", Files.readString(new File(toolbox, "TryCatch.txt").toPath()));
        // the inline clip, now listed with a data file, keeps its text there
        assertEquals("say(\"~clip.hello.greeting~\");", Files.readString(new File(toolbox, "Inline.txt").toPath()));
    }
}
