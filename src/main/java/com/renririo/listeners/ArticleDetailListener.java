/*
 * Reports article detail results: success comes with or without an ArticleModel, and failure
 * carries nothing.
 */
package com.renririo.listeners;

import com.renririo.models.ArticleModel;

public interface ArticleDetailListener {
	
	public void articleDetailsSuccess(ArticleModel model);
	public void articleDetailsSuccess();
	public void articleDetailsFailed();

}
