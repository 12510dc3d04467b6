/*
 * Callback pair delivering a list of SimpleArticleModel objects, or a no-argument failure notice.
 */
package com.renririo.listeners;

import com.renririo.models.SimpleArticleModel;

import java.util.ArrayList;

public interface MyPageArticleListener 
{
	void simpleArticlesData(ArrayList<SimpleArticleModel> articleList);
	void simpleArticlesDataFailed();
}
