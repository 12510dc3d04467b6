// Stand-in for Google Analytics for Android v2's com.google.analytics.tracking.android.EasyTracker
// (not served): one shared instance and one default Tracker, which sends nothing anywhere.
package com.google.analytics.tracking.android;

import android.content.Context;

public class EasyTracker {

	private static EasyTracker instance;
	private static Tracker tracker = new Tracker();

	private EasyTracker() {
	}

	public static EasyTracker getInstance() {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void setContext(Context context) {
	}

	public static Tracker getTracker() {
		return tracker;
	}
}
