// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapObject (not served by any registry):
// a named element with ordered properties. Outgoing: the call and its parameters. Incoming: a reply
// element with child elements (e.g. a .NET string[]), printed as "anyType{string=a; string=b; }".
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	final String namespace;
	final String name;
	final List<String> propertyNames = new ArrayList<String>();
	final List<Object> propertyValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		propertyNames.add(name);
		propertyValues.add(value);
		return this;
	}

	public int getPropertyCount() {
		return propertyValues.size();
	}

	public Object getProperty(int index) {
		return propertyValues.get(index);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (int i = 0; i < propertyValues.size(); i++) {
			sb.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
		}
		return sb.append('}').toString();
	}
}
