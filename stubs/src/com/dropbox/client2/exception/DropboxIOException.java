// Stand-in for the old Dropbox Android SDK's com.dropbox.client2.exception.DropboxIOException: a
// read or write that failed.
package com.dropbox.client2.exception;

import java.io.IOException;

public class DropboxIOException extends DropboxException {

	public DropboxIOException(IOException cause) {
		super(cause);
	}
}
