/*
 * Callback pair: success receives the last-read month as a string; failure carries nothing.
 */
package com.renririo.listeners;

public interface UserJournalMonthReadLisener {
	void UserJournalMonthRead(String lastreadmonth);
	void UserJournalMonthReadFailed();
}
