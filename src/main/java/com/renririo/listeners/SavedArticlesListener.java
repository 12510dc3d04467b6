/*
 * Callback pair delivering a list of SavedArticleFolderModel objects, or a no-argument failure
 * notice.
 */
package com.renririo.listeners;

import com.renririo.models.SavedArticleFolderModel;

import java.util.ArrayList;

public interface SavedArticlesListener 
{
	void articlesDataSuccess(ArrayList<SavedArticleFolderModel> articleList);
	void articlesDataFailed();
}
