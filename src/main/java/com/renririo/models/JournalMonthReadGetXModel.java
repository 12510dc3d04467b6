/*
 * Records, for one journal and month, whether it has been read; unlike JournalModel, the journal
 * ID is a String here and the class is not Serializable.
 */
package com.renririo.models;

public class JournalMonthReadGetXModel {

	private String journalName,journalID,monthAndYear;
	private int month;
	private boolean hasRead;
	
	
	public String getJournalName() {
		return journalName;
	}
	public void setJournalName(String journalName) {
		this.journalName = journalName;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public String getMonthAndYear() {
		return monthAndYear;
	}
	/**
	 * The parameter is named month but it fills monthAndYear; the int month field changes only
	 * through setMonth.
	 */
	public void setMonthAndYear(String month) {
		this.monthAndYear = month;
	}
	public String getJournalID() {
		return journalID;
	}
	public void setJournalID(String journalID) {
		this.journalID = journalID;
	}
	
	public boolean isHasRead() {
		return hasRead;
	}
	public void setHasRead(boolean hasRead) {
		this.hasRead = hasRead;
	}
	
}
