/*
 * Stand-in for the IDE's abstract node: a node whose properties come from a lazily created
 * sheet.
 */
package org.openide.nodes;

import org.openide.util.HelpCtx;

/**
 * A node with a property sheet made by createSheet.
 */
public class AbstractNode extends Node {

    private Sheet sheet;

    public AbstractNode(Children children) {
        super(children);
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx(getClass().getName());
    }

    /**
     * @return an empty sheet; subclasses add their sets
     */
    protected Sheet createSheet() {
        return new Sheet();
    }

    protected final synchronized Sheet getSheet() {
        if (sheet == null) {
            sheet = createSheet();
        }
        return sheet;
    }

    public PropertySet[] getPropertySets() {
        return getSheet().toArray();
    }
}
