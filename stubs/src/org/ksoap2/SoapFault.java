// Stand-in for ksoap2-android's org.ksoap2.SoapFault: a soap:Fault answer, left in envelope.bodyIn
// (the callers' (SoapObject) cast then fails and they take their failure branch).
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	public SoapFault(String faultcode, String faultstring) {
		super(faultcode + ": " + faultstring);
	}
}
