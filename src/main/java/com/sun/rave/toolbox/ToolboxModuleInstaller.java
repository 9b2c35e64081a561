package com.sun.rave.toolbox;

import org.openide.modules.ModuleInstall;

/**
 * Install the toolbox module
 *
 */
public class ToolboxModuleInstaller extends ModuleInstall {
    
    /**
     * First installation runs the same setup as a normal startup restore.
     */
    public void installed() {
        restored();
    }
    
    /** Called when module is restored on startup.
     */
    public void restored() {
    }
    
    /** Called when module should shut down, saves persistence data.
     */
    public void close() {
        // A fresh manager is created and saved on every shutdown.
        ToolBoxPersistenceManager persistenceManager = new ToolBoxPersistenceManager();
        persistenceManager.save();
    }
    
    public void updated(int release, java.lang.String specVersion) {
        // need code here for upgrading a prior version of this module to current version
    }
}
