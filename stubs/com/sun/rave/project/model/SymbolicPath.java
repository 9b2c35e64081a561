/*
 * Stand-in for the IDE's project system (com.sun.rave.project.model.SymbolicPath): a path such
 * as "{project.home}/project-data/x.jar" with the actions the project takes on it.
 */
package com.sun.rave.project.model;

import java.util.LinkedHashSet;
import java.util.Set;

public class SymbolicPath {

    private final String path;
    private final Set<String> actions = new LinkedHashSet<String>();

    public SymbolicPath(String path) {
        this.path = path;
    }

    void addAction(String action) {
        actions.add(action);
    }

    public boolean equals(Object o) {
        return o instanceof SymbolicPath && ((SymbolicPath) o).path.equals(path);
    }

    public int hashCode() {
        return path.hashCode();
    }

    public String toString() {
        return path + actions;
    }
}
