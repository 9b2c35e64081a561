/*
 * Stand-in for the IDE's JSF metadata module (com.sun.rave.jsfmeta.beans.FacesConfigBean): the
 * metadata gathered from one or more faces-config.xml files.
 */
package com.sun.rave.jsfmeta.beans;

import java.util.ArrayList;
import java.util.List;

public class FacesConfigBean {

    private final List<ComponentBean> components = new ArrayList<ComponentBean>();

    public void addComponent(ComponentBean component) {
        components.add(component);
    }

    /** The components in the order they were read. */
    public ComponentBean[] getComponents() {
        return components.toArray(new ComponentBean[0]);
    }
}
