/*
 * Folder tree node that adds a path string to DocumentsFolderModel. Every other accessor here only
 * forwards to the superclass, so folder id, parent, name, children and documents live in the
 * parent's fields. Child folders are typed as this subclass, which makes it the recursive node of
 * the tree.
 */
package com.renririo.models;

import java.util.ArrayList;

public class DocumentFolderMiniModel extends DocumentsFolderModel
{
	/**
	 * path is the only state this subclass owns; it is set only through setPath and nothing here
	 * builds it from parent or folder names.
	 */
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * These overrides add no behaviour; without them, calls would resolve to the same superclass
	 * methods with the same results.
	 */
	public int getDocumentFolderID() {
		return super.getDocumentFolderID();
	}

	public void setDocumentFolderID(int documentFolderID) {
		super.setDocumentFolderID(documentFolderID);
	}

	public int getParentFolderID() {
		return super.getParentFolderID();
	}

	public void setParentFolderID(int parentFolderID) {
		super.setParentFolderID(parentFolderID);
	}

	public String getFolderName() {
		return super.getFolderName();
	}

	public void setFolderName(String folderName) {
		super.setFolderName(folderName);
	}

	 public ArrayList<DocumentFolderMiniModel> getChildFolders() {
		return super.getChildFolders();
	}

	public void setChildFolders(ArrayList<DocumentFolderMiniModel> childFolders) {
		super.setChildFolders(childFolders);
	}

	public ArrayList<DocumentsMiniModel> getDocuments() {
		return super.getDocuments();
	}

	public void setDocuments(ArrayList<DocumentsMiniModel> documents) {
		super.setDocuments(documents);
	}
}
