/*
 * Callback pair: a no-argument failure method and one receiving a list of Constants.MyPageView
 * entries.
 */
package com.renririo.listeners;

import com.utility.renririo.Constants;

import java.util.ArrayList;

public interface MyJournalTaskListener {
	void myJournalsFailed();
	void myJournalsData(ArrayList<Constants.MyPageView> userMyPageViews);
}
