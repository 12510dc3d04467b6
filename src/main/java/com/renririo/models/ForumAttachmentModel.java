package com.renririo.models;

import java.io.Serializable;

/**
 * A file attached to a forum topic or post. forumID is the topic ID or the post ID, whichever the
 * attachment belongs to. The list is passed as a Serializable extra ("attachments").
 */
public class ForumAttachmentModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private int forumAttachmentID, forumID;
	/**
	 * code is the document viewer's ID for the file (see CrocodocSessionCreate). fileType is a
	 * MIME type.
	 */
	private String fileName, code, fileType, iconImage;

	public void setForumAttachmentID(int forumAttachmentID) {
		this.forumAttachmentID = forumAttachmentID;
	}
	public void setForumID(int forumID) {
		this.forumID = forumID;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public void setIconImage(String iconImage) {
		this.iconImage = iconImage;
	}
}
