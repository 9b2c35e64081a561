/*
 * Tests the toolbox end to end through its dialogs, using component library packages built here
 * from compiled sources. Setup builds two packages and runs main in a child JVM, which imports one
 * of them and closes. It then starts the IDE here on the same user folder, so every test sees a
 * restart with that library already expanded. Dialogs are answered by threads from user, which are
 * given the steps that importInto and the tests assemble. Results are checked in the palette
 * registry, the section buttons, the complibs folder and the project references.
 */
package com.sun.rave.compimport;

import static com.sun.rave.toolbox.SectionsTest.click;
import static com.sun.rave.toolbox.SectionsTest.container;
import static com.sun.rave.toolbox.SectionsTest.menuItem;
import static com.sun.rave.toolbox.SectionsTest.tab;
import static com.sun.rave.toolbox.SectionsTest.title;
import static com.sun.rave.toolbox.SectionsTest.user;
import static com.sun.rave.toolbox.SectionsTest.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.openide.windows.WindowManager;

import com.sun.rave.palette.BeanPaletteItem;
import com.sun.rave.palette.PaletteItem;
import com.sun.rave.palette.PaletteRegistry;
import com.sun.rave.project.model.Reference;
import com.sun.rave.toolbox.PaletteItemButton;
import com.sun.rave.toolbox.SectionsTest;
import com.sun.rave.toolbox.TestHost;
import com.sun.rave.toolbox.util.Util;

/**
 * Importing real .complib packages (built here) through the Import Components
 * dialog, Info and Delete Library after a restart, and user-defined bean jars. The first session
 * runs in a JVM of its own (main below), so this one starts as a restart of it.
 */
public class ComponentLibraryTest {

    /**
     * The temporary root for packages, compiled classes, the child log, the user folder and the
     * project; every test writes below it.
     */
    static File work;
    /**
     * The package with a design-time jar, which the first session imports.
     */
    static File gauges;
    /**
     * The package without a design-time jar, imported only by a test in this JVM.
     */
    static File plain;
    /**
     * The registry singleton, read after the dialogs to check what the palettes hold.
     */
    static PaletteRegistry registry = PaletteRegistry.getInstance();

    @BeforeAll
    static void firstSessionThenRestart() throws Exception {
        work = Files.createTempDirectory("complib").toFile();
        File user = new File(work, "user");
        gauges = pack("gauges", "Acme Gauges", "1.2", true);
        plain = pack("plain", "Acme Plain", "2.0", false);
        // The child runs main with this JVM's class path and the package path as its one argument,
        // and its output goes to first.log. The export opens sun.awt.dnd to the unnamed module
        // that the classes load in.
        Process first = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "--add-exports", "java.desktop/sun.awt.dnd=ALL-UNNAMED", "-Dnetbeans.user=" + user,
                "-cp", System.getProperty("java.class.path"), ComponentLibraryTest.class.getName(),
                gauges.getPath()).redirectErrorStream(true).redirectOutput(new File(work, "first.log")).start();
        // If the first session exits with anything but 0, the failure here stops every test before
        // this JVM starts its IDE.
        assertEquals(0, first.waitFor());
        // Setting this before startIde makes the library manager, on its first use, find the
        // folder that the first session expanded under complibs.
        System.setProperty("netbeans.user", user.getPath());
        TestHost.startIde();
        tab("Components");
    }

    /** The first session: imports the gauges library into a new section, then closes the IDE. */
    public static void main(String[] args) throws Exception {
        TestHost.startIde();
        tab("Components");
        // Because current is false, the library goes into a new section, which is later found
        // under the title Acme Gauges.
        importInto(title("UserPalette"), args[0], false);
        SwingUtilities.invokeAndWait(() -> WindowManager.getDefault().getMainWindow().dispose());
    }

    /** Imports the package through the target's popup; more: further dialog steps. */
    static void importInto(java.awt.Component target, String path, boolean current, Object... more)
            throws Exception {
        // Steps come in threes, in the form user takes: a number, a button label and an optional
        // action on the dialog. The first three fill in the import dialog and press OK, and more
        // appends later steps, such as a confirmation.
        Object[] steps = new Object[3 + more.length];
        steps[0] = 1;
        steps[1] = "OK";
        steps[2] = (Consumer<JDialog>) d -> {
            // The first text field takes the package path.
            TestHost.findAll(d, JTextField.class).get(0).setText(path);
            if (current) {
                // The second radio button picks the current section instead of a new one.
                TestHost.findAll(d, JRadioButton.class).get(1).doClick();
            }
        };
        System.arraycopy(more, 0, steps, 3, more.length);
        Thread user = user(steps);
        click(menuItem(target, "Import Components..."));
        TestHost.answered(user);
        // the import runs in the background while its progress dialog shows
        waitFor(() -> SectionsTest.open().isEmpty(), 300);
        TestHost.settle();
    }

    @Test
    void importedLibraryComesBackAfterRestartWithInfoAndDeleteLibrary() throws Exception {
        // Clicking the title opens the section, and settle lets the toolbox finish before the
        // buttons are read.
        TestHost.runOnEdt(() -> title("Acme Gauges").doClick());
        TestHost.settle();
        List<PaletteItemButton> buttons = TestHost.onEdt(() -> TestHost.findAll(container("Acme Gauges"), PaletteItemButton.class));
        // The button texts are the BeanInfo display names, which shows that the design-time jar
        // was read after the restart.
        assertEquals(List.of("Acme Gauge", "Acme Dial"), List.of(buttons.get(0).getText(), buttons.get(1).getText()));
        // An icon other than the default shows that the BeanInfo's getIcon loaded icon.png from
        // the design-time jar.
        assertNotEquals(PaletteItem.getDefaultIcon(), buttons.get(0).getItem().getIcon());

        List<String> info = new ArrayList<>();
        // The action runs on the Info dialog before Close is pressed and gathers every label text,
        // captions and values alike.
        Thread user = user(1, "Close", (Consumer<JDialog>) d -> TestHost.findAll(d, JLabel.class).forEach(l -> info.add(l.getText())));
        click(menuItem(buttons.get(0), "Info"));
        TestHost.answered(user);
        // The expected values are the title, the URI built from the package name, and the version
        // that pack wrote into the gauges manifest.
        assertTrue(info.containsAll(List.of("Acme Gauges", "http://acme.example/gauges", "1.2")), info.toString());

        user = user(1, "Yes", null);
        click(menuItem(buttons.get(0), "Delete Library"));
        TestHost.answered(user);
        // The section itself remains and is only emptied; the folder is named after the package
        // file gauges.complib without its extension.
        assertEquals(0, registry.findPalette("Acme Gauges").getItems().length);
        assertTrue(TestHost.findAll(container("Acme Gauges"), PaletteItemButton.class).isEmpty());
        assertFalse(new File(System.getProperty("netbeans.user"), "complibs/gauges").exists());
        assertEquals(null, ComponentLibraryManager.getInstance().findLibrary("http://acme.example/gauges", "1.2"));
    }

    @Test
    void libraryWithoutDesignTimeJarGoesIntoCurrentSectionAndIsReplacedOnAsk() throws Exception {
        TestHost.runOnEdt(() -> title("UserPalette").doClick());
        TestHost.settle();
        // With true, both components go into UserPalette instead of a new section.
        importInto(container("UserPalette"), plain.getPath(), true);
        File lib = new File(System.getProperty("netbeans.user"), "complibs/plain");
        // The package had no design-time jar, yet the expanded folder holds plain-dt.jar and the
        // manifest names it, so the import writes one itself.
        assertTrue(new File(lib, "plain-dt.jar").isFile());
        assertEquals("plain-dt.jar", new Manifest(Files.newInputStream(new File(lib, "META-INF/MANIFEST.MF").toPath()))
                .getMainAttributes().getValue(ComponentLibrary.DESIGN_TIME_JARS));
        // Without a BeanInfo, the buttons show the simple class names.
        assertEquals(List.of("Gauge", "Dial"), SectionsTest.itemTexts("UserPalette"));

        // The extra step answers a second dialog with Yes, which lets the library with the same
        // URI and version be replaced.
        importInto(container("UserPalette"), plain.getPath(), true, 2, "Yes", null);
        assertEquals(List.of("Gauge", "Dial"), SectionsTest.itemTexts("UserPalette"));
        assertEquals(2, registry.findPalette("UserPalette").getItems().length);
        // install takes the first free folder name, so plain_1 would appear if the old plain
        // folder were kept; the uninstall that runs before the expansion deletes it.
        assertFalse(new File(lib.getParentFile(), "plain_1").exists()); // the old one was removed
    }

    @Test
    void importDialogRefusesWhatItChecks() throws Exception {
        // Three bad packages: a folder with the package extension, a real package under another
        // extension, and a text file that is no jar.
        File folder = new File(work, "folder.complib");
        folder.mkdir();
        File other = new File(work, "other.zip");
        Files.copy(gauges.toPath(), other.toPath());
        File broken = new File(work, "broken.complib");
        Files.writeString(broken.toPath(), "no jar");
        List<String> errors = new ArrayList<>();
        Thread user = user(1, "Cancel", (Consumer<JDialog>) d -> {
            List<JTextField> fields = TestHost.findAll(d, JTextField.class);
            JButton ok = TestHost.find(d, JButton.class, "OK");
            // Each try is a path and, when not null, a section name; a null leaves the name field
            // as the previous try left it.
            String[][] tries = {{new File(work, "none.complib").getPath(), null}, {folder.getPath(), null},
                    {other.getPath(), null}, {broken.getPath(), null}, {gauges.getPath(), "Acme Gauges"},
                    {gauges.getPath(), ""}, {gauges.getPath(), "Fresh"}};
            Runnable look = () -> {
                for (JLabel l : TestHost.findAll(d, JLabel.class)) {
                    if (Color.red.equals(l.getForeground())) {
                        // Each red label adds its trimmed text, with " OK" appended when OK is
                        // enabled, so a blank red label on a valid entry gives just " OK".
                        errors.add(l.getText().trim() + (ok.isEnabled() ? " OK" : ""));
                    }
                }
            };
            for (String[] t : tries) {
                fields.get(0).setText(t[0]);
                if (t[1] != null) {
                    fields.get(1).setText(t[1]);
                }
                look.run();
            }
            // a package gone missing keeps OK off, whatever is then done with the section
            fields.get(0).setText(tries[0][0]);
            fields.get(1).setText("Other");
            look.run();
            TestHost.findAll(d, JRadioButton.class).get(1).doClick();
            look.run();
        });
        click(menuItem(title("UserPalette"), "Import Components..."));
        TestHost.answered(user);
        // One entry per look means exactly one red label shows each time; the blank one after
        // Fresh is the only state with OK enabled.
        assertEquals(List.of("The file does not exist.", "The name is a folder, not a component library package.",
                "The file is not a component library package (.complib).", "The component library package cannot be read.",
                "A palette section with this name already exists.", "Enter a name for the palette section.", " OK",
                "The file does not exist.", "The file does not exist."),
                errors);
    }

    @Test
    void userDefinedBeanJarsJoinTheProjectOnceAndLeaveOnRemove() throws Exception {
        File jars = new File(System.getProperty("netbeans.user"), "components/jars");
        File project = new File(work, "project");
        // The project that the bean's jars join lives under work and is chosen through
        // rave.project.
        System.setProperty("rave.project", project.getPath());
        File classes = compile("com.wid.Knob", "package com.wid; public class Knob {}",
                "com.wid.KnobBeanInfo", beanInfo("com.wid.Knob", "Turn Knob"));
        // The bean class and its BeanInfo are in separate jars, so the display name Turn Knob
        // shows that the BeanInfo was found across both.
        jar(new File(jars, "widgets.jar"), null, "com/wid/Knob.class", new File(classes, "com/wid/Knob.class"));
        jar(new File(jars, "widgets-dt.jar"), null, "com/wid/KnobBeanInfo.class",
                new File(classes, "com/wid/KnobBeanInfo.class"));
        BeanPaletteItem knob = new BeanPaletteItem("com.wid.Knob", null, null, "", "");
        knob.setUserDefined(true);
        knob.setJarName("widgets.jar");
        knob.addToRegistry();
        assertEquals("Turn Knob", knob.getDisplayName());

        // Asking three times must still leave one copy and one reference per jar, as the checks
        // below require.
        for (int i = 0; i < 3; i++) {
            assertEquals("com.wid.Knob", knob.getBeanClassName());
        }
        File copies = new File(project, "project-data/CustomComponents");
        assertTrue(new File(copies, "widgets.jar").isFile() && new File(copies, "widgets-dt.jar").isFile());
        assertEquals(List.of("widgets.jar", "widgets-dt.jar"), references());

        // each jar looked into is closed again
        jar(new File(jars, "more.jar"), null, "com/wid/More.class", new byte[0]);
        // more.jar lacks the class asked for, so removeJar looks into it, finds nothing and
        // returns false.
        assertFalse(knob.removeJar("com.wid.Other"));
        // Listing /proc/self/fd ties this check to Linux; a descriptor whose link still names
        // more.jar would mean the jar was left open.
        try (Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
            assertFalse(fds.anyMatch(fd -> String.valueOf(readLink(fd)).contains("more.jar")));
        }
        // Removing the bean deletes its runtime jar and that jar's project reference, while the
        // design-time jar stays.
        assertTrue(knob.removeJar("com.wid.Knob"));
        assertFalse(new File(jars, "widgets.jar").exists());
        assertEquals(List.of("widgets-dt.jar"), references());
    }

    /**
     * A descriptor closed between listing and reading gives null, which String.valueOf turns into
     * the text null, so it never matches more.jar.
     */
    static Path readLink(Path link) {
        try {
            return Files.readSymbolicLink(link);
        } catch (java.io.IOException e) {
            return null; // closed meanwhile
        }
    }

    /**
     * Display names of the current project's references, in the order the project returns them,
     * for comparing as a list.
     */
    static List<String> references() {
        List<String> names = new ArrayList<>();
        for (Reference r : Util.getProject().getReferences()) {
            names.add(r.getDisplayName());
        }
        return names;
    }

    // ---- building packages ----

    /** A .complib of one runtime jar (components Gauge and Dial) and, if asked, its BeanInfo jar. */
    static File pack(String name, String title, String version, boolean designTime) throws Exception {
        // For the name gauges, the classes live in com.gauges, and dir is com/gauges/, that
        // package's path inside a jar.
        String pkg = "com." + name;
        File classes = compile(pkg + ".Gauge", "package " + pkg + "; public class Gauge {}",
                pkg + ".Dial", "package " + pkg + "; public class Dial {}",
                pkg + ".GaugeBeanInfo", beanInfo(pkg + ".Gauge", "Acme Gauge"),
                pkg + ".DialBeanInfo", beanInfo(pkg + ".Dial", "Acme Dial"));
        String dir = pkg.replace('.', '/') + "/";
        // The runtime jar's faces-config.xml declares the two component classes.
        String faces = "<faces-config><component><component-class>" + pkg + ".Gauge</component-class></component>"
                + "<component><component-class>" + pkg + ".Dial</component-class></component></faces-config>";
        File rt = jar(new File(work, name + ".jar"), null, "META-INF/faces-config.xml", faces.getBytes(),
                dir + "Gauge.class", new File(classes, dir + "Gauge.class"),
                dir + "Dial.class", new File(classes, dir + "Dial.class"));
        // A 16 by 16 solid red PNG, placed beside the BeanInfo classes so that their
        // loadImage("icon.png") finds it relative to their package.
        BufferedImage red = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = red.getGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 16, 16);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(red, "png", png);
        File dt = jar(new File(work, name + "-dt.jar"), null, dir + "GaugeBeanInfo.class",
                new File(classes, dir + "GaugeBeanInfo.class"), dir + "DialBeanInfo.class",
                new File(classes, dir + "DialBeanInfo.class"), dir + "icon.png", png.toByteArray());
        // The manifest carries the API level, URI, version, title and jar names; when designTime
        // is false, the design-time attribute is left out and the dt jar is not packed.
        Manifest m = new Manifest();
        m.getMainAttributes().putValue("Manifest-Version", "1.0");
        m.getMainAttributes().putValue(ComponentLibrary.API_COMPAT_VERSION, "1.0");
        m.getMainAttributes().putValue(ComponentLibrary.LIBRARY_URI, "http://acme.example/" + name);
        m.getMainAttributes().putValue(ComponentLibrary.LIBRARY_VERSION, version);
        m.getMainAttributes().putValue(ComponentLibrary.LIBRARY_TITLE, title);
        m.getMainAttributes().putValue(ComponentLibrary.RUNTIME_JARS, rt.getName());
        if (designTime) {
            m.getMainAttributes().putValue(ComponentLibrary.DESIGN_TIME_JARS, dt.getName());
        }
        // The jars named in the manifest go in at the package root under their file names.
        return designTime ? jar(new File(work, name + ".complib"), m, rt.getName(), rt, dt.getName(), dt)
                : jar(new File(work, name + ".complib"), m, rt.getName(), rt);
    }

    static String beanInfo(String bean, String displayName) {
        // For com.gauges.Gauge, dot is 10, giving the package com.gauges and the class
        // GaugeBeanInfo.
        int dot = bean.lastIndexOf('.');
        // getIcon ignores kind and always loads the same icon.png.
        return "package " + bean.substring(0, dot) + "; public class " + bean.substring(dot + 1)
                + "BeanInfo extends java.beans.SimpleBeanInfo { public java.beans.BeanDescriptor getBeanDescriptor() {"
                + " java.beans.BeanDescriptor d = new java.beans.BeanDescriptor(" + bean + ".class);"
                + " d.setDisplayName(\"" + displayName + "\"); return d; }"
                + " public java.awt.Image getIcon(int kind) { return loadImage(\"icon.png\"); } }";
    }

    /** Compiles the (class name, source) pairs with the system compiler; returns the class folder. */
    static File compile(String... sources) throws Exception {
        // Each source is written under a fresh folder in work at its package path, and all of them
        // are compiled together into that folder's classes.
        File src = Files.createTempDirectory(work.toPath(), "src").toFile();
        List<String> args = new ArrayList<>(List.of("-d", new File(src, "classes").getPath()));
        for (int i = 0; i < sources.length; i += 2) {
            File f = new File(src, sources[i].replace('.', '/') + ".java");
            f.getParentFile().mkdirs();
            Files.writeString(f.toPath(), sources[i + 1]);
            args.add(f.getPath());
        }
        // getSystemJavaCompiler gives null without a JDK, and a nonzero result fails the calling
        // setup or test.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
        return new File(src, "classes");
    }

    /** Writes a jar of the (entry name, File or byte[]) pairs. */
    static File jar(File out, Manifest m, Object... entries) throws Exception {
        out.getParentFile().mkdirs();
        try (JarOutputStream jar = m == null ? new JarOutputStream(new FileOutputStream(out))
                : new JarOutputStream(new FileOutputStream(out), m)) {
            // Entries come in pairs; a value that is not a File is cast to byte[], and
            // try-with-resources closes the jar before it is returned.
            for (int i = 0; i < entries.length; i += 2) {
                jar.putNextEntry(new ZipEntry((String) entries[i]));
                jar.write(entries[i + 1] instanceof File ? Files.readAllBytes(((File) entries[i + 1]).toPath())
                        : (byte[]) entries[i + 1]);
            }
        }
        return out;
    }
}
