package com.renririo.models;

/**
 * One document inside a customer's document folder.
 */
public class DocumentsMiniModel {

	private int documentID, documentFolderID;
	/**
	 * code is the document viewer's ID, "anyType{}" when there is none. articleID stays null
	 * unless the document is an article, and callers test it against null.
	 */
	private String code, fileName, uploadDate, URL, iconImage, path, fileType, tags, articleID, link;

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public int getDocumentID() {
		return documentID;
	}
	public void setDocumentID(int documentID) {
		this.documentID = documentID;
	}
	public void setDocumentFolderID(int documentFolderID) {
		this.documentFolderID = documentFolderID;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getUploadDate() {
		return uploadDate;
	}
	public void setUploadDate(String uploadDate) {
		this.uploadDate = uploadDate;
	}
	public void setURL(String URL) {
		this.URL = URL;
	}
	public void setIconImage(String iconImage) {
		this.iconImage = iconImage;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public String getArticleID() {
		return articleID;
	}
	public void setArticleID(String articleID) {
		this.articleID = articleID;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
}
