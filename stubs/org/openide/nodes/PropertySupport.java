/*
 * Stand-in for the IDE's property support: properties read and written through methods.
 */
package org.openide.nodes;

import java.lang.reflect.Method;

/**
 * Property implementations.
 */
public abstract class PropertySupport extends Node.Property {

    public PropertySupport(Class type) {
        super(type);
    }

    /**
     * A property of an object, read and written by the named public methods; a null method
     * name makes that direction unavailable.
     */
    public static class Reflection extends PropertySupport {
        private final Object instance;
        private final Method getter;
        private final Method setter;

        /**
         * @throws NoSuchMethodException when a named method does not exist
         */
        public Reflection(Object instance, Class valueType, String getter, String setter)
                throws NoSuchMethodException {
            super(valueType);
            this.instance = instance;
            this.getter = getter == null ? null : instance.getClass().getMethod(getter);
            this.setter = setter == null ? null
                                         : instance.getClass().getMethod(setter, valueType);
        }

        public boolean canRead() {
            return getter != null;
        }

        public Object getValue() throws Exception {
            if (getter == null) {
                throw new IllegalAccessException("write-only property " + getName()); // NOI18N
            }
            return getter.invoke(instance);
        }

        public boolean canWrite() {
            return setter != null;
        }

        public void setValue(Object value) throws Exception {
            if (setter == null) {
                throw new IllegalAccessException("read-only property " + getName()); // NOI18N
            }
            setter.invoke(instance, value);
        }
    }
}
