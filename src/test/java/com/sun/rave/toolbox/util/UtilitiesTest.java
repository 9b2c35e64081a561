/*
 * Runs RunCommand on real sh commands, the design-time jar built by CustomComponentImporter, and
 * Util's project lookup, warning dialog, file system mounting and name helpers. A POSIX sh has to
 * be on the path. Each test gets its own @TempDir, while the system properties some tests set stay
 * set in the JVM afterwards. printed() captures what RunCommand.print writes by swapping
 * System.out for a buffer.
 */
package com.sun.rave.toolbox.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.rave.project.model.Project;
import com.sun.rave.project.model.WebAppProject;
import com.sun.rave.toolbox.CustomComponentImporter;
import com.sun.rave.toolbox.TestHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.awt.StatusDisplayer;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.Repository;
import org.openide.util.NbBundle;

/**
 * RunCommand on real commands, the design-time jar script, and Util.
 */
public class UtilitiesTest {

    @TempDir
    Path dir;

    @Test
    public void runCommandCollectsOutputErrorAndStatus() throws Exception {
        RunCommand run = new RunCommand();
        run.execute(new String[] {"sh", "-c", "echo out; echo err >&2; exit 3"});
        // Output and error are read through flushAll before the getters are checked.
        run.flushAll();
        assertEquals("out\n", run.getStandardOutput());
        assertEquals("err\n", run.getStandardError());
        assertEquals(3, run.getReturnStatus());
        assertFalse(run.isRunning());

        // print() reads the lines itself; the command waits for its input until it is given
        run = new RunCommand();
        // The command blocks on read, so it is still running until a line is written to its
        // standard input.
        run.execute(new String[] {"sh", "-c", "read x; echo \"$x\"; echo oops >&2; exit 4"});
        assertTrue(run.isRunning());
        run.getOutputStream().write("typed\n".getBytes());
        // Closing the stream flushes the line and ends the command's input.
        run.getOutputStream().close();
        String printed = printed(run);
        // print() indents every output and error line by four spaces under its own heading.
        assertTrue(printed.contains(" Command Output:\n    typed\n Command Error:\n    oops\n"), printed);
        assertTrue(printed.contains(" Return Status: 4\n"), printed);

        // much standard error while standard output is still open: print() takes both
        RunCommand noisy = new RunCommand();
        // Thirty thousand error lines are written before any standard output, while the output
        // stream is still open.
        noisy.execute(new String[] {"sh", "-c", "yes err | head -n 30000 >&2; echo out"});
        // If print() stops making progress, the test fails after 30 seconds instead of hanging.
        printed = assertTimeoutPreemptively(Duration.ofSeconds(30), () -> printed(noisy));
        assertTrue(printed.contains(" Command Output:\n    out\n Command Error:\n    err\n"), printed);
        // A limit of -1 keeps trailing empty pieces, so the count of pieces minus one is the count
        // of matches; for example "x    err\ny" splits into 2 pieces, giving 1.
        assertEquals(30000, printed.split("    err\n", -1).length - 1);
        assertTrue(printed.contains(" Return Status: 0\n"), printed);
    }

    @Test
    public void missingCommandHasNoProcess() throws Exception {
        RunCommand run = new RunCommand();
        // A path inside the empty temp directory names a command that does not exist.
        run.execute(new String[] {new File(dir.toFile(), "no-such-command").getPath()});
        assertFalse(run.isRunning());
        assertEquals(-3, run.getReturnStatus());
        assertEquals("", run.getStandardOutput());
        run.flushAll();
        // With no process running there is no output, so no line is read and getOutputLine returns
        // null.
        assertNull(run.getOutputLine());
        assertTrue(printed(run).contains(" Return Status: -3\n"));
    }

    @Test
    public void createDtJarRunsTheIdeScript() throws Exception {
        // Points netbeans.home at the IDE folder whose script builds the jar.
        System.setProperty("netbeans.home", new File("stubs/netbeans.home").getAbsolutePath());
        File component = dir.resolve("widgets.jar").toFile();
        // Builds a component jar of three entries, each holding the same small XML text.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(component))) {
            for (String name : new String[] {"META-INF/faces-config.xml", "META-INF/widgets.tld", "w/Dial.class"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write("<x/>".getBytes());
            }
        }
        // The script writes the jar on its own, so the loop below polls for it rather than reading
        // it once.
        new CustomComponentImporter(component, "http://example.com/widgets", "widgets-dt.jar").createDtJar();

        File dt = dir.resolve("widgets-dt.jar").toFile();
        // Up to 100 tries of 100 ms each, about 10 seconds; only an IOException from a missing or
        // half-written jar means try again, so a wrong manifest fails at once.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            try (JarFile jar = new JarFile(dt)) {
                assertEquals("widgets.jar", jar.getManifest().getMainAttributes().getValue("Component-Jar"));
                assertEquals("http://example.com/widgets", jar.getManifest().getMainAttributes().getValue("Taglib-URI"));
                assertNotNull(jar.getEntry("META-INF/widgets.tld"));
                assertNotNull(jar.getEntry("META-INF/faces-config.xml"));
                // Only the META-INF files are copied; the class entry is left out.
                assertNull(jar.getEntry("w/Dial.class"));
                return;
            } catch (java.io.IOException notYetWritten) {
                // the script runs on its own
            }
        }
        throw new AssertionError("no design-time jar " + dt);
    }

    @Test
    public void getProjectFindsTheOpenWebProjectOrSaysThereIsNone() throws Exception {
        System.setProperty("rave.project", dir.toString());
        Project p = Util.getProject();
        assertTrue(p instanceof WebAppProject);
        assertEquals(dir.toFile().getAbsolutePath(), p.getAbsolutePath());

        // With no project property set, getProject returns null and puts the bundle's
        // empty-portfolio message on the status line.
        System.clearProperty("rave.project");
        assertNull(Util.getProject());
        assertEquals(NbBundle.getMessage(Util.class, "EMPTY_PORTFOLIO_ERROR"), StatusDisplayer.getDefault().getStatusText());
    }

    @Test
    public void warnUserShowsTheMessage() throws Exception {
        // The answering thread starts before the dialog is shown, so it is already waiting when
        // the dialog appears; it checks the label before pressing OK.
        Thread ok = TestHost.answer("OK", d -> assertNotNull(TestHost.find(d, JLabel.class, "Careful")));
        // invokeLater keeps the test thread free while the dialog is open so it can reach
        // answered().
        SwingUtilities.invokeLater(() -> Util.warnUser("Careful"));
        TestHost.answered(ok);
    }

    @Test
    public void mountFsMountsARealFolderUntilUnmounted() throws Exception {
        // Sets netbeans.user and netbeans.home before the file system repository is used.
        TestHost.userDir();
        Files.writeString(dir.resolve("a.txt"), "a");
        FileSystem fs = Util.mountFS(dir.toString());
        assertTrue(Arrays.asList(Repository.getDefault().getFileSystems()).contains(fs));
        assertNotNull(fs.findResource("a.txt"));
        Util.unmountFS(fs);
        assertFalse(Arrays.asList(Repository.getDefault().getFileSystems()).contains(fs));

        // Mounting a folder that does not exist gives null.
        assertNull(Util.mountFS(dir.resolve("missing").toString()));
    }

    @Test
    public void nameHelpersFollowTheirComments() {
        // Only the last extension is dropped, a name that is all extension becomes empty, and a
        // name without a dot is left as it is.
        assertEquals("a.tar", Util.removeExtension("a.tar.gz"));
        assertEquals("", Util.removeExtension(".profile"));
        assertEquals("README", Util.removeExtension("README"));
        assertEquals("a.txt", Util.baseName("/tmp/a.txt"));
        // baseName keeps the text after the last slash, so a trailing slash gives an empty name.
        assertEquals("", Util.baseName("/tmp/"));
        assertEquals("a.txt", Util.baseName("a.txt"));
        assertEquals("FooBar", Util.capitalize("fooBar"));
        assertEquals("", Util.capitalize(""));
    }

    private static String printed(RunCommand run) {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The buffer's PrintStream flushes on each line, and the finally block puts System.out
        // back even when print() throws.
        System.setOut(new PrintStream(buf, true));
        try {
            run.print();
        } finally {
            System.setOut(out);
        }
        return buf.toString();
    }
}
