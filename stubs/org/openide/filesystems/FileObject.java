/*
 * Stand-in for the IDE's filesystem API (org.openide.filesystems.FileObject): a file or folder
 * of a FileSystem, backed by a java.io.File.
 */
package org.openide.filesystems;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class FileObject {

    private final FileSystem fs;
    private final File file;

    FileObject(FileSystem fs, File file) {
        this.fs = fs;
        this.file = file;
    }

    /** The file this object stands for. */
    File getFile() {
        return file;
    }

    /** Name with extension, e.g. "snippets.xml". */
    public String getNameExt() {
        return file.getName();
    }

    /** Name without extension, e.g. "snippets" for "snippets.xml". */
    public String getName() {
        String name = file.getName();
        int i = name.lastIndexOf('.');
        return i > 0 ? name.substring(0, i) : name;
    }

    public boolean isFolder() {
        return file.isDirectory();
    }

    /** The parent folder, or null for the root of the filesystem. */
    public FileObject getParent() {
        if (file.equals(fs.getRoot().file)) {
            return null;
        }
        return new FileObject(fs, file.getParentFile());
    }

    /** The children of a folder sorted by name; none for a plain file. */
    public FileObject[] getChildren() {
        File[] files = file.listFiles();
        if (files == null) {
            return new FileObject[0];
        }
        Arrays.sort(files);
        FileObject[] children = new FileObject[files.length];
        for (int i = 0; i < files.length; i++) {
            children[i] = new FileObject(fs, files[i]);
        }
        return children;
    }

    /**
     * Finds a file below this folder by its '/'-separated relative path.
     * @return the file object, or null when nothing is there
     */
    public FileObject getFileObject(String relativePath) {
        File f = new File(file, relativePath.replace('/', File.separatorChar));
        return f.exists() ? new FileObject(fs, f) : null;
    }

    public InputStream getInputStream() throws FileNotFoundException {
        return new FileInputStream(file);
    }

    /**
     * Locks this file for writing.
     * @throws IOException when it is already locked
     */
    public FileLock lock() throws IOException {
        synchronized (fs.lockedFiles) {
            if (!fs.lockedFiles.add(file)) {
                throw new IOException("File already locked: " + file);
            }
        }
        return new FileLock(fs.lockedFiles, file);
    }

    /**
     * Opens the file for writing (replacing its contents) under a lock taken by lock();
     * releasing the lock closes the stream.
     */
    public OutputStream getOutputStream(FileLock lock) throws IOException {
        if (!lock.isValidFor(file)) {
            throw new IOException("Not locked: " + file);
        }
        return lock.setStream(new FileOutputStream(file));
    }

    public String toString() {
        return file.toString();
    }
}
