/*
 * Plain mutable record for one alert term: numeric ids and a count, plus the term text and its
 * type name, with no validation in any accessor.
 */
package com.renririo.models;

public class AlertListModel
{
	/**
	 * The int fields default to 0 when never set, so a stored 0 cannot be told apart from an unset
	 * id.
	 */
	private int alertTermId;
	private int alertTermTypeID;
	private int publicationTypeID;
	private int count;
	private String term;
	private String alertTermType;
	public int getAlertTermId() {
		return alertTermId;
	}
	public void setAlertTermId(int alertTermId) {
		this.alertTermId = alertTermId;
	}
	public int getAlertTermTypeID() {
		return alertTermTypeID;
	}
	public void setAlertTermTypeID(int alertTermTypeID) {
		this.alertTermTypeID = alertTermTypeID;
	}
	public int getPublicationTypeID() {
		return publicationTypeID;
	}
	public void setPublicationTypeID(int publicationTypeID) {
		this.publicationTypeID = publicationTypeID;
	}
	/**
	 * count is a plain int with no bounds check; negative values are accepted as given.
	 */
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getTerm() {
		return term;
	}
	public void setTerm(String term) {
		this.term = term;
	}
	public String getAlertTermType() {
		return alertTermType;
	}
	public void setAlertTermType(String alertTermType) {
		this.alertTermType = alertTermType;
	}
	
	
}
