/*
 * Delivers every available journal as a list of MyPageView entries, or signals that fetching them
 * failed.
 */
package com.renririo.listeners;

import com.utility.renririo.Constants;

import java.util.ArrayList;

public interface AllAvailableJournalListner {
	
	public void allAvailableJournalSuccessListener(ArrayList<Constants.MyPageView> results);
	public void allAvailableJournalFailedListener();

}
