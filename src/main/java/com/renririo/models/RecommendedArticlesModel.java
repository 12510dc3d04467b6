/*
 * Extends ArticleModel with article and user tag lists, saved-article and folder IDs, saved and
 * upload paths, an upload file name and a news flag.
 */
package com.renririo.models;

import java.util.ArrayList;

public class RecommendedArticlesModel extends ArticleModel{

	private ArrayList<ArticleTagModel> articleTag;
	private ArrayList<UserTagModel> usertag;
	private int SavedArticleID,SavedArticleFolderID;
	
	
	public ArrayList<ArticleTagModel> getArticleTag() {
		return articleTag;
	}
	public void setArticleTag(ArrayList<ArticleTagModel> articleTag) {
		this.articleTag = articleTag;
	}
	/**
	 * Overrides the inherited accessor to use this class's own usertag field, so by dynamic
	 * dispatch any getUsertag call on this object, even from ArticleModel code, gets this list.
	 */
	@Override
	public ArrayList<UserTagModel> getUsertag() {
		return usertag;
	}
	@Override
	public void setUsertag(ArrayList<UserTagModel> usertag) {
		this.usertag = usertag;
	}
	public int getSavedArticleID() {
		return SavedArticleID;
	}
	/**
	 * The field starts with a capital letter, so it differs from the parameter and is assigned
	 * without this.
	 */
	public void setSavedArticleID(int savedArticleID) {
		SavedArticleID = savedArticleID;
	}
	public int getSavedArticleFolderID() {
		return SavedArticleFolderID;
	}
	public void setSavedArticleFolderID(int savedArticleFolderID) {
		SavedArticleFolderID = savedArticleFolderID;
	}
	
	private String SavedPath,PdfUploadFileName,PdfUploadAmazonPath;
	private boolean IsNews;
	private static final long serialVersionUID = -5710858568121303503L;

	
	public String getSavedPath() {
		return SavedPath;
	}
	public void setSavedPath(String savedPath) {
		SavedPath = savedPath;
	}
	public String getPdfUploadFileName() {
		return PdfUploadFileName;
	}
	public void setPdfUploadFileName(String pdfUploadFileName) {
		PdfUploadFileName = pdfUploadFileName;
	}
	public String getPdfUploadAmazonPath() {
		return PdfUploadAmazonPath;
	}
	public void setPdfUploadAmazonPath(String pdfUploadAmazonPath) {
		PdfUploadAmazonPath = pdfUploadAmazonPath;
	}
	/**
	 * Like the usertag pair, these overrides keep the flag in this class's own IsNews field, which
	 * starts false.
	 */
	@Override
	public boolean isIsNews() {
		return IsNews;
	}
	@Override
	public void setIsNews(boolean isNews) {
		IsNews = isNews;
	}
}
