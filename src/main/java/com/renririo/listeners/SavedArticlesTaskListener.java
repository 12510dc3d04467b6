/*
 * Callback pair: failure takes no arguments; success receives a list of nested
 * Constants.FavrouiteArticleView.FavrouiteUnitView entries.
 */
package com.renririo.listeners;

import com.utility.renririo.Constants;

import java.util.ArrayList;

public interface SavedArticlesTaskListener 
{
	void savedArticlesFailed();
	void savedArticlesData(ArrayList<Constants.FavrouiteArticleView.FavrouiteUnitView> articlesList);
}
