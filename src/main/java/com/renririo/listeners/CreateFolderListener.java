/*
 * Returns the SavedArticleFolderModel of a newly created folder, or an error text when creation
 * fails.
 */
package com.renririo.listeners;

import com.renririo.models.SavedArticleFolderModel;

public interface CreateFolderListener {
	
	public void createFolderSuccess(SavedArticleFolderModel model);

	public void createFolderFailed(String errorLog);

}
