/*
 * Callback pair: one method gets a boolean flag and a details string, the other nothing.
 */
package com.renririo.listeners;

public interface QuizGetListener 
{
	void getQuizDetails(boolean isSAved,String quizdetails);

	void getQuizfailed();
}
