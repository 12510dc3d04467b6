/*
 * Delivers the ArticleModel list for a month, or a failure with an error text.
 */
package com.renririo.listeners;

import com.renririo.models.ArticleModel;

import java.util.ArrayList;

public interface GetArticlesByMonthListener {
	
	public void articleListSuccess(ArrayList<ArticleModel> model);
	public void articleListFailure(String Error);

}
