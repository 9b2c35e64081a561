/*
 * Stand-in for the IDE's project system (com.sun.rave.project.model.Reference): a named
 * reference of a project.
 */
package com.sun.rave.project.model;

public class Reference {

    private final String name;
    private String displayName;

    public Reference(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
