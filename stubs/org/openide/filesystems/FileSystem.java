/*
 * Stand-in for the IDE's filesystem API (org.openide.filesystems.FileSystem): a tree of
 * FileObjects under one root folder. Only the members the module calls.
 */
package org.openide.filesystems;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public abstract class FileSystem {

    /** Files of this filesystem that are locked for writing. */
    final Set<File> lockedFiles = new HashSet<File>();

    /** The root folder of this filesystem. */
    public abstract FileObject getRoot();

    /**
     * Finds a file or folder by its '/'-separated path from the root ("" is the root).
     * @return the file object, or null when nothing is there
     */
    public FileObject findResource(String name) {
        return name.length() == 0 ? getRoot() : getRoot().getFileObject(name);
    }
}
