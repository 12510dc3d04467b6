/*
 * Single-method callback receiving one result string, with no separate failure method.
 */
package com.renririo.listeners;

public interface SavedArticleFolderRenameListener {
	void renameFolderResult(String result);
}
