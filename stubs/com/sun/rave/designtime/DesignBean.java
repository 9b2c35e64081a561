/*
 * Stand-in for the IDE's design-time API: the type of a bean placed on a designed page.
 */
package com.sun.rave.designtime;

/**
 * A bean created by the designer.
 */
public interface DesignBean {
}
