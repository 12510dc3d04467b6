/*
 * Delivers all articles as MyPageView entries from Constants, or signals that the fetch failed.
 */
package com.renririo.listeners;

import com.utility.renririo.Constants;

import java.util.ArrayList;

public interface AllArticlesListener {
	
	public void allArticlesFetchSuccess(ArrayList<Constants.MyPageView> results);
	public void allArticlesFetchFailed();

}
