/*
 * Holds one post's text, author details, IDs and attachment list as plain fields with a getter and
 * setter each and no other logic, so every value is whatever the last setter call left. Nothing
 * checks or links the values: forumTopicID is not tied to any ForumTopicsForGroupModel, and index
 * is stored exactly as given. Until they are set, the ints read 0 and the strings and the
 * attachments list read null.
 */
package com.renririo.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Plain holder for one forum post. It implements Serializable, so a ForumTopicsForGroupModel
 * whose post list holds these can be Java-serialized.
 */
public class ForumPostMiniModel implements Serializable {

	/**
	 * postDateString keeps the date as text with no parsing or format check here, so ordering
	 * posts by date needs parsing first.
	 */
	private String body,postedByPublicURL,postDateString;
	private int postedByUserID,postedByImageRevision,forumPostID,forumTopicID,index;
	private String postedByName;
	private ArrayList<ForumAttachmentModel> attachments;
	

	/**
	 * Returns the stored list itself, not a copy, so adding to it changes this post; it is null if
	 * setAttachments was never called.
	 */
	public ArrayList<ForumAttachmentModel> getAttachments() {
		return attachments;
	}
	public void setAttachments(ArrayList<ForumAttachmentModel> attachments) {
		this.attachments = attachments;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getForumPostID() {
		return forumPostID;
	}
	public void setForumPostID(int forumPostID) {
		this.forumPostID = forumPostID;
	}
	public int getForumTopicID() {
		return forumTopicID;
	}
	public void setForumTopicID(int forumTopicID) {
		this.forumTopicID = forumTopicID;
	}
	public int getPostedByUserID() {
		return postedByUserID;
	}
	public void setPostedByUserID(int postedByUserID) {
		this.postedByUserID = postedByUserID;
	}
	public int getPostedByImageRevision() {
		return postedByImageRevision;
	}
	public void setPostedByImageRevision(int postedByImageRevision) {
		this.postedByImageRevision = postedByImageRevision;
	}
	public String getPostedByName() {
		return postedByName;
	}
	public void setPostedByName(String postedByName) {
		this.postedByName = postedByName;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getPostDateString() {
		return postDateString;
	}
	public void setPostDateString(String postDateString) {
		this.postDateString = postDateString;
	}
	public String getPostedByPublicURL() {
		return postedByPublicURL;
	}
	public void setPostedByPublicURL(String postedByPublicURL) {
		this.postedByPublicURL = postedByPublicURL;
	}
	
}
