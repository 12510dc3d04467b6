/*
 * Callback pair delivering a list of RecommendedArticlesModel objects, or signalling failure with
 * no arguments.
 */
package com.renririo.listeners;

import com.renririo.models.RecommendedArticlesModel;

import java.util.ArrayList;

public interface RecommendedArticlesListener
{
	void recommendedArticlesSuccess(ArrayList<RecommendedArticlesModel> articlesList);
	void recommendedArticlesFailed();
	

}
