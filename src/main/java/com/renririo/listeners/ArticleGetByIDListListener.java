/*
 * Delivers the ArticleModel list from a fetch by ID list, or reports that the fetch failed.
 */
package com.renririo.listeners;

import com.renririo.models.ArticleModel;

import java.util.ArrayList;

public interface ArticleGetByIDListListener {
	
	public void articleGetByIDListSuccess(ArrayList<ArticleModel> modelList);
	public void articleGetByIDListFailed();

}
