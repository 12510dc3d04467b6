/*
 * Holds one saved-article record or one folder record as a plain bean. It extends ArticleModel and
 * adds integer IDs, a folder name, two path strings and an isFolder flag, each with its own getter
 * and setter. Being Serializable, it can be passed whole through Java serialization.
 */
package com.renririo.models;

import java.io.Serializable;

public class SavedArticleFolderModel extends ArticleModel implements Serializable {
	/**
	 * Changing this value makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -4131270845227283305L;
	private int SavedArticleID;
	private int SavedArticleFolderID;
	private int UserID;
	private int ParentFolderID;
	private String FolderName;
	/**
	 * Path and folderPath are separate fields with separate accessors, and setting one never
	 * changes the other.
	 */
	private String Path;
	/**
	 * Exposed as isFolder()/setFolder(), so under JavaBeans naming the boolean property is called
	 * folder.
	 */
	private boolean isFolder;
	private String folderPath;

	public String getFolderPath() {
		return folderPath;
	}
	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}
	public int getSavedArticleID() {
		return SavedArticleID;
	}
	public void setSavedArticleID(int savedArticleID) {
		SavedArticleID = savedArticleID;
	}
	public int getSavedArticleFolderID() {
		return SavedArticleFolderID;
	}
	public void setSavedArticleFolderID(int savedArticleFolderID) {
		SavedArticleFolderID = savedArticleFolderID;
	}
	public int getUserID() {
		return UserID;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	public int getParentFolderID() {
		return ParentFolderID;
	}
	public void setParentFolderID(int parentFolderID) {
		ParentFolderID = parentFolderID;
	}
	public String getFolderName() {
		return FolderName;
	}
	public void setFolderName(String folderName) {
		FolderName = folderName;
	}
	public String getPath() {
		return Path;
	}
	public void setPath(String path) {
		Path = path;
	}
	public boolean isFolder() {
		return isFolder;
	}
	public void setFolder(boolean isFolder) {
		this.isFolder = isFolder;
	}

}
