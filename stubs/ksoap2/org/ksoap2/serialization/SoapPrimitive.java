/*
 * Stand-in for the ksoap2 SOAP client, which no registry here serves. See README.md, "Stand-ins".
 */
package org.ksoap2.serialization;

/** An element that holds text only. */
public class SoapPrimitive {
	private final String value;

	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
