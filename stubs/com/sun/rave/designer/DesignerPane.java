/*
 * Stand-in for the IDE's page design surface: accepts palette items dropped on it and lists
 * the bean class of each one placed (the markup of an HTML fragment).
 */
package com.sun.rave.designer;

import java.awt.BorderLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.TransferHandler;

import com.sun.rave.palette.BeanPaletteItem;
import com.sun.rave.palette.HtmlFragmentPaletteItem;
import com.sun.rave.palette.PaletteItemDataFlavor;

import org.openide.ErrorManager;

/**
 * The design surface: one line per placed component.
 */
public class DesignerPane extends JPanel {

    private final DefaultListModel placed = new DefaultListModel();
    private final JList list = new JList(placed);

    public DesignerPane() {
        super(new BorderLayout());
        add(new JScrollPane(list), BorderLayout.CENTER);
        TransferHandler handler = new PlaceHandler();
        setTransferHandler(handler);
        list.setTransferHandler(handler);
    }

    /**
     * @return the bean class names (or HTML fragments) placed so far, in order
     */
    public Object[] getPlacedClassNames() {
        return placed.toArray();
    }

    private static DataFlavor itemFlavor(DataFlavor[] flavors) {
        for (int i = 0; i < flavors.length; i++) {
            if (flavors[i] instanceof PaletteItemDataFlavor) {
                return flavors[i];
            }
        }
        return null;
    }

    /**
     * Places a dropped bean palette item.
     */
    class PlaceHandler extends TransferHandler {
        public boolean canImport(JComponent comp, DataFlavor[] flavors) {
            return itemFlavor(flavors) != null;
        }

        public boolean importData(JComponent comp, Transferable t) {
            DataFlavor flavor = itemFlavor(t.getTransferDataFlavors());
            if (flavor == null) {
                return false;
            }
            try {
                Object item = t.getTransferData(flavor);
                if (item instanceof HtmlFragmentPaletteItem) {
                    placed.addElement(((HtmlFragmentPaletteItem) item).getFragment());
                    return true;
                }
                if (!(item instanceof BeanPaletteItem)) {
                    return false;
                }
                placed.addElement(((BeanPaletteItem) item).getBeanClassName());
                return true;
            } catch (Exception e) {
                ErrorManager.getDefault().notify(e);
                return false;
            }
        }
    }
}
