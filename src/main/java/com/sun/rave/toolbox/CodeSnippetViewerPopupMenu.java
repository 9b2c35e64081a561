/*
 * Gives a code editor pane a Cut, Copy and Paste context menu. The constructor attaches a
 * PopupMenuListener to the pane, creates and registers the three actions, and adds a menu item for
 * each. Chosen items reach actionPerformed, which matches the action command and calls the pane's
 * own cut, copy or paste. enableMenuItems turns Paste on only when the system clipboard holds
 * non-blank text.
 */
package com.sun.rave.toolbox;

import com.sun.rave.toolbox.actions.CopyAction;
import com.sun.rave.toolbox.actions.CutAction;
import com.sun.rave.toolbox.actions.PasteAction;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JMenuItem;

public class CodeSnippetViewerPopupMenu extends CustomPopupMenu {
    private JEditorPane editorPane;
    private CutAction cutAction;
    private CopyAction copyAction;
    private PasteAction pasteAction;
    private Vector actions;
    Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
    JMenuItem copyMenu;
    JMenuItem cutMenu;
    JMenuItem pasteMenu;

    public CodeSnippetViewerPopupMenu(JEditorPane snippetViewer){
        editorPane = snippetViewer;
        snippetViewer.addMouseListener(new PopupMenuListener(this));
        initActions();
        copyMenu = new JMenuItem(copyAction);
        add(copyMenu);
        cutMenu = new JMenuItem(cutAction);
        add(cutMenu);
        pasteMenu = new JMenuItem(pasteAction);
        add(pasteMenu);
    }

    public void enableMenuItems(){
        boolean enabled = false;
        // Contents are read before the null check on cb, so that check does not guard this call.
        Transferable t = cb.getContents(this);
        if (cb != null) {
            try {
                String transferString = (String)t.getTransferData(DataFlavor.stringFlavor);
                // Text such as "  " trims to empty and leaves Paste disabled; any failure reading
                // a string, such as non-text content, also leaves it disabled.
                if ((transferString != null) && (!transferString.trim().equals(""))) enabled = true;
            } catch (Throwable wrong) {
                enabled = false;
            }
        }
        pasteMenu.setEnabled(enabled);
    }

    private void initActions(){
        cutAction = new CutAction();
        registerAction(cutAction);
        copyAction = new CopyAction();
        registerAction(copyAction);
        pasteAction = new PasteAction();
        registerAction(pasteAction);
    }

    public void actionPerformed(ActionEvent actionEvent){
        String command = actionEvent.getActionCommand();

        // A command matching none of the three actions is ignored.
        if (command.equals(cutAction.getActionCommand())) {
            editorPane.cut();
        } else if (command.equals(copyAction.getActionCommand())) {
            editorPane.copy();
        } else if (command.equals(pasteAction.getActionCommand())) {
            editorPane.paste();
        }
    }
}
