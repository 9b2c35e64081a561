/*
 * Stand-in for the IDE's Ant support (org.apache.tools.ant.module.api.AntTargetExecutor): runs
 * targets of a build file with Apache Ant, in a thread of its own, with the given properties.
 */
package org.apache.tools.ant.module.api;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.openide.execution.ExecutorTask;

public class AntTargetExecutor {

    /** The settings of a run: the user properties given to Ant. */
    public static class Env {
        private Properties properties = new Properties();

        public void setProperties(Properties properties) {
            this.properties = (Properties) properties.clone();
        }
    }

    private final Env env;

    private AntTargetExecutor(Env env) {
        this.env = env;
    }

    public static AntTargetExecutor createTargetExecutor(Env env) {
        return new AntTargetExecutor(env);
    }

    /**
     * Starts the targets of the cookie's build file; the task's result is 0 when the build
     * succeeds and 1 when it fails.
     */
    public ExecutorTask execute(AntProjectCookie cookie, final String[] targets) throws IOException {
        if (cookie == null || !cookie.getFile().isFile()) {
            throw new IOException("No build file to run");
        }
        final File buildFile = cookie.getFile();
        return new ExecutorTask(new Callable<Integer>() {
            public Integer call() {
                Project project = new Project();
                DefaultLogger logger = new DefaultLogger();
                logger.setOutputPrintStream(System.out);
                logger.setErrorPrintStream(System.err);
                logger.setMessageOutputLevel(Project.MSG_INFO);
                project.addBuildListener(logger);
                try {
                    project.fireBuildStarted();
                    project.init();
                    for (Map.Entry<Object, Object> e : env.properties.entrySet()) {
                        project.setUserProperty((String) e.getKey(), (String) e.getValue());
                    }
                    ProjectHelper.configureProject(project, buildFile);
                    Vector<String> names = new Vector<String>();
                    for (int i = 0; i < targets.length; i++) {
                        names.add(targets[i]);
                    }
                    project.executeTargets(names);
                    project.fireBuildFinished(null);
                    return 0;
                } catch (BuildException e) {
                    project.fireBuildFinished(e);
                    return 1;
                }
            }
        });
    }
}
