/*
 * Describes one feed entry: type and subtype numbers, the ID of whatever it points at (alert term,
 * journal, quiz, article or forum topic), two text lines, a creation date, an icon and an external
 * link. Each field has a plain getter and setter, and which IDs matter for a given entry is not
 * decided here, so unused ones stay 0. MedstreamFeeds groups these entries into lists, and the
 * fixed serialVersionUID lets serialized entries be read back while the class stays compatible.
 */
package com.renririo.models;

import java.io.Serializable;

public class MedstreamFeedItem implements Serializable{

	/**
	 * Read through isTitleText() and set through setTitleText(); it defaults to false.
	 */
	private boolean isTitleText;
	private int feedItemTypeID,feedItemSubTypeID,alertTermID,journalID;
	private int quizID,articleID,forumTopicID,feedItemID,userID;
	/**
	 * createDate is kept as unparsed text; iconImageURl ends in a lower-case l in its field and
	 * accessor names, which differs from MedstreamUserItem's iconImageUrl.
	 */
	private String itemText,itemText2,createDate,iconImageURl,externalUrl;

	

	private static final long serialVersionUID = -3546951532614977244L;

	
		public String getExternalUrl() {
		return externalUrl;
	}
	public void setExternalUrl(String externalUrl) {
		this.externalUrl = externalUrl;
	}
		public String getIconImageURl() {
			return iconImageURl;
		}
		public void setIconImageURl(String iconImageURl) {
			this.iconImageURl = iconImageURl;
		}
	
		public boolean isTitleText() {
		return isTitleText;
	}
	public void setTitleText(boolean isTitleText) {
		this.isTitleText = isTitleText;
	}
		public int getFeedItemID() {
		return feedItemID;
	}
	public void setFeedItemID(int feedItemID) {
		this.feedItemID = feedItemID;
	}
	public int getUserID() {
		return userID;
	}
	public void setUserID(int userID) {
		this.userID = userID;
	}
	public int getFeedItemTypeID() {
		return feedItemTypeID;
	}
	public void setFeedItemTypeID(int feedItemTypeID) {
		this.feedItemTypeID = feedItemTypeID;
	}
	public int getFeedItemSubTypeID() {
		return feedItemSubTypeID;
	}
	public void setFeedItemSubTypeID(int feedItemSubTypeID) {
		this.feedItemSubTypeID = feedItemSubTypeID;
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
	public int getArticleID() {
		return articleID;
	}
	public void setArticleID(int articleID) {
		this.articleID = articleID;
	}
	public int getForumTopicID() {
		return forumTopicID;
	}
	public void setForumTopicID(int forumTopicID) {
		this.forumTopicID = forumTopicID;
	}
	public String getItemText() {
		return itemText;
	}
	public void setItemText(String itemText) {
		this.itemText = itemText;
	}
	public String getItemText2() {
		return itemText2;
	}
	public void setItemText2(String itemText2) {
		this.itemText2 = itemText2;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
