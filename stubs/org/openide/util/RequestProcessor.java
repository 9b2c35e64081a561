/*
 * Stand-in for the IDE's request processor: runs posted tasks in order on one background
 * thread, off the event thread.
 */
package org.openide.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs tasks in the background.
 */
public class RequestProcessor {

    private static final RequestProcessor DEFAULT = new RequestProcessor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "Default RequestProcessor"); // NOI18N
            t.setDaemon(true);
            return t;
        }
    });

    public static RequestProcessor getDefault() {
        return DEFAULT;
    }

    /**
     * Queues the task; it runs on the processor's thread.
     */
    public void post(Runnable run) {
        executor.execute(run);
    }
}
