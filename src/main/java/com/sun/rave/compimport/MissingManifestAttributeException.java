package com.sun.rave.compimport;

/**
 * Thrown when the manifest of a component library lacks a required attribute
 * (or holds an unsupported value for it).
 */
public class MissingManifestAttributeException extends ComponentLibraryException {

    /**
     * @param attributeName the missing attribute, for example "X-Rave-Library-URI"
     */
    public MissingManifestAttributeException(String attributeName) {
        super("Missing manifest attribute: " + attributeName);
    }
}
