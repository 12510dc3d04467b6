/*
 * Callback pair: search success delivers a list of SavedArticleFolderModel objects, not article
 * models; failure carries nothing.
 */
package com.renririo.listeners;

import com.renririo.models.SavedArticleFolderModel;

import java.util.ArrayList;

public interface SavedArticleSearchListener 
{
	void articlesSearchDataSuccess(ArrayList<SavedArticleFolderModel> articleList);
	void articlesSearchDataFailed();
}
