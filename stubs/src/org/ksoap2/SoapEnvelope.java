// Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope (not served by the registry): the SOAP 1.1
// envelope frame, with the header elements going out and the body coming back.
package org.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public Element[] headerOut;
	public Object bodyOut;
	/** The first element of the answer's soap:Body, or a SoapFault when the service answered with one. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
	}

	public void write(XmlSerializer writer) throws IOException {
		writer.setPrefix("i", XSI);
		writer.setPrefix("d", XSD);
		writer.setPrefix("c", ENC);
		writer.setPrefix("v", ENV);
		writer.startTag(ENV, "Envelope");
		if (headerOut != null) {
			writer.startTag(ENV, "Header");
			for (int i = 0; i < headerOut.length; i++) {
				headerOut[i].write(writer);
			}
			writer.endTag(ENV, "Header");
		}
		writer.startTag(ENV, "Body");
		writeBody(writer);
		writer.endTag(ENV, "Body");
		writer.endTag(ENV, "Envelope");
	}

	protected abstract void writeBody(XmlSerializer writer) throws IOException;

	/** Reads an answer; the parser stands before the Envelope element. */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
		parser.nextTag();
		if ("Header".equals(parser.getName())) {
			skip(parser);
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, ENV, "Body");
		bodyIn = null;
		if (parser.nextTag() == XmlPullParser.START_TAG) {
			if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
				bodyIn = readFault(parser);
			} else {
				bodyIn = readBody(parser);
			}
		}
	}

	protected abstract Object readBody(XmlPullParser parser) throws IOException, XmlPullParserException;

	private SoapFault readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
		String code = null;
		String text = null;
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			String name = parser.getName();
			if ("faultcode".equals(name)) {
				code = parser.nextText();
			} else if ("faultstring".equals(name)) {
				text = parser.nextText();
			} else {
				skip(parser);
			}
		}
		return new SoapFault(code, text);
	}

	/** Skips the element the parser stands on, up to its end tag. */
	protected static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = 1;
		while (depth > 0) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			}
		}
	}
}
