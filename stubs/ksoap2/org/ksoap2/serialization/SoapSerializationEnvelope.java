/*
 * Stand-in for the ksoap2 SOAP client, which no registry here serves. See README.md, "Stand-ins".
 */
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes the request object as the SOAP body, its properties as elements in its namespace, and
 * reads the answer: the first child of the body's response element is the result, a SoapObject
 * when it has child elements, else a SoapPrimitive.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;
	private SoapObject request;
	private Object response;

	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(SoapObject request) {
		this.request = request;
	}

	public Object getResponse() {
		return response;
	}

	@Override
	public byte[] writeRequest() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XmlSerializer xml = Xml.newSerializer();
		xml.setOutput(out, "UTF-8");
		xml.startDocument("UTF-8", null);
		xml.setPrefix("soap", ENV);
		xml.setPrefix("", request.namespace);
		xml.startTag(ENV, "Envelope").startTag(ENV, "Body").startTag(request.namespace, request.name);
		for (String key : request.properties.keySet()) {
			xml.startTag(request.namespace, key).text(String.valueOf(request.properties.get(key))).endTag(request.namespace, key);
		}
		xml.endTag(request.namespace, request.name).endTag(ENV, "Body").endTag(ENV, "Envelope");
		xml.endDocument();
		return out.toByteArray();
	}

	@Override
	public void parseResponse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, null);
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
		do {
			parser.nextTag();
		} while (!"Body".equals(parser.getName()));
		parser.nextTag();
		Object body = readElement(parser);
		if (body instanceof SoapObject && "Fault".equals(((SoapObject) body).name)) {
			throw new IOException("SOAP fault: " + ((SoapObject) body).properties.get("faultstring"));
		}
		response = body instanceof SoapObject ? ((SoapObject) body).properties.values().iterator().next() : null;
	}

	/** Reads the element at the parser's start tag, up to its end tag. */
	private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
		StringBuilder text = new StringBuilder();
		boolean hasChildren = false;
		for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				hasChildren = true;
				String name = parser.getName();
				object.addProperty(name, readElement(parser));
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document");
			}
		}
		return hasChildren ? object : new SoapPrimitive(text.toString());
	}
}
