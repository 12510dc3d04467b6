// Stand-in for the old Dropbox Android SDK's com.dropbox.client2.exception.DropboxUnlinkedException:
// an API call on a session that holds no access token.
package com.dropbox.client2.exception;

public class DropboxUnlinkedException extends DropboxException {

	public DropboxUnlinkedException() {
		super("The session is not linked");
	}
}
