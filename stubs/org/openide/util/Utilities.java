/*
 * Stand-in for the IDE's utilities: tells which operating system runs the IDE.
 */
package org.openide.util;

/**
 * Operating system detection.
 */
public class Utilities {

    public static final int OS_WINDOWS = 1;
    public static final int OS_LINUX = 1024;
    /** The value the toolbox compares against for the Mac. */
    public static final int OS_MAC = 2048;
    public static final int OS_OTHER = 4096;

    private Utilities() {
    }

    /**
     * @return one of the OS_ constants, from the os.name property
     */
    public static int getOperatingSystem() {
        String os = System.getProperty("os.name", "").toLowerCase(); // NOI18N
        if (os.startsWith("windows")) { // NOI18N
            return OS_WINDOWS;
        } else if (os.startsWith("linux")) { // NOI18N
            return OS_LINUX;
        } else if (os.startsWith("mac")) { // NOI18N
            return OS_MAC;
        }
        return OS_OTHER;
    }
}
