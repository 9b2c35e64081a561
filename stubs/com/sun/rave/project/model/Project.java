/*
 * Stand-in for the IDE's project system (com.sun.rave.project.model.Project): a project folder
 * with its project-data folder and its references (kept in memory while the host runs).
 */
package com.sun.rave.project.model;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Project {

    private static final String PROJECT_DATA = "project-data";

    private final File folder;
    private final Map<String, Reference> references = new LinkedHashMap<String, Reference>();
    private final Map<String, List<SymbolicPath>> classPaths = new HashMap<String, List<SymbolicPath>>();

    /** Opens the project in the folder, making its project-data folder if missing. */
    public Project(File folder) {
        this.folder = folder.getAbsoluteFile();
        new File(this.folder, PROJECT_DATA).mkdirs();
    }

    /** The name of the project data folder, relative to the project folder. */
    public static String getProjectDataRoot() {
        return PROJECT_DATA;
    }

    public String getAbsolutePath() {
        return folder.getPath();
    }

    public synchronized Reference[] getReferences() {
        return references.values().toArray(new Reference[0]);
    }

    /** Adds the reference, replacing one of the same name. */
    public synchronized void addReference(Reference ref) {
        references.put(ref.getName(), ref);
    }

    synchronized void removeReference(String name) {
        references.remove(name);
    }

    /** The class path of the library of that name in this project. */
    synchronized List<SymbolicPath> getClassPath(String name) {
        List<SymbolicPath> path = classPaths.get(name);
        if (path == null) {
            path = new ArrayList<SymbolicPath>();
            classPaths.put(name, path);
        }
        return path;
    }
}
