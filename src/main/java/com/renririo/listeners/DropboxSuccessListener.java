/*
 * Reports through a Boolean whether a Dropbox operation succeeded.
 */
package com.renririo.listeners;

public interface DropboxSuccessListener {
	
	public void dropboxSuccess(Boolean isSuccess);

}
