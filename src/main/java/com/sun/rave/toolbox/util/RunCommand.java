package com.sun.rave.toolbox.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * This class provides a method to execute a command-line
 * command and capture its output. The <code>Runtime.exec()</code>
 * method provides the mechanism to execute the command (see the 
 * Java API documentation on <code>Runtime.exec()</code> for
 * details on the format of the command string). The standard 
 * output, standard error, and return status of the command
 * can be read back through this class.
 */
public class RunCommand {

    protected boolean interrupted;
    protected Process thisProcess;
    protected String lineSeparator =
        System.getProperty("line.separator", "\n"); // platform line terminator
    protected String[] cmdArgs;
    private BufferedReader inputReader;
    private BufferedReader errorReader;
    private BufferedReader processOutput;
    private BufferedReader processError;
    private PrintStream processInput;
    protected OutputStream out;
    private StringBuffer stdOut;
    private StringBuffer stdErr;
    
    /** Creates a new instance of RunCommand */
    public RunCommand() {
        interrupted = false;
        stdOut = new StringBuffer();
        stdErr = new StringBuffer();
    }
    
    /**
     * Execute an external command with the provided command
     * arguments. The current process provides the working
     * environment.
     *
     * @param cmdArray - command string along with command
     * 	      arguments
     */
    public void execute(String[] cmdArray) {
        // get the argumens from the array passed in
        cmdArgs = new String[cmdArray.length];
        // Copies the caller's array so later changes to it do not alter the command that print()
        // shows.
        for (int i = 0; i < cmdArray.length; i++) {
            cmdArgs[i] = cmdArray[i];
        }
        
        try {
            // The array form passes each element as one argument with no shell parsing, so an
            // argument containing spaces stays whole.
            thisProcess = Runtime.getRuntime().exec(cmdArgs);
            initIOStreams();
        } catch (Exception ex) {
            System.out.println(ex.getLocalizedMessage());
            ex.printStackTrace();
            // A command that never started reads as one that gave no output.
            inputReader = errorReader =
                new BufferedReader(new InputStreamReader(InputStream.nullInputStream()));
            out = OutputStream.nullOutputStream();
        }
    }
    
    /**
     * Set up readers on the output and error streams of the
     * <code>Process</code> and keep its input stream.
     */
    public void initIOStreams() {
        interrupted = false;
        try {
            InputStream in = thisProcess.getInputStream();
            InputStream err = thisProcess.getErrorStream();
            // This stream is the command's standard input; anything written to it is fed to the
            // command.
            out = thisProcess.getOutputStream();
            // inputReader reads the command's standard output and errorReader its standard error;
            // flush, flushAll and the line getters read through these two.
            inputReader = new BufferedReader(new InputStreamReader(in));
            
            errorReader = new BufferedReader(new InputStreamReader(err));
            processOutput = new BufferedReader(new InputStreamReader(in));
            
            processError = new BufferedReader(new InputStreamReader(err));
        } catch (Exception ex) {
            System.out.println(ex.getLocalizedMessage());
            ex.printStackTrace();
        }
    }
    // end initIOStreams
    
    /**
     * Get the standard output (i.e. System.out) of the command
     * as a String (formatted as a String Buffer). 
     */
    public String getStandardOutput() {
        return stdOut.toString();
    }
    
    /**
     * Get the standard error (i.e. System.err) of the command
     * as a String (formatted as a String Buffer). 
     */
    public String getStandardError() {
        return stdErr.toString();
    }
    
    
    
    /**
     * Get return status of the command that was executed.
     *
     * @return status of command execution
     */
    /*
     * Return Codes:
     * exit value of the process - waiting completed
     * -1 - Interrupted
     * -2 - Waiting caused an exception
     * -3 - Process has not been initialized
     */
    public int getReturnStatus() {
        // An interrupted run reports -1 straight away without waiting on the process.
        if (interrupted) {
            return -1; // Interrupted
        }
        if (thisProcess == null) {
            return -3; // Process has not been initialized
        }
        try {
            // Blocks until the command exits. A command that fills its output or error pipe can
            // stall until someone reads it, so drain the streams with flushAll or the line getters
            // before calling this.
            thisProcess.waitFor();
        } catch (Exception ex) {
            System.out.println(ex.getLocalizedMessage());
            ex.printStackTrace();
            System.out.println(ex.getMessage());
            return -2; // Waiting caused an exception
        }
        System.out.println("WaitFor completed: thisProcess -> " + thisProcess);
        if (thisProcess != null) {
            // exitValue only succeeds once the process has ended, and waitFor has just ensured
            // that.
            return (thisProcess.exitValue());
        }
        return -3; // Process has not been initialized
    }
    
    /**
     * Determines if the process is still running
     *
     * @return true if process is running
     */
    public boolean isRunning() {
        try {
            // exitValue throws IllegalThreadStateException while the process is still alive; this
            // method relies on that to test whether it is running.
            thisProcess.exitValue();
            return false; // process is complete
        } catch (IllegalThreadStateException ie) {
            return true;  // still running
        } catch (Exception ie) {
            return false;
        }
    }
    
    public BufferedReader getErrorReader() {
        return errorReader;
    } // end getErrorReader
    
    public BufferedReader getInputReader() {
        return inputReader;
    } // end getInputReader
    
    public OutputStream getOutputStream() {
        return out;
    } // end getOutputStream
    
    /**
     * This method discards anything pending in the output and error
     * streams, reading each ready stream to its end.
     */
    public void flush() {
        String line = null;
        try {
            int c;
            if (interrupted != true) {
                // ready() keeps this from blocking when nothing is pending. Once a stream is
                // ready, though, reading to -1 lasts until the command closes that stream.
                if (inputReader.ready()) {
                    while ((c=inputReader.read()) != -1);
                }
                
                if (errorReader != null && errorReader.ready()) {
                    while ((c=errorReader.read()) != -1);
                }
            }
        } catch (IOException ex) {
            System.out.println(ex.getLocalizedMessage());
            ex.printStackTrace();
        }
    } // end flush
    
    /**
     * Collects the output and error streams into the standard output
     * and standard error buffers until the process has ended and
     * nothing is left to read.
     */
    public void flushAll() {
        try {
            // Keeps looping after the process ends while data remains, so output written just
            // before exit is still collected.
            while (isRunning() || inputReader.ready() || errorReader.ready()) {
                // The pause is skipped only when both streams already hold data. Otherwise a
                // one-second sleep avoids spinning, so a 5-second command with sparse output takes
                // about 5 passes.
                if (inputReader.ready() && errorReader.ready());
                else {
                    try { Thread.sleep(1000); }
                    catch (Exception e) {}
                } // end else
                
                int c;
                if (interrupted != true) {
                    // The ready() guard stops each inner loop before it would block, so both
                    // streams get drained in the same pass. The cast to char happens only after
                    // the -1 check.
                    while (inputReader.ready() && (c=inputReader.read()) != -1) {
                        stdOut.append((char) c);
                    }
                    while (errorReader.ready() && (c=errorReader.read()) != -1) {
                        stdErr.append((char) c);
                    }
                }
            } // end while
        } catch (IOException ex) {
            System.out.println(ex.getLocalizedMessage());
            ex.printStackTrace();
        }
    } // end flushAll
    
    
    /**
     * obtain a String representation of a line from the output stream.
     *
     * @return String with a line of data; i.e. /n terminated 
     */
    public String getOutputLine() {
        String ret = null;
        try {
            // readLine drops the line terminator and returns null at end of stream. A plain "\n"
            // is added back whatever lineSeparator holds.
            ret = inputReader.readLine();
            if (ret != null) {
                ret += "\n";
            }
        } catch (IOException ex) {
            System.out.println(ex.getLocalizedMessage());
            ex.printStackTrace();
        }
        return ret;
    } // end getOutputLine
    
    /**
     * obtain a String representation of a line from the error stream.
     *
     * @return String with a line of data; i.e. /n terminated 
     */
    public String getErrorLine() {
        try {
            String ret = errorReader.readLine();
            if (ret != null) {
                ret += "\n";
            }
            return ret;
        } catch (IOException ex) {
            System.out.println(ex.getLocalizedMessage());
            ex.printStackTrace();
        }
        return null;
    } // end getErrorLine
    
    public void print() {
        String line = null;
        
        System.out.println("------------------------------  Command Print  -----------------------");
        System.out.println(" command: ");
        System.out.print("    ");
        for (int i = 0; i < cmdArgs.length; i++) {
            System.out.print(cmdArgs[i] + " ");
        }
        System.out.println();
        System.out.println(" Command Output:");
        // Standard error is read on its own thread while standard output is read here, so a
        // command that fills its error pipe does not stall; it is printed after the output, and
        // the return status is fetched last.
        final StringBuffer errorLines = new StringBuffer();
        Thread errorThread = new Thread() {
            public void run() {
                String errorLine;
                while ((errorLine = getErrorLine()) != null) {
                    errorLines.append("    " + errorLine);
                }
            }
        };
        errorThread.start();
        while ((line = getOutputLine()) != null) {
            System.out.print("    " + line);
        }
        System.out.println(" Command Error:");
        try {
            errorThread.join();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
        System.out.print(errorLines);
        System.out.println(" Return Status: " + getReturnStatus());
        System.out.println("----------------------------------------------------------------------");
    } // end print
    
    
} // end class RunCommand
