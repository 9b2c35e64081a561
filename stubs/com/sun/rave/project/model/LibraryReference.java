/*
 * Stand-in for the IDE's project system (com.sun.rave.project.model.LibraryReference): a library
 * of a project, known by its name, with its symbolic class path. Every LibraryReference of the
 * same name and project shares that class path; a library left with no class path is dropped
 * from the project.
 */
package com.sun.rave.project.model;

import java.util.List;

public class LibraryReference extends Reference {

    private final Project project;
    private final List<SymbolicPath> classPath;
    private SymbolicPath symbolicPath;

    public LibraryReference(String name, Project project) {
        super(name);
        this.project = project;
        this.classPath = project.getClassPath(name);
    }

    /** Sets the path of this library's own definition. */
    public void setSymbolicPath(SymbolicPath symbolicPath) {
        this.symbolicPath = symbolicPath;
    }

    /** Marks what the project does with the path, e.g. "action_classpath", "action_copy". */
    public static void addPathAction(SymbolicPath path, String action) {
        path.addAction(action);
    }

    public void addClassPath(SymbolicPath path) {
        synchronized (project) {
            if (!classPath.contains(path)) {
                classPath.add(path);
            }
        }
    }

    public void removeClassPath(SymbolicPath path) {
        synchronized (project) {
            classPath.remove(path);
            if (classPath.isEmpty()) {
                project.removeReference(getName());
            }
        }
    }
}
