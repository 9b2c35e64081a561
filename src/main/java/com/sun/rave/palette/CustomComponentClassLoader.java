package com.sun.rave.palette;

import com.sun.rave.compimport.ComponentLibrary;
import com.sun.rave.compimport.ComponentLibraryManager;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the class loader of palette beans: the user's component jars in
 * <code>&lt;netbeans.user&gt;/components/jars</code> and the runtime and
 * design-time jars of the installed component libraries, over a given parent.
 */
public class CustomComponentClassLoader {

    private final ClassLoader parent;

    public CustomComponentClassLoader(ClassLoader parent) {
        this.parent = parent;
    }

    /**
     * Returns a loader over the jars as they are now.
     */
    public ClassLoader getInstance() {
        List urls = new ArrayList();
        File[] userJars = new File(System.getProperty("netbeans.user") + "/components/jars").listFiles(); // NOI18N
        if (userJars != null) {
            for (int i = 0; i < userJars.length; i++) {
                if (userJars[i].getName().endsWith(".jar")) { // NOI18N
                    addURL(urls, userJars[i]);
                }
            }
        }
        ComponentLibrary[] libs = ComponentLibraryManager.getInstance().getLibraries();
        for (int i = 0; i < libs.length; i++) {
            File[] rtJars = libs[i].getRuntimeJars();
            for (int j = 0; j < rtJars.length; j++) {
                addURL(urls, rtJars[j]);
            }
            File[] dtJars = libs[i].getDesignTimeJars();
            for (int j = 0; j < dtJars.length; j++) {
                addURL(urls, dtJars[j]);
            }
        }
        return new URLClassLoader((URL[]) urls.toArray(new URL[urls.size()]), parent);
    }

    private static void addURL(List urls, File file) {
        try {
            urls.add(file.toURI().toURL());
        } catch (MalformedURLException e) {
            // A file whose URL cannot be formed is left off the class path
        }
    }
}
