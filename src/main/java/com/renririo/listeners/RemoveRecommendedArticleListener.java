/*
 * Callback pair: success hands back one RecommendedArticlesModel; the failure method carries no
 * data.
 */
package com.renririo.listeners;

import com.renririo.models.RecommendedArticlesModel;

public interface RemoveRecommendedArticleListener
{
	void removeRecommendedArticleSuccess(RecommendedArticlesModel articleModel);
	void removeRecommendedArticleFailure();
}
