// Stand-in for ksoap2-android's org.ksoap2.transport.HttpTransportSE: POSTs a SOAP 1.1 envelope over
// HttpURLConnection (https through the JDK) with the SOAPAction header and the timeout, and parses the
// answer into the envelope (bodyIn). With debug on it keeps the request and answer texts.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {

	private String url;
	private int timeout;
	public boolean debug;
	public String requestDump;
	public String responseDump;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		KXmlSerializer writer = new KXmlSerializer();
		writer.setOutput(request, "UTF-8");
		envelope.write(writer);
		writer.flush();
		byte[] requestBytes = request.toByteArray();
		requestDump = debug ? new String(requestBytes, "UTF-8") : null;
		responseDump = null;

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", soapAction);
			connection.setFixedLengthStreamingMode(requestBytes.length);
			OutputStream out = connection.getOutputStream();
			out.write(requestBytes);
			out.close();

			int status = connection.getResponseCode();
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			byte[] responseBytes = new byte[0];
			if (in != null) {
				responseBytes = in.readAllBytes();
				in.close();
			}
			if (debug) {
				responseDump = new String(responseBytes, "UTF-8");
			}
			// A soap:Fault comes with status 500; any other error status has no envelope to read.
			if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_INTERNAL_ERROR) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			KXmlParser parser = new KXmlParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(new ByteArrayInputStream(responseBytes), null);
			envelope.parse(parser);
		} finally {
			connection.disconnect();
		}
	}
}
