/*
 * Holds one display item with a heading and text, IDs for an alert term, journal, quiz, forum and
 * research article, links and images, authorship and source details, views and bonus points. An
 * item can hold further MedstreamModel items in relatedArticles, forming a tree of any depth that
 * nothing here limits or walks. Every field has a plain accessor, and no value is derived from
 * another. Unlike MedstreamFeedItem and MedstreamUserItem, the class is not Serializable.
 */
package com.renririo.models;

import java.util.ArrayList;

public class MedstreamModel {

	private String heading,itemText;
	/**
	 * id is a generic identifier alongside the typed IDs; which one a caller reads is decided
	 * outside this class, and unset ones read 0.
	 */
	private int id,alertTermID,journalID,quizID,bonusPoints,forumID;
	private String renririoUrl,iconImageURl;



	/**
	 * Read with isMedstreamItem() and written with setMedstreamItem(); false until set.
	 */
	private boolean isMedstreamItem;
	/**
	 * Set independently of relatedArticles, so it can differ from that list's size; a caller that
	 * replaces the list has to update this count separately if it relies on it.
	 */
	private int relatedArticlesCount;
private int relatedResearchArticleID;

	
private String relatedResearchArticleTitle,source,sourceUrl,imageUrl,title,authors,publicationDate;
	/**
	 * Nested items of this same type; null until setRelatedArticles runs, and nothing stops an
	 * item from listing itself.
	 */
	private ArrayList<MedstreamModel> relatedArticles;
	/**
	 * Views starts with a capital letter, but its accessors are still getViews and setViews.
	 */
	private int sourceID,researchArticleID,articleID,Views;
	
	public int getForumID() {
		return forumID;
	}
	public void setForumID(int forumID) {
		this.forumID = forumID;
	}
	public String getRelatedResearchArticleTitle() {
		return relatedResearchArticleTitle;
	}
	public void setRelatedResearchArticleTitle(String relatedResearchArticleTitle) {
		this.relatedResearchArticleTitle = relatedResearchArticleTitle;
	}
	public int getRelatedResearchArticleID() {
		return relatedResearchArticleID;
	}
	public void setRelatedResearchArticleID(int relatedResearchArticleID) {
		this.relatedResearchArticleID = relatedResearchArticleID;
	}
	public boolean isMedstreamItem() {
		return isMedstreamItem;
	}
	public void setMedstreamItem(boolean isMedstreamItem) {
		this.isMedstreamItem = isMedstreamItem;
	}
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
	public String getIconImageURl() {
		return iconImageURl;
	}
	public void setIconImageURl(String iconImageURl) {
		this.iconImageURl = iconImageURl;
	}
	public void setRenririoUrl(String renririoUrl) {
		this.renririoUrl = renririoUrl;
	}
	public String getRenririoUrl() {
		return renririoUrl;
	}
	/**
	 * Returns the stored list itself, so adding to it changes this item.
	 */
	public ArrayList<MedstreamModel> getRelatedArticles() {
		return relatedArticles;
	}
	public int getResearchArticleID() {
		return researchArticleID;
	}
	public void setResearchArticleID(int researchArticleID) {
		this.researchArticleID = researchArticleID;
	}
	public void setRelatedArticles(ArrayList<MedstreamModel> relatedArticles) {
		this.relatedArticles = relatedArticles;
	}
	public int getRelatedArticlesCount() {
		return relatedArticlesCount;
	}
	public void setRelatedArticlesCount(int relatedArticlesCount) {
		this.relatedArticlesCount = relatedArticlesCount;
	}
	public String getTitle() {
		return title;
	}
	public int getViews() {
		return Views;
	}
	public void setViews(int views) {
		this.Views = views;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAuthors() {
		return authors;
	}
	public void setAuthors(String authors) {
		this.authors = authors;
	}
	public String getPublicationDate() {
		return publicationDate;
	}
	public void setPublicationDate(String publicationDate) {
		this.publicationDate = publicationDate;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getSourceUrl() {
		return sourceUrl;
	}
	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}
	public int getSourceID() {
		return sourceID;
	}
	public void setSourceID(int sourceID) {
		this.sourceID = sourceID;
	}
	public int getArticleID() {
		return articleID;
	}
	public void setArticleID(int articleID) {
		this.articleID = articleID;
	}
	public int getBonusPoints() {
		return bonusPoints;
	}
	public void setBonusPoints(int bonusPoints) {
		this.bonusPoints = bonusPoints;
	}
	
}
