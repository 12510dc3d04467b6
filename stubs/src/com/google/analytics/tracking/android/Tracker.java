// Stand-in for Google Analytics for Android v2's com.google.analytics.tracking.android.Tracker: the
// hits are only written to the log.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	public void sendView(String screenName) {
		Log.i("Tracker", "view " + screenName);
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Log.i("Tracker", "event " + category + " / " + action + " / " + label + " / " + value);
	}
}
