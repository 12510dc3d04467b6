/*
 * Callback pair delivering a list of QuizMiniModel objects, or a no-argument failure notice.
 */
package com.renririo.listeners;

import com.renririo.models.QuizMiniModel;

import java.util.ArrayList;

public interface QuizGetPageListener
{
	void getQuizPageFailed();

	void getQuizPageSuccess(ArrayList<QuizMiniModel> quizzes);
}
