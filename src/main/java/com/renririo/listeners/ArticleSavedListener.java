/*
 * Reports a save outcome with or without a result string, or a failure;
 * JournalDetailsFragmentActivity implements it.
 */
package com.renririo.listeners;

public interface ArticleSavedListener {
	
	public void articleSavedSucess();
	
	public void articleSavedSucess(String Result);

	public void articleSavedFailure();

}
