/*
 * A flat serializable record of a feed entry's heading, text, link, icon and typed IDs, with one
 * getter and setter per field and no other logic.
 */
package com.renririo.models;

import java.io.Serializable;

/**
 * Serializable user feed entry. It has a single url field, where MedstreamModel keeps renririoUrl
 * and sourceUrl. IDs read 0 when unset.
 */
public class MedstreamUserItem implements Serializable{

	private String itemText,url,iconImageUrl,heading;
	/**
	 * id sits next to the typed IDs for alert term, journal, quiz and research article; nothing
	 * here says which of them is filled for a given item.
	 */
	private int alertTermID,journalID,quizID,id,researchArticleID;
	
	/**
	 * Fixed stream ID; changing it breaks reading items serialized before the change.
	 */
	private static final long serialVersionUID = -1733258482909540086L;

	public String getHeading() {
		return heading;
	}
	public void setHeading(String heading) {
		this.heading = heading;
	}
	public String getItemText() {
		return itemText;
	}
	public void setItemText(String itemText) {
		this.itemText = itemText;
	}
	
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getAlertTermID() {
		return alertTermID;
	}
	public void setAlertTermID(int alertTermID) {
		this.alertTermID = alertTermID;
	}
	public int getJournalID() {
		return journalID;
	}
	public void setJournalID(int journalID) {
		this.journalID = journalID;
	}
	public int getQuizID() {
		return quizID;
	}
	public void setQuizID(int quizID) {
		this.quizID = quizID;
	}
	public int getResearchArticleID() {
		return researchArticleID;
	}
	public void setResearchArticleID(int researchArticleID) {
		this.researchArticleID = researchArticleID;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * Spelled iconImageUrl here, while MedstreamModel and MedstreamFeedItem use iconImageURl, so
	 * copying between them means mapping the names by hand.
	 */
	public String getIconImageUrl() {
		return iconImageUrl;
	}
	public void setIconImageUrl(String iconImageUrl) {
		this.iconImageUrl = iconImageUrl;
	}
	
	
	
}
