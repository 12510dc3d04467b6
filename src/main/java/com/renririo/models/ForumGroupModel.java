/*
 * Holds one group membership: the customer, member type, group ID and name. Only the group ID and
 * the name have getters, so the customer and member type can be set but not read.
 */
package com.renririo.models;

/**
 * A forum group the user belongs to.
 */
public class ForumGroupModel {

	private int customerID, forumGroupMemberTypeID, forumGroupID;
	private String name;

	public void setCustomerID(int customerID) {
		this.customerID = customerID;
	}
	public void setForumGroupMemberTypeID(int forumGroupMemberTypeID) {
		this.forumGroupMemberTypeID = forumGroupMemberTypeID;
	}
	public int getForumGroupID() {
		return forumGroupID;
	}
	public void setForumGroupID(int forumGroupID) {
		this.forumGroupID = forumGroupID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
