/*
 * Delivers a DocumentsFolderModel together with a list of DocumentFolderListAdapterModel entries
 * in a single call, and has no failure callback.
 */
package com.renririo.listeners;

import com.renririo.models.DocumentFolderListAdapterModel;
import com.renririo.models.DocumentsFolderModel;

import java.util.ArrayList;

public interface DocumentsFolderListener {
	
	public void documentsAndFolders (DocumentsFolderModel model, ArrayList<DocumentFolderListAdapterModel> listModel);
	

}
