/*
 * Delivers professions as TrainingView entries from Constants, or signals that fetching them
 * failed.
 */
package com.renririo.listeners;

import com.utility.renririo.Constants;

import java.util.ArrayList;

public interface GetProfessionListener {
	
	public void getProfessionSuccess(ArrayList<Constants.TrainingView> models);
	public void getProfessionFailed();

}
