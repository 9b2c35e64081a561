/*
 * Stand-in for the IDE's Ant support (org.apache.tools.ant.module.api.AntProjectCookie): the
 * cookie of an Ant build file.
 */
package org.apache.tools.ant.module.api;

import java.io.File;

public interface AntProjectCookie {

    /** The build file on disk. */
    File getFile();
}
