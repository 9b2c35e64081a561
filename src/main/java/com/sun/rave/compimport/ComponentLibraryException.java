package com.sun.rave.compimport;

/**
 * Thrown when a component library cannot be read, validated or installed.
 */
public class ComponentLibraryException extends Exception {

    public ComponentLibraryException(String message) {
        super(message);
    }

    public ComponentLibraryException(String message, Throwable cause) {
        super(message, cause);
    }
}
