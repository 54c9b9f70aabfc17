// Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope (not served by any registry): holds the
// outgoing and incoming body and writes/reads the envelope around it. VER12 (what the app uses)
// writes a SOAP 1.2 envelope; the other versions use the SOAP 1.1 namespace.
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

public class SoapEnvelope {

	public static final int VER10 = 100;
	public static final int VER11 = 110;
	public static final int VER12 = 120;

	public static final String ENV2003 = "http://www.w3.org/2003/05/soap-envelope";
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public int version;
	public String env;
	/** What is sent (written inside soap:Body). */
	public Object bodyOut;
	/** What came back (the element inside soap:Body), set by parse. */
	public Object bodyIn;
	/** Kept only; the request is always UTF-8. */
	public String encodingStyle;

	public SoapEnvelope(int version) {
		this.version = version;
		// Only VER12 picks ENV2003, and the instance namespace is always XSI, whereas ksoap2
		// switches every version from VER12 up to the 2003 namespaces and uses the 1999 schema
		// namespaces for VER10.
		this.env = version == VER12 ? ENV2003 : ENV;
	}

	/** The whole request document. */
	public String write() {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:xsi=\"").append(XSI).append("\" xmlns:soap=\"").append(env).append("\">");
		sb.append("<soap:Body>");
		writeBody(sb);
		sb.append("</soap:Body></soap:Envelope>");
		return sb.toString();
	}

	/** Writes bodyOut; see SoapSerializationEnvelope. */
	protected void writeBody(StringBuilder sb) {
	}

	/** Reads a reply document; a soap:Fault in the body is thrown as a SoapFault. */
	public void parse(InputStream in) throws IOException {
		// Takes an InputStream and builds a DOM with it, while ksoap2's parse reads the reply from
		// an XmlPullParser.
		Document doc;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			DocumentBuilder builder = f.newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler());
			doc = builder.parse(in);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP reply: " + e.getMessage(), e);
		}
		Element body = null;
		for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && "Body".equals(n.getLocalName())) {
				body = (Element) n;
			}
		}
		if (body == null) {
			throw new IOException("SOAP reply without a Body");
		}
		Element first = firstElement(body);
		if (first != null && "Fault".equals(first.getLocalName())) {
			throw new SoapFault(faultText(first));
		}
		parseBody(first);
	}

	/** Reads the element inside soap:Body (null when the body is empty); see SoapSerializationEnvelope. */
	protected void parseBody(Element element) {
		bodyIn = element;
	}

	/** The fault's reason (SOAP 1.2 Reason/Text, SOAP 1.1 faultstring), else all its text. */
	private static String faultText(Element fault) {
		NodeList all = fault.getElementsByTagNameNS("*", "*");
		for (int i = 0; i < all.getLength(); i++) {
			String name = all.item(i).getLocalName();
			if ("Text".equals(name) || "faultstring".equals(name)) {
				return all.item(i).getTextContent().trim();
			}
		}
		return fault.getTextContent().trim();
	}

	protected static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	public static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
