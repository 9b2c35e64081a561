/*
 * Writes palettes from the shared registry back as palette-set XML, choosing palettes by the
 * target file's name. write stores the target file and calls writeSnippets or writeComponents.
 * Each builds a fresh DOM under one palette-set root, adds palettes through writePalette,
 * insertPalette and insertItem, and hands the document to writeXml. Snippet text stays out of the
 * XML: each snippet item gets a data element naming a text file beside the XML file, and writeData
 * writes that file. Element and attribute names mirror those PaletteXmlReader reads.
 */
package com.sun.rave.palette;

import com.sun.rave.compimport.CustomComponentPaletteItem;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PaletteXmlWriter extends PaletteXml {

    /**
     * The xml file that will be written to
     */
    private FileObject xmlFile;
    private Document document;
    /**
     * Used only to reach the static list of header palette names, so this fresh reader sees the
     * names collected by earlier reads.
     */
    private PaletteXmlReader paletteXmlReader = new PaletteXmlReader();

    /**
     * Write PaletteRegistry contents to a file
     */
    public void write(FileObject fileObject) {
        // writePalette and writeData reach the target folder through this field, so it must be set
        // before dispatching; other file names write nothing.
        xmlFile = fileObject;
        if (xmlFile.getNameExt().equals("snippets.xml"))
            writeSnippets(xmlFile);
        else if (xmlFile.getNameExt().equals("components.xml"))
            writeComponents(xmlFile);
        xmlFile = null;
    }

    public void writeSnippets(FileObject fileObject) {
        document = createDocument();
        Node paletteSetNode = insertPaletteSet();
        Palette[] palettes = registry.getPalettes();
        // Palettes are written in the order their names were recorded, not in registry order, and
        // a palette whose name was never recorded is left out.
        Vector vector = paletteXmlReader.getClipSectionNames();
        for (int i=0;i<vector.size();i++) {
            for (int j=0;j<palettes.length;j++) {
                if (palettes[j].getName().equals(vector.elementAt(i).toString()))
                    writePalette(paletteSetNode, palettes[j]);
            }
        }
        writeXml(fileObject, document);
    }

    public void writeComponents(FileObject fileObject) {
        document = createDocument();
        Node paletteSetNode = insertPaletteSet();
        Palette[] palettes = registry.getPalettes();
        for (int j=0;j<palettes.length;j++) {
            // The user palette is written even without the userdefined flag; any other palette
            // needs hasUserDefined to be written.
            if (palettes[j].getName().equals(Palette.USERPALETTE_NAME)) {
                writePalette(paletteSetNode, palettes[j]);
            } else if (palettes[j].hasUserDefined()) {
                writePalette(paletteSetNode, palettes[j]);
            }
        }
        writeXml(fileObject, document);
    }

    private Document createDocument() {
        // Stays null if no parser can be configured; the failure is only printed.
        Document result = null;

        try {
            DocumentBuilderFactory factory =
                    DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            result = builder.newDocument();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        return result;
    }

    public Document getDocument() {
        return document;
    }

    private Node insertPaletteSet() {
        Map attrs = new HashMap();
        // Uses the same root tag and name attribute that readPaletteSetNode requires.
        attrs.put("name", "Rave-Palette-Set");
        return insertNode(document, document, "palette-set", attrs);
    }

    /**
     * Insert a palette into the DOM tree, then insert all its items
     */
    public void writePalette(Node paletteSetNode, Palette pal) {
        PaletteItem[] itemsArray = pal.getItems();
        // A user palette whose getItems returns null gets no palette element at all.
        if (pal.getName().equals(Palette.USERPALETTE_NAME) && itemsArray == null) {
            return;
        }
        List items = Arrays.asList(itemsArray);

        // Inserted before the loop, so a palette with an empty item array still appears as an
        // empty palette element.
        Node paletteNode = insertPalette(paletteSetNode, pal);
        if (!(items.isEmpty())) {
            for (int i = 0; i < items.size(); i++) {
                PaletteItem item = (PaletteItem) items.get(i);
                // Only snippet and bean items get item elements here; any other item in the
                // palette is skipped.
                if (item instanceof SnippetPaletteItem) {
                    SnippetPaletteItem snippetPaletteItem = (SnippetPaletteItem) item;
                    Node itemNode = insertItem(paletteNode, item);
                    String data = snippetPaletteItem.getSnippet();
                    // A snippet with null text gets an item element but no data element, and no
                    // text file is written for it.
                    if (data != null) {
                        // The <data> element always points to name.txt beside the XML file. That
                        // file is written when userModified is "yes" or when it does not exist yet.
                        String fname = item.getName() + ".txt";
                        insertNode(document, itemNode, "data", "file", fname);
                        //Write corresponding file for <data>
                        if (snippetPaletteItem.getUserModified().equals("yes")
                                || xmlFile.getParent().getFileObject(fname) == null)
                            writeData(fname, data);
                    }
                } else if (item instanceof BeanPaletteItem) {
                    Node itemNode = insertItem(paletteNode, item);
                    // Carries no content; a bean's settings travel in the item attributes set by
                    // insertItem.
                    insertNode(document, itemNode, "data");
                }
            }
        }
    }

    /**
     * Insert a palette node into the DOM tree
     */
    public Node insertPalette(Node paletteSetNode, Palette palette) {
        Map attrs = new HashMap();
        attrs.put("name", palette.getName());
        attrs.put("dispname", palette.getDisplayName());
        // Optional attributes are added only when their flags are set, matching the branches in
        // readPalettes; because the reader tests header first, a palette written with both header
        // and userdefined is read back as a header palette.
        if (palette.isHeader())
            attrs.put("header", palette.getHeader());
        if (palette.isDeletable())
            attrs.put("deletable", palette.getDeletable());
        if (palette.hasUserDefined())
            attrs.put("userdefined", (new Boolean(palette.getUserDefined())).toString());

        Node paletteNode = insertNode(document, paletteSetNode, "palette", attrs);
        return paletteNode;
    }

    /**
     * Insert a palette item node into the DOM tree
     */
    public Node insertItem(Node paletteNode,
            PaletteItem item) {
        Map attrs = new HashMap();
        attrs.put("name", item.getName());
        attrs.put("dispname", item.getDisplayName());

        String kind;
        // The kind comes from the first instanceof test that matches, so the order of these tests
        // decides what readItems rebuilds.
        if (item instanceof SnippetPaletteItem) {
            kind = "snippet";
            attrs.put("userModified", ((SnippetPaletteItem) item).getUserModified());
        } else if (item instanceof HtmlFragmentPaletteItem) {
            kind = "htmlFragment";
        } else if (item instanceof BeanPaletteItem) {
            kind = "bean";
            BeanPaletteItem bi = (BeanPaletteItem) item;
            // Tested before isUserDefined, so a custom component is always written with type custom.
            if (item instanceof CustomComponentPaletteItem) {
                CustomComponentPaletteItem ccpi = (CustomComponentPaletteItem) item;
                attrs.put("type", "custom");
                attrs.put("libraryUri", ccpi.getLibraryUriString());
                attrs.put("libraryVersion", ccpi.getLibraryVersionString());
            } else if (item.isUserDefined()) {
                attrs.put("type", "userDefined");
                // readItems requires a non-empty jarName for a userDefined bean and reports an
                // empty one when loading.
                attrs.put("jarName", bi.getJarName());
            }

            // Matches the reader, which calls setCreateProperties only for a non-empty properties
            // attribute.
            if (bi.getCreateProperties() != null && bi.getCreateProperties().length() > 0) {
                attrs.put("properties", bi.getCreateProperties());
            }

        } else {
            // readItems treats this kind as unrecognised and rebuilds the entry as a plain custom
            // PaletteItem.
            kind = "unknown";
        }

        attrs.put("kind", kind);

        if (item instanceof HtmlFragmentPaletteItem) {
            attrs.put("constraint", ((HtmlFragmentPaletteItem) item).getConstraint());
        }

        return insertNode(document, paletteNode, "item", attrs);
    }

    /**
     * Write user defined snippet
     */
    public void writeData(String fileName, String data) {
        FileLock lock = null;
        try {
            // Creates the file in the XML file's folder if it is absent; otherwise its contents
            // are overwritten under a file lock.
            FileObject fo = FileUtil.createData(xmlFile.getParent(), fileName);
            lock = fo.lock();
            OutputStream out = fo.getOutputStream(lock);
            out.write(data.getBytes());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Releasing in finally unlocks the file even when a write fails.
            if (lock != null) {
                lock.releaseLock();
            }
        }
    }

    public static void main(String argv[]) {
        // registry is static in the parent class, which lets this static method fill it; the
        // constructed writer is not used.
        new PaletteXmlWriter();
        Palette pal = new Palette("xxx", "XXX");
        registry.addPalette(pal);

        SnippetPaletteItem si = new SnippetPaletteItem("zzz",
                "ZZZ",
                "This is a test text");
        pal.addItem(si);
        // Prints the registry, now holding the test palette and its one snippet.
        Debug.dumpPaletteRegistry();
    }
}
