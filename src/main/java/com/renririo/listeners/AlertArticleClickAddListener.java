/*
 * Reports the outcome of an article alert click as a success flag, or as a failure.
 */
package com.renririo.listeners;

public interface AlertArticleClickAddListener {

	public void alertArticleClickSuccess(boolean success);

	public void alertArticleClickFailed();
}
