/*
 * Delivers the articles found for an alert, or signals that loading them failed.
 */
package com.renririo.listeners;

import com.renririo.models.ArticleModel;

import java.util.ArrayList;

public interface ArticlesByAlertListener {

	public void articlesDataSuccess(ArrayList<ArticleModel> data);
	public void articlesDataFailed();
}
