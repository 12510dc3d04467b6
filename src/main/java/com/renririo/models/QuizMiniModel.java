/*
 * Summarizes one quiz: its ID, the user's score, release and cutoff dates, customer names,
 * question count and whether it is active.
 */
package com.renririo.models;

public class QuizMiniModel {

	/**
	 * All of these are Strings, so the score and quiz ID are not numbers here and the dates are
	 * unparsed text; comparing or summing them needs conversion first.
	 */
	private String userScore,quizID,releaseDate,cutoffDate,customerNames;
	private int quizQuestionCount;
	/**
	 * Defaults to false, so a quiz reads as inactive until setActive(true) is called.
	 */
	private boolean active;
	
	
	public String getUserScore() {
		return userScore;
	}
	public void setUserScore(String userScore) {
		this.userScore = userScore;
	}
	public String getQuizID() {
		return quizID;
	}
	public void setQuizID(String quizID) {
		this.quizID = quizID;
	}
	public String getReleaseDate() {
		return releaseDate;
	}
	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}
	public String getCutoffDate() {
		return cutoffDate;
	}
	public void setCutoffDate(String cutoffDate) {
		this.cutoffDate = cutoffDate;
	}
	public String getCustomerNames() {
		return customerNames;
	}
	public void setCustomerNames(String customerNames) {
		this.customerNames = customerNames;
	}
	public int getQuizQuestionCount() {
		return quizQuestionCount;
	}
	public void setQuizQuestionCount(int quizQuestionCount) {
		this.quizQuestionCount = quizQuestionCount;
	}
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	
	
}
