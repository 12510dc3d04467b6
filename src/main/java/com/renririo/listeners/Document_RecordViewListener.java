/*
 * Reports a document view record with a status text, or that recording it failed.
 */
package com.renririo.listeners;

public interface Document_RecordViewListener {
	
	public void Document_RecordViewSuccess(String status);
	public void Document_RecordViewFailed();

}
