/*
 * Stand-in for the IDE's error manager: reports exceptions on standard error.
 */
package org.openide;

/**
 * Reports exceptions the module catches.
 */
public class ErrorManager {

    /** Severity of a serious error. */
    public static final int ERROR = 0x10000;

    private static final ErrorManager DEFAULT = new ErrorManager();

    public static ErrorManager getDefault() {
        return DEFAULT;
    }

    /**
     * Reports the exception as an error.
     */
    public void notify(Throwable t) {
        notify(ERROR, t);
    }

    /**
     * Reports the exception with the given severity.
     */
    public void notify(int severity, Throwable t) {
        System.err.println((severity >= ERROR ? "ERROR: " : "") + t);
        t.printStackTrace();
    }
}
