/*
 * Delivers specialities as MyPageView entries from Constants, or signals that fetching them
 * failed.
 */
package com.renririo.listeners;

import com.utility.renririo.Constants;

import java.util.ArrayList;

public interface GetSpecialitiesListener {
	
	public void specialitiesFetchSuccess(ArrayList<Constants.MyPageView> results);
	public void specialitiesFetchFailed();

}
