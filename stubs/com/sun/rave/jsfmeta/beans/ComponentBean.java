/*
 * Stand-in for the IDE's JSF metadata module (com.sun.rave.jsfmeta.beans.ComponentBean): one
 * <component> entry of a faces-config.xml.
 */
package com.sun.rave.jsfmeta.beans;

public class ComponentBean {

    private final String componentClass;

    public ComponentBean(String componentClass) {
        this.componentClass = componentClass;
    }

    /** The fully qualified name from <component-class>. */
    public String getComponentClass() {
        return componentClass;
    }
}
