// Stand-in for the old Dropbox Android SDK's com.dropbox.client2.session.Session: a session is linked
// while it holds an access token pair.
package com.dropbox.client2.session;

public abstract class Session {

	public enum AccessType {
		DROPBOX
	}

	private AccessTokenPair accessTokenPair;

	public Session(AppKeyPair appKeyPair, AccessType accessType, AccessTokenPair accessTokenPair) {
		this.accessTokenPair = accessTokenPair;
	}

	public boolean isLinked() {
		return accessTokenPair != null;
	}

	public AccessTokenPair getAccessTokenPair() {
		return accessTokenPair;
	}

	protected void setAccessTokenPair(AccessTokenPair accessTokenPair) {
		this.accessTokenPair = accessTokenPair;
	}

	public void unlink() {
		accessTokenPair = null;
	}
}
