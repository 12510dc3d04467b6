/*
 * Delivers the DocumentModel list, or signals failure without details.
 */
package com.renririo.listeners;

import com.renririo.models.DocumentModel;

import java.util.ArrayList;

public interface DocumentsTaskListener {
	public void documentsData(ArrayList<DocumentModel> model);
	
	public void documentsDataFailed();
}
