/*
 * Stand-in for the IDE's JSF metadata module (com.sun.rave.jsfmeta.JsfMetaParser): reads the
 * <component> entries of a faces-config.xml with the JDK's DOM parser. The DTD is not fetched.
 */
package com.sun.rave.jsfmeta;

import com.sun.rave.jsfmeta.beans.ComponentBean;
import com.sun.rave.jsfmeta.beans.FacesConfigBean;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class JsfMetaParser {

    /**
     * Adds each component of the faces-config.xml at the URL (one with a <component-class>) to
     * the config bean.
     */
    public void parse(URL url, FacesConfigBean config) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        URLConnection conn = url.openConnection();
        // An uncached connection leaves no jar open, so the library can be replaced or deleted.
        conn.setUseCaches(false);
        Element root;
        InputStream in = conn.getInputStream();
        try {
            root = builder.parse(in).getDocumentElement();
        } finally {
            in.close();
        }
        for (Element comp = firstChild(root, "component"); comp != null; comp = nextSibling(comp, "component")) {
            Element cls = firstChild(comp, "component-class");
            if (cls != null) {
                config.addComponent(new ComponentBean(cls.getTextContent().trim()));
            }
        }
    }

    private static Element firstChild(Element parent, String name) {
        return next(parent.getFirstChild(), name);
    }

    private static Element nextSibling(Element e, String name) {
        return next(e.getNextSibling(), name);
    }

    private static Element next(Node n, String name) {
        for (; n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getLocalName())) {
                return (Element) n;
            }
        }
        return null;
    }
}
