/*
 * Delivers the current quiz page as a QuizMiniModel, or signals failure.
 */
package com.renririo.listeners;

import com.renririo.models.QuizMiniModel;

public interface GetCurrentQuizListener {
	
	public void getCurrentQuizPageSuccess(QuizMiniModel model);
	public void getCurrentQuizPageFailed();

}
