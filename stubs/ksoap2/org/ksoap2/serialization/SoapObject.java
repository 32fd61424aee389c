/*
 * Stand-in for the ksoap2 SOAP client, which no registry here serves. See README.md, "Stand-ins".
 */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;

/** A named element in a namespace, with its child elements as properties. */
public class SoapObject {
	final String namespace;
	final String name;
	final LinkedHashMap<String, Object> properties = new LinkedHashMap<String, Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		properties.put(name, value);
		return this;
	}

	public String getPropertyAsString(String name) {
		Object value = properties.get(name);
		if (value == null) {
			throw new RuntimeException("illegal property: " + name);
		}
		return value.toString();
	}
}
