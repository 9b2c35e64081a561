/*
 * Shows code text in a modal dialog built around a Java-typed editor pane with Save and Cancel
 * buttons. The constructor builds the panel, opens the dialog and blocks until it closes, so
 * callers read getDispText and isCancelled only after construction returns. Save copies the edited
 * text into dispText, while Cancel or closing the window sets cancelled. getInstance keeps one
 * shared viewer built with no text.
 */
package com.sun.rave.toolbox;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.NbBundle;

public class CodeSnippetViewer extends JPanel {
    private JEditorPane editorPane;
    private JScrollPane txtScrollPane;
    private CodeSnippetViewerPopupMenu popupMenu;
    private final int HEIGHT = 200;
    private String dispText = "";
    private static CodeSnippetViewer displayViewer = null;
    private Dialog dialog;
    private DialogDescriptor dlg;
    private String SAVE = NbBundle.getMessage(CodeSnippetViewer.class, "SAVE_CHANGES");
    private String CANCEL = NbBundle.getMessage(CodeSnippetViewer.class, "CANCEL");
    /**
     * The dialog listener compares the event source by identity with these two strings, so the
     * same instances must be the ones passed to setOptions.
     */
    Object options[] = { SAVE, CANCEL };
    private boolean cancelled = false;

    public CodeSnippetViewer(){
        this(null);
    }

    public CodeSnippetViewer(String text){
        this(text, "");
    }

    public CodeSnippetViewer(String text, String opName){
        initComponents(text);
        dispText = text;
        editorPane.setContentType("text/x-java");
        editorPane.setText(dispText);
        editorPane.setDragEnabled(true);
        ActionListener dialogListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Once cancelled, any later button event is ignored.
                if (cancelled) return ;
                Object o = evt.getSource();
                if (o == options[1]) {
                    cancelled = true;
                    dialog.setVisible(false);
                    dialog.dispose();
                } else if (o == options[0]) {
                    // Both options are closing options, so the dialog closes after Save with the
                    // edited text kept here.
                    dispText = editorPane.getText();
                }
            }
        };
        String editorName = NbBundle.getMessage(CodeSnippetViewer.class, "CODE_CLIPS_EDITOR");
        String title = editorName + " - " + opName;
        dlg = new DialogDescriptor(this ,title, true, dialogListener);
        dlg.setOptions(options);
        dlg.setClosingOptions(options);
        dlg.setValue(options[1]);
        dialog = DialogDisplayer.getDefault().createDialog(dlg);
        // The dialog is modal, so this call returns only after it is closed.
        dialog.setVisible(true);
        // Closing the window calls no listener, so it is taken as Cancel here.
        if (dlg.getValue() == DialogDescriptor.CLOSED_OPTION) cancelled = true;
    }

    public static CodeSnippetViewer getInstance(){
        // The first call builds a viewer with null text and an empty operation name, which opens
        // its dialog at once, with the title ending in " - ".
        if (displayViewer == null) displayViewer = new CodeSnippetViewer();
        return displayViewer;
    }

    public String getDispText(){
        return dispText;
    }

    public JEditorPane getEditorPane(){
        return editorPane;
    }

    public boolean isCancelled(){
        return cancelled;
    }

    private void initComponents(String text){
        // Set border
        setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        txtScrollPane = new JScrollPane();
        editorPane = new JEditorPane();
        // Set viewport
        txtScrollPane.setViewportView(editorPane);
        popupMenu = new CodeSnippetViewerPopupMenu(editorPane);
        // Set layout
        setLayout(new GridLayout(1, 1));
        // Add components
        add(txtScrollPane);
        int width = Toolkit.getDefaultToolkit().getScreenSize().width;
        // The width is two thirds of the screen width, e.g. 1920 gives 1280, and the height stays
        // 200.
        setPreferredSize(new Dimension(width * 2 / 3, HEIGHT));
    }

    /**
     * Counts newline characters: null gives 0 and "a\nb" gives 1, so text with no trailing newline
     * counts one less than its visible lines.
     */
    private int getLines(String txt){
        if (txt == null) return 0;
        int lines = 0;
        char[] chars = txt.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars [i] == '\n') lines++;
        }
        return lines;
    }


}
