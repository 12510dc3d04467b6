// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope: writes the request
// SoapObject into soap:Body (with dotNet, the request element in its namespace as the default one, so
// its children are in it too, properties in the order added) and reads the answer's body element into
// SoapObject / SoapPrimitive trees (xsi:nil gives null).
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	@Override
	protected void writeBody(XmlSerializer writer) throws IOException {
		SoapObject request = (SoapObject) bodyOut;
		String namespace = request.getNamespace();
		writer.setPrefix(dotNet ? "" : "n0", namespace);
		writer.startTag(namespace, request.getName());
		String childNamespace = dotNet ? namespace : "";
		for (int i = 0; i < request.getPropertyCount(); i++) {
			Object value = request.getProperty(i);
			writer.startTag(childNamespace, request.getPropertyName(i));
			if (value == null) {
				writer.attribute(XSI, "null", "true");
			} else {
				String type = value instanceof Integer ? "int" : value instanceof Long ? "long"
						: value instanceof Boolean ? "boolean" : "string";
				writer.attribute(XSI, "type", "d:" + type);
				writer.text(value.toString());
			}
			writer.endTag(childNamespace, request.getPropertyName(i));
		}
		writer.endTag(namespace, request.getName());
	}

	@Override
	protected Object readBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		return read(parser);
	}

	/**
	 * Reads the element the parser stands on: null when xsi:nil / xsi:null is true, a SoapObject when
	 * it has child elements, a SoapPrimitive when it holds only text (even blanks), and an empty
	 * SoapObject "anyType" when it holds nothing at all.
	 */
	private Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
		String namespace = parser.getNamespace();
		String name = parser.getName();
		if ("true".equals(parser.getAttributeValue(XSI, "nil")) || "true".equals(parser.getAttributeValue(XSI, "null"))) {
			skip(parser);
			return null;
		}
		SoapObject object = null;
		StringBuilder text = new StringBuilder();
		int event;
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				if (object == null) {
					object = new SoapObject(namespace, name);
				}
				String childName = parser.getName();
				object.addProperty(childName, read(parser));
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		if (object != null) {
			return object;
		}
		if (text.length() > 0) {
			return new SoapPrimitive(namespace, name, text.toString());
		}
		return new SoapObject(XSD, "anyType");
	}
}
