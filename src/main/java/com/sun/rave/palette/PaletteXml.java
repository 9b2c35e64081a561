package com.sun.rave.palette;

import com.sun.rave.project.model.WebAppProject;
import com.sun.rave.toolbox.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.openide.ErrorManager;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
  * A class to be extended by all XML classes that make up a Palette.
  * Provides some constants commonly used by the components that make
  * up the XML/XSLT/XPath files that make up the loaders, serializers and
  * extensions of the overall Palette component
  */

public class PaletteXml {
    // constants
    public static final String PALETTESET_TAG = "palette-set";    	// NOI18N
    public static final String PALETTESET_NAME = "Rave-Palette-Set";    // NOI18N
    public static final String ID_ATTR = "id";                 	// NOI18N
    public static final String TYPE_ATTR = "type";                 	// NOI18N
    public static final String PROPERTIES_ATTR = "properties";                 	// NOI18N
    public static final String JAR_NAME_ATTR = "jarName";                 	// NOI18N
    public static final String NAME_ATTR = "name";                 	// NOI18N
    public static final String DISPNAME_ATTR = "dispname";                 	// NOI18N
    public static final String USERDEFINED_ATTR = "userdefined";                 	// NOI18N    
    public static final String KIND_ATTR = "kind";                 	// NOI18N
    public static final String CONSTRAINT_ATTR = "constraint";                 	// NOI18N
    public static final String DESCRIPTION_ATTR = "description";      	// NOI18N
    public static final String HELP_ID = "helpID";                       	// NOI18N
    public static final String PROPERTIES_HELP_ID = "propertiesHelpID";         // NOI18N
    public static final String HTML_ELEMENT = "htmlElement";                    // NOI18N
    public static final String HEADER_ATTR = "header";                          // NOI18N
    public static final String USER_MODIFIED = "userModified";                 	// NOI18N
    public static final String LIBRARY_URI_ATTR = "libraryUri";                 // NOI18N
    public static final String LIBRARY_VERSION_ATTR = "libraryVersion";         // NOI18N
    public static final String VALUE_TYPE_CUSTOM = "custom";	         // NOI18N
    public static final String PALETTE_TAG = "palette";                 	// NOI18N
    public static final String ITEM_TAG = "item";      			// NOI18N
    public static final String DATA_TAG = "data";      			// NOI18N
    public static final String FILE_ATTR = "file";      		// NOI18N
    public static final String DELETABLE_ATTR = "deletable";      		// NOI18N    

    private FileLock lock = null;
    /**
     * Shared registry singleton, fetched when this class is initialised.
     */
    protected static PaletteRegistry registry = PaletteRegistry.getInstance();

    /** Inserts a node in a Document
     * @param document the document owning the node
     * @param parent the parent node
     * @param tagName the node tag to insert
     * @return the new node
     */
    protected static Node insertNode(Document document, Node parent, String tagName) {
        // The (Map) cast picks the Map overload; a bare null would be ambiguous with the String
        // attrKey overload.
        return insertNode(document, parent, tagName, (Map) null, null);
    }

    /** Inserts a node in a Document
     * @param document the document owning the node
     * @param parent the parent node
     * @param tagName the node tag to insert
     * @param value the node value
     * @return the new node
     */
    protected static Node insertNode(Document document, Node parent, String tagName, String value) {
        return insertNode(document, parent, tagName, (Map) null, value);
    }

    /** Inserts a node in a Document
     * @param document the document owning the node
     * @param parent the parent node
     * @param tagName the node tag to insert
     * @param attrKey the attribute key
     * @param attrValue the value of the attribute
     * @return the new node
     */
    protected static Node insertNode(Document document, Node parent, String tagName, String attrKey, String attrValue) {
        // call the other insertNode method
        HashMap attributes = new HashMap();
        // A null attrValue is written as the text "null" by the Map overload.
        attributes.put(attrKey, attrValue);
        return insertNode(document, parent, tagName, attributes, null);
    }

    /** Inserts a node in a Document
     * @param document the document owning the node
     * @param parent the parent node
     * @param tagName the node tag to insert
     * @param attrKey the attribute key
     * @param attrValue the value of the attribute
     * @param value the node value
     * @return the new node
     */
    protected static Node insertNode(Document document, Node parent, String tagName, String attrKey, String attrValue, String value) {
        // call the other insertNode method
        HashMap attributes = new HashMap();
        attributes.put(attrKey, attrValue);
        return insertNode(document, parent, tagName, attributes, value);
    }

    /** Inserts a node in a Document
     * @param document the document owning the node
     * @param parent the parent node
     * @param tagName the node tag to insert
     * @param attributes map of attribute key/values to insert
     * @return the new node
     */
    protected static Node insertNode(Document document, Node parent, String tagName, Map attributes) {
        return insertNode(document, parent, tagName, attributes, null);
    }

    /** Inserts a node in a Document
     * @param document the document owning the node
     * @param parent the parent node
     * @param tagName the node tag to insert
     * @param attributes map of attribute key/values to insert
     * @param value the node value
     * @return the new node
     */
    protected static Node insertNode(Document document, Node parent, String tagName, Map attributes, String value) {
        Element node = document.createElement(tagName);

        // add the attribute
        if (attributes != null) {
            Set attrKeys = attributes.keySet();
            for(Iterator keyIterator = attrKeys.iterator(); keyIterator.hasNext();) {
                Object key = keyIterator.next();
                // Null values become the literal "null", so reading the attribute back yields
                // "null", not an absent attribute.
                String attr = (String) attributes.get(key);
                if (attr == null)
                    attr = "null";                                      // NOI18N

                // Keys must be Strings; any other key type throws ClassCastException.
                node.setAttribute((String) key, attr);
            }
        }

        parent.appendChild(node);

        if (value != null) {
            // The value goes in as CDATA, so markup characters in it need no escaping.
            Node valueNode = document.createCDATASection(value);
            node.appendChild(valueNode);
        }

        return node;
    }

    /**
     * Returns null on any parse, I/O or configuration failure; errors are reported here, not
     * rethrown, so callers must check for null.
     */
    protected static Document parse(InputStream inputStream) {
        // SAXParseException must be caught before SAXException, its superclass.
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // do not resolve external entities or DTDs
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);     // NOI18N
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);   // NOI18N
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); // NOI18N
            DocumentBuilder builder = factory.newDocumentBuilder();
            return(builder.parse(inputStream));
        } catch (SAXParseException spe) {
            // Error generated by the parser
            ErrorManager.getDefault().notify(spe);
        } catch (SAXException sxe) {
            // Error generated by the parser
            System.err.println(sxe.getMessage());
        } catch (ParserConfigurationException pce) {
            // Parser with specified options can't be built
            pce.printStackTrace(System.err);
        } catch (IOException ioe) {
            // I/O error
            ioe.printStackTrace(System.err);
        } catch (IllegalArgumentException iae) {
            // A null inputStream makes DocumentBuilder.parse throw IllegalArgumentException,
            // landing here.
            iae.printStackTrace();
        }

        return (null);
    }

   /**
     * print xml structure
     */
    protected static void printXml(Node node, PrintStream ps) {
        String encoding = "encoding=" + getEncoding();                          // NOI18N
        int type = node.getNodeType();

        // Node types with no case here, such as comments, print nothing.
        switch (type) {
            // print document
            case Node.DOCUMENT_NODE: {
                // The declaration carries no encoding.
                ps.println("<?xml version=\"1.0\" ?>");                         // NOI18N
                printXml (((Document)node).getDocumentElement(), ps);
                break;
            }
            // print element with attributes
            case Node.ELEMENT_NODE: {
                ps.print("\n<" + node.getNodeName());                           // NOI18N
                NamedNodeMap attrs = node.getAttributes();

                for (int i = 0; i < attrs.getLength(); i++) {
                    Node attr = attrs.item(i);
                    // Names and values are trimmed and printed unescaped.
                    ps.print(" " + attr.getNodeName().trim() +
                             "=\"" + attr.getNodeValue().trim() +
                             "\""); // NOI18N
                }
                ps.print(">");
                NodeList children = node.getChildNodes();

                if (children != null) {
                    int len = children.getLength();

                    for (int i = 0; i < len; i++) {
                        printXml(children.item(i), ps);
                    }
                }
                break;
            }
            case Node.ENTITY_REFERENCE_NODE: {
                ps.println("&" + node.getNodeName().trim() + ";");              // NOI18N
                break;
            }

            case Node.CDATA_SECTION_NODE: {
                // Trimmed, so leading or trailing whitespace in a value inserted by insertNode
                // does not show in this printout.
                ps.println("<![CDATA[" + node.getNodeValue().trim() + "]]>");   // NOI18N
                break;
            }

            case Node.TEXT_NODE: {
                // Whitespace-only text between elements trims to nothing.
                ps.print(node.getNodeValue().trim());
                break;
            }

            // print processing instruction
            case Node.PROCESSING_INSTRUCTION_NODE: {
                ps.print("<?"                                                    // NOI18N
                                + node.getNodeName().trim()
                                + " " + node.getNodeValue().trim());
                ps.print("?>");                                                  // NOI18N
                break;
            }
        }

        if (type == Node.ELEMENT_NODE) {
            ps.print("</" + node.getNodeName().trim() + ">");                 // NOI18N
        }
    }

    /**
     * Serialises the whole document into the file under a file lock; failures are reported, not
     * rethrown.
     */
    protected static void writeXml(FileObject file, Document document) {
        FileLock lock=null;

        try {
            Source source = new DOMSource(document);
            // If locking fails, lock stays null and the finally block has nothing to release.
            lock = file.lock();
            OutputStream out = file.getOutputStream(lock);
            Result  result = new StreamResult(out);

            Transformer xformer = TransformerFactory.newInstance().newTransformer();
            // The default transformer copies the DOM as is; INDENT only adds line breaks and
            // indentation.
            xformer.setOutputProperty(OutputKeys.INDENT,"yes");                     // NOI18N

            xformer.transform(source, result);
            out.close();
        } catch (TransformerConfigurationException e) {
            ErrorManager.getDefault().notify(e);
        } catch (TransformerException e) {
            ErrorManager.getDefault().notify(e);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            // Released even when the transform fails, so the file is not left locked.
            if (lock != null) {
                lock.releaseLock();
            }
        }
    }

    private static String getEncoding() {
        // The cast assumes the current project is a WebAppProject.
        WebAppProject webAppProject = ((WebAppProject)Util.getProject());
        String encoding = webAppProject.getProjectDefaultEncoding ();

        if (encoding != null && encoding.length() > 0)
            return encoding;

        // Fallback when the project gives no encoding or an empty one.
        return "UTF-8";
    }

   /**
    * Only prints the class name; no XML is read or written.
    */
   public static void main(String argv[]) {
        System.out.println("PaletteXml");
   }
}
