// Stand-in for the old Dropbox Android SDK's com.dropbox.client2.session.AppKeyPair: the app's key and
// secret (kept, never checked: there is no Dropbox service here).
package com.dropbox.client2.session;

public class AppKeyPair extends TokenPair {

	public AppKeyPair(String key, String secret) {
		super(key, secret);
	}
}
