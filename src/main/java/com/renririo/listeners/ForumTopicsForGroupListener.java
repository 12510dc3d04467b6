/*
 * Delivers a list of ForumTopicsForGroupModel entries for a group; it has no failure callback.
 */
package com.renririo.listeners;

import com.renririo.models.ForumTopicsForGroupModel;

import java.util.ArrayList;

public interface ForumTopicsForGroupListener {
	public void groupTopicsData(ArrayList<ForumTopicsForGroupModel> data);
}
