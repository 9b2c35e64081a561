/*
 * Exercises the palette model as a host uses it: a registry that finds palettes by name or shown
 * label and items by identifier, item sets with their property sets, and the node and transferable
 * built for an item. It also writes a clip section through the XML writer and runs the debug main
 * methods as separate processes. All tests use the registry from getInstance, so a test that adds
 * a palette for its own use removes it again.
 */
package com.sun.rave.palette;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.rave.compimport.CustomComponentPaletteItem;
import com.sun.rave.toolbox.PaletteNode;

import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.LocalFileSystem;
import org.openide.nodes.Node;

/**
 * The palette model calls the host makes, and the debug mains.
 */
public class PaletteModelTest {

    private final PaletteRegistry registry = PaletteRegistry.getInstance();

    @Test
    public void registryFindsPalettesByNameAndLabelAndItemsByIdentifier() {
        Palette user = new Palette(Palette.USERPALETTE_NAME, "from the file");
        Palette mine = new Palette("My Parts", "Mine", true);
        registry.addPalette(user);
        registry.addPalette(mine);
        // A second palette under a name already taken: the first stays the one found, and once the
        // first is removed the name finds nothing, so the duplicate is expected not to be
        // registered at all.
        registry.addPalette(new Palette("My Parts", "Second"));
        assertSame(user, registry.findPalette(Palette.USERPALETTE_NAME));
        assertSame(mine, registry.findPalette("My Parts"));
        // <name>_LABEL of the palette bundle wins; without one the given name stays
        assertSame(user, registry.findPaletteWithDisplayName("User Components"));
        assertSame(mine, registry.findPaletteWithDisplayName("Mine"));
        assertTrue(Arrays.asList(registry.getPalettes()).contains(mine));
        registry.removePalette(mine);
        assertNull(registry.findPalette("My Parts"));

        // This item is never passed to addPaletteItem, yet the lookup below expects to find it by
        // its class name, so constructing an item is expected to register it.
        PaletteItem plain = new PaletteItem("com.example.Plain");
        CustomComponentPaletteItem dial = new CustomComponentPaletteItem("com.example.Dial", "Dial", "", "", "",
                "http://example.com/dials", "1.0");
        registry.addPaletteItem(dial);
        assertSame(plain, registry.getPaletteItem(new PaletteItemIdentifier("com.example.Plain")));
        // A custom component is identified by class name, URL and version together; the class name
        // alone does not find it.
        assertSame(dial, registry.getPaletteItem(new PaletteItemIdentifier("com.example.Dial",
                "http://example.com/dials", "1.0")));
        assertNull(registry.getPaletteItem(new PaletteItemIdentifier("com.example.Dial")));
        registry.removePaletteItem(plain);
        assertNull(registry.getPaletteItem(plain.getIdentifier()));
    }

    @Test
    public void itemSetsBeanSetsAndTheirNode() throws Exception {
        PaletteItemSet set = new PaletteItemSet("form", "Form", null);
        BeanSetPaletteItem bean = new BeanSetPaletteItem("javax.swing.JButton", "Button", null);
        bean.setHelpId("button_help");
        bean.setPropertiesHelpId("button_props");
        bean.setProperties(new PropertySet(new String[] {"text", "enabled"}, new Object[] {"OK", Boolean.TRUE}));
        set.addItem(bean);
        set.addItem(new PaletteItem("javax.swing.JLabel"));
        assertEquals(2, set.getItemCount());
        assertSame(bean, set.getItems()[0]);
        assertEquals("javax.swing.JLabel", set.getItem(1).getName());
        // Adding the bean to a set is enough for the registry to find it by its class name alone.
        assertSame(bean, registry.getPaletteItem(new PaletteItemIdentifier("javax.swing.JButton")));
        PropertySet props = bean.getProperties();
        assertEquals(2, props.getPropertyCount());
        assertEquals("enabled", props.getPropertyName(1));
        assertEquals(Boolean.TRUE, props.getPropertyValue(1));

        // The node takes its help id and properties help id from the bean, and its sheet holds one
        // read-only property named after, and holding, the class name rather than the bean's
        // PropertySet entries.
        PaletteNode node = new PaletteNode(bean);
        assertEquals("button_help", node.getHelpCtx().getHelpID());
        assertEquals("button_props", node.getValue("propertiesHelpID"));
        Node.Property[] sheet = node.getPropertySets()[0].getProperties();
        assertEquals(1, sheet.length);
        assertEquals("javax.swing.JButton", sheet[0].getName());
        assertEquals("javax.swing.JButton", sheet[0].getValue());
        assertFalse(sheet[0].canWrite());

        // a flavor equal to the offered ones, made by the receiver
        PaletteItemTransferable transfer = new PaletteItemTransferable(bean);
        DataFlavor text = new DataFlavor(DataFlavor.stringFlavor.getMimeType());
        assertTrue(transfer.isDataFlavorSupported(text));
        // For this item the string flavor yields an empty string, while the item's own flavor
        // returns the item object itself.
        assertEquals("", transfer.getTransferData(text));
        assertSame(bean, transfer.getTransferData(new PaletteItemDataFlavor()));
    }

    @Test
    public void clipSectionAddedThroughTheReaderIsSaved() throws Exception {
        // A local file system over a fresh temporary directory gives the writer a real FileObject,
        // which FileUtil.toFile maps back to a plain file for reading.
        LocalFileSystem fs = new LocalFileSystem();
        fs.setRootDirectory(Files.createTempDirectory("clips").toFile());
        FileObject snippets = FileUtil.createData(fs.getRoot(), "snippets.xml");
        Palette mine = new Palette("MyClips", "My Clips");
        registry.addPalette(mine);
        PaletteXmlReader reader = new PaletteXmlReader();
        reader.addPalette(mine);
        try {
            new PaletteXmlWriter().write(snippets);
        } finally {
            // Runs even if write throws; both the name and the shown name are taken out of the
            // reader's clip section names, and removing one that is absent changes nothing.
            registry.removePalette(mine);
            reader.getClipSectionNames().remove("MyClips");
            reader.getClipSectionNames().remove("My Clips");
        }
        String xml = Files.readString(FileUtil.toFile(snippets).toPath());
        assertTrue(xml.contains("name=\"MyClips\""), xml);
    }

    @Test
    public void debugMainsPrint() throws Exception {
        // Each main runs in its own JVM: PaletteXml prints one line, the reader prints nothing,
        // and the writer's dump indents each nesting level by two more spaces, with the snippet
        // text printed as is.
        assertEquals("PaletteXml\n", runMain(PaletteXml.class));
        assertEquals("", runMain(PaletteXmlReader.class));
        String dump = runMain(PaletteXmlWriter.class);
        assertTrue(dump.contains("  [Palette]\n    name: xxx\n    dispName: XXX\n      [Item]\n"
                + "        name: zzz\n        dispName: ZZZ\n        snippet:\nThis is a test text\n"), dump);
    }

    /** Runs the class's main with java -cp as a developer does, and returns what it prints. */
    private static String runMain(Class<?> main) throws Exception {
        // The child uses the running JVM's java binary and class path, and its stderr is merged
        // into stdout so a stack trace ends up in the returned text.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), main.getName()).redirectErrorStream(true).start();
        // All output is read before waitFor, so a full pipe cannot stall the child; a non-zero
        // exit fails with that output as the message.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, p.waitFor(), out);
        return out;
    }
}
