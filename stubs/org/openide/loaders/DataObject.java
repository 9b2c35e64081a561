/*
 * Stand-in for the IDE's data object API (org.openide.loaders.DataObject): the typed view of a
 * file, giving its cookies. An XML file is taken as an Ant build file.
 */
package org.openide.loaders;

import java.io.File;
import java.io.IOException;

import org.apache.tools.ant.module.api.AntProjectCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;

public class DataObject {

    private final FileObject primaryFile;

    private DataObject(FileObject primaryFile) {
        this.primaryFile = primaryFile;
    }

    /**
     * The data object of a file.
     * @throws IOException when there is no file
     */
    public static DataObject find(FileObject fo) throws IOException {
        if (fo == null) {
            throw new IOException("No file to find a data object for");
        }
        return new DataObject(fo);
    }

    /**
     * The cookie of the given type: an AntProjectCookie for an XML build file, else null.
     */
    public Object getCookie(Class type) {
        if (type == AntProjectCookie.class && primaryFile.getNameExt().endsWith(".xml")) {
            final File build = FileUtil.toFile(primaryFile);
            return new AntProjectCookie() {
                public File getFile() {
                    return build;
                }
            };
        }
        return null;
    }
}
