/*
 * Callback pair: one method receives a list of ArticleModel objects, the other takes no arguments.
 */
package com.renririo.listeners;

import com.renririo.models.ArticleModel;

import java.util.ArrayList;

public interface LandmarkArticlesSearchAlertListener
{
	void landmarkArticlesSearchDataSuccess(ArrayList<ArticleModel> articleList);
	void landmarkArticlesSearchDataFailed();
}
