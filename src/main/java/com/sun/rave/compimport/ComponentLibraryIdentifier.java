package com.sun.rave.compimport;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Represents the identity of a component library.
 * 
 * The identifier consists of a URI and a major.minor version.
 *
 */
public class ComponentLibraryIdentifier {
    
    private URI uri;
    private int major;
    private int minor;
    
    /**
     * The version numbers are not range-checked; only the URI must be non-null.
     */
    public ComponentLibraryIdentifier(URI uri, int major, int minor) {
        if (uri == null) {
            throw new IllegalArgumentException("uri must not be null");
        }
        this.uri = uri;
        this.major = major;
        this.minor = minor;
    }
    
    /**
     * Expects a "major.minor" version, for example "1.2". Any extra parts, as in "1.2.3", are
     * ignored. Missing or non-numeric parts, as in "1" or "1.x", raise a
     * ComponentLibraryException.
     */
    public ComponentLibraryIdentifier(String uriString, String versionString)
    throws ComponentLibraryException {
        try {
            this.uri = new URI(uriString);
        } catch (URISyntaxException ex) {
            throw new ComponentLibraryException("Invalid library URI", ex);
        }
        String[] parts = versionString.split("\\.");
        try {
            this.major = Integer.parseInt(parts[0]);
            this.minor = Integer.parseInt(parts[1]);
        } catch (Exception e) {
            throw new ComponentLibraryException("Invalid library version", e);
        }
    }
    
    public String getUriString() {
        // Non-ASCII characters in the URI are percent-encoded in the returned string.
        return uri.toASCIIString();
    }
    
    
    public String getVersionString() {
        // The version is rebuilt from the parsed integers, so "01.2" comes back as "1.2".
        return new StringBuffer().append(major).append(".").append(minor).toString();
    }
    
    
    public String toString() {
        return asString();
    }
    
    
    /**
     * Indicates whether this ComponentLibraryIdentifer is equal to another object.
     * 
     * A ComponentLibraryIdentifier is equal to another object if it is also an
     * ComponentLibraryIdentifier an it has the same URI, major version, and
     * minor version.
     * 
     * @param anObject an object to compare to this ComponentLibraryIdentifier.
     * @return true if the object is eqal to this ComponentLibraryIdentifier and
     * false otherwise.
     */
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }
        if (anObject instanceof ComponentLibraryIdentifier) {
            ComponentLibraryIdentifier anotherId = 
                    (ComponentLibraryIdentifier) anObject;
            // Versions compare numerically, so identifiers built from "1.02" and "1.2" are equal.
            if (this.uri.equals(anotherId.uri) &&
                this.major == anotherId.major &&
                this.minor == anotherId.minor
                ) {
                return true;
            }
        }
        return false;
    }
    
    
    /**
     * Returns the hash code for this ComponentLibraryIdentifier.
     * 
     * The hash code is derived from the library URI, major version number,
     * and minor version number.
     * 
     * @return the hash code for this ComponentLibraryIdentifier.
     */
    public int hashCode() {
        // Uses the same fields as equals, which keeps the two consistent. Different versions may
        // share a hash; for example, 1.2 and 2.1 both add 3.
        return uri.hashCode() + major + minor;
    }
    
    
    /**
     * Returns a String representation of this ComponentLibraryIdentifier
     * object.
     * 
     * @return a String representation of this ComponentLibraryIdentifier 
     * object.
     */
    public String asString() {
        return new StringBuffer().append("(uri=").append(getUriString()).append(", version=").append(getVersionString()).append(")").toString();
    }
}
