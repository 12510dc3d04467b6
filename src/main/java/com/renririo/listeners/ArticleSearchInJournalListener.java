/*
 * Delivers the articles found by a search within one journal, or signals failure;
 * JournalDetailsFragmentActivity implements it to fill its current page.
 */
package com.renririo.listeners;

import com.renririo.models.ArticleModel;

import java.util.ArrayList;

public interface ArticleSearchInJournalListener {
	
	public void articleGetSearchJournalListSuccess(ArrayList<ArticleModel> modelList);
	public void articleGetSearchJournalListFailed();

}
