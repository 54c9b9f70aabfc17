// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope (not served by any
// registry). Request body: <n0:METHOD xmlns:n0="NS"><param>value</param>...</n0:METHOD>, one child
// per property in order, value as String.valueOf (XML-escaped), null as <param xsi:nil="true"/>.
// Reply: the element inside soap:Body becomes bodyIn (a SoapObject); an element with child elements
// becomes a SoapObject named "anyType", one with only text a SoapPrimitive. getResponse() is
// bodyIn's first property (the METHODResult), or null when there is none.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** Kept only: the body is always written in the one form above. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * Only the first property is returned, even when the body holds several, and a body that is
	 * not a SoapObject gives null. In ksoap2-android, getResponse returns several properties as a
	 * Vector and throws a SoapFault body as the fault.
	 */
	public Object getResponse() {
		if (!(bodyIn instanceof SoapObject)) {
			return null;
		}
		SoapObject in = (SoapObject) bodyIn;
		return in.getPropertyCount() == 0 ? null : in.getProperty(0);
	}

	@Override
	protected void writeBody(StringBuilder sb) {
		SoapObject call = (SoapObject) bodyOut;
		sb.append("<n0:").append(call.name).append(" xmlns:n0=\"").append(escape(call.namespace)).append("\">");
		for (int i = 0; i < call.propertyNames.size(); i++) {
			String p = call.propertyNames.get(i);
			Object v = call.propertyValues.get(i);
			if (v == null) {
				sb.append('<').append(p).append(" xsi:nil=\"true\"/>");
			} else {
				sb.append('<').append(p).append('>').append(escape(String.valueOf(v))).append("</").append(p).append('>');
			}
		}
		sb.append("</n0:").append(call.name).append('>');
	}

	@Override
	protected void parseBody(Element element) {
		if (element == null) {
			bodyIn = null;
			return;
		}
		SoapObject response = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		addChildren(response, element);
		bodyIn = response;
	}

	private static void addChildren(SoapObject target, Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element e = (Element) n;
				target.addProperty(e.getLocalName(), read(e));
			}
		}
	}

	private static Object read(Element e) {
		if (firstElement(e) == null) {
			return new SoapPrimitive(e.getNamespaceURI(), e.getLocalName(), e.getTextContent());
		}
		SoapObject o = new SoapObject(e.getNamespaceURI(), "anyType");
		addChildren(o, e);
		return o;
	}
}
