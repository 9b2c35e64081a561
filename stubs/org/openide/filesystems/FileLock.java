/*
 * Stand-in for the IDE's filesystem API (org.openide.filesystems.FileLock): the write lock of
 * one file.
 */
package org.openide.filesystems;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Set;

public class FileLock {

    private final Set<File> lockedFiles;
    private final File file;
    private OutputStream stream;
    private boolean valid = true;

    FileLock(Set<File> lockedFiles, File file) {
        this.lockedFiles = lockedFiles;
        this.file = file;
    }

    boolean isValidFor(File f) {
        return valid && file.equals(f);
    }

    OutputStream setStream(OutputStream out) {
        stream = out;
        return out;
    }

    /** Releases the lock and closes the stream opened under it. */
    public void releaseLock() {
        if (!valid) {
            return;
        }
        valid = false;
        synchronized (lockedFiles) {
            lockedFiles.remove(file);
        }
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
