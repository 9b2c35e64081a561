/*
 * Stand-in for the IDE's bundle support: reads the Bundle.properties of a class's package.
 */
package org.openide.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Localized messages from the Bundle.properties beside a class.
 */
public class NbBundle {

    private NbBundle() {
    }

    /**
     * @return the bundle named Bundle in the package of the class
     * @throws java.util.MissingResourceException when there is none
     */
    public static ResourceBundle getBundle(Class clazz) {
        String name = clazz.getName();
        int dot = name.lastIndexOf('.');
        String bundleName = (dot < 0 ? "" : name.substring(0, dot + 1)) + "Bundle"; // NOI18N
        return ResourceBundle.getBundle(bundleName, java.util.Locale.getDefault(),
                clazz.getClassLoader());
    }

    /**
     * @throws java.util.MissingResourceException for a missing bundle or key
     */
    public static String getMessage(Class clazz, String key) {
        return getBundle(clazz).getString(key);
    }

    public static String getMessage(Class clazz, String key, Object arg1) {
        return getMessage(clazz, key, new Object[] {arg1});
    }

    /**
     * The message with {0}, {1}... replaced by the arguments (MessageFormat).
     */
    public static String getMessage(Class clazz, String key, Object[] args) {
        return MessageFormat.format(getMessage(clazz, key), args);
    }
}
