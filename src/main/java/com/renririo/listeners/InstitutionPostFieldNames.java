/*
 * Delivers an array of post field names and an array of values, or signals failure.
 */
package com.renririo.listeners;

public interface InstitutionPostFieldNames {
	
	public void postfields(String[] names, String values[]);
	
	public void failedPostFields();

}
