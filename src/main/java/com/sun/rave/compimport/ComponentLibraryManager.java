package com.sun.rave.compimport;

import com.sun.rave.palette.Palette;
import com.sun.rave.palette.PaletteItem;
import com.sun.rave.palette.PaletteRegistry;
import com.sun.rave.toolbox.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.openide.ErrorManager;

/**
 * Keeps the installed component libraries.
 *
 * Each installed library is expanded into a folder of its own under
 * <code>&lt;netbeans.user&gt;/complibs</code>, named after its package file.
 * The folders are the record of what is installed: they are read again
 * (by their manifests) when the manager is first used after a start.
 */
public class ComponentLibraryManager {

    /** Folder of the user directory that holds the expanded libraries. */
    private static final String LIBRARIES_DIR = "complibs"; // NOI18N

    private static ComponentLibraryManager instance;

    private final File librariesDir;

    /** The installed libraries by their ComponentLibraryIdentifier, in install order. */
    private final Map libraries = new LinkedHashMap();

    public static synchronized ComponentLibraryManager getInstance() {
        if (instance == null) {
            instance = new ComponentLibraryManager();
        }
        return instance;
    }

    private ComponentLibraryManager() {
        librariesDir = new File(System.getProperty("netbeans.user"), LIBRARIES_DIR);
        loadInstalledLibraries();
    }

    /**
     * Reads the libraries expanded by earlier sessions. A folder that is no valid
     * library is reported and left out.
     */
    private void loadInstalledLibraries() {
        File[] dirs = librariesDir.listFiles();
        if (dirs == null) {
            return;
        }
        for (int i = 0; i < dirs.length; i++) {
            if (!dirs[i].isDirectory()) {
                continue;
            }
            try {
                ComponentLibrary compLib = ComponentLibrary.createFromDirectory(dirs[i]);
                libraries.put(compLib.getIdentifier(), compLib);
            } catch (Exception e) {
                ErrorManager.getDefault().notify(e);
            }
        }
    }

    /**
     * Whether a library with the same identifier (URI and version) is installed.
     */
    public synchronized boolean isInstalled(ComponentLibrary compLib) {
        return libraries.containsKey(compLib.getIdentifier());
    }

    /**
     * Returns the installed library of the given URI and version, or null.
     */
    public synchronized ComponentLibrary findLibrary(String uriString, String versionString) {
        Iterator iter = libraries.values().iterator();
        while (iter.hasNext()) {
            ComponentLibrary compLib = (ComponentLibrary) iter.next();
            if (compLib.getUriString().equals(uriString)
                    && compLib.getVersionString().equals(versionString)) {
                return compLib;
            }
        }
        return null;
    }

    /**
     * Returns the installed libraries.
     */
    public synchronized ComponentLibrary[] getLibraries() {
        return (ComponentLibrary[]) libraries.values().toArray(new ComponentLibrary[0]);
    }

    /**
     * Installs a library read from its package: an installed library with the same
     * identifier is removed first, then the package is expanded into a new folder
     * and its components are added to the palette. On failure the new folder is
     * deleted again.
     */
    public synchronized void install(ComponentLibrary compLib, Palette palette)
    throws ComponentLibraryException, IOException {
        if (isInstalled(compLib)) {
            uninstall(compLib.getUriString(), compLib.getVersionString());
        }

        String baseName = Util.removeExtension(compLib.getPackageFileBaseName());
        File dir = new File(librariesDir, baseName);
        for (int i = 1; dir.exists(); i++) {
            dir = new File(librariesDir, baseName + "_" + i); // NOI18N
        }
        try {
            compLib.expandPackage(dir);
            compLib.addComponentsToPalette(palette);
        } catch (ComponentLibraryException e) {
            deleteDirectory(dir);
            throw e;
        } catch (IOException e) {
            deleteDirectory(dir);
            throw e;
        }
        libraries.put(compLib.getIdentifier(), compLib);
    }

    /**
     * Removes the library of the given URI and version: its components leave every
     * palette and the palette registry, and its expanded folder is deleted.
     */
    public synchronized void uninstall(String uri, String version) {
        PaletteRegistry registry = PaletteRegistry.getInstance();

        // Collect the library's items first: the registry must not change while iterated
        List libItems = new ArrayList();
        Iterator iter = registry.getPaletteItems();
        while (iter.hasNext()) {
            Object item = iter.next();
            if (isLibraryItem(item, uri, version)) {
                libItems.add(item);
            }
        }
        Palette[] palettes = registry.getPalettes();
        for (int i = 0; i < palettes.length; i++) {
            PaletteItem[] items = palettes[i].getItems();
            for (int j = 0; j < items.length; j++) {
                if (isLibraryItem(items[j], uri, version)) {
                    palettes[i].removeItem(items[j]);
                    if (!libItems.contains(items[j])) {
                        libItems.add(items[j]);
                    }
                }
            }
        }
        for (int i = 0; i < libItems.size(); i++) {
            registry.removePaletteItem((PaletteItem) libItems.get(i));
        }

        ComponentLibrary compLib = findLibrary(uri, version);
        if (compLib != null) {
            libraries.remove(compLib.getIdentifier());
            deleteDirectory(compLib.getDirectory());
        }
    }

    private static boolean isLibraryItem(Object item, String uri, String version) {
        if (!(item instanceof CustomComponentPaletteItem)) {
            return false;
        }
        CustomComponentPaletteItem ccpi = (CustomComponentPaletteItem) item;
        return uri.equals(ccpi.getLibraryUriString())
                && version.equals(ccpi.getLibraryVersionString());
    }

    private static void deleteDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                deleteDirectory(files[i]);
            }
        }
        dir.delete();
    }
}
