/*
 * Mutable folder tree node holding its own id, parent id, name, child folders and documents, with
 * children typed as the DocumentFolderMiniModel subclass.
 */
package com.renririo.models;

import java.util.ArrayList;

public class DocumentsFolderModel 
{

private int documentFolderID;
/**
 * parentFolderID reads 0 when unset; nothing here checks that it names an existing folder or
 * differs from documentFolderID.
 */
private int parentFolderID;
public int getDocumentFolderID() {
	return documentFolderID;
}
public void setDocumentFolderID(int documentFolderID) {
	this.documentFolderID = documentFolderID;
}
public int getParentFolderID() {
	return parentFolderID;
}
public void setParentFolderID(int parentFolderID) {
	this.parentFolderID = parentFolderID;
}
public String getFolderName() {
	return folderName;
}
public void setFolderName(String folderName) {
	this.folderName = folderName;
}
 /**
  * Both lists are stored and returned by reference and start null, so callers must create and set
  * them before adding entries.
  */
 public ArrayList<DocumentFolderMiniModel> getChildFolders() {
	return childFolders;
}
public void setChildFolders(ArrayList<DocumentFolderMiniModel> childFolders) {
	this.childFolders = childFolders;
}
public ArrayList<DocumentsMiniModel> getDocuments() {
	return documents;
}
public void setDocuments(ArrayList<DocumentsMiniModel> documents) {
	this.documents = documents;
}
private String folderName;
private ArrayList<DocumentFolderMiniModel> childFolders;
private ArrayList<DocumentsMiniModel> documents;
}
