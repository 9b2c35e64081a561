/*
 * Loads palette definitions from a palette-set XML file into the shared registry. Palettes and
 * items are created only when the registry lacks them; otherwise the registered ones are reused.
 * read parses the file and passes the DOM to readPaletteSetNode, which checks the root;
 * readPalettes then walks each palette element, and readItems builds each item by its kind
 * attribute. Snippet text comes from getData, which returns either the inline data text or the
 * contents of a sibling file, passing file contents through fillFromBundle to replace ~id~
 * markers. Header and userdefined palette names go into two static vectors that every instance
 * shares, which is how PaletteXmlWriter learns which palettes belong in the snippets file.
 */
package com.sun.rave.palette;

import com.sun.rave.compimport.CustomComponentPaletteItem;

import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.openide.ErrorManager;
import org.openide.filesystems.FileObject;
import org.openide.util.NbBundle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PaletteXmlReader extends PaletteXml {

    // convenience
    public static Vector paletteArr = new Vector();
    /**
     * Both vectors are static, so names gathered by one reader are visible to every other
     * instance, including the one PaletteXmlWriter creates. readPalettes adds a header palette
     * name to paletteArr only if it is absent, but appends a userdefined name to componentsArr
     * every time one is created.
     */
    public static Vector componentsArr = new Vector();

    // stream reading
    private Document document;
    /**
     * Set only while read runs, because getData resolves data file names against this file's
     * parent folder.
     */
    private FileObject xmlFile;
    /**
     * Delimiter that fillFromBundle expects on both sides of a bundle key, as in ~key~.
     */
    private final String MARKER = "~";
    public static Transferable mostRecentTransferable;

    /**
     * Read PaletteRegistry contents from a file
     */
    public void read(FileObject xmlFileObject) {
        try {
            // Must be set before readPaletteSetNode runs, since readItems reaches getData, which
            // opens sibling files through it.
            xmlFile = xmlFileObject;
            if (xmlFile.getName() != null) {
                document = parse(xmlFile.getInputStream());
                readPaletteSetNode(document);
            }
            xmlFile = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Process DOM, creating palettes etc
     */
    private void readPaletteSetNode(
            Document document) {
        // A missing document or root element makes the whole read a silent no-op.
        if (document == null) {
            return;
        }
        Element paletteSetElement = document.getDocumentElement();
        if (paletteSetElement == null) {
            return;
        }
        // Check that this file has <palette-set name=Rave-Palette-Set>
        String name = paletteSetElement.getAttribute("name");
        // getAttribute yields an empty string for an absent attribute, so no null check is needed;
        // any other root tag or name leaves the registry untouched and only prints a message.
        if (paletteSetElement.getTagName().equals("palette-set") &&
                name.equals("Rave-Palette-Set")) {

            readPalettes(paletteSetElement);
        } else {
            System.err.println("Not a Palette Set XML file: " + xmlFile.getName());
            System.err.println("Not a Palette Set XML file: ");
        }

    }

    public Vector getClipSectionNames() {
        return paletteArr;
    }

    public Vector getComponentSectionNames() {
        return componentsArr;
    }

    /**
     * Records the palette name, which writeSnippets matches entries against.
     */
    public void addPalette(Palette p) {
        paletteArr.add(p.getName());
    }

    private void readPalettes(Element paletteSetElement) {
        // getElementsByTagName matches palette elements at any depth below the root, in document
        // order.
        NodeList paletteNodes =
                paletteSetElement.getElementsByTagName("palette");

        // read in all the Palettes
        for (int i = 0; i < paletteNodes.getLength(); i++) {
            Element paletteElement = (Element) paletteNodes.item(i);

            try {
                String name = paletteElement.getAttribute("name");
                // An already registered palette is kept as is, and its attributes in this file are
                // ignored, but the file's items are still read into it below.
                Palette palette = registry.findPalette(name);

                if (palette == null) {
                    String dispName = paletteElement.getAttribute("dispname");

                    // create the palette
                    if (paletteElement.hasAttribute("header")) {
                        // header is tested first, so an element with both header and userdefined
                        // becomes a header palette, and its name is recorded in the list
                        // writeSnippets selects palettes by.
                        if (!paletteArr.contains(paletteElement.getAttribute("name"))) {
                            paletteArr.add(paletteElement.getAttribute("name"));
                        }
                        String header = paletteElement.getAttribute("header");
                        if (paletteElement.hasAttribute("deletable")) {
                            String deletable = paletteElement.getAttribute("deletable");
                            palette = new Palette(name, dispName, header, deletable);
                        } else {
                            palette = new Palette(name, dispName, header);
                        }
                    } else if (paletteElement.hasAttribute("userdefined")) {
                        // Boolean parses "true" in any letter case as true and every other value,
                        // including an empty one, as false.
                        Boolean userdefined = new Boolean(paletteElement.getAttribute("userdefined"));
                        palette = new Palette(name, dispName, userdefined.booleanValue());
                        componentsArr.add(paletteElement.getAttribute("name"));
                    } else {
                        palette = new Palette(name, dispName);
                    }
                    // Registered before its items are read; a failing item is caught inside
                    // readItems and does not remove the palette.
                    registry.addPalette(palette);
                }
                readItems(paletteElement, palette);

            } catch (Exception exc) {
                // An exception from one palette is reported, and the loop goes on with the next
                // palette element.
                ErrorManager.getDefault().notify(exc);
            }
        }
    }

    private void readItems(Element paletteElement, Palette palette) {
        // As with palettes, item elements are matched at any depth below this palette element.
        NodeList itemNodes = paletteElement.getElementsByTagName("item");

        // read in all the PaletteItems
        for (int i = 0; i < itemNodes.getLength(); i++) {
            Element itemElement = (Element) itemNodes.item(i);

            try {
                // Check whether this item already exists in the registry
                String name = itemElement.getAttribute("name");
                String libraryUri = itemElement.getAttribute("libraryUri");
                String libraryVersion = itemElement.getAttribute("libraryVersion");

                // Absent libraryUri and libraryVersion become empty strings, so plain items are
                // identified by name plus two empty parts, while custom components written by
                // insertItem carry both values.
                PaletteItemIdentifier piid = new PaletteItemIdentifier(name,libraryUri,libraryVersion);

                PaletteItem item = registry.getPaletteItem(piid);
                // A registered item is reused: the same instance is added to this palette without
                // rereading its attributes.
                if (item == null) {

                    String dispName = itemElement.getAttribute("dispname");
                    String kind = itemElement.getAttribute("kind");
                    String description = itemElement.getAttribute("description");
                    String helpID = itemElement.getAttribute("helpID");
                    // These three are trimmed so that surrounding spaces do not stop the "custom",
                    // "userDefined" and "yes" comparisons from matching.
                    String propertiesHelpID = itemElement.getAttribute("propertiesHelpID").trim();
                    String userModified = itemElement.getAttribute("userModified").trim();
                    String type = itemElement.getAttribute("type").trim();

                    // create the item; ensure it is added to the registry
                    if (kind.equals("snippet")) {
                        // getData throws if the item has no direct data child; the catch below
                        // reports the error and skips this item.
                        String text = getData(itemElement);
                        item = new SnippetPaletteItem(name, dispName, text, userModified);
                    } else if (kind.equals("htmlFragment") || kind.equals("jspFragment")) {
                        // Both fragment kinds become the same HtmlFragmentPaletteItem class, with
                        // text read by the same getData rules as snippets.
                        String constraint = itemElement.getAttribute("constraint");
                        String text = getData(itemElement);
                        item = new HtmlFragmentPaletteItem(name, dispName, text, constraint);
                    } else if (kind.equals("bean")) {
                        // Check for custom component and import it
                        if ("custom".equals(type)) {
                            CustomComponentPaletteItem ccpi = new CustomComponentPaletteItem(name, dispName, 
                                    description, helpID, propertiesHelpID, 
                                    libraryUri, libraryVersion);
                            // Create properties are applied only when the attribute is non-empty,
                            // and before the item registers itself.
                            String properties = itemElement.getAttribute("properties");
                            if (properties.length() > 0) {
                                ccpi.setCreateProperties(properties);
                            }
                            ccpi.addToRegistry();
                            item = ccpi;
                        } else {
                            // An empty propertiesHelpID falls back to helpID, so both help slots
                            // then hold the same ID.
                            if (propertiesHelpID.length() == 0)
                                item = new BeanPaletteItem(name, dispName, description, helpID, helpID);
                            else 
                                item = new BeanPaletteItem(name, dispName, description, helpID, propertiesHelpID);
                            // A userDefined bean with an empty jarName is reported, but it is
                            // still created, registered and added without a jar name.
                            if (type.length() > 0 && type.equals("userDefined")) {
                                item.setUserDefined(true);
                                String jarName = itemElement.getAttribute("jarName").trim();
                                if (jarName.length() > 0) {
                                    item.setJarName(jarName);
                                } else {
                                    Exception e = new Exception("Custom Defined palettes should have associated jar file name");
                                    ErrorManager.getDefault().notify(e);
                                }
                            }
                            String html = itemElement.getAttribute("htmlElement");
                            // Any non-empty htmlElement value, whatever its content, replaces the
                            // icon with the same HTML element image.
                            if (html.length() > 0) {
                                final String imgName =
                                        "/com/sun/rave/toolbox/resources/html_element.png";
                                item.setIcon(new ImageIcon(com.sun.rave.palette.PaletteItem.class.getResource(imgName)));
                            }
                            String properties = itemElement.getAttribute("properties");
                            if (properties.length() > 0) {
                                ((BeanPaletteItem) item).setCreateProperties(properties);
                            }
                            ((BeanPaletteItem) item).addToRegistry();
                        }
                    } else {
                        // An unrecognised or missing kind still yields a plain item marked custom,
                        // so the palette keeps an entry for it.
                        System.err.println("PaletteXmlReader.readItems unknown kind:" + kind +
                                " name:" + name +
                                " dispname:" + dispName);
                        item = new PaletteItem(name, dispName);
                        item.setCustom(true);
                    }
                }

                // Add to palette
                palette.addItem(item);

            } catch (Exception e) {
                // A failure in one item is reported and does not stop the remaining items.
                ErrorManager.getDefault().notify(e);
            }
        }
    }

    /**
     * Load the data for this SnippetPaletteItem
     *   If there is a data node with an attribute of file, read in the contents of this file.
     *   Otherwise the text contents of the data node are returned.
     */
    private String getData(Node node) {
        // Stays empty when the text file cannot be read, so a read error yields an empty snippet.
        String outputString = "";
        NodeList children = node.getChildNodes();
        Element dataElement = null;
        // Look for element "data"
        for (int i = 0; i < children.getLength(); i++) {
            // Only direct children are searched, and the first one named data is used.
            if (children.item(i).getNodeName().equals("data")) {
                dataElement = (Element) children.item(i);
                break;
            }
        }

        // get filename if exists
        String filename = dataElement.getAttribute("file");

        // if no filename, retrieve text contents of data node
        if (filename.length() == 0) {
            // Inline text is the value of the first child node only and is returned without bundle
            // substitution; an empty data element has no child, and this line throws.
            return (dataElement.getFirstChild().getNodeValue());
        }

        // get a fileData parent object
        StringBuffer buff = new StringBuffer();
        // The file name is resolved in the folder holding the XML file being read, the same folder
        // PaletteXmlWriter.writeData writes to.
        FileObject txtFileObject = xmlFile.getParent().getFileObject(filename);
        // A missing text file gives an empty snippet rather than an error.
        if (txtFileObject == null) {
            return (buff.toString());
        }

        // read in the fileData into a String buffer
        try {
            InputStream in = txtFileObject.getInputStream();
            try {
                // Decoded with the platform default charset, the one PaletteXmlWriter.writeData
                // encodes with.
                Reader reader = new InputStreamReader(in);
                // Reads one char at a time until read returns -1 at the end of the stream.
                int inputChar = reader.read();
                while(inputChar > -1) {
                    buff.append((char)inputChar);
                    inputChar = reader.read();
                }
                // Bundle markers are replaced only in snippet text that comes from a file.
                outputString = fillFromBundle(buff.toString());
            }
            catch (IOException e) {
                e.printStackTrace(System.err);
            } finally {
                // Closing in finally releases the stream even when reading fails; a failure in
                // close itself reaches the outer handler.
                in.close();
            }
        } catch(IOException ioe) {
            ioe.printStackTrace();
        }
        return outputString;
    }

    public String fillFromBundle(String text) {
        /*Replace "~id~" markers in the snippet with bundle properties*/
        String clipStr = text;
        // Text containing no ~ at all is returned unchanged.
        int occ = clipStr.indexOf(MARKER); // find first "~" in the clip
        if (occ != -1) {
            Vector paramArray = new Vector(); // array for storing the ids
            String chopped = clipStr; // the part of the clip still to be scanned
            // Markers pair up from left to right, and the scan restarts after each closing ~. In
            // "a~x~b~y~c~z", for example, the ids are x and y, and the lone ~ before z is left
            // alone.
            while (occ != -1) { // find the remaining "~"
                int nextOcc = chopped.indexOf(MARKER, occ + 1);
                if (nextOcc == -1) {
                    // unpaired "~" left, nothing more to replace
                    break;
                }
                // Each id is collected once, so repeated markers share one bundle lookup.
                if (!paramArray.contains(chopped.substring(occ + 1, nextOcc))) {
                    paramArray.add(chopped.substring(occ + 1, nextOcc));
                }
                chopped = chopped.substring(nextOcc + 1);
                occ = chopped.indexOf(MARKER);
            }
            Vector editedToken = new Vector(); // array for storing the bundle value
            for (int i = 0; i < paramArray.size(); i++) {
                // store properties for each id in case it is not there
                try {
                    // NbBundle.getMessage looks the id up in the Bundle properties of this class's
                    // package and throws MissingResourceException when the key is absent.
                    editedToken.add(NbBundle.getMessage(com.sun.rave.palette.PaletteXmlReader.class, paramArray.elementAt(i).toString()));
                } // keep the string "~id~" when there is an error
                catch (java.util.MissingResourceException mse) {
                    // A missing key maps to its own marker text, so the replacement step leaves
                    // that marker in place.
                    editedToken.add(MARKER + paramArray.elementAt(i).toString() + MARKER);
                }
            } // replace ids with properties
            // editedToken was filled in paramArray order, so index j pairs each id with its value.
            // String.replace swaps every occurrence: if greet maps to Hi and x is missing,
            // "~greet~ ~x~ ~greet~" becomes "Hi ~x~ Hi".
            for (int j = 0; j < paramArray.size(); j++) {
                // get the id
                if (paramArray.elementAt(j) != null) {
                    String paramElement = paramArray.elementAt(j).toString();
                    // get the value given from bundle
                    String editedElement = editedToken.elementAt(j).toString();
                    // replace each pair of "~" and id by  the properties in clip
                    clipStr = clipStr.replace(MARKER + paramElement + MARKER, editedElement);
                }
            }
        }
        return clipStr;
    }

    /**
     * Only constructs a reader; nothing is parsed or loaded.
     */
    public static void main(String argv[]) {
        new PaletteXmlReader();
    }
}
