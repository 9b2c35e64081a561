/*
 * Stand-in for the IDE's node children: only the leaf kind, a node without children.
 */
package org.openide.nodes;

/**
 * The children of a node.
 */
public abstract class Children {

    /** No children. */
    public static final Children LEAF = new Children() {
    };
}
