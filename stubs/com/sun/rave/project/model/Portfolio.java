/*
 * Stand-in for the IDE's project system (com.sun.rave.project.model.Portfolio): the projects
 * open together.
 */
package com.sun.rave.project.model;

public class Portfolio {

    private final Project[] projects;

    public Portfolio(Project[] projects) {
        this.projects = projects;
    }

    public Project[] getProjects() {
        return projects.clone();
    }
}
