// Stand-in for the old Dropbox Android SDK's com.dropbox.client2.exception.DropboxPartialFileException:
// an upload stopped by UploadRequest.abort().
package com.dropbox.client2.exception;

public class DropboxPartialFileException extends DropboxException {

	public DropboxPartialFileException(long bytesTransferred) {
		super("Stopped after " + bytesTransferred + " bytes");
	}
}
