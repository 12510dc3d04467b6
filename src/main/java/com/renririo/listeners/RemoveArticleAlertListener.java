/*
 * Callback pair: success hands back one ArticleModel; failure carries no data.
 */
package com.renririo.listeners;

import com.renririo.models.ArticleModel;

public interface RemoveArticleAlertListener 
{
	void removeArticleSuccess(ArticleModel articleModel);
	void removeArticleFailure();
}
