/*
 * Delivers one ForumTopicsForGroupModel holding all posts; it has no failure callback.
 */
package com.renririo.listeners;

import com.renririo.models.ForumTopicsForGroupModel;

public interface ForumAllPostsListener {
	public void forumAllPostsData(ForumTopicsForGroupModel model);
}
