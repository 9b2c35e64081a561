/*
 * Stand-in for the IDE's help context: names a help topic by its id.
 */
package org.openide.util;

/**
 * A help topic id.
 */
public class HelpCtx {

    private final String helpID;

    public HelpCtx(String helpID) {
        this.helpID = helpID;
    }

    public String getHelpID() {
        return helpID;
    }
}
