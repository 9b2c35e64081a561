/*
 * Stand-in for the IDE's JavaScript property editor: keeps the code clips panel class the
 * toolbox registers with it.
 */
package com.sun.jsfcl.std;

/**
 * JavaScript property editor panel.
 */
public class JavaScriptPropertyEditorPanel {

    private static Class codeClipsPanelClass;

    public static void setCodeClipsPanelClass(Class panelClass) {
        codeClipsPanelClass = panelClass;
    }
}
