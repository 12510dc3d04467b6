/*
 * Carries one forum topic: its title and body, who posted it and where, the related article, group
 * and institution IDs, its dates as strings, two counts, and two lists holding its posts and its
 * own attachments. It is a flat bean with one getter and setter per field, and no field is
 * computed from another. With Serializable and a fixed serialVersionUID, an instance and its lists
 * can be written and read back by Java serialization, provided every element in those lists is
 * serializable too.
 */
package com.renririo.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ForumTopicsForGroupModel implements Serializable{


	/**
	 * Fixed stream ID: changing it makes objects serialized before the change fail to deserialize
	 * with an InvalidClassException.
	 */
	private static final long serialVersionUID = 8572042668154709312L;
	private String title,body,postDate,lastPostDate,postedByPublicURL;
	private String postedByName,postedTo,articleTitle;
	private int postedByUserID,postedByImageRevision;
	private	int articleID,forumGroupID,institutionID,forumTopicID;
	/**
	 * postCount and attachmentCount are set independently, and nothing keeps them equal to the
	 * sizes of forumPosts and forumTopicAttachments, so a topic can report 3 posts while its list
	 * holds 0 or is null.
	 */
	private int attachmentCount,postCount;
	private ArrayList<ForumPostMiniModel> forumPosts;
	private ArrayList<ForumAttachmentModel> forumTopicAttachments;
	
	
	/**
	 * Returns the same list the setter stored, so callers share it; null until setForumPosts runs.
	 */
	public ArrayList<ForumPostMiniModel> getForumPosts() {
		return forumPosts;
	}
	public void setForumPosts(ArrayList<ForumPostMiniModel> forumPosts) {
		this.forumPosts = forumPosts;
	}
	
	public ArrayList<ForumAttachmentModel> getForumTopicAttachments() {
		return forumTopicAttachments;
	}
	public void setForumTopicAttachments(
			ArrayList<ForumAttachmentModel> forumTopicAttachments) {
		this.forumTopicAttachments = forumTopicAttachments;
	}
	public int getForumTopicID() {
		return forumTopicID;
	}
	public void setForumTopicID(int forumTopicID) {
		this.forumTopicID = forumTopicID;
	}
	public int getInstitutionID() {
		return institutionID;
	}
	public void setInstitutionID(int institutionID) {
		this.institutionID = institutionID;
	}
	public int getForumGroupID() {
		return forumGroupID;
	}
	public void setForumGroupID(int forumGroupID) {
		this.forumGroupID = forumGroupID;
	}
	public int getArticleID() {
		return articleID;
	}
	public void setArticleID(int articleID) {
		this.articleID = articleID;
	}
	public int getPostedByUserID() {
		return postedByUserID;
	}
	public void setPostedByUserID(int postedByUserID) {
		this.postedByUserID = postedByUserID;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getPostedByName() {
		return postedByName;
	}
	public void setPostedByName(String postedByName) {
		this.postedByName = postedByName;
	}
	public String getPostedTo() {
		return postedTo;
	}
	public void setPostedTo(String postedTo) {
		this.postedTo = postedTo;
	}
	public String getArticleTitle() {
		return articleTitle;
	}
	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}
	public String getPostedByPublicURL() {
		return postedByPublicURL;
	}
	public void setPostedByPublicURL(String postedByPublicURL) {
		this.postedByPublicURL = postedByPublicURL;
	}
	public String getPostDate() {
		return postDate;
	}
	public void setPostDate(String postDate) {
		this.postDate = postDate;
	}
	public String getLastPostDate() {
		return lastPostDate;
	}
	public void setLastPostDate(String lastPostDate) {
		this.lastPostDate = lastPostDate;
	}
	public int getAttachmentCount() {
		return attachmentCount;
	}
	public void setAttachmentCount(int attachmentCount) {
		this.attachmentCount = attachmentCount;
	}
	public int getPostCount() {
		return postCount;
	}
	public void setPostCount(int postCount) {
		this.postCount = postCount;
	}
	public int getPostedByImageRevision() {
		return postedByImageRevision;
	}
	public void setPostedByImageRevision(int postedByImageRevision) {
		this.postedByImageRevision = postedByImageRevision;
	}
	/**
	 * Static accessor for the constant above; it only exposes the number, since serialization
	 * reads the field itself.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
	
}
