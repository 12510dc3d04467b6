/*
 * Holds one user's action counts for a single month and year, namely insight views and advanced
 * searches, as a plain bean. The setters do no validation, so month and year take any int and both
 * stay 0 until set.
 */
package com.renririo.models;

public class UserMonthActionModel {

	private int userMonthActionCountID;
	private int userID;
	/**
	 * No range check is made: 0 and 13 are both accepted, and the numbering convention is left to
	 * the code that fills the bean.
	 */
	private int month;
	private int year;
	private int insightViews;
	private int advancedSearches;
	public int getUserMonthActionCountID() {
		return userMonthActionCountID;
	}
	public void setUserMonthActionCountID(int userMonthActionCountID) {
		this.userMonthActionCountID = userMonthActionCountID;
	}
	public int getUserID() {
		return userID;
	}
	public void setUserID(int userID) {
		this.userID = userID;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public int getInsightViews() {
		return insightViews;
	}
	public void setInsightViews(int insightViews) {
		this.insightViews = insightViews;
	}
	public int getAdvancedSearches() {
		return advancedSearches;
	}
	public void setAdvancedSearches(int advancedSearches) {
		this.advancedSearches = advancedSearches;
	}
}
