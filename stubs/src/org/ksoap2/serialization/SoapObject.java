// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapObject: a request to send, or an element
// of an answer that had child elements (its properties in document order). An empty element comes
// back as SoapObject(XMLSchema, "anyType"), whose toString() is "anyType{}".
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {

	/** What getPropertySafely(name) gives for a missing property: its toString() is null. */
	private static final Object NULL_OBJECT = new Object() {
		@Override
		public String toString() {
			return null;
		}
	};

	protected String namespace;
	protected String name;
	protected ArrayList<String> propertyNames = new ArrayList<String>();
	protected ArrayList<Object> propertyValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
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

	/** The first property of that name; a missing one throws RuntimeException("illegal property: name"). */
	public Object getProperty(String name) {
		int index = propertyNames.indexOf(name);
		if (index < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return propertyValues.get(index);
	}

	public boolean hasProperty(String name) {
		return propertyNames.indexOf(name) >= 0;
	}

	public String getPropertyAsString(String name) {
		return getProperty(name).toString();
	}

	public Object getPropertySafely(String name) {
		return getPropertySafely(name, NULL_OBJECT);
	}

	public Object getPropertySafely(String name, Object defaultValue) {
		return hasProperty(name) ? getProperty(name) : defaultValue;
	}

	/** "" for a missing property or a nil one. */
	public String getPropertySafelyAsString(String name) {
		Object value = getPropertySafely(name, null);
		return value == null ? "" : value.toString();
	}

	String getPropertyName(int index) {
		return propertyNames.get(index);
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(name).append('{');
		for (int i = 0; i < propertyValues.size(); i++) {
			text.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
		}
		return text.append('}').toString();
	}
}
