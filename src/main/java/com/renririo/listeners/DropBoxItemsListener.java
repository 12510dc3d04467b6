/*
 * Delivers a Dropbox API entry holding the listed items, or signals that listing failed.
 */
package com.renririo.listeners;

import com.dropbox.client2.DropboxAPI;

public interface DropBoxItemsListener {

	public void getItemListSuccess(DropboxAPI.Entry Items);

	public void getItemListFailed();
}
