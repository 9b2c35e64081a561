/*
 * Tests that toolbox palettes are saved, using separate IDE JVMs that share one temporary user
 * directory. The test method launches this class's main three times through run: "change" edits
 * clips, sections and components and then closes the main window, "idle" only restores and closes
 * the module installer, and "show" prints the loaded palettes and adds a clip. Between runs the
 * test parses config/Toolbox/snippets.xml and components.xml with the DOM helpers, and it checks
 * the output of the next run against them. The shipped palette resources are compared byte for
 * byte before and after to show the runs never write to them.
 */
package com.sun.rave.toolbox;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.rave.compimport.CustomComponentPaletteItem;
import com.sun.rave.palette.BeanPaletteItem;
import com.sun.rave.palette.Palette;
import com.sun.rave.palette.PaletteItem;
import com.sun.rave.palette.PaletteRegistry;
import com.sun.rave.palette.SnippetPaletteItem;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A first IDE run changes clips, sections and user components and is closed through its
 * window; a run that never opens the toolbox keeps the files; the next run with the same user
 * directory shows exactly what was saved, and a clip added then takes an id of its own.
 */
public class SavingTest {

    /**
     * JUnit creates this directory, and each child JVM receives it as netbeans.user, so all three
     * runs read and write the same saved state.
     */
    @TempDir
    Path user;

    @Test
    public void closingSavesAndTheNextStartShowsExactlyThat() throws Exception {
        // This relative path is resolved against the working directory of the test JVM.
        Path shipped = Path.of("src/main/resources/com/sun/rave/toolbox/resources/palette");
        List<byte[]> before = contents(shipped);

        // The first session makes every edit and exits through the IDE's close path.
        run("change");
        Path toolbox = user.resolve("config/Toolbox");
        Element snippets = parse(toolbox.resolve("snippets.xml"));
        // Temp Clips is missing because the same run created it and then deleted it.
        assertEquals("[Java Basics, Application Data, Web App Functions, Database and Web Services, My Clips]",
                names(snippets, "palette").toString());
        Element myClips = palette(snippets, "My Clips");
        assertEquals("SectionHeader", myClips.getAttribute("header"));
        assertEquals("yes", myClips.getAttribute("deletable"));
        Element basics = palette(snippets, "Java Basics");
        assertFalse(basics.hasAttribute("deletable"));
        List<String> basicItems = names(basics, "item");
        // There are three items: TryCatch was removed, ForLoop and PrintLine stay, and the third
        // name is the generated id of the new clip, whose text is stored in <id>.txt.
        assertEquals(3, basicItems.size());
        assertEquals("[ForLoop, PrintLine]", basicItems.subList(0, 2).toString());
        String newClip = basicItems.get(2);
        assertEquals("int saved = 1;", Files.readString(toolbox.resolve(newClip + ".txt")));
        // The accented text checks that the edit round-trips as UTF-8: the child writes with
        // -Dfile.encoding=UTF-8, and Files.readString decodes as UTF-8.
        assertEquals("System.out.println(\"édité\");", Files.readString(toolbox.resolve("PrintLine.txt")));

        Element components = parse(toolbox.resolve("components.xml"));
        // The Dial was added to UserPalette. Its library URI and version must be saved as
        // attributes of its item.
        Element custom = item(palette(components, "UserPalette"), "com.example.Dial");
        assertEquals("custom", custom.getAttribute("type"));
        assertEquals("http://example.com/dials", custom.getAttribute("libraryUri"));
        assertEquals("1.2", custom.getAttribute("libraryVersion"));
        Element mine = palette(components, "My Components");
        assertEquals("true", mine.getAttribute("userdefined"));
        Element gauge = item(mine, "com.example.Gauge");
        assertEquals("userDefined", gauge.getAttribute("type"));
        assertEquals("gauge.jar", gauge.getAttribute("jarName"));
        // The JSFSTD section must not be written into components.xml.
        assertFalse(names(components, "palette").contains("JSFSTD"));

        // a session that never opens the toolbox leaves the saved palettes as they are
        byte[] saved = Files.readAllBytes(toolbox.resolve("snippets.xml"));
        // The idle run must leave snippets.xml byte-for-byte as it was.
        run("idle");
        assertArrayEquals(saved, Files.readAllBytes(toolbox.resolve("snippets.xml")));

        String shown = run("show");
        assertTrue(shown.contains("clips Java Basics: For Loop | Print Line | Clip "), shown);
        assertTrue(shown.contains("clips My Clips: Clip "), shown);
        assertFalse(shown.contains("Temp Clips"), shown);
        assertTrue(shown.contains("text Print Line: System.out.println(\"édité\");"), shown);
        // "new clip " is 9 characters long, so the substring starts just after it, and trim drops
        // the trailing line break. The saved ids come from the snippets element parsed after the
        // change run.
        String added = shown.substring(shown.indexOf("new clip ") + 9).trim();
        assertFalse(names(snippets, "item").contains(added), added + " is a saved clip's id");
        assertTrue(shown.contains("components User Components: com.example.Dial[custom http://example.com/dials 1.2]"), shown);
        assertTrue(shown.contains("components My Components: com.example.Gauge[gauge.jar]"), shown);

        List<byte[]> after = contents(shipped);
        assertEquals(before.size(), after.size());
        // Files are compared in sorted order, so the before and after lists pair up file by file.
        for (int i = 0; i < before.size(); i++) {
            assertArrayEquals(before.get(i), after.get(i));
        }
    }

    /** Runs one IDE session in a JVM of its own with this test's user directory. */
    private String run(String mode) throws Exception {
        // The child uses the same java executable and classpath, with sun.awt.dnd exported to
        // unnamed modules, and it runs main with the mode. Stderr is merged into stdout so that a
        // failure message shows all the output.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "--add-exports", "java.desktop/sun.awt.dnd=ALL-UNNAMED",
                "-Dfile.encoding=UTF-8", "-Dnetbeans.user=" + user, "-cp", System.getProperty("java.class.path"),
                SavingTest.class.getName(), mode).redirectErrorStream(true).start();
        // Reading to the end of the stream blocks until the child closes its output. waitFor then
        // gives at most 60 seconds, and a nonzero exit fails with the output attached.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue(), out);
        return out;
    }

    /**
     * The IDE session: "change" edits the palettes and closes the IDE window, "idle" only restores
     * and closes the module, "show" prints the palettes and adds a clip.
     */
    public static void main(String[] args) throws Exception {
        // The idle mode never starts the IDE or shows the toolbox; it only runs the installer's
        // restored and close.
        if (args[0].equals("idle")) {
            TestHost.userDir();
            ToolboxModuleInstaller installer = new ToolboxModuleInstaller();
            installer.restored();
            installer.close();
            System.exit(0);
        }
        TestHost.startIde();
        ToolBox tb = ToolBox.getDefault();
        if (args[0].equals("show")) {
            TestHost.runOnEdt(() -> {
                // The clip sections are printed first; the palette is then switched to the user
                // palette so that the component sections are listed too.
                print("clips", tb.getCodeClips().paletteList);
                tb.showPalette(new String[0], Palette.USERPALETTE_NAME);
                print("components", tb.getPalette().paletteList);
                PaletteContainer basics = container(tb.getCodeClips().paletteList, "Java Basics");
                // The clip added in the show run is printed last, so the test can check that its
                // generated id differs from every saved one.
                basics.createPaletteItem("int more = 2;");
                PaletteItem[] items = basics.getPalette().getItems();
                System.out.println("new clip " + items[items.length - 1].getName());
            });
            System.exit(0);
        }
        TestHost.runOnEdt(() -> {
            PaletteContainer basics = container(tb.getCodeClips().paletteList, "Java Basics");
            basics.createPaletteItem("int saved = 1;");
            // TryCatch is removed, and PrintLine's text is replaced and marked as user modified,
            // as an edit would.
            for (Object o : basics.getPaletteItemList()) {
                PaletteItemButton b = (PaletteItemButton) o;
                if (b.getItem().getName().equals("TryCatch")) {
                    basics.removePaletteItem(b);
                } else if (b.getItem().getName().equals("PrintLine")) {
                    // what the item popup's Edit does with the viewer's text
                    ((SnippetPaletteItem) b.getItem()).setText("System.out.println(\"édité\");");
                    ((SnippetPaletteItem) b.getItem()).setUserModified("yes");
                }
            }
        });
        // Both sections are inserted through the New Section dialog. Temp Clips is then deleted at
        // once by answering Yes, so only My Clips should be saved.
        newSection("Java Basics", "My Clips");
        newSection("Java Basics", "Temp Clips");
        // The answering thread is started before the action, because the action opens its
        // confirmation dialog on the EDT.
        Thread yes = TestHost.answer("Yes", null);
        TestHost.runOnEdt(() -> new DeletePaletteSection("Temp Clips"));
        TestHost.answered(yes);
        // One clip is added so that the saved My Clips section is not empty.
        TestHost.runOnEdt(() -> container(tb.getCodeClips().paletteList, "My Clips").createPaletteItem("x();"));

        // The palette is switched to the user palette before a section is added ahead of it.
        TestHost.runOnEdt(() -> tb.showPalette(new String[0], Palette.USERPALETTE_NAME));
        newSection(Palette.USERPALETTE_NAME, "My Components");
        TestHost.runOnEdt(() -> {
            PaletteRegistry registry = PaletteRegistry.getInstance();
            CustomComponentPaletteItem dial = new CustomComponentPaletteItem("com.example.Dial", "Dial", "",
                    "", "", "http://example.com/dials", "1.2");
            // The Dial is registered before it is added to UserPalette, with its library URI and
            // version set.
            dial.addToRegistry();
            registry.findPalette(Palette.USERPALETTE_NAME).addItem(dial);
            BeanPaletteItem gauge = new BeanPaletteItem("com.example.Gauge", "Gauge", "", "", "");
            // The Gauge is marked as user-defined and given a jar name; components.xml records
            // these as type userDefined and jarName.
            gauge.setUserDefined(true);
            gauge.setJarName("gauge.jar");
            registry.findPalette("My Components").addItem(gauge);
            // Sending WINDOW_CLOSING to the main window runs the IDE's close handling, which saves
            // the palettes and exits.
            WindowManager.getDefault().getMainWindow().dispatchEvent(
                    new WindowEvent(WindowManager.getDefault().getMainWindow(), WindowEvent.WINDOW_CLOSING));
        });
        // If the close handler has not exited within 30 seconds, exit code 3 fails the parent's
        // exit-value check.
        Thread.sleep(30000); // the close handler exits
        System.exit(3);
    }

    /** New Section from a section title's popup, answered with the name. */
    private static void newSection(String before, String name) throws Exception {
        // The answer thread types the name into the dialog's text field and presses OK. It is
        // started before the action, because the action's dialog opens on the EDT.
        Thread ok = TestHost.answer("OK", d -> TestHost.find(d, JTextField.class, null).setText(name));
        TestHost.runOnEdt(() -> new NewPaletteSection(before));
        TestHost.answered(ok);
        TestHost.settle();
    }

    private static PaletteContainer container(Vector list, String name) {
        // This scans the sections by name and throws an AssertionError when none matches, so a
        // missing section fails the session.
        for (Object o : list) {
            if (((PaletteContainer) o).getName().equals(name)) {
                return (PaletteContainer) o;
            }
        }
        throw new AssertionError("no section " + name);
    }

    /**
     * Prints one line per section: the tab word, the title text, and then the item labels joined
     * by " | ". Snippets show their display name, custom components show name[custom uri version],
     * and other items show name[jar], for example "components My Components:
     * com.example.Gauge[gauge.jar]". PrintLine's text is also printed on a line of its own.
     */
    private static void print(String tab, Vector list) {
        for (Object o : list) {
            PaletteContainer c = (PaletteContainer) o;
            StringBuilder line = new StringBuilder(tab + " " + c.getButton().getText() + ":");
            String sep = " ";
            for (Object b : c.getPaletteItemList()) {
                PaletteItem item = ((PaletteItemButton) b).getItem();
                if (item instanceof SnippetPaletteItem) {
                    line.append(sep).append(item.getDisplayName());
                    if (item.getName().equals("PrintLine")) {
                        System.out.println("text Print Line: " + ((SnippetPaletteItem) item).getText());
                    }
                } else if (item instanceof CustomComponentPaletteItem) {
                    CustomComponentPaletteItem cc = (CustomComponentPaletteItem) item;
                    line.append(sep).append(item.getName()).append("[custom ").append(cc.getLibraryUriString())
                            .append(' ').append(cc.getLibraryVersionString()).append(']');
                } else {
                    line.append(sep).append(item.getName()).append('[').append(item.getJarName()).append(']');
                }
                sep = " | ";
            }
            System.out.println(line);
        }
    }

    private static List<byte[]> contents(Path dir) throws Exception {
        List<byte[]> out = new ArrayList<>();
        // Files.list returns only the direct entries of the directory. Sorting them gives the same
        // order on both calls.
        try (var files = Files.list(dir)) {
            for (Path f : (Iterable<Path>) files.sorted()::iterator) {
                out.add(Files.readAllBytes(f));
            }
        }
        return out;
    }

    private static Element parse(Path file) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()).getDocumentElement();
    }

    private static List<String> names(Element parent, String tag) {
        List<String> out = new ArrayList<>();
        // getElementsByTagName searches all descendants, so names(snippets, "item") gathers items
        // from every palette.
        NodeList nodes = parent.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            out.add(((Element) nodes.item(i)).getAttribute("name"));
        }
        return out;
    }

    private static Element palette(Element set, String name) {
        return named(set, "palette", name);
    }

    private static Element item(Element palette, String name) {
        return named(palette, "item", name);
    }

    /**
     * Returns the first element with that name and throws an AssertionError when none matches.
     */
    private static Element named(Element parent, String tag, String name) {
        NodeList nodes = parent.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            if (((Element) nodes.item(i)).getAttribute("name").equals(name)) {
                return (Element) nodes.item(i);
            }
        }
        throw new AssertionError("no " + tag + " " + name);
    }
}
