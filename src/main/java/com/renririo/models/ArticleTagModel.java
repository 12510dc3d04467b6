/*
 * Mutable pairing of an article id and an article-tag id with a list of UserTagModel entries.
 */
package com.renririo.models;

import java.util.ArrayList;

public class ArticleTagModel
{
	private int ArticleID;
	public int getArticleID() {
		return ArticleID;
	}

	public void setArticleID(int articleID) {
		ArticleID = articleID;
	}

	/**
	 * The setter stores the caller's list itself, so later edits to that list show through the
	 * getter; it stays null until set.
	 */
	private ArrayList<UserTagModel> usertag;
	public int getArticleTagID() {
		return ArticleTagID;
	}

	public void setArticleTagID(int articleTagID) {
		ArticleTagID = articleTagID;
	}

	private int ArticleTagID;

	public ArrayList<UserTagModel> getUsertag() {
		return usertag;
	}

	public void setUsertag(ArrayList<UserTagModel> usertag) {
		this.usertag = usertag;
	}
	
	
}
