// Stand-in for the old Dropbox Android SDK's com.dropbox.client2.android.AndroidAuthSession. Sign-in is
// a plain stand-in with no network: startAuthentication() opens the stand-in sign-in screen
// (AuthActivity), and finishAuthentication() then gives the session a new access token pair.
package com.dropbox.client2.android;

import android.content.Context;
import android.content.Intent;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.util.UUID;

public class AndroidAuthSession extends Session {

	public AndroidAuthSession(AppKeyPair appKeyPair, AccessType accessType) {
		super(appKeyPair, accessType, null);
	}

	public AndroidAuthSession(AppKeyPair appKeyPair, AccessType accessType, AccessTokenPair accessTokenPair) {
		super(appKeyPair, accessType, accessTokenPair);
	}

	public void startAuthentication(Context context) {
		context.startActivity(new Intent(context, AuthActivity.class));
	}

	public boolean authenticationSuccessful() {
		return AuthActivity.granted;
	}

	public String finishAuthentication() throws IllegalStateException {
		if (!AuthActivity.granted) {
			throw new IllegalStateException("No authentication was started");
		}
		AuthActivity.granted = false;
		String uid = UUID.randomUUID().toString();
		setAccessTokenPair(new AccessTokenPair(uid, UUID.randomUUID().toString()));
		return uid;
	}
}
