package com.renririo.models;

/**
 * One row of DocumentFilesListAdapter: a folder (fileType "Folder", no date) or a document.
 */
public class DocumentFolderListAdapterModel {

	private String documentName, date, fileType;

	public String getDocumentName() {
		return documentName;
	}
	public void setDocumentName(String documentName) {
		this.documentName = documentName;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
}
