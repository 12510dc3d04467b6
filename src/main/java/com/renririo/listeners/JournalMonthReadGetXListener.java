/*
 * Delivers a list of JournalMonthReadGetXModel entries, or a failure with an error text.
 */
package com.renririo.listeners;

import com.renririo.models.JournalMonthReadGetXModel;

import java.util.List;

public interface JournalMonthReadGetXListener {
	
	public void journalMonthReadSuccess(List<JournalMonthReadGetXModel> data);
	public void journalMonthReadFailed(String Error);

}
