/*
 * Stand-in for the IDE's filesystem API (org.openide.filesystems.LocalFileSystem): a filesystem
 * over a folder of the local disk.
 */
package org.openide.filesystems;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;

public class LocalFileSystem extends FileSystem {

    private File rootDirectory;

    /**
     * Roots this filesystem at the given folder.
     * @throws IOException when the folder does not exist
     */
    public void setRootDirectory(File dir) throws PropertyVetoException, IOException {
        if (!dir.isDirectory()) {
            throw new IOException("Not a folder: " + dir);
        }
        rootDirectory = dir.getAbsoluteFile();
    }

    public FileObject getRoot() {
        return new FileObject(this, rootDirectory);
    }
}
