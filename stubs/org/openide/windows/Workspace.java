/*
 * Stand-in for the IDE's workspace: the single set of modes of the window system.
 */
package org.openide.windows;

import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds the modes, by name, in creation order.
 */
public class Workspace {

    private final Map modes = new LinkedHashMap();

    Workspace() {
    }

    public Mode findMode(String name) {
        return (Mode) modes.get(name);
    }

    /**
     * @return the mode the component is docked into, or null
     */
    public Mode findMode(TopComponent tc) {
        for (Iterator it = modes.values().iterator(); it.hasNext();) {
            Mode mode = (Mode) it.next();
            if (mode.contains(tc)) {
                return mode;
            }
        }
        return null;
    }

    /**
     * Creates the mode, or returns the one that already has this name.
     */
    public Mode createMode(String name, String displayName, URL icon) {
        Mode mode = findMode(name);
        if (mode == null) {
            mode = new Mode(name, displayName, modes.size());
            modes.put(name, mode);
        }
        return mode;
    }

    public Set getModes() {
        return new LinkedHashSet(modes.values());
    }
}
