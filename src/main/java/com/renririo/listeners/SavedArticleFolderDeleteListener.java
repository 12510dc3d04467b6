/*
 * Single-method callback receiving one status string; it has no separate failure method.
 */
package com.renririo.listeners;

public interface SavedArticleFolderDeleteListener 
{
	void deleteStatus(String string);
}
