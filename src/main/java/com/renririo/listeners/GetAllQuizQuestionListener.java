/*
 * Delivers all quiz questions as QuizQuestionModel entries, or signals that fetching them failed.
 */
package com.renririo.listeners;

import com.renririo.models.QuizQuestionModel;

import java.util.ArrayList;

public interface GetAllQuizQuestionListener {
	
	public void getQuizQuestionSuccess(ArrayList<QuizQuestionModel> modelList);
	public void getQuizQuestionFailed();

}
