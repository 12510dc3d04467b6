// Stand-in for the old Dropbox Android SDK's com.dropbox.client2.exception.DropboxParseException
// (caught by UploadFile; the folder on disk has no answer to parse, so nothing here throws it).
package com.dropbox.client2.exception;

public class DropboxParseException extends DropboxException {

	public DropboxParseException(String message) {
		super(message);
	}
}
