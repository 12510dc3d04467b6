/*
 * Fetches the metadata listing for one Dropbox path on a background thread. On the UI thread it
 * then hands the entry to a DropBoxItemsListener, or tells it the fetch failed.
 */
package com.renririo.dropbox;

import android.os.AsyncTask;
import android.util.Log;

import com.renririo.listeners.DropBoxItemsListener;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;

public class BrowseFiles extends AsyncTask<String, Long, Boolean> {

	private DropboxAPI<AndroidAuthSession> mApi;
	private DropboxAPI.Entry dirent;
	private DropBoxItemsListener listener;

	public BrowseFiles(DropBoxItemsListener listener,
			DropboxAPI<AndroidAuthSession> mDBApi) {

		this.listener = listener;
		this.mApi = mDBApi;
	
	}


	@Override
	protected Boolean doInBackground(String... dburl) {
		try {

			// Only the first argument is read. The true flag asks for the folder's children, with
			// a limit of 1000 entries.
			dirent = mApi.metadata(dburl[0], 1000, null, true, null);

		} catch (DropboxException e) {
			Log.e("Dropbox: show files", Log.getStackTraceString(e));
		}

		// A caught exception leaves dirent null, so it becomes a false result here.
		if (dirent != null)
			return true;
		else
			return false;

	}

	protected void onPostExecute(Boolean result) {
	
		
		// Runs on the UI thread, so the listener can touch views directly.
		if(result)
			listener.getItemListSuccess(dirent);
		else
			listener.getItemListFailed();

	}

}
