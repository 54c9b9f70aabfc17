// Stand-in for the app's back end: the SOAP 1.2 wire format of its Service1.asmx. Reads a request
// envelope (the method is the local name of the element inside soap:Body, the parameters are that
// element's children, xsi:nil="true" -> null) and writes the reply envelope the .NET service would:
// <METHODResponse xmlns="http://self.org/"><METHODResult>text</METHODResult></METHODResponse>, a String[]
// as <METHODResult><string>a</string>...</METHODResult>, or a soap:Fault.
package stubserver;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class Soap {

	static final String ENV = "http://www.w3.org/2003/05/soap-envelope";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** A parsed request: the method name and its parameters in order. */
	record Call(String method, Map<String, String> params) {
	}

	private Soap() {
	}

	static Call parse(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setExpandEntityReferences(false);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document doc = f.newDocumentBuilder().parse(in);
		Element body = child(doc.getDocumentElement(), "Body");
		Element call = body == null ? null : child(body, null);
		if (call == null) {
			throw new IllegalArgumentException("no operation in the SOAP body");
		}
		Map<String, String> params = new LinkedHashMap<>();
		for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element e) {
				boolean nil = "true".equals(e.getAttributeNS(XSI, "nil"));
				params.put(e.getLocalName(), nil ? null : e.getTextContent());
			}
		}
		return new Call(call.getLocalName(), params);
	}

	/** The first child element, of the given local name or (null) of any name. */
	private static Element child(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element e && (localName == null || localName.equals(e.getLocalName()))) {
				return e;
			}
		}
		return null;
	}

	/** The reply envelope for a String (single result) or a String[] (array result). */
	static String reply(String method, Object result) {
		StringBuilder sb = new StringBuilder(head());
		sb.append('<').append(method).append("Response xmlns=\"http://self.org/\"><").append(method).append("Result>");
		if (result instanceof String[] parts) {
			for (String p : parts) {
				sb.append("<string>").append(escape(p)).append("</string>");
			}
		} else {
			sb.append(escape(String.valueOf(result)));
		}
		sb.append("</").append(method).append("Result></").append(method).append("Response>");
		return sb.append("</soap:Body></soap:Envelope>").toString();
	}

	/** A SOAP 1.2 fault; code is "Sender" or "Receiver". */
	static String fault(String code, String reason) {
		return head() + "<soap:Fault><soap:Code><soap:Value>soap:" + code + "</soap:Value></soap:Code>"
				+ "<soap:Reason><soap:Text xml:lang=\"en\">" + escape(reason) + "</soap:Text></soap:Reason></soap:Fault>"
				+ "</soap:Body></soap:Envelope>";
	}

	private static String head() {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\" xmlns:xsi=\"" + XSI
				+ "\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>";
	}

	static String escape(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;");
	}
}
