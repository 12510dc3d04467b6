package com.renririo.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One quiz question with its answer options. QuizQuestionActivity passes the question list to
 * QuizShowScoreActivity as a Serializable extra, so the answers must be serializable too.
 */
public class QuizQuestionModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private int quizCount, quizQuestionID, quizQuestionCategoryID;
	private String question, explanation, imagePath;
	private ArrayList<QuizAnswer> quizAnswers;

	public void setQuizCount(int quizCount) {
		this.quizCount = quizCount;
	}
	public void setQuizQuestionID(int quizQuestionID) {
		this.quizQuestionID = quizQuestionID;
	}
	public void setQuizQuestionCategoryID(int quizQuestionCategoryID) {
		this.quizQuestionCategoryID = quizQuestionCategoryID;
	}
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getExplanation() {
		return explanation;
	}
	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}
	/**
	 * The server's text as given, so it may be "anyType{}" when the question has no image.
	 */
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public ArrayList<QuizAnswer> getQuizAnswers() {
		return quizAnswers;
	}
	public void setQuizAnswers(ArrayList<QuizAnswer> quizAnswers) {
		this.quizAnswers = quizAnswers;
	}
}
