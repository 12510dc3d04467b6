// Stand-in for the old Dropbox Android SDK's com.dropbox.client2.session.AccessTokenPair: the user's
// token, whose presence makes a session linked.
package com.dropbox.client2.session;

public class AccessTokenPair extends TokenPair {

	public AccessTokenPair(String key, String secret) {
		super(key, secret);
	}
}
