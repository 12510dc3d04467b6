/*
 * Hands over the URL at which an article's document can be viewed; it has no failure callback.
 */
package com.renririo.listeners;

public interface ArticleDetailForDocumentViewListener {
	
	public void articleURLForDocumentViewing(String url);

}
