/*
 * Tests the toolbox's HTML tab in one IDE that EditorsAndDesignerTest.start brings up for the
 * whole class, after the rave.showHtmlTab property has been set. Each test first calls
 * showHtmlTab, which activates the editor and clicks the HTML toggle. It then activates the
 * designer or refreshes the tab, and checks the selected tab, the item fragments, what a drag
 * drops, and that only one section title is showing.
 */
package com.sun.rave.toolbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.rave.palette.HtmlFragmentPaletteItem;

/**
 * The HTML tab: with rave.showHtmlTab set before the toolbox loads, the HTML tab shows
 * the HTMLSTD fragments, stays selected when the designer is activated, and gives its items as
 * the other tabs do.
 */
public class HtmlTabTest {

    @BeforeAll
    static void start() throws Exception {
        // This must come before start(), because the toolbox reads the property when it loads and
        // setting it afterwards would have no effect.
        System.setProperty("rave.showHtmlTab", "");
        EditorsAndDesignerTest.start();
    }

    static void showHtmlTab() throws Exception {
        // The editor is activated first, so the HTML toggle is chosen away from the designer; the
        // tests then activate the designer to see whether the choice survives.
        EditorsAndDesignerTest.activate(EditorsAndDesignerTest.editor);
        TestHost.runOnEdt(() -> TestHost.find(ToolBox.getDefault(), JToggleButton.class, "HTML").doClick());
        TestHost.settle();
    }

    @Test
    void selectedHtmlTabStaysWhenDesignerIsActivated() throws Exception {
        showHtmlTab();
        EditorsAndDesignerTest.activate(EditorsAndDesignerTest.designer);
        assertTrue(ToolBox.getDefault().isHtmlTabSelected());
        assertEquals(ToolBox.HTML, ToolBox.getDefault().getToggleButtonName());
    }

    @Test
    void htmlFragmentsAreFilledSelectedDoubleClickedAndDragged() throws Exception {
        showHtmlTab();
        EditorsAndDesignerTest.activate(EditorsAndDesignerTest.designer);
        PaletteItemButton image = EditorsAndDesignerTest.item("Image");
        String fragment = ((HtmlFragmentPaletteItem) image.getItem()).getFragment();
        // The expected fragment is built from netbeans.user and the platform separator. For
        // example, a user directory /u gives <img src="file:/u/images/logo.png"/>.
        assertEquals("<img src=\"file:" + System.getProperty("netbeans.user") + File.separator + "images"
                + File.separator + "logo.png\"/>", fragment);
        EditorsAndDesignerTest.click(image, 1);
        assertSame(image.getItem(), ToolBox.getDefault().getSelected());

        // A double click places the item in the designer, and the fragment should be the last
        // entry the pane records.
        EditorsAndDesignerTest.click(image, 2);
        Object[] placed = EditorsAndDesignerTest.designer.getDesignerPane().getPlacedClassNames();
        assertEquals(fragment, placed[placed.length - 1]);

        PaletteItemButton link = EditorsAndDesignerTest.item("Link");
        JTextArea drop = EditorsAndDesignerTest.dropArea();
        // Dropping the Link item on the text area should write the item's toString, so the text is
        // read back on the EDT.
        EditorsAndDesignerTest.drag(link, drop);
        assertEquals(link.getItem().toString(), TestHost.onEdt(drop::getText));
    }

    @Test
    void refreshShowsTheRebuiltSectionOnce() throws Exception {
        showHtmlTab();
        TestHost.runOnEdt(ToolBox.getDefault().getHtmlTab()::refreshDefaultPalette);
        TestHost.settle();
        // This counts the showing buttons named HTMLSTD. A refresh that left the old title beside
        // the rebuilt one would give 2.
        assertEquals(1, TestHost.onEdt(() -> TestHost.findAll(ToolBox.getDefault(), JButton.class).stream()
                .filter(b -> "HTMLSTD".equals(b.getName()) && b.isShowing()).count()));
        assertNotNull(EditorsAndDesignerTest.item("Image"));
    }
}
