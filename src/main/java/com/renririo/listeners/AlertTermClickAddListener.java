/*
 * Reports the outcome of a term alert click as the term's integer ID, or as a failure.
 */
package com.renririo.listeners;

public interface AlertTermClickAddListener {

	public void alertTermClickSuccess(int termID);

	public void alertTermClickFailed();
}
