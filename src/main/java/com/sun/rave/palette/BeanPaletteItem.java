package com.sun.rave.palette;

import com.sun.rave.project.model.LibraryReference;
import com.sun.rave.project.model.Project;
import com.sun.rave.project.model.Reference;
import com.sun.rave.project.model.SymbolicPath;
import com.sun.rave.project.model.WebAppProject;
import com.sun.rave.toolbox.util.Util;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.ImageIcon;

import org.openide.ErrorManager;
import org.openide.util.NbBundle;

/**
 * This class represents an bean item in the palette.
 */
public class BeanPaletteItem extends PaletteItem {

    /**
     * Constant used to find help key attribute in BeanInfo
     */
    public static final String HELPKEY_ATTR = "helpKey"; // NOI18N

    /**
     * Runtime properties used at instantiation of bean.  These should
     * be specified in XML palette file.  For example:
     * <pre>
     * &lt;bean createProperties="foo=abc; bar=xyz"&gt;
     * </pre>
     */
    protected String createProperties;

    //
    //  C O N S T R U C T O R
    //

    /**
     * Should only be called by BeanSetPaletteItem
     */
    protected BeanPaletteItem(String name, String dispname, ImageIcon icon) {
        // The two-argument super constructor gives the item the default icon and registers it when
        // the name is non-null. The icon passed in replaces that default afterwards.
        super(name, dispname);
        this.setIcon(icon);
    }

    public BeanPaletteItem(String name, String dispname, String tooltip, String helpId, String propertiesHelpId) {
        super(name, dispname);
        this.setTooltip(tooltip);
        this.setHelpId(helpId);
        // An empty properties help id falls back to the general help id. propertiesHelpId must not
        // be null, since length() is called on it.
        this.setPropertiesHelpId((propertiesHelpId.length() > 0) ? propertiesHelpId : helpId);
    }

    /**
     * Loads BeanInfo for the specified fully-qualified class name.
     */
    public static BeanInfo loadBeanInfo(String fqcn) {
        BeanInfo bi = null;
        try {
            //
            // Load and initialize the class
            //
            ClassLoader cl = new CustomComponentClassLoader(BeanPaletteItem.class.getClassLoader()).getInstance();
            // The class is loaded through a CustomComponentClassLoader that wraps this class's
            // loader. Passing true initializes the class, so its static initializers run here.
            Class beanClass = Class.forName(fqcn, true, cl);

            //
            // Lookup the _BeanInfo class for this component
            //
            bi = java.beans.Introspector.getBeanInfo(beanClass, Introspector.USE_ALL_BEANINFO);
        } catch (Exception cnf) {
            //
            // If there is no _BeanInfo, that's ok, just ignore
            // we can still proceed.
        }

        // Returns null when the class cannot be loaded or introspected, because every exception
        // above is swallowed. Callers must handle null.
        return bi;
    }

    /**
     * Fills display name, tooltip, icon and help id from the bean's BeanInfo. Without one, it
     * falls back to a name derived from the class name. The item is then added to the
     * PaletteRegistry.
     */
    public void addToRegistry() {
        //
        // Get bean info for icon, tooltip, disp name, etc
        //
        String name = this.getName();
        BeanInfo bi = loadBeanInfo(name);

        BeanDescriptor bd = (bi != null ? bi.getBeanDescriptor() : null);

        // Only non-empty descriptor values replace what the item already has.
        if (bd != null) { //bean descriptor, do init beanInfo stuff
            if ((bd.getDisplayName() != null) && (bd.getDisplayName().length() > 0)) {
                this.setDisplayName(bd.getDisplayName());
            }

            if ((bd.getShortDescription() != null) && (bd.getShortDescription().length() > 0)) {
                this.setTooltip(bd.getShortDescription());
            }

            java.awt.Image im = bi.getIcon(BeanInfo.ICON_COLOR_16x16);

            if (im != null) { //Set the BeanInfo icon to be the tool paletteItem icon
                this.setIcon(new ImageIcon(im));
            }

            Enumeration enumeration = bd.attributeNames();
            String elem = null;

            while (enumeration.hasMoreElements()) {
                elem = (String)enumeration.nextElement();

                // The helpKey attribute value is cast to String, so a non-String value throws
                // ClassCastException.
                if (elem.equals(HELPKEY_ATTR)) { //set the bean's helpId
                    this.setHelpId((String)bd.getValue(elem));
                }
            }
        } else if (name != null) {
            // No bean descriptor information was entered, instead set the displayName and
            // Tooltip info to be a "sane" string based on the class name.

            if ((this.getDisplayName() == null) || (this.getTooltip() == null)) {
                // Example: "com.example.Button" gives "Button". A name with no dot, or whose only
                // dot is at index 0, is used whole.
                String dispName =
                    (name.lastIndexOf('.') > 0) ? name.substring(name.lastIndexOf('.') + 1, name.length()) : name;

                if (this.getDisplayName() == null) {
                    this.setDisplayName(dispName);
                }

                if (this.getTooltip() == null) {
                    this.setTooltip(dispName);
                }
            }
        } else { // unknown class, use defaults
            // Reached only when the name is null. The item is renamed to the unknown item type
            // name and given the localized unknown-bean text.
            this.setName(PaletteItem.UNKNOWN_ITEM_NAME);
            this.setDisplayName(NbBundle.getMessage(BeanPaletteItem.class, "UNKNOWN_BEAN"));
            this.setTooltip(NbBundle.getMessage(BeanPaletteItem.class, "UNKNOWN_BEAN"));
        }

        // in case it didn't get set above
        if (this.getIcon() == null) {
            // Uses PaletteItem's shared default icon.
            this.setIcon(getDefaultIcon());
        }

        // Add this palette item to the Palette
        PaletteRegistry.getInstance().addPaletteItem(this);
    }

    public void setCreateProperties(String createProperties) {
        this.createProperties = createProperties;
    }

    public String getCreateProperties() {
        return createProperties;
    }

    /**
     * Provide Bean with Bean Classname
     */
    public String getBeanClassName() {
        // Calling this for a user-defined item copies the runtime jar and its design-time jar into
        // the current project. It does so only for jars that exist and are not already referenced.
        if (this.isUserDefined()) { // u-d so add jar to project, if necessary...
            String jarRoot = System.getProperty("netbeans.user") + "/components/jars"; // NOI18n

            // part 1: Add Runtime component jar to project.
            addJarToProject(new File(jarRoot, this.getJarName()), true);

            // part 2: Add Design Time component jar to project.
            String jarName = this.getJarName();
            int i = jarName.lastIndexOf('.');

            // The design time jar keeps the suffix of the component jar.
            String suffix = jarName.substring(i + 1).toLowerCase();

            // The jar name is expected to contain a dot that separates basename and suffix.
            String basename = jarName.substring(0, i);
            // Example: "widgets.jar" gives "widgets-dt.jar". The suffix is lower-cased, so
            // "Widgets.JAR" gives "Widgets-dt.jar".
            String dtJarName = basename + "-dt" + "." + suffix; // NOI18N
            this.addJarToProject(new File(jarRoot, dtJarName), false);
        }

        return this.getName();
    }

    private boolean isJarInProject(File f) {
        // see if the jar is already a reference. if so, do nothing
        WebAppProject p = (WebAppProject)Util.getProject();
        Reference ref[] = p.getReferences();

        boolean refInProject = false;

        for (int i = 0; i < ref.length; ++i) {
            // Matches only on file name against reference display names, ignoring case. A
            // same-named jar from another directory counts as present.
            if ((ref[i] != null) && (ref[i].getDisplayName() != null)
                    && ref[i].getDisplayName().equalsIgnoreCase(f.getName())) {
                refInProject = true;

                break;
            }
        }

        return refInProject;
    }

    /**
     * Add a jar file to the project.
     */
    protected void addJarToProject(File f, boolean deployCopy) {
        // copy the jar into the project, if this is the first
        // time we've seen it.
        //
        if (!f.exists() || isJarInProject(f)) {
            // A missing source jar is skipped without notice, and an already referenced jar is not
            // copied again.
            return;
        }

        // Manually copy contents from the jar file into place in the project
        Project p = Util.getProject();
        // The symbolic paths below spell this directory as project-data/CustomComponents, so the
        // two must stay in step.
        String jarDir = p.getAbsolutePath() + File.separator + Project.getProjectDataRoot() + File.separator
            + "CustomComponents"; // NOI18N
        File jd = new File(jarDir);
        File
            jarFile = new File(jd.getAbsolutePath(),
                               f.getName()); // NOI18n

        if (!jd.exists()) { // make the dir if it doesn't already exist...
            // mkdir creates only the last directory level, so the project data root must already
            // exist.
            jd.mkdir();
        }

        try {
            FileOutputStream fos = new FileOutputStream(jarFile);
            DataInputStream dis = new DataInputStream(new FileInputStream(f));
            DataOutputStream dos = new DataOutputStream(fos);
            int count;
            // Copies in 1 KB chunks until read returns -1. A file with the same name in the target
            // directory is overwritten.
            byte[] b = new byte[1024]; // more or less blocksize.

            count = dis.read(b);

            while (count > -1) {
                dos.write(b, 0, count);
                count = dis.read(b);
            }

            dos.flush();
            dos.close();
            fos.close();
            dis.close();
        } catch (IOException e) {
            // On a copy failure the error is reported and no reference is added to the project.
            ErrorManager.getDefault().notify(e);

            return;
        }

        LibraryReference ref = new LibraryReference(f.getName(), p);
        ref.setDisplayName(f.getName());
        ref.setSymbolicPath(new SymbolicPath("{project.home}/project-data/lib/references/" + f.getName()
                                             + ".xml")); // NOI18n
        SymbolicPath path = new SymbolicPath("{project.home}/project-data/CustomComponents/" + f.getName()); // NOI18n
        // Both jars go on the class path. Only the runtime jar also gets the copy action.
        LibraryReference.addPathAction(path, "action_classpath"); // NOI18n

        if (deployCopy) { // runtime jar is also copied on deployment
            LibraryReference.addPathAction(path, "action_copy"); // NOI18n
        }

        ref.addClassPath(path);
        p.addReference(ref);
    }

    /**
     * Deletes the jar in the user components directory that contains the class. If deletion fails
     * now, the file is deleted on exit instead. Returns false when no jar holds the class,
     * otherwise whether the immediate delete worked.
     */
    public boolean removeJar(String beanClassName) {
        boolean b = false;

        String jarName = findJarName(beanClassName);

        if (jarName == null) {
            return false;
        }

        File f = new File(jarName);
        b = f.delete();

        if (!b) {
            f.deleteOnExit();
        }

        //
        // Remove from project
        //
        Project p = Util.getProject();

        if (p == null)
            return b;

        {
            LibraryReference ref = new LibraryReference(f.getName(), p);
            SymbolicPath path =
                new SymbolicPath("{project.home}/project-data/CustomComponents/" + f.getName()); // NOI18n
            ref.removeClassPath(path);
        }

        return b;
    }

    /**
     * Returns the full path of the first jar with an entry for the class, e.g. "a.b.C" is looked
     * up as "a/b/C.class". Returns null if the directory is missing or no jar matches. Also
     * returns null as soon as any jar fails to open, without trying the rest.
     */
    private String findJarName(String beanClassName) {
        //
        // Attempt to resolve a path to a source jar
        //
        beanClassName = beanClassName.replace('.', '/') + ".class"; // NoI18n

        String jarRoot = System.getProperty("netbeans.user") + "/components/jars"; // NOI18n
        File dir = new File(jarRoot);

        File[] files = dir.listFiles();

        if (files == null) {
            return null;
        }

        for (int i = 0; i < files.length; i++) {
            // The test has no dot, so any file name ending in "jar" is opened.
            if (files[i].getName().endsWith("jar")) { // NoI18n
                try {
                    JarFile tmpJar = new JarFile(files[i]);

                    try {
                        // Loop through all of the entries in the jar file.
                        for (Enumeration e = tmpJar.entries(); e.hasMoreElements();) {
                            JarEntry tmpEntry = (JarEntry)e.nextElement();

                            if (beanClassName.equals(tmpEntry.getName())) {
                                return tmpJar.getName();
                            }
                        }
                    } finally {
                        // Closed before the jar is deleted
                        tmpJar.close();
                    }
                } catch (IOException ioe) {
                    return null;
                }
            }
        }

        return null;
    }

    //
    //  D E B U G G I N G
    //

    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("[" + this.getClass().getName() + ": ");
        b.append(this.getName() + ",");
        b.append(this.getDisplayName() + ",");
        b.append("]");

        return b.toString();
    }

}
