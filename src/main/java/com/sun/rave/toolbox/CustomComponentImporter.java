/*
 * Holds a component jar, a tag library URI and a design-time jar name, and createDtJar passes them
 * to a create-dt-jar script under netbeans.home/startup/bin. The script is started without waiting
 * for it to finish.
 */
package com.sun.rave.toolbox;

import java.io.File;

import org.openide.ErrorManager;

/**
 * Creates an instance of this class to handle importing custom components.
 *
 * @see ToolBox
 *
 */
public class CustomComponentImporter {

    File componentJar = null;
    String tagLibUri = null;
    String dtJarName = null;


    /** Creates a new instance of CustomComponentImporter
     */
    public CustomComponentImporter(File componentJar, String tagLibUri, 
		String dtJarName) {
	    this.componentJar = componentJar;
	    this.tagLibUri = tagLibUri;
	    this.dtJarName = dtJarName;
    }

    public void compileBeanInfos() {
    }

    public void createDtJar () {

	// bat or script?
	String suffix = null;
	// Windows OS names get ".bat"; any other OS gets ".sh".
	if (System.getProperty ("os.name").startsWith ("Windows")) {
	    suffix = ".bat";
	} else {
	    suffix = ".sh";
	}

	String scriptPath = System.getProperty ("netbeans.home") + 
		File.separator + "startup" + File.separator + "bin" + 
		File.separator + "create-dt-jar";
	// String.valueOf turns a null field into the text "null".
	String[] cmd = new String[] {
		scriptPath + suffix,
		String.valueOf(componentJar),
		String.valueOf(this.tagLibUri),
		String.valueOf(this.dtJarName)
	};

	try {
	    // Only a failure to start the process is reported to ErrorManager; the script's exit
	    // status is not read.
	    Runtime.getRuntime ().exec (cmd);
	} catch (Exception e) {
	    ErrorManager.getDefault ().notify (e);
	}

    }

}
