/*
 * Keeps an ordered list of name and value pairs, filled by the constructor or by the package-level
 * addProperty and read back by index; duplicate names stay as separate entries.
 */
package com.sun.rave.palette;

import java.util.ArrayList;

public class PropertySet {

    static class Pair {

        String name;
        Object value;
    }
    ArrayList properties = new ArrayList();

    public PropertySet() {
    }

    /**
     * values must be at least as long as names; the names array sets the count.
     */
    public PropertySet(String[] names, Object[] values) {
        for (int i = 0; i < names.length; i++) {
            addProperty(names[i], values[i]);
        }
    }

    void addProperty(String name, Object value) {
        Pair p = new Pair();
        p.name = name;
        p.value = value;
        properties.add(p);
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Pair getProperty(int i) {
        // Valid indexes run from zero to getPropertyCount minus one; any other index throws.
        return (Pair) properties.get(i);
    }

    public String getPropertyName(int i) {
        return ((Pair) properties.get(i)).name;
    }

    public Object getPropertyValue(int i) {
        return ((Pair) properties.get(i)).value;

    }
}
