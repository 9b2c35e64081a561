/*
 * Stand-in for the IDE's execution API (org.openide.execution.ExecutorTask): a task running in
 * its own thread that ends with an int result.
 */
package org.openide.execution;

import java.util.concurrent.Callable;

public class ExecutorTask {

    private final Thread thread;
    private int result = -1;

    /** Starts the work at once; its answer becomes the result (-1 if it throws). */
    public ExecutorTask(final Callable<Integer> work) {
        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    result = work.call().intValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "ExecutorTask");
        thread.start();
    }

    /** Blocks until the task has ended. */
    public void waitFinished() {
        boolean interrupted = false;
        while (thread.isAlive()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /** Waits for the task and returns its result: 0 on success. */
    public int result() {
        waitFinished();
        return result;
    }
}
