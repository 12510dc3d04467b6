/*
 * Bundles feed entries into nine separate lists of MedstreamFeedItem, one per category such as
 * alerts, journal articles, quizzes, trending items, forum posts and recommendations. Each list is
 * set and read as a whole through its own getter and setter. Nothing here merges, sorts or
 * deduplicates across the lists, so the same item can appear in two categories. All lists start
 * null, so readers need to check each one before iterating. Because ArrayList and
 * MedstreamFeedItem are both Serializable, the whole bundle can be serialized in one step.
 */
package com.renririo.models;

import java.io.Serializable;
import java.util.ArrayList;

public class MedstreamFeeds  implements Serializable{

	private	ArrayList<MedstreamFeedItem> alertFeeds;
	private	ArrayList<MedstreamFeedItem> journalArticleFeeds;
	private	ArrayList<MedstreamFeedItem> quizFeeds;
	private ArrayList<MedstreamFeedItem> trendingGlobalFeeds;
	private ArrayList<MedstreamFeedItem> trendingJournalFeeds;
	private ArrayList<MedstreamFeedItem> forumFeeds;
	private	ArrayList<MedstreamFeedItem> recommendedFeeds;
	private	ArrayList<MedstreamFeedItem> renririoPicsFeeds;
	private ArrayList<MedstreamFeedItem> institutionFeeds;
	
	
	/**
	 * Fixed stream ID; changing it stops bundles serialized before the change from being read
	 * back.
	 */
	private static final long serialVersionUID = -1375983273599437698L;

	
	/**
	 * Returns the stored list, not a copy, so edits through it change this bundle; the same holds
	 * for every getter below.
	 */
	public ArrayList<MedstreamFeedItem> getAlertFeeds() {
		return alertFeeds;
	}

	public void setAlertFeeds(ArrayList<MedstreamFeedItem> alertFeeds) {
		this.alertFeeds = alertFeeds;
	}

	public ArrayList<MedstreamFeedItem> getJournalArticleFeeds() {
		return journalArticleFeeds;
	}

	public void setJournalArticleFeeds(ArrayList<MedstreamFeedItem> journalArticleFeeds) {
		this.journalArticleFeeds = journalArticleFeeds;
	}

	public ArrayList<MedstreamFeedItem> getQuizFeeds() {
		return quizFeeds;
	}

	public void setQuizFeeds(ArrayList<MedstreamFeedItem> quizFeeds) {
		this.quizFeeds = quizFeeds;
	}

	public ArrayList<MedstreamFeedItem> getTrendingGlobalFeeds() {
		return trendingGlobalFeeds;
	}

	public void setTrendingGlobalFeeds(
			ArrayList<MedstreamFeedItem> trendingGlobalFeeds) {
		this.trendingGlobalFeeds = trendingGlobalFeeds;
	}

	public ArrayList<MedstreamFeedItem> getTrendingJournalFeeds() {
		return trendingJournalFeeds;
	}

	public void setTrendingJournalFeeds(
			ArrayList<MedstreamFeedItem> trendingJournalFeeds) {
		this.trendingJournalFeeds = trendingJournalFeeds;
	}

	public ArrayList<MedstreamFeedItem> getForumFeeds() {
		return forumFeeds;
	}

	public void setForumFeeds(ArrayList<MedstreamFeedItem> forumFeeds) {
		this.forumFeeds = forumFeeds;
	}

	public ArrayList<MedstreamFeedItem> getRecommendedFeeds() {
		return recommendedFeeds;
	}

	public void setRecommendedFeeds(ArrayList<MedstreamFeedItem> recommendedFeeds) {
		this.recommendedFeeds = recommendedFeeds;
	}

	public ArrayList<MedstreamFeedItem> getRenririoPicsFeeds() {
		return renririoPicsFeeds;
	}

	public void setRenririoPicsFeeds(ArrayList<MedstreamFeedItem> renririoPicsFeeds) {
		this.renririoPicsFeeds = renririoPicsFeeds;
	}

	public ArrayList<MedstreamFeedItem> getInstitutionFeeds() {
		return institutionFeeds;
	}

	public void setInstitutionFeeds(ArrayList<MedstreamFeedItem> institutionFeeds) {
		this.institutionFeeds = institutionFeeds;
	}
	
	/**
	 * Exposes the constant only; serialization reads the field directly.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
