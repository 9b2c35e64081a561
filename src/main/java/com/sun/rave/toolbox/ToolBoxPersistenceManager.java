package com.sun.rave.toolbox;

import com.sun.rave.palette.PaletteXmlReader;
import com.sun.rave.palette.PaletteXmlWriter;

import java.io.File;
import java.io.FileFilter;

import org.openide.ErrorManager;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.Repository;

/**
 * Classes responsible for (re)storing tool box's state using the palette
 * xml files in the Toolbox folder
 */
public class ToolBoxPersistenceManager  {

    /**
     * Resolved once per instance from the root of the default filesystem; load and save need this
     * folder to exist.
     */
    private FileObject fileObject = Repository.getDefault().getDefaultFileSystem().findResource("Toolbox");   // NOI18N
    private FileObject[] fo;
    private PaletteXmlReader reader;
    private PaletteXmlWriter writer;
    /** Set once the palettes were read in this session; until then save leaves the files alone. */
    private static boolean loaded = false;

    /**
     * Load palette items from palette xmls
     */
    public void load() {
        reader = new PaletteXmlReader();
        fo = fileObject.getChildren();
        readFolder(fo);
        loaded = true;
    }

    /**
     * Read palette item definitions from palette xml
     */
    private void readFolder(FileObject[] fo) {
        // Each file is read in its own try, so a failing file is reported and its siblings are
        // still read.
        for (FileObject fObject : fo) {//list children if any
            try {
                if (fObject.isFolder()) {
                    // Folders named "lib" are skipped on load only; writeFolder still descends
                    // into them.
                    if (!"lib".equals(fObject.getNameExt())) {
                        readFolder(fObject.getChildren());
                    }
                } else { //read values from a file
                    // The suffix match is case-sensitive, unlike PaletteFileFilter.
                    if (fObject.getNameExt().endsWith(".xml")) {
                        reader.read(fObject);
                    }
                }
            } catch (Exception e) {
                ErrorManager.getDefault().notify(e);
            }
        }
    }

    /**
     * write palette item definitions to palette xml
     */
    private void writeFolder(FileObject[] fo) {
        // Each file is written in its own try, so a failing file is reported and its siblings are
        // still saved.
        for (FileObject fObject : fo) {
            try {
                if (fObject.isFolder()) {
                    writeFolder(fObject.getChildren());
                } else {
                    if (fObject.getNameExt().endsWith(".xml")) {
                        writer.write(fObject);
                    }
                }
            } catch (Exception e) {
                ErrorManager.getDefault().notify(e);
            }
        }
    }

    /**
     *
     * @param file A file to be checked
     * @return true/ false based on file type
     */
    private boolean checkFile(File file) {
        String fileName = file.getName();
        if (fileName.endsWith(".xml")) {
            return true;
        }
        return false;
    }


    /**
     * Save palette items to palette xmls
     */
    public void save() {
        if (!loaded) {
            return;
        }
        writer = new PaletteXmlWriter();
        fo = fileObject.getChildren();
        writeFolder(fo);
    }

    /**
     * This class is used to accept .xml only.
     */
    class PaletteFileFilter implements FileFilter {

        public boolean accept(File f) {
            // Directories are accepted so that a chooser can descend into them.
            if (f.isDirectory()) {
                return true;
            }

            String extension = null;
            String s = f.getName();
            int i = s.lastIndexOf('.');

            // i > 0 rejects names starting with the dot and i < length - 1 rejects a trailing dot.
            // For example, "a.XML" gives "xml" and is accepted, while ".xml" is rejected.
            if (i > 0 && i < s.length() - 1) {
                extension = s.substring(i + 1).toLowerCase();
            }

            if (extension != null) {
                if (extension.equals("xml")) {//NOI18N
                    return true;
                }
                return false;
            }

            return false;
        }
    }
}
