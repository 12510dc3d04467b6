package com.renririo.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashSet;

/**
 * Base of the screens that follow the app session. The started activities of the whole app are
 * counted (every activity's onStart/onStop, through the application's lifecycle callbacks): the
 * session starts when the first one starts and stops when the last one stops. The listeners last
 * set are told.
 */
public class RenririoSessionActivity extends Activity {

	public static interface SessionStartedListener {
		public void onSessionStarted();
	}

	public static interface SessionStoppedListener {
		public void onSessionStopped();
	}

	private static Application application;
	private static final HashSet<Activity> startedActivities = new HashSet<Activity>();
	private static SessionStartedListener startedListener;
	private static SessionStoppedListener stoppedListener;

	private static final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {

		@Override
		public void onActivityStarted(Activity activity) {
			// Activities that started before counting began are never counted.
			if (startedActivities.add(activity) && startedActivities.size() == 1
					&& startedListener != null)
				startedListener.onSessionStarted();
		}

		@Override
		public void onActivityStopped(Activity activity) {
			if (startedActivities.remove(activity) && startedActivities.isEmpty()
					&& stoppedListener != null)
				stoppedListener.onSessionStopped();
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	};

	/** Called in onCreate, so this screen's own onStart is counted. */
	public void setOnSessionStartedListener(SessionStartedListener listener, Context context) {
		startedListener = listener;
		Application app = (Application) context.getApplicationContext();
		if (app != application) {
			app.registerActivityLifecycleCallbacks(callbacks);
			application = app;
			startedActivities.clear();
		}
	}

	public void setOnSessionStoppedListener(SessionStoppedListener listener) {
		stoppedListener = listener;
	}
}
