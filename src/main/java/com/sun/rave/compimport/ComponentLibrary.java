package com.sun.rave.compimport;

import com.sun.rave.jsfmeta.JsfMetaParser;
import com.sun.rave.jsfmeta.beans.ComponentBean;
import com.sun.rave.jsfmeta.beans.FacesConfigBean;
import com.sun.rave.palette.Palette;
import com.sun.rave.palette.PaletteItem;
import com.sun.rave.palette.PaletteItemIdentifier;
import com.sun.rave.palette.PaletteRegistry;
import com.sun.rave.toolbox.util.Util;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.ImageIcon;

import org.apache.tools.ant.module.api.AntProjectCookie;
import org.apache.tools.ant.module.api.AntTargetExecutor;
import org.openide.execution.ExecutorTask;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.loaders.DataObject;

/**
 * Represents a component library.
 * 
 * A component library may be in package or directory form. In package form,
 * all contents are in a single file (i.e. a JAR).  For directory form,
 * all contents are expanded into a directory tree. <p>
 *
 */
public class ComponentLibrary {
    
    private final static String MANIFEST_FILE = "META-INF/MANIFEST.MF";
    
    // Common prefix of rave custom manifest attributes
    private final static String PREFIX = "X-Rave-";
    
    /**
     * The attribute contains the API compatibility version.
     */
    public final static String API_COMPAT_VERSION = PREFIX + "API-Compatibility-Version";
    
    /**
     * The API compatibility version supported by this release of
     * component import.
     */
    public final static String API_COMPAT_VERSION_VAL = "1.0";
    
    /**
     * The attribute contains the URI of this component library.
     */
    public final static String LIBRARY_URI = PREFIX + "Library-URI";
    
    /**
     * This attribute contains the major and minor version numbers of this component library.
     */
    public final static String LIBRARY_VERSION = PREFIX + "Library-Version";
    
    /**
     * Contains the title of this component library.
     */
    public final static String LIBRARY_TITLE = PREFIX + "Library-Title";
    
    /**
     * Contains a white-space-separated list of relative paths to each component jar 
     * containing the runtime version of each component plus optionally any support classes, 
     * resource bundles, message catalogues, images, scripts, etc.
     */
    public final static String RUNTIME_JARS = PREFIX + "Runtime-Path";
    
    /**
     * Contains a white-space-separated list of relative paths to each design-time version
     * of the component jars.  Each jar identified with this attribute must contain BeanInfos
     * for each of the listed components as well as the full JSF and Rave design-time metadata.
     */
    public final static String DESIGN_TIME_JARS = PREFIX + "Design-Time-Path";
    
    /**
     * Contains a white-space-separated list of relative paths to jars containing javadoc.
     */
    public final static String JAVADOC_PATH = PREFIX + "Javadoc-Path";
    
    /**
     * Contains a white-space-separated list of relative paths to jars containing sources.
     */
    public final static String SOURCE_PATH = PREFIX + "Source-Path";
    
    /**
     * A String that specifies the default taglib URI to use. This value
     * may be used for generating taglib-related metadata when the component
     * library is loaded if the library does not contain such metadata.
     */
    public static final String DEFAULT_TAGLIB_URI = PREFIX + "Default-Taglib-URI";
    
    /**
     * A String that specifies the default preferred taglib prefix to use. 
     * This value may be used for generating taglib-related metadata
     * when the component library is loaded if the library does not contain 
     * such metadata.
     */
    public static final String DEFAULT_PREFERRED_TAGLIB_PREFIX = 
            PREFIX + "Default-Preferred-Taglib-Prefix";
    
    private static PaletteRegistry registry = PaletteRegistry.getInstance();
    
    // The package file and/or the expanded library directory
    private File packageFile;
    private File absoluteLibDir;
    
    // Jar list entries from manifest
    private String rtJarsManifest;
    private String dtJarsManifest;
    private String javadocPathManifest;
    private String sourcePathManifest;
    
    private List rtJars = new ArrayList();
    private List dtJars = new ArrayList();
    private ArrayList javadocPath = new ArrayList();
    private ArrayList sourcePath = new ArrayList();
    
    private LibraryClassLoader libClassLoader;
    private ComponentLibraryIdentifier identifier;
    private String title;
    private Set compClassNames = new HashSet();
    private static final String[] EMPTY_CLASS_NAMES = new String[0];
    
    private static final String FACES_CONFIG = "META-INF/faces-config.xml";
    
    private static final File[] EMPTY_FILE_ARRAY = new File[0];
    
    /**
     * List of Files which are jars the contains faces-config.xml and 
     * thus are components.
     * Only valid after a call to findComponentJars()
     */
    private List componentJars;
    
    /**
     * This preferred prefix to use for tags in this library, as specified in
     * the library manifest. This value is used for generating taglib-related 
     * metadata when the component library is loaded.
     */
    private String defaultPreferredTaglibPrefix;
    
    /**
     * The uri to use for tags in this library, as specified in the
     * library manifest. This value is used for generating taglib-related
     * metadata when the component library is loaded.
     */
    private String defaultTaglibUri;
    
    
    /**
     * Creates a ComponentLibrary instance from a packaged file.
     * 
     * @param packageFile
     * @return 
     * @throws com.sun.rave.compimport.ComponentLibraryException
     * @throws java.io.IOException
     */
    public static ComponentLibrary createFromPackage(File packageFile) 
    throws ComponentLibraryException, IOException {
        // Open the packaged file
        JarFile jarFile = new JarFile(packageFile);
        ComponentLibrary compLib;
        try {
            // Get the manifest
            Manifest manifest = jarFile.getManifest();
            
            // Create the library
            compLib = new ComponentLibrary(manifest, packageFile, null);
        } finally {
            // The manifest has already been read into memory, so the jar is closed whether or
            // not the library could be built.
            jarFile.close();
        }
        
        // Return the component library
        return compLib;
    }
    
    
    /**
     * Creates a ComponentLibrary instance from a directory.
     * 
     * @param absoluteLibDir
     * @throws java.io.IOException
     * @throws com.sun.rave.compimport.ComponentLibraryException
     */
    public static ComponentLibrary createFromDirectory(File absoluteLibDir) 
    throws IOException, ComponentLibraryException {
        // Open the manifest
        File file = new File(absoluteLibDir, MANIFEST_FILE);
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        ComponentLibrary compLib;
        try {
            Manifest manifest = new Manifest(in);
            // Create the component library
            compLib = new ComponentLibrary(manifest, null, absoluteLibDir);
        } finally {
            in.close();
        }
        // Complete validation of the library path listed in the manifest
        compLib.validateManifestPaths();
        // Return the component library
        return compLib;
    }
    
    
    /**
     * Constructor used by factory methods
     */
    private ComponentLibrary(Manifest manifest, File packageFile, File absoluteLibDir) 
    throws ComponentLibraryException, IOException {
        // Validate the first part of the manifest
        validateManifestAttributes(manifest);
        this.packageFile = packageFile;
        this.absoluteLibDir = absoluteLibDir;
    }
    
    
    /**
     * Only valid for libraries created with createFromPackage; a directory-based library has no
     * package file.
     */
    public void expandPackage(File absoluteLibDir)
    throws IOException, ComponentLibraryException {
        if (packageFile == null) {
            // Illegal since a package does not exist
            throw new IllegalStateException("No package file");
        }
        // Unpack first and assign absoluteLibDir only afterwards, so a failed unpack leaves the
        // library unexpanded; validateManifestPaths resolves paths against absoluteLibDir, so it
        // must follow the assignment.
        unpackPackage(packageFile, absoluteLibDir);
        this.absoluteLibDir = absoluteLibDir;
        // Complete validation of the library path listed in the manifest
        validateManifestPaths();
    }
    
    
    /**
     * Validates the compatibility of this component library and obtains
     * the location of the rt jars relative to the root of the expanded
     * tree.
     * 
     * @param manifest
     * @throws com.sun.rave.compimport.ComponentLibraryException
     */
    private void validateManifestAttributes(Manifest manifest)
    throws ComponentLibraryException, IOException {
        Attributes attrs = manifest.getMainAttributes();
        
        String val;
        
        // The API compat version must match the supported version
        // The comparison is an exact string match, and a missing attribute yields null, which
        // never equals. So both an absent value and a value like "1.00" are rejected.
        if (!API_COMPAT_VERSION_VAL.equals(attrs.getValue(API_COMPAT_VERSION))) {
            // Format X-Rave-API-Compatibility-Version: 1.0 
            throw new MissingManifestAttributeException(
                    API_COMPAT_VERSION + ": " + API_COMPAT_VERSION_VAL);
        }
        
        // Get the library URI
        val = attrs.getValue(LIBRARY_URI);
        if (val == null) {
            throw new MissingManifestAttributeException(LIBRARY_URI);
        }
        String valLibraryUri = val;
        
        // Get the library version
        val = attrs.getValue(LIBRARY_VERSION);
        if (val == null) {
            throw new MissingManifestAttributeException(LIBRARY_VERSION);
        }
        String valLibraryVersion = val;
        
        // Built before the title check, so a malformed URI or version (for example "1" with no
        // minor part) fails here with a ComponentLibraryException.
        identifier = new ComponentLibraryIdentifier(valLibraryUri, valLibraryVersion);
        
        // Get the library title
        val = attrs.getValue(LIBRARY_TITLE);
        if (val == null) {
            throw new MissingManifestAttributeException(LIBRARY_TITLE);
        }
        title = val;
        
        // Get the entry for the runtime jars
        rtJarsManifest = attrs.getValue(RUNTIME_JARS);
        if (rtJarsManifest == null) {
            throw new MissingManifestAttributeException(RUNTIME_JARS);
        }
        
        // Get the entry for the design-time jars
        dtJarsManifest = attrs.getValue(DESIGN_TIME_JARS);
        //dtJarManifest may be null
        
        // Get the optional entry for the javadoc
        javadocPathManifest = attrs.getValue(JAVADOC_PATH);
        
        // Get the optional entry for the sources
        sourcePathManifest = attrs.getValue(SOURCE_PATH);
        
        // Get the default taglib URI to use, if any
        val = attrs.getValue(DEFAULT_TAGLIB_URI);
        // Absent values become "" rather than null because both are later stored in a Properties
        // (a Hashtable), which rejects null values.
        defaultTaglibUri = (val == null ? "" : val);
        
        // Get the default preferred taglib prefix, if any
        val = attrs.getValue(DEFAULT_PREFERRED_TAGLIB_PREFIX);
        defaultPreferredTaglibPrefix = (val == null ? "" : val);
    }
    
    
    /**
     * Only the runtime path is mandatory. Each optional path is validated only when its attribute
     * was present, so an absent attribute leaves its list empty. Each call appends to the existing
     * lists.
     */
    private void validateManifestPaths()
    throws ComponentLibraryException {
        // Validate each resource listed in the path: runtime jars
        rtJars.addAll(validatePath(rtJarsManifest));
        // Validate each resource listed in the path: design-time jars
        if (dtJarsManifest != null) {
            dtJars.addAll(validatePath(dtJarsManifest));
        }
        // Validate each resource listed in the path: javadoc
        if (javadocPathManifest != null ) {
            javadocPath.addAll(validatePath(javadocPathManifest));
        }
        // Validate each resource listed in the path: sources
        if (sourcePathManifest != null) {
            sourcePath.addAll(validatePath(sourcePathManifest));
        }
    }
    
    
    /**
     * Converts the given whitespace separated path, represented by a String 
     * to a List of File objects thus ensuring that the entries are valid and readable. 
     * The library directory members are expected to be relative to the
     * ComponentLibrary's absoluteLibDir.
     * 
     * @return the List of File objects
     * @param path
     * @throws com.sun.rave.compimport.ComponentLibraryException
     */
    private List validatePath(String path) 
    throws ComponentLibraryException {
        List list = new ArrayList();
        // Entries are split on runs of whitespace and resolved against absoluteLibDir.
        // Any unreadable entry aborts the whole path with a ComponentLibraryException.
        String[] parts = path.trim().split("\\s+");
        for (int i = 0; i < parts.length; i++) {
            File file = new File(absoluteLibDir, parts[i]);
            if (!file.canRead()) {
                throw new ComponentLibraryException("Unable to read '" + file + "'");
            }
            list.add(file);
        }
        return list;
    }
    
    
    /**
     * Expands the component library package into the given directory.
     * 
     * @param libPackage the library package file to expand
     * @param dest the destination directory that will contain the results.
     */
    private void unpackPackage(File libPackage, File dest) throws IOException {
        Properties props = new Properties();
        props.put("component-library-package", libPackage.getAbsolutePath());
        props.put("dest", dest.getAbsolutePath());
        final String TARGET = "unpack-component-library";
        runAntTask(TARGET, props);
    }
    
    
    /**
     * Runs the specified ant task.
     * 
     * @param target the name of target to execute in the ide build file
     * @param props the properties needed to execute properly.
     */
    private void runAntTask(String target, Properties props) throws IOException {
        // Get the netbeans home location
        String nbHome = System.getProperty("netbeans.home");
        
        // Mount a filesystem rooted at 'nbHome'
        FileSystem homefs = Util.mountFS(nbHome);
        if (homefs == null) {
            throw new IOException("Unable to mount netbeans.home");
        }
        
        // The finally block unmounts the filesystem whether the Ant target succeeds, fails or
        // throws.
        try {
            // Build file path is relative to the root of the mounted filesystem
            String rootRelativePath = "startup/bin/create-dt-jar.xml";

            // Locate the build script in the filesystem
            FileObject buildFobj = homefs.findResource(rootRelativePath);
            DataObject buildDobj = DataObject.find(buildFobj);

            // Create an executor object with a given properties and targets.
            AntTargetExecutor.Env antEnv = new AntTargetExecutor.Env();
            antEnv.setProperties(props);
            AntTargetExecutor antExec = AntTargetExecutor.createTargetExecutor(antEnv);

            // Create an array of Ant targets to run
            String[] targets = { target };

            // Get the Ant cookie for the build data object to execute the task
            AntProjectCookie cookie = (AntProjectCookie) buildDobj.getCookie(AntProjectCookie.class);

            // Execute and wait synchronously for the task to complete
            ExecutorTask task = antExec.execute(cookie, targets);
            // Blocks until the target completes, so callers can use the unpacked or generated
            // files as soon as this returns.
            task.waitFinished();

            // Throw an IOException upon abnormal completion of the Ant task
            int result = task.result();
            // Any non-zero Ant result is reported as an IOException that carries the target name
            // and the result code.
            if (result != 0) {
                String errmsg = new StringBuffer().append("Task failed: ant target = '").append(target).append("', result = ").append(result).toString();
                throw new IOException(errmsg);
            }
        } finally {
            Util.unmountFS(homefs);
        }
    }
    
    
    /**
     * Gets a LibraryClassLoader that contains all runtime jars in its
     * list of class paths.
     * 
     * @return the library class loader.
     */
    private ClassLoader getClassLoader()
    throws IOException {
        // The loader is built only once. Jars added to dtJars after this point are not on its
        // class path, so design-time jars must be generated before the first class lookup.
        if (libClassLoader != null) {
            return libClassLoader;
        }
        if (rtJars.isEmpty()) {
            throw new IllegalStateException(
                    "At least one runtime jar should exist");
        }
        if (dtJars.isEmpty()) {
            throw new IllegalStateException(
                    "No Design-time jar found");
        }
        // Runtime jars are added before design-time jars. URLClassLoader searches in insertion
        // order, so for duplicate class names the runtime jar wins.
        libClassLoader = new LibraryClassLoader();
        libClassLoader.appendToClassPath(rtJars);
        libClassLoader.appendToClassPath(dtJars);
        return libClassLoader;
    }
    
    
    /**
     * Generate a design-time jar for the given runtime jar.
     * 
     * @param rtJar the runtime component jar
     * @return the generated design-time jar.
     */
    private File generateDesignTimeJar(File rtJar)
    throws IOException {
        // Construct the design-time jar name
        String baseName = Util.removeExtension(rtJar.getName());
        // The generated jar gets the runtime jar's base name with a "-dt.jar" suffix. For example,
        // a base name of "comps" gives "comps-dt.jar" in the library directory.
        String dtJarFileName = baseName + "-dt.jar";
        
        // The design-time jar should not already exist
        File generatedDtJar = new File(absoluteLibDir, dtJarFileName);
        // This check only runs when assertions are enabled.
        assert !generatedDtJar.exists();
        
        Properties antProps = new Properties();
        antProps.put("component-jar", rtJar.getAbsolutePath());
        antProps.put("component-jar-url", rtJar.getAbsolutePath());
        antProps.put("dt-jar", generatedDtJar.getAbsolutePath());
        antProps.put("taglib-prefix", defaultPreferredTaglibPrefix);
        antProps.put("taglib-uri", defaultTaglibUri);
        // The generated jar goes straight into absoluteLibDir. persistMetaData relies on this
        // because it records only the file names.
        antProps.put("dest", absoluteLibDir.getAbsolutePath());
        
        final String TARGET = "create-dt-jar";
        runAntTask(TARGET, antProps);
        
        return generatedDtJar;
    }
    
    
    /**
     * Returns a BeanInfo for this component class name by classloading the underlying 
     * component class and introspecting it.
     * 
     * @param className the abstract class name
     * @return the BeanInfo object for the given component class name
     */
    public BeanInfo getBeanInfo(String className)
    throws ComponentLibraryException {
        try {
            // Classload the component class and its BeanInfo
            Class beanClass = Class.forName(className, true, getClassLoader());
            return Introspector.getBeanInfo(beanClass);
        } catch (Exception e) {
            throw new ComponentLibraryException("Unable to get BeanInfo for class: " + className,
                    e);
        }
    }
    
    
    /**
     * Returns the base name of the original component library package file.
     * 
     * @return the base name of the original component library package file or <em>null</em>.
     */
    public String getPackageFileBaseName() {
        return packageFile == null ? null : packageFile.getName();
    }
    
    /**
     * Returns the base name of component library directory.
     * 
     * @return the base name of the expanded component library package file.
     */
    public String getDirectoryBaseName() {
        if (absoluteLibDir == null) {
            throw new IllegalStateException("Component library must be expanded");
        }
        return absoluteLibDir.getName();
    }
    
    
    /**
     * Returns the location of the expanded component library.
     * 
     * @return the path to the expanded component library package file.
     */
    public File getDirectory() {
        return absoluteLibDir;
    }
    
    /**
     * Requires an expanded library. When no design-time jars are listed, they are generated and
     * written back into the manifest, so a later load from the directory finds them.
     */
    void addComponentsToPalette(Palette palette) 
    throws ComponentLibraryException, IOException {
        if (absoluteLibDir == null) {
            throw new IllegalStateException("Component library must be expanded");
        }
        assert rtJars.size() >= 1;
        
        /*
         * If the a design time jar has not been generated, do so and persist
         * the metadata
         */
        if (dtJars.isEmpty()) {
            generateDesignTimeJars();
            persistMetaData();
        }
        
        // Read the Faces config file(s)
        FacesConfigBean config = parseFacesConfigFiles();
        
        // Process each component class mentioned in the faces-config file
        ComponentBean[] cbs = config.getComponents();
        for (int i = 0; i < cbs.length; i++) {
            String compClassName = cbs[i].getComponentClass();
            PaletteItemIdentifier piid = new PaletteItemIdentifier(
                    compClassName,
                    getIdentifier().getUriString(),
                    getIdentifier().getVersionString());
            // Registry lookup is keyed by class name, library URI and version. A match is reported
            // and skipped rather than thrown, so the remaining components are still processed.
            PaletteItem item = registry.getPaletteItem(piid);
            if (item != null) {
                /*
                 * A component with this class-name already exists.
                 * Issue a warning and do not add this item to the palette.
                 */
                Throwable t = new Throwable(
                        "Duplicate component class-name found " +
                        "className=" + compClassName + 
                        " libraryId=" + getIdentifier());
                t.printStackTrace();
                // Skip this item
            } else {
                // Classload the component pseudo-class  and its BeanInfo
                BeanInfo beanInfo = getBeanInfo(compClassName);
                
                BeanDescriptor beanDescriptor = beanInfo.getBeanDescriptor();
                // Hidden beans are neither recorded in compClassNames nor shown on the palette.
                if (beanDescriptor.isHidden()) {
                    // Pretend this class does not exist
                    continue;
                }
                
                // Remember the class name
                compClassNames.add(compClassName);
                
                // Create the palette item 
                String displayName = beanDescriptor.getDisplayName();
                String shortDescription = beanDescriptor.getShortDescription();
                
                // Get the primary help key
                String helpId = (String) beanDescriptor.getValue("helpKey");
                // An absent help key becomes "" rather than null before it is passed to the
                // palette item.
                if (helpId == null) {
                    helpId = "";
                }
                
                // Get the properties help key
                String propertiesHelpId = (String) beanDescriptor.getValue("propertiesHelpKey");
                if (propertiesHelpId == null) {
                    propertiesHelpId = "";
                }
                
                CustomComponentPaletteItem ccpi = new CustomComponentPaletteItem(
                        compClassName, displayName, shortDescription, helpId, 
                        propertiesHelpId, getIdentifier());
                
                // Add the item to the palette registry
                registry.addPaletteItem(ccpi);
                
                // Set the icon
                Image icon = beanInfo.getIcon(BeanInfo.ICON_COLOR_16x16);
                if (icon != null) {
                    ccpi.setIcon(new ImageIcon(icon));
                }
                // Add the item to the palette
                palette.addItem(ccpi);
            }
        }
    }
    
    /**
     * Parses the META-INF/faces-config.xml file(s) to get metadata about the
     * component(s).
     * @throws com.sun.rave.compimport.ComponentLibraryException 
     * @return a FacesConfigBean instance
     */
    private FacesConfigBean parseFacesConfigFiles()
    throws IOException, ComponentLibraryException {
        // All component jars are parsed into one FacesConfigBean, so components from every jar end
        // up in a single list.
        FacesConfigBean config = new FacesConfigBean();
        JsfMetaParser parser = new JsfMetaParser();
        
        findComponentJars();
        Iterator iter = componentJars.iterator();
        while (iter.hasNext()) {
            File file = (File) iter.next();
            try {
                URL configFileURL = new URL("jar:file:" + file.getAbsolutePath() + "!/" + FACES_CONFIG);
                // The URL addresses the faces-config entry inside the jar. A parse failure in any
                // jar aborts the whole parse.
                parser.parse(configFileURL, config);
            } catch (Exception e) {
                throw new ComponentLibraryException(
                        "Unable to parse " + FACES_CONFIG + " in: " + file, e);
            }
        }
        return config;
    }
    
    /**
     * Generates design-time jar(s) to be used for design-time processing.
     * <p>
     * The component jars are obtained from the runtime path location of the library package
     * manifest file.
     * 
     * @throws java.io.IOException
     */
    private void generateDesignTimeJars()
    throws IOException {
        // One design-time jar is produced for each runtime jar that contains faces-config.xml.
        // Other runtime jars get none.
        findComponentJars();
        Iterator iter = componentJars.iterator();
        while (iter.hasNext()) {
            File file = (File) iter.next();
            File dtJar = generateDesignTimeJar(file);
            dtJars.add(dtJar);
        }
    }
    
    /**
     * Finds all component jars, i.e jars that contain faces-config.xml, and 
     * places them in componentJars field.
     * 
     * @throws java.io.IOException 
     */
    private void findComponentJars()
    throws IOException {
        if (componentJars != null) {
            return;
        }
        componentJars = new ArrayList();
        Iterator iter = rtJars.iterator();
        while (iter.hasNext()) {
            File file = (File) iter.next();
            JarFile jar = new JarFile(file);
            if (jar.getJarEntry(FACES_CONFIG) != null) {
                componentJars.add(file);
            }
            jar.close();
        }
    }
    
    
    /**
     * Writes out metadata for this library. Currently the only metadata that can
     * be set is the dt-jar-path location.
     * 
     * @throws java.io.IOException
     */
    private void persistMetaData()
    throws IOException {
        // Open the manifest
        File manifest = new File(absoluteLibDir, MANIFEST_FILE);
        InputStream in = new BufferedInputStream(
            new FileInputStream(manifest));
        Manifest man;
        try {
            man = new Manifest(in);
            // Get the attributes
            Attributes manAttrs = man.getMainAttributes();

            /*
             * Write out the design-time path
             */
            String pathString = convertToPathString(dtJars);
            manAttrs.putValue(DESIGN_TIME_JARS, pathString);
        } finally {
            in.close();
        }
        // Write out the new manifest
        FileOutputStream fos = new FileOutputStream(manifest);
        try {
            man.write(fos);
        } finally {
            fos.close();
        }
    }
    
    
    /**
     * Converts the given List of Files into a space separated string of their names.
     * 
     * @return String a string of the jar file names
     * @param fileList a List of File objects
     */
    private String convertToPathString(List fileList) {
        assert ! fileList.isEmpty();
        StringBuffer buf = new StringBuffer();
        // Entries are joined with single spaces so that validatePath can split them again. For
        // example, [a-dt.jar, b-dt.jar] gives "a-dt.jar b-dt.jar".
        buf.append(((File)fileList.get(0)).getName());
        for (int i = 1; i < fileList.size(); i++) {
            buf.append(" ").append(((File)fileList.get(i)).getName());
        }
        return buf.toString();
    }
    
    
    /**
     * Returns a list of absolute File paths to the design-time jars
     * of the expanded component library.
     * 
     * @return the absolute paths of the design-time libraries.
     */
    public File[] getDesignTimeJars() {
        return (File[]) dtJars.toArray(EMPTY_FILE_ARRAY);
    }
    
    
    /**
     * Returns a list of absolute File paths to the runtime jars of the
     * component library.
     * 
     * @return the absolute paths of the runtime libraries.
     */
    public File[] getRuntimeJars() {
        return (File[]) rtJars.toArray(EMPTY_FILE_ARRAY);
    }
    
    
    /**
     * Returns an array containing zero or more File object that represent 
     * the location of the javadoc for this component. 
     * 
     * Each entry in the array must be absolute and existing.
     * @return an array of File objects that represent javadoc archives or
     * locations.
     */
    public File[] getJavadocPath() {
        return (File[]) javadocPath.toArray(EMPTY_FILE_ARRAY);
    }
    
    
    /**
     * Returns an array containing zero or more File objects that represent 
     * the location of the source for this component. 
     * 
     * Each entry in the array must be absolute and existing.
     * @return an array of File objects that represent source archives or
     * locations.
     */
    public File[] getSourcePath() {
        return (File[]) sourcePath.toArray(EMPTY_FILE_ARRAY);
    }
    
    
    /**
     * Returns the list of component pseudo-class names in this component library.
     * 
     * The faces-config.xml file for this library is parsed and each of the
     * components encountered in the file is processed. Each class name whose
     * bean descriptor is not hidden is added to the returned list.
     * 
     * @return the list of component pseudo-class names for this library.
     * @throws com.sun.rave.compimport.ComponentLibraryException 
     */
    public String[] getComponentClassNames() 
    throws IOException, ComponentLibraryException {
        
        // An empty set is treated as "not computed". If every bean is hidden, the faces-config
        // files are parsed again on each call.
        if (! compClassNames.isEmpty()) {
            // Return all previously found class names
            return (String[]) compClassNames.toArray(EMPTY_CLASS_NAMES);
        }
        
        // Read the Faces config file
        FacesConfigBean config = parseFacesConfigFiles();
        
        ComponentBean[] cbs = config.getComponents();
        for (int i = 0; i < cbs.length; i++) {
            String compClassName = cbs[i].getComponentClass();
            BeanInfo beanInfo = getBeanInfo(compClassName);
            BeanDescriptor beanDescriptor = beanInfo.getBeanDescriptor();
            if (beanDescriptor.isHidden()) {
                // Pretend this class does not exist
                continue;
            }
            // Only add the pseudo-class name
            compClassNames.add(compClassName);
        }
        return (String[]) compClassNames.toArray(EMPTY_CLASS_NAMES); 
    }
    
    /**
     * The identifer for this library. The version is currently
     * represented as a major.minor number.
     * 
     * @return the identifier for this library.
     */
    public ComponentLibraryIdentifier getIdentifier() {
        return identifier;
    }
    
    
    /**
     * The title for this library.
     * 
     * @return the title value of the "X-Rave-Library-Title" 
     * manifest attribute.
     */
    public String getTitle() {
        return title;
    }
    
    /**
     * The URI of the library. The same as the result of
     * <code>getIdentifier().getUriString()</code>.
     * 
     * @return the value of the "X-Rave-Library-URI" manifest
     * attribute.
     */
    public String getUriString() {
        return identifier.getUriString();
    }
    
    /**
     * The version of this library. The same as the result of
     * <code>getIdentifier().getVersionString()</code>.
     * 
     * @return the value of the "X-Rave-Library-Version" manifest
     * attribute.
     */
    public String getVersionString() {
        return identifier.getVersionString();
    }
    
    /**
     * Starts with an empty class path. Its parent is the loader that loaded this class, so lookups
     * are delegated to that parent before the library jars.
     */
    private class LibraryClassLoader extends URLClassLoader {
        public LibraryClassLoader() {
            super(new URL[0], LibraryClassLoader.class.getClassLoader());
        }
        
        /**
         * Appends File objects representing the archives or directory locations of
         * List of File objects to the URLClassLoader using the addURL() method.
         */
        public void appendToClassPath(List fileList) {
            Iterator iter = fileList.iterator();
            while (iter.hasNext()) {
                File file = (File) iter.next();
                try {
                    // A file whose URL cannot be formed is reported and left off the class path.
                    // The remaining files are still added.
                    super.addURL(file.toURI().toURL());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
