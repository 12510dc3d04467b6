/*
 * Creates one Dropbox folder on a background thread and then tells a DropboxSuccessListener on the
 * UI thread whether it worked. On failure it also shows a short toast. The context, API handle and
 * path are all fixed at construction.
 */
package com.renririo.dropbox;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.renririo.listeners.DropboxSuccessListener;
import com.docphinapp.R;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;

public class CreateFolder extends AsyncTask<Void, Long, Boolean> {

	private DropboxAPI<?> mApi;
	private String folderPath;
	private DropboxAPI.Entry entry;
	private Context context;
	private DropboxSuccessListener listener;

	public CreateFolder(Context context,
			DropboxSuccessListener dropboxLoginActivity,
			DropboxAPI<?> dropboxAPI, String folderPath) {
		this.listener = dropboxLoginActivity;
		this.mApi = dropboxAPI;
		this.context = context;
		this.folderPath = folderPath;
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		try {
			entry = mApi.createFolder(folderPath);
		} catch (DropboxException e) {

			Log.e("Dropbox: create folder", Log.getStackTraceString(e));
			// A thrown exception reports failure at once. A null entry from the call also counts
			// as failure below.
			return false;
		}
		if (entry != null)
			return true;
		else
			return false;
	}

	protected void onPostExecute(Boolean result) {
		// On failure, the toast is shown with the stored context before the listener is told.
		if (result)
			listener.dropboxSuccess(true);
		else {
			Toast.makeText(context, context.getString(R.string.dropbox_create_folder_failed), Toast.LENGTH_SHORT).show();
			listener.dropboxSuccess(false);
		}
		
	}

}
