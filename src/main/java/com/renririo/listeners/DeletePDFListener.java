/*
 * Signals success or failure of deleting a PDF, with no further data either way.
 */
package com.renririo.listeners;

public interface DeletePDFListener {
	public void deletePDFSuccess();
	public void deletePDFFailure();
}
