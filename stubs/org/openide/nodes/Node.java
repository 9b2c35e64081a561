/*
 * Stand-in for the IDE's node: a named feature with a help context and property sets.
 */
package org.openide.nodes;

import java.beans.FeatureDescriptor;

import org.openide.util.HelpCtx;

/**
 * An object shown to the user, with properties grouped in sets.
 */
public abstract class Node extends FeatureDescriptor {

    /**
     * @param children the node's children; the stand-in only has leaves
     */
    protected Node(Children children) {
    }

    public abstract HelpCtx getHelpCtx();

    public abstract PropertySet[] getPropertySets();

    /**
     * A named group of properties.
     */
    public abstract static class PropertySet extends FeatureDescriptor {
        public abstract Property[] getProperties();
    }

    /**
     * A typed property that may be read and written.
     */
    public abstract static class Property extends FeatureDescriptor {
        private final Class type;

        public Property(Class valueType) {
            this.type = valueType;
        }

        public Class getValueType() {
            return type;
        }

        public abstract boolean canRead();

        public abstract Object getValue() throws Exception;

        public abstract boolean canWrite();

        public abstract void setValue(Object value) throws Exception;
    }
}
