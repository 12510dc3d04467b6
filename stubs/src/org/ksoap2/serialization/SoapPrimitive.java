// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapPrimitive: an answer element holding text
// only; toString() gives that text.
package org.ksoap2.serialization;

public class SoapPrimitive {

	private String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
