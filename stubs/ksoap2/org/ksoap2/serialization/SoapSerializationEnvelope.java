/*
 * Stands for org.ksoap2.serialization.SoapSerializationEnvelope of ksoap2-android: a small replacement
 * written for this project from its callers (shared/WebServices/WebServices.java) and the wire format
 * in shared/analysis/protocol.md section 1. It holds only what the project uses.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * SOAP 1.1 envelope whose request is a SoapObject.
 * <p>
 * Request: the SoapObject is the Body element (its name, in its namespace as the default namespace),
 * with one child element per property in the order added; values are written as text
 * (String.valueOf), XML-escaped, with no type attributes; a null value gives an empty element.
 * <p>
 * Reply: the first element in Body becomes bodyIn. A Fault there gives a SoapFault. Otherwise each
 * element is read this way: with child elements it is a SoapObject holding one property per child
 * (by local name); with text (whitespace included) it is a String; with no content it is an empty
 * SoapObject, which prints as "anyType{}"; marked xsi:nil / xsi:null "true" it is null.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** Set by the callers; this replacement never writes type attributes anyway. */
    public boolean implicitTypes;

    /** Set by the callers; this replacement always writes the .NET style (no type attributes). */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    @Override
    public byte[] createRequestData() throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:v=\"").append(ENV).append("\">");
        sb.append("<v:Header/>");
        sb.append("<v:Body>");
        sb.append('<').append(request.getName()).append(" xmlns=\"").append(escape(request.getNamespace())).append("\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            String name = request.getPropertyName(i);
            Object value = request.getPropertyValue(i);
            if (value == null) {
                sb.append('<').append(name).append("/>");
            } else {
                sb.append('<').append(name).append('>');
                sb.append(escape(String.valueOf(value)));
                sb.append("</").append(name).append('>');
            }
        }
        sb.append("</").append(request.getName()).append('>');
        sb.append("</v:Body>");
        sb.append("</v:Envelope>");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void parseResponse(InputStream in) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setCoalescing(true);
            doc = factory.newDocumentBuilder().parse(in);
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("SOAP reply is not valid XML: " + e.getMessage(), e);
        }
        Element body = firstChildElement(doc.getDocumentElement(), "Body");
        if (body == null)
            throw new IOException("SOAP reply has no Body");
        Element first = firstChildElement(body, null);
        if (first == null)
            throw new IOException("SOAP reply has an empty Body");

        if ("Fault".equals(localName(first))) {
            bodyIn = new SoapFault(childText(first, "faultcode"), childText(first, "faultstring"));
            return;
        }
        bodyIn = readValue(first, localName(first));
    }

    /** Converts one reply element as described in the class comment. */
    private static Object readValue(Element element, String nameIfObject) {
        if ("true".equals(element.getAttributeNS(XSI, "nil")) || "true".equals(element.getAttributeNS(XSI, "null")))
            return null;

        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                if (object == null)
                    object = new SoapObject(element.getNamespaceURI(), nameIfObject);
                object.addProperty(localName(n), readValue((Element) n, SoapObject.ANY_TYPE));
            } else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(n.getNodeValue());
            }
        }
        if (object != null)
            return object;
        if (text.length() > 0)
            return text.toString();
        return new SoapObject(element.getNamespaceURI(), SoapObject.ANY_TYPE);
    }

    /** First child element with this local name, or the first child element at all when name is null. */
    private static Element firstChildElement(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(localName(n))))
                return (Element) n;
        }
        return null;
    }

    private static String childText(Element parent, String name) {
        Element child = firstChildElement(parent, name);
        return child == null ? null : child.getTextContent();
    }

    private static String localName(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
