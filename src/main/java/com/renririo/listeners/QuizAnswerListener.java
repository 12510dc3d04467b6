/*
 * Callback pair: success passes a list of QuizAnswer objects plus a message string; failure passes
 * nothing.
 */
package com.renririo.listeners;

import com.renririo.models.QuizAnswer;

import java.util.ArrayList;

public interface QuizAnswerListener
{
	void getQuizAnswerSuccessListener(ArrayList<QuizAnswer> quizmodel,String message);

	void getQuizAnswerFailed();
}
