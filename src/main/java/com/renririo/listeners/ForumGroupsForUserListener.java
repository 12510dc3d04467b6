/*
 * Delivers the forum groups as ForumGroupModel entries, or signals that fetching them failed.
 */
package com.renririo.listeners;

import com.renririo.models.ForumGroupModel;

import java.util.ArrayList;

public interface ForumGroupsForUserListener {
	public void forumGroupData(ArrayList<ForumGroupModel> model);
	
	public void forumGroupFailed();
}
