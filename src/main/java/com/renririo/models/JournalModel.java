/*
 * Pairs a journal ID with its name for Java serialization.
 */
package com.renririo.models;

import java.io.Serializable;

public class JournalModel implements Serializable {


	private static final long serialVersionUID = 7361153871326258552L;
	/**
	 * Both fields are public, so code can change them directly without the setters; an unset ID
	 * reads 0 and an unset name reads null.
	 */
	public int journalID;
	public String journalName;
	

	public int getJournalID() {
		return journalID;
	}
	public void setJournalID(int journalID) {
		this.journalID = journalID;
	}
	public String getJournalName() {
		return journalName;
	}
	public void setJournalName(String journalName) {
		this.journalName = journalName;
	}
	
	
}
