/*
 * Builds a window for trying the palette by hand: showToolBoxTester docks a TopComponent into a
 * new internal mode of the current workspace. The component holds a large label, a text area that
 * accepts drops and a "Drag Me" button. A drop on the text area goes to ItemTransferHandler, which
 * reads a PaletteItem in the palette item flavor. The handler shows the item's string in the
 * status bar at once, and later in the text area on the event thread.
 */
package com.sun.rave.toolbox;

import com.sun.rave.palette.PaletteItem;
import com.sun.rave.palette.PaletteItemDataFlavor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.openide.awt.StatusDisplayer;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.openide.windows.Workspace;

/**
 * Displays a window that allows the palette library to be manually tested.
 *
 */
public class ToolBoxTester {
    public ToolBoxTester() {
        initializePalettes();
    }
    
    private void initializePalettes() {
    }
    
    /**
     * Opens the tester window, docked into a new internal mode
     * of the current workspace.
     */
    public void showToolBoxTester() {
        // Each call builds a new component and a new mode, so calling twice opens two separate
        // tester windows.
        TopComponent toolBoxTestComp = new ToolBoxTestTopComponent();
        WindowManager wm = WindowManager.getDefault();
        Workspace ws = wm.getCurrentWorkspace();
        // The null argument is the mode's icon URL, so the mode has no icon.
        Mode mode = ws.createMode("welcome","welcome.html", null);
        mode.setFrameType("internal");
        // The component is docked before open(ws), so it appears inside the internal mode rather
        // than in a default place.
        mode.dockInto(toolBoxTestComp);
        toolBoxTestComp.open(ws);
        
    }
    
    /** This TopComponent just provides a draggable and droppable area.
     */
    class ToolBoxTestTopComponent extends TopComponent {
        JPanel container;
        ToolBoxTestTopComponent() {
            initialize();
        }
        /** Initializes the Form */
        private void initialize() {
            setPreferredSize(new Dimension(200, 200));
            setLayout(new BorderLayout());
            setBorder(new javax.swing.border.EtchedBorder());
            setName("ToolBoxTester");
            container = new JPanel(new BorderLayout());
            JLabel label = new JLabel("ToolBox Tester");
            label.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 36));
            // The strings "Center", "South" and "East" are the BorderLayout constraint names.
            container.add(label, "Center");
            DropTextArea dropText = new DropTextArea("Drop Here");
            dropText.setRows(15);
            container.add(dropText, "South");
            add(new JScrollPane(container), "Center");

            JPanel dragPanel = new JPanel();
            JButton dragButton = new JButton();
            // With a null layout the button gets no size from a layout manager, so the setBounds
            // call below is what makes it visible.
            dragPanel.setLayout(null);
            dragPanel.setPreferredSize(new Dimension(300, 300));
            dragButton.setText("Drag Me");
            dragPanel.add(dragButton);
            dragButton.setBounds(10, 10, 81, 26);
            add(dragPanel, "East");            
        }

        protected void componentShowing() {
            setVisible(true);
            // Repaints the label and drop area each time the component is shown.
            container.repaint();
        }
    }
    
    class DropTextArea extends JTextArea {
        DropTextArea(String text) {
            super(text);
            setLineWrap(true);
            setTransferHandler(new ItemTransferHandler());
        }

        class ItemTransferHandler extends TransferHandler {
            /**
             * This is the only flavor asked for when reading a drop.
             */
            DataFlavor supportedFlavor = new PaletteItemDataFlavor();
            public ItemTransferHandler() {
                
            }

            /**
             * Any flavor is accepted here, so a drop with no palette item still reaches importData
             * and is refused there.
             */
            public boolean canImport(JComponent comp, DataFlavor[] transferFlavor) {
                return true;
            }

            public boolean importData(JComponent comp, Transferable transf) {
                try {
                    final PaletteItem item = 
                      (PaletteItem)transf.getTransferData(supportedFlavor);
                    StatusDisplayer.getDefault().setStatusText(item.toString());
                    // Setting the text is queued with invokeLater, so the text area changes after
                    // the drop handling has returned.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            DropTextArea.this.setText(item.toString());
                        }
                    });

                    WindowManager.getDefault().clearOverlappedWindow();
                    return true;
                } 
                catch(UnsupportedFlavorException ufe) {
                    ufe.printStackTrace();

                } 
                catch(IOException ioe) {
                    ioe.printStackTrace();
                }
                // No palette item could be read, so the drop is refused.
                return false;
            }        
        }
    }
}
