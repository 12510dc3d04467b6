/*
 * Callback pair: a no-argument failure method and a result method receiving one string.
 */
package com.renririo.listeners;

public interface QuizTakenListener 
{
	void QuizTakenFailed();

	void QuizTakenResult(String str);
}
