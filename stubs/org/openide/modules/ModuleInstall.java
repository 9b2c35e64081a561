/*
 * Stand-in for the IDE's module installer base class: the host calls these at install,
 * startup, upgrade and shutdown.
 */
package org.openide.modules;

/**
 * Lifecycle of a module; the methods do nothing unless a module overrides them.
 */
public class ModuleInstall {

    /** Called once when the module is first installed. */
    public void installed() {
    }

    /** Called when the module is restored at startup. */
    public void restored() {
    }

    /** Called when a prior version of the module was installed. */
    public void updated(int release, String specVersion) {
    }

    /** Called when the IDE shuts down. */
    public void close() {
    }
}
