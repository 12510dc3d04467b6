// Stand-in for the old Dropbox Android SDK's com.dropbox.client2.exception.DropboxException (the
// client2 SDK is not served): the base of the errors the API calls throw.
package com.dropbox.client2.exception;

public class DropboxException extends Exception {

	public DropboxException(String message) {
		super(message);
	}

	public DropboxException(Throwable cause) {
		super(cause);
	}
}
