/*
 * Reports a journal deletion with a status text and the list position involved, or a failure.
 */
package com.renririo.listeners;

public interface DeleteJournalListener {
	
	public void DeleteJournalSuccess(String status, int position);
	public void DeleteJournalFailed();

}
