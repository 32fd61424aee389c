/*
 * Stand-in for the ksoap2 SOAP client, which no registry here serves: a small SOAP 1.1 client
 * with only the members that the app calls. See README.md, "Stand-ins".
 */
package org.ksoap2;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/** A SOAP envelope that writes its request and reads the answer to it. */
public abstract class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The request as SOAP 1.1 XML. */
	public abstract byte[] writeRequest() throws IOException;

	/** Reads the answer; a SOAP fault is an IOException. */
	public abstract void parseResponse(InputStream in) throws IOException, XmlPullParserException;
}
