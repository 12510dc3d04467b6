/*
 * Receives the article list found by an advanced search, or a failure notice with no details.
 */
package com.renririo.listeners;

import com.renririo.models.ArticleModel;

import java.util.ArrayList;

public interface AdvancedSearchResult {
	
	public void advancedSearchsuccessResult(ArrayList<ArticleModel> models);
	public void advancedSearchFailedResult();

}
