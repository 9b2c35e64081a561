/*
 * Stand-in for the IDE's project system (com.sun.rave.project.ProjectManager): the open
 * portfolio. The host has a web application project open when the system property rave.project
 * names its folder; unset, no portfolio is open.
 */
package com.sun.rave.project;

import com.sun.rave.project.model.Portfolio;
import com.sun.rave.project.model.Project;
import com.sun.rave.project.model.WebAppProject;

import java.io.File;

public class ProjectManager {

    private static final ProjectManager instance = new ProjectManager();

    private Portfolio portfolio;

    public static ProjectManager getInstance() {
        return instance;
    }

    /** The open portfolio, or null when no project is open. */
    public synchronized Portfolio getPortfolio() {
        String folder = System.getProperty("rave.project");
        if (folder == null) {
            portfolio = null;
        } else if (portfolio == null
                || !portfolio.getProjects()[0].getAbsolutePath().equals(new File(folder).getAbsolutePath())) {
            portfolio = new Portfolio(new Project[] { new WebAppProject(new File(folder)) });
        }
        return portfolio;
    }
}
