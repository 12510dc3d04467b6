/*
 * Delivers a list of journal ID strings plus a map from String keys to ArticleModel lists, or a
 * failure notice with no details.
 */
package com.renririo.listeners;

import com.renririo.models.ArticleModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface ArticleDetailsByJournalIDListener {
	
	public void articlesDataFetchedSuccess(List<String> journalIds, HashMap<String, ArrayList<ArticleModel>> data);
	public void articlesFetchedFailed();

}
