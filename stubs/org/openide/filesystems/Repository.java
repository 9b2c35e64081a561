/*
 * Stand-in for the IDE's filesystem repository (org.openide.filesystems.Repository): the default
 * filesystem is the "config" folder of the user directory (system property netbeans.user), and
 * other filesystems may be mounted beside it. When first created it installs layers the way the
 * host installs module files: its own host-layer.xml, then the layer named by the
 * OpenIDE-Module-Layer attribute of each META-INF/MANIFEST.MF on the class path. A layer lists
 * folders and files; a file is copied from its url (an absolute class path resource) only when
 * it does not exist yet in the user directory.
 */
package org.openide.filesystems;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.Manifest;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Repository {

    private static final String HOST_LAYER = "org/openide/filesystems/host-layer.xml";
    private static final String LAYER_ATTR = "OpenIDE-Module-Layer";

    private static Repository defaultRepository;

    private final LocalFileSystem defaultFileSystem = new LocalFileSystem();
    private final List<FileSystem> fileSystems = new ArrayList<FileSystem>();

    private Repository() throws Exception {
        String userDir = System.getProperty("netbeans.user");
        if (userDir == null) {
            throw new IllegalStateException("netbeans.user is not set");
        }
        File config = new File(userDir, "config");
        config.mkdirs();
        defaultFileSystem.setRootDirectory(config);
        fileSystems.add(defaultFileSystem);

        ClassLoader loader = Repository.class.getClassLoader();
        installLayer(loader.getResource(HOST_LAYER), config);
        Enumeration<URL> manifests = loader.getResources("META-INF/MANIFEST.MF");
        while (manifests.hasMoreElements()) {
            InputStream in = manifests.nextElement().openStream();
            String layer;
            try {
                layer = new Manifest(in).getMainAttributes().getValue(LAYER_ATTR);
            } finally {
                in.close();
            }
            if (layer != null) {
                installLayer(resource(layer), config);
            }
        }
    }

    /** The repository of the running host, created (and its layers installed) on first use. */
    public static synchronized Repository getDefault() {
        if (defaultRepository == null) {
            try {
                defaultRepository = new Repository();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot set up the user directory", e);
            }
        }
        return defaultRepository;
    }

    /** The filesystem over <netbeans.user>/config. */
    public FileSystem getDefaultFileSystem() {
        return defaultFileSystem;
    }

    public synchronized void addFileSystem(FileSystem fs) {
        if (!fileSystems.contains(fs)) {
            fileSystems.add(fs);
        }
    }

    public synchronized void removeFileSystem(FileSystem fs) {
        fileSystems.remove(fs);
    }

    /** The default filesystem followed by the mounted ones. */
    public synchronized FileSystem[] getFileSystems() {
        return fileSystems.toArray(new FileSystem[0]);
    }

    private static URL resource(String path) throws IOException {
        String name = path.startsWith("/") ? path.substring(1) : path;
        URL url = Repository.class.getClassLoader().getResource(name);
        if (url == null) {
            throw new IOException("Missing layer resource: " + path);
        }
        return url;
    }

    private static void installLayer(URL layer, File dir) throws Exception {
        if (layer == null) {
            throw new IOException("Missing layer resource: " + HOST_LAYER);
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        InputStream in = layer.openStream();
        try {
            installFolder(factory.newDocumentBuilder().parse(in).getDocumentElement(), dir);
        } finally {
            in.close();
        }
    }

    /** Creates the folders and the missing files that the layer element lists under dir. */
    private static void installFolder(Element folder, File dir) throws IOException {
        for (Node n = folder.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            Element e = (Element) n;
            File target = new File(dir, e.getAttribute("name"));
            if ("folder".equals(e.getTagName())) {
                target.mkdirs();
                installFolder(e, target);
            } else if ("file".equals(e.getTagName()) && !target.exists()) {
                InputStream in = resource(e.getAttribute("url")).openStream();
                try {
                    Files.copy(in, target.toPath());
                } finally {
                    in.close();
                }
            }
        }
    }
}
