// Stand-in for the old Dropbox Android SDK's com.dropbox.client2.android.AndroidAuthSession. Sign-in is
// a plain stand-in with no network: startAuthentication() only marks a sign-in as pending, and
// finishAuthentication() then gives the session a new access token pair.
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.util.UUID;

public class AndroidAuthSession extends Session {

	private boolean authenticationPending;

	public AndroidAuthSession(AppKeyPair appKeyPair, AccessType accessType) {
		super(appKeyPair, accessType, null);
	}

	public AndroidAuthSession(AppKeyPair appKeyPair, AccessType accessType, AccessTokenPair accessTokenPair) {
		super(appKeyPair, accessType, accessTokenPair);
	}

	public void startAuthentication(Context context) {
		authenticationPending = true;
	}

	public boolean authenticationSuccessful() {
		return authenticationPending;
	}

	public String finishAuthentication() throws IllegalStateException {
		if (!authenticationPending) {
			throw new IllegalStateException("No authentication was started");
		}
		authenticationPending = false;
		String uid = UUID.randomUUID().toString();
		setAccessTokenPair(new AccessTokenPair(uid, UUID.randomUUID().toString()));
		return uid;
	}
}
