/*
 * Adds a user ID, tag text and a tag ID to CategoryModel, so a user's tag can be handled anywhere
 * a CategoryModel is expected.
 */
package com.renririo.models;

public class UserTagModel extends CategoryModel {

	private int UserID;
	private String TagText;
	private int userTagID;
	public int getUserID() {
		return UserID;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	public String getTagText() {
		return TagText;
	}
	public void setTagText(String tagText) {
		TagText = tagText;
	}
	public int getUserTagID() {
		return userTagID;
	}
	public void setUserTagID(int userTagID) {
		this.userTagID = userTagID;
	}

}
