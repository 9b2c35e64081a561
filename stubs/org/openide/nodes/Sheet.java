/*
 * Stand-in for the IDE's property sheet: named sets of node properties.
 */
package org.openide.nodes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The property sets of a node, by name.
 */
public class Sheet {

    /** Name of the set of ordinary properties. */
    public static final String PROPERTIES = "properties"; // NOI18N

    private final List sets = new ArrayList();

    /**
     * @return the set with this name, or null
     */
    public synchronized Set get(String name) {
        for (Iterator it = sets.iterator(); it.hasNext();) {
            Set set = (Set) it.next();
            if (name.equals(set.getName())) {
                return set;
            }
        }
        return null;
    }

    /**
     * Adds the set, replacing one of the same name.
     * @return the replaced set, or null
     */
    public synchronized Set put(Set set) {
        Set old = get(set.getName());
        if (old != null) {
            sets.set(sets.indexOf(old), set);
        } else {
            sets.add(set);
        }
        return old;
    }

    public synchronized Node.PropertySet[] toArray() {
        return (Node.PropertySet[]) sets.toArray(new Node.PropertySet[sets.size()]);
    }

    /**
     * @return a new empty set named PROPERTIES
     */
    public static Set createPropertiesSet() {
        Set set = new Set();
        set.setName(PROPERTIES);
        return set;
    }

    /**
     * Properties by name, in the order they were put.
     */
    public static class Set extends Node.PropertySet {
        private final List props = new ArrayList();

        /**
         * Adds the property, replacing one of the same name.
         * @return the replaced property, or null
         */
        public synchronized Node.Property put(Node.Property p) {
            Node.Property old = get(p.getName());
            if (old != null) {
                props.set(props.indexOf(old), p);
            } else {
                props.add(p);
            }
            return old;
        }

        public synchronized Node.Property get(String name) {
            for (Iterator it = props.iterator(); it.hasNext();) {
                Node.Property p = (Node.Property) it.next();
                if (name.equals(p.getName())) {
                    return p;
                }
            }
            return null;
        }

        public synchronized Node.Property[] getProperties() {
            return (Node.Property[]) props.toArray(new Node.Property[props.size()]);
        }
    }
}
