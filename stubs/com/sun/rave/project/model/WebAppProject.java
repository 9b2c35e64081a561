/*
 * Stand-in for the IDE's project system (com.sun.rave.project.model.WebAppProject): a web
 * application project.
 */
package com.sun.rave.project.model;

import java.io.File;
import java.nio.charset.Charset;

public class WebAppProject extends Project {

    public WebAppProject(File folder) {
        super(folder);
    }

    /** The encoding of the project's files: the host's default. */
    public String getProjectDefaultEncoding() {
        return Charset.defaultCharset().name();
    }
}
