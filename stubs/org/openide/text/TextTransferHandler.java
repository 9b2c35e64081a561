/*
 * Stand-in for the IDE's editor transfer handler: exports the selected text and imports
 * text (including code clips from the palette) at the drop or caret position.
 */
package org.openide.text;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;

import org.openide.ErrorManager;

/**
 * Transfer handler of the editor panes.
 */
public class TextTransferHandler extends TransferHandler {

    /**
     * Set by a drop target that keeps dragged text in the editor: the moving export under way
     * leaves its text in place. Each editor drag starts with it cleared, and ends clearing it.
     */
    public static boolean dontRemove = false;

    // the exported selection, kept as positions so they follow later edits
    private JTextComponent source;
    private Position start;
    private Position end;

    public int getSourceActions(JComponent c) {
        return COPY_OR_MOVE;
    }

    protected Transferable createTransferable(JComponent c) {
        dontRemove = false;
        JTextComponent text = (JTextComponent) c;
        int s = text.getSelectionStart();
        int e = text.getSelectionEnd();
        if (s == e) {
            return null;
        }
        try {
            source = text;
            start = text.getDocument().createPosition(s);
            end = text.getDocument().createPosition(e);
        } catch (BadLocationException ex) {
            return null;
        }
        return new StringSelection(text.getSelectedText());
    }

    /**
     * A move removes the exported text, unless dontRemove is set; dontRemove is then cleared.
     */
    protected void exportDone(JComponent c, Transferable data, int action) {
        if (action == MOVE && !dontRemove && source != null) {
            try {
                source.getDocument().remove(start.getOffset(), end.getOffset() - start.getOffset());
            } catch (BadLocationException ex) {
                ErrorManager.getDefault().notify(ex);
            }
        }
        dontRemove = false;
        source = null;
    }

    public boolean canImport(TransferSupport support) {
        return support.getComponent() instanceof JTextComponent
                && ((JTextComponent) support.getComponent()).isEditable()
                && support.isDataFlavorSupported(DataFlavor.stringFlavor);
    }

    /**
     * Inserts the text at the drop position, or replaces the selection when pasting. A code
     * clip asks for its parameters as its text is read here; an empty text inserts nothing.
     */
    public boolean importData(TransferSupport support) {
        if (!canImport(support)) {
            return false;
        }
        JTextComponent text = (JTextComponent) support.getComponent();
        int pos;
        if (support.isDrop()) {
            pos = ((JTextComponent.DropLocation) support.getDropLocation()).getIndex();
            // dropping a selection onto itself changes nothing
            if (text == source && pos >= start.getOffset() && pos <= end.getOffset()) {
                return false;
            }
        } else {
            pos = text.getSelectionStart();
        }
        try {
            String data = (String) support.getTransferable().getTransferData(DataFlavor.stringFlavor);
            if (data == null || data.length() == 0) {
                return false;
            }
            Document doc = text.getDocument();
            if (!support.isDrop()) {
                doc.remove(pos, text.getSelectionEnd() - pos);
            }
            doc.insertString(pos, data, null);
            text.setCaretPosition(pos + data.length());
            return true;
        } catch (UnsupportedFlavorException ex) {
            ErrorManager.getDefault().notify(ex);
        } catch (java.io.IOException ex) {
            ErrorManager.getDefault().notify(ex);
        } catch (BadLocationException ex) {
            ErrorManager.getDefault().notify(ex);
        }
        return false;
    }

    /**
     * The text of a code clip. The callback runs once, just before the text is first read,
     * and may replace it with resetData.
     */
    public static class CodeClipTransferData implements Transferable {
        private String data;
        private Runnable callback;

        public CodeClipTransferData(String data) {
            this.data = data;
        }

        public void setCallback(Runnable callback) {
            this.callback = callback;
        }

        public void resetData(String data) {
            this.data = data;
        }

        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] {DataFlavor.stringFlavor};
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return DataFlavor.stringFlavor.equals(flavor);
        }

        public synchronized Object getTransferData(DataFlavor flavor)
                throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            if (callback != null) {
                Runnable run = callback;
                callback = null;
                run.run();
            }
            return data;
        }
    }
}
