/*
 * Static helpers used on their own, with no shared state: getProject scans the current portfolio's
 * projects for the first WebAppProject and reports failures on the status line; warnUser shows a
 * modal warning; mountFS and unmountFS add and remove a local directory as a filesystem in the
 * default Repository, so the two are called as a pair; the rest are string helpers for file names.
 */
package com.sun.rave.toolbox.util;

import com.sun.rave.project.ProjectManager;
import com.sun.rave.project.model.Portfolio;
import com.sun.rave.project.model.Project;
import com.sun.rave.project.model.WebAppProject;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.LocalFileSystem;
import org.openide.filesystems.Repository;
import org.openide.util.NbBundle;

/**
 * Miscellaneous static helper methods. 
 */
public class Util {
    /**
     * Obtain the first web application project of the current portfolio.
     * Shows an error in the status line and returns null if there is none.
     */
    public static Project getProject() {
        ProjectManager pMgr = ProjectManager.getInstance();
        Portfolio folio = pMgr.getPortfolio();
        Project thisProject = null;
        // Get first web application project from the portfolio
        if (folio != null) {
            Project[] projects = folio. getProjects();
            if (projects.length > 0) {
                boolean isWebAppProject = false;
                for (int i=0; i < projects.length; i++) {
                    if (projects[i] instanceof WebAppProject) {
                        isWebAppProject = true;
                        thisProject = projects[i]; // just pick the first one
                        break;
                    }
                }
                // The flag separates a portfolio that has projects but no web application from an
                // empty or absent portfolio; those two cases share the same message.
                if (! isWebAppProject) {
                    StatusDisplayer.getDefault().displayError(NbBundle.getMessage(Util.class, "INCORRECT_PROJECT"), 2);
                }
            } else {
                StatusDisplayer.getDefault().displayError(NbBundle.getMessage(Util.class, "EMPTY_PORTFOLIO_ERROR"), 2);
            }
        } else {
            StatusDisplayer.getDefault().displayError(NbBundle.getMessage(Util.class, "EMPTY_PORTFOLIO_ERROR"), 2);
        }
        return thisProject;
    }
    
    public static void warnUser(String msg) {
        NotifyDescriptor d = new NotifyDescriptor.Message(msg, NotifyDescriptor.WARNING_MESSAGE);
        DialogDisplayer.getDefault().notify(d);
    }
    
    /**
     * Returns null when the root directory is vetoed or cannot be read, and the filesystem is
     * added to the repository only after the root is set, so callers must check for null before
     * passing the result to unmountFS.
     */
    public static FileSystem mountFS(String path) {
        LocalFileSystem fs = null;
        try {
            fs = new LocalFileSystem();
            fs.setRootDirectory(new java.io.File(path));
            Repository.getDefault().addFileSystem(fs);
            return fs;
        } catch (PropertyVetoException e) {
        } catch (IOException e) {
        }
        return null;
    }
    
    public static void unmountFS(FileSystem fs) {
        Repository.getDefault().removeFileSystem(fs);
    }
    
    public static String removeExtension(String name) {
        // Cuts at the last dot anywhere in the string, so "a.tar.gz" gives "a.tar" and, with '/'
        // as separator, "dir.v/file" gives "dir".
        int i = name.lastIndexOf('.');
        if (i < 0) {
            return name;
        } else {
            return name.substring(0, i);
        }
    }
    
    public static String baseName(String name) {
        // Uses the platform separator, so a name ending in it, such as "dir/", yields an empty
        // string.
        int i = name.lastIndexOf(File.separatorChar);
        if (i < 0) {
            return name;
        } else {
            if (name.length() > 0) {
                return name.substring(i+1);
            } else {
                return name;
            }
        }
    }
    
    public static String capitalize(String name) {
        // Only the first character is uppercased: "foo" becomes "Foo", and an empty name is
        // returned unchanged.
        if (name.length() > 0) {
            char ch = Character.toUpperCase(name.charAt(0));
            StringBuffer buf = new StringBuffer();
            buf.append(ch);
            if (name.length() > 1) {
                buf.append(name.substring(1));
            }
            return buf.toString();
        } else {
            return name;
        }
    }
        
}
