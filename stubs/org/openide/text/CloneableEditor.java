/*
 * Stand-in for the IDE's source editor window: a top component holding a scrolling
 * JEditorPane whose transfer handler is TextTransferHandler.
 */
package org.openide.text;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import org.openide.windows.TopComponent;

/**
 * An editor top component.
 */
public class CloneableEditor extends TopComponent {

    /** The editor pane. */
    protected JEditorPane pane;

    public CloneableEditor() {
        pane = new JEditorPane();
        pane.setContentType("text/plain"); // NOI18N
        pane.setDragEnabled(true);
        pane.setTransferHandler(new TextTransferHandler());
        add(new JScrollPane(pane), BorderLayout.CENTER);
        setName("Editor"); // NOI18N
    }

    public JEditorPane getEditorPane() {
        return pane;
    }
}
