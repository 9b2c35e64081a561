/*
 * Stand-in for the IDE's filesystem API (org.openide.filesystems.FileUtil): file helpers.
 */
package org.openide.filesystems;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    /**
     * Returns the file at the '/'-separated path below the folder, creating it (and any missing
     * folders on the way) when it does not exist.
     */
    public static FileObject createData(FileObject folder, String relativeName) throws IOException {
        File f = new File(folder.getFile(), relativeName.replace('/', File.separatorChar));
        f.getParentFile().mkdirs();
        if (!f.isFile() && !f.createNewFile()) {
            throw new IOException("Cannot create " + f);
        }
        return folder.getFileObject(relativeName);
    }

    /** The disk file of a file object. */
    public static File toFile(FileObject fo) {
        return fo.getFile();
    }
}
