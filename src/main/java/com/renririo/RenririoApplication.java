package com.renririo;

import android.app.Application;

import com.parse.Parse;

/**
 * Initialises Parse once when the app starts, before LoginTask, RenririoBaseActivity,
 * NotificationSettings and LogoutDialog use ParseInstallation for the push channels.
 */
public class RenririoApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
	}
}
