// Stand-in for the old Dropbox Android SDK's com.dropbox.client2.exception.DropboxFileSizeException
// (caught by UploadFile; the folder on disk takes any size, so nothing here throws it).
package com.dropbox.client2.exception;

public class DropboxFileSizeException extends DropboxException {

	public DropboxFileSizeException(String message) {
		super(message);
	}
}
