package com.sun.rave.palette;

/** A valueClass representing the ID of a palette item.
 * In general case, getting the palete item link content requires fetching or
 * generating this data from an external storage.  To facilitate caching of
 * the palette item, an identifier is required.
 */
public class PaletteItemIdentifier {

    /**
     * Equality and hash depend on all three fields, so changing one through a setter while the id
     * is a key in a HashMap (as in PaletteRegistry) strands that entry under its old hash.
     */
    private String name;
    private String uriString;
    private String version;

    public PaletteItemIdentifier (String name, String uriString, String version) {
	this.name = name;
	this.uriString = uriString;
	this.version = version;
    }

    /**
     * Uri and version stay null, so this id equals only ids whose uri and version are also null.
     */
    public PaletteItemIdentifier (String name) {
	this (name, null, null);
    }

    public boolean equals (Object anObject) {
	if (this == anObject) {
	    return true;
	}
	if (anObject instanceof PaletteItemIdentifier) {
	    PaletteItemIdentifier anotherId = (PaletteItemIdentifier)anObject;
	    // Name is dereferenced here, so the receiver needs a non-null name; null uri or version
	    // matches only null.
	    if (name.equals (anotherId.name)
		&& (uriString == null ? anotherId.uriString == null : uriString.equals (anotherId.uriString))
		&& (version == null ? anotherId.version == null : version.equals (anotherId.version))) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Sums the three hashes, each null counting 0, so ids that are equal give equal sums.
     */
    public int hashCode() {
	int nameHash = name == null ? 0 : name.hashCode();
	int uriStringHash = uriString == null ? 0 : uriString.hashCode();
	int versionHash = version == null ? 0 : version.hashCode();
	// What's the best way to hash?  XOR, add, multiply?
	return nameHash + uriStringHash + versionHash;
    }

    public String getName() {
	return name;
    }

    public void setName (String name) {
	this.name = name;
    }

    public String getUriString() {
	return uriString;
    }

    public void setUriString (String uriString) {
	this.uriString = uriString;
    }

    public String getVersion() {
	return version;
    }

    public void setVersion (String version) {
	this.version = version;
    }

}
