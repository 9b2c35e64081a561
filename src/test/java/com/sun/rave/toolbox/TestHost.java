package com.sun.rave.toolbox;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import com.sun.rave.toolbox.example.StartIde;

/**
 * Test helper: starts the stand-in IDE through the start example in a fresh user directory,
 * runs code on the event thread and answers modal dialogs the way a user would.
 */
public class TestHost {

    /** Sets a fresh user directory (unless one is set) and the stand-in netbeans.home. */
    public static File userDir() throws Exception {
        if (System.getProperty("netbeans.user") == null) {
            System.setProperty("netbeans.user", Files.createTempDirectory("toolbox-user").toString());
        }
        if (System.getProperty("netbeans.home") == null) {
            System.setProperty("netbeans.home", new File("stubs/netbeans.home").getAbsolutePath());
        }
        return new File(System.getProperty("netbeans.user"));
    }

    /** Starts the IDE as the README's start command does, and waits until it settles. */
    public static void startIde() throws Exception {
        userDir();
        StartIde.main(new String[0]);
        settle();
    }

    /** Lets queued event-thread work (renders, activations) run. */
    public static void settle() throws Exception {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> { });
        }
    }

    /** A real drag with the mouse: press, move in steps, release, then let the drop settle. */
    public static void drag(Point from, Point to) throws Exception {
        Robot robot = new Robot();
        robot.mouseMove(from.x, from.y);
        robot.delay(200);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 1; i <= 20; i++) {
            robot.mouseMove(from.x + (to.x - from.x) * i / 20, from.y + (to.y - from.y) * i / 20);
            robot.delay(30);
        }
        robot.delay(300);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.delay(500);
        settle();
    }

    public static <T> T onEdt(Callable<T> c) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(c.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    public static void runOnEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Waits in the background for the next shown dialog, lets {@code fill} act on it on the event
     * thread, then presses the button with the given text. Join the returned thread to check that
     * the dialog came.
     */
    public static Thread answer(String button, Consumer<JDialog> fill) {
        Thread t = new Thread(() -> {
            try {
                JDialog d = waitForDialog();
                SwingUtilities.invokeAndWait(() -> {
                    if (fill != null) {
                        fill.accept(d);
                    }
                    AbstractButton b = find(d, AbstractButton.class, button);
                    if (b == null) {
                        throw new AssertionError("no button " + button);
                    }
                    b.doClick();
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** Waits until the background answer ran; fails when no dialog was shown. */
    public static void answered(Thread t) throws Exception {
        t.join(10000);
        if (t.isAlive()) {
            throw new AssertionError("no dialog was shown");
        }
    }

    static JDialog waitForDialog() throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog shown");
    }

    /** The first component of the type, with the text when one is given (buttons, labels). */
    public static <T extends Component> T find(Container c, Class<T> type, String text) {
        List<T> all = findAll(c, type);
        for (T t : all) {
            if (text == null || (t instanceof AbstractButton && text.equals(((AbstractButton) t).getText()))
                    || (t instanceof javax.swing.JLabel && text.equals(((javax.swing.JLabel) t).getText()))) {
                return t;
            }
        }
        return null;
    }

    public static <T extends Component> List<T> findAll(Container c, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                out.add(type.cast(child));
            }
            if (child instanceof Container) {
                out.addAll(findAll((Container) child, type));
            }
        }
        return out;
    }
}
