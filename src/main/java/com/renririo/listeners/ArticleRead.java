/*
 * A single callback signalling that marking an article as read succeeded; it has no failure
 * counterpart.
 */
package com.renririo.listeners;

public interface ArticleRead {
	
	public void articleMarkReadSuccess();

}
