package com.sun.rave.toolbox.example;

import com.sun.rave.designer.DesignerTopComp;
import com.sun.rave.toolbox.ToolBoxProvider;
import com.sun.rave.toolbox.ToolBoxTester;
import com.sun.rave.toolbox.ToolboxModuleInstaller;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.SwingUtilities;

import org.openide.text.CloneableEditor;
import org.openide.windows.Mode;
import org.openide.windows.WindowManager;
import org.openide.windows.Workspace;

/**
 * The start example: does the host's part for the toolbox module and no more. It opens the
 * toolbox, a Java editor, the page designer and the ToolBoxTester in the stand-in IDE, and
 * saves the palettes through the installer when the IDE window closes.
 */
public class StartIde {

    public static void main(String[] args) throws Exception {
        if (System.getProperty("netbeans.user") == null) {
            System.setProperty("netbeans.user", System.getProperty("user.home") + File.separator + ".toolbox-user");
        }
        if (System.getProperty("netbeans.home") == null) {
            System.setProperty("netbeans.home", new File("stubs/netbeans.home").getAbsolutePath());
        }
        final ToolboxModuleInstaller installer = new ToolboxModuleInstaller();
        installer.restored();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                WindowManager.getDefault().getMainWindow().addWindowListener(new WindowAdapter() {
                    public void windowClosed(WindowEvent e) {
                        installer.close();
                        System.exit(0);
                    }
                });
                // the host restores the toolbox first; the palettes are read as it loads
                ToolBoxProvider.getInstance().openToolBox();

                Workspace ws = WindowManager.getDefault().getCurrentWorkspace();
                CloneableEditor editor = new CloneableEditor();
                editor.setName("Hello.java");
                editor.getEditorPane().setText("public class Hello {\n    public void run() {\n        \n    }\n}\n");
                Mode editorMode = ws.createMode("editor", "Editor", null);
                editorMode.dockInto(editor);
                editor.open(ws);

                DesignerTopComp designer = new DesignerTopComp();
                Mode designerMode = ws.createMode("designer", "Designer", null);
                designerMode.dockInto(designer);
                designer.open(ws);

                new ToolBoxTester().showToolBoxTester();

                // the host activates the editor last
                editor.requestActive();
            }
        });
    }
}
