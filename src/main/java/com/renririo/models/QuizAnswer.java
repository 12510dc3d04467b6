package com.renririo.models;

import java.io.Serializable;

/**
 * One answer option of a quiz question, or one answer the user gave. Serializable because it
 * travels inside QuizQuestionModel.
 */
public class QuizAnswer implements Serializable {

	private static final long serialVersionUID = 1L;
	private int quizAnswerID;
	private String answer, letter;
	private boolean correct;

	public int getQuizAnswerID() {
		return quizAnswerID;
	}
	public void setQuizAnswerID(int quizAnswerID) {
		this.quizAnswerID = quizAnswerID;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public void setLetter(String letter) {
		this.letter = letter;
	}
	public boolean isCorrect() {
		return correct;
	}
	public void setCorrect(boolean correct) {
		this.correct = correct;
	}
}
