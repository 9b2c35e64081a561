/*
 * Stand-in for the IDE's map format: replaces {key} with the value the map holds for key.
 */
package org.openide.util;

import java.util.Map;

/**
 * Fills {key} placeholders from a map; braces around unknown keys stay as they are.
 */
public class MapFormat {

    private final Map map;

    public MapFormat(Map map) {
        this.map = map;
    }

    public String format(String pattern) {
        StringBuffer out = new StringBuffer();
        int pos = 0;
        while (true) {
            int open = pattern.indexOf('{', pos);
            int close = open < 0 ? -1 : pattern.indexOf('}', open + 1);
            if (close < 0) {
                break;
            }
            Object value = map.get(pattern.substring(open + 1, close));
            if (value == null) {
                // not a known key: keep the brace and go on after it
                out.append(pattern, pos, open + 1);
                pos = open + 1;
            } else {
                out.append(pattern, pos, open).append(value);
                pos = close + 1;
            }
        }
        return out.append(pattern.substring(pos)).toString();
    }
}
