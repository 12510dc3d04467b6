// Stand-in for the old Dropbox Android SDK's com.dropbox.client2.exception.DropboxServerException: the
// store refused a request (error holds an HTTP-like status, body the texts UploadFile reads).
package com.dropbox.client2.exception;

public class DropboxServerException extends DropboxException {

	public static class Error {
		public String error;
		public String userError;
	}

	public final int error;
	public final Error body;

	public DropboxServerException(int error, String message) {
		super(error + " " + message);
		this.error = error;
		this.body = new Error();
		this.body.error = message;
	}
}
