// Stand-in for the old Dropbox Android SDK's com.dropbox.client2.android.AuthActivity, the sign-in
// screen that AndroidAuthSession.startAuthentication opens. Here the sign-in is plain: the screen
// grants access at once and closes; back in the app, the session finishes the link.
package com.dropbox.client2.android;

import android.app.Activity;
import android.os.Bundle;

public class AuthActivity extends Activity {

	/** A granted sign-in that finishAuthentication has not yet taken up (static, as the SDK keeps its result). */
	static boolean granted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		granted = true;
		finish();
	}
}
