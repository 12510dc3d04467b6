/*
 * Uploads a local file to a Dropbox folder as "<name>.pdf", overwriting any file already there,
 * while a horizontal progress dialog shows the percent done and offers a cancel button. The
 * constructor builds and shows the dialog, so it must run on the UI thread. doInBackground creates
 * the request, stores it in mRequest for the cancel button, and streams the file. Progress goes
 * through publishProgress to onProgressUpdate. onPostExecute dismisses the dialog, shows the
 * outcome as a toast and tells the listener. Error text is collected in mErrorMsg and only logged.
 */
package com.renririo.dropbox;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.renririo.listeners.DropboxSuccessListener;
import com.docphinapp.R;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.ProgressListener;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxFileSizeException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxParseException;
import com.dropbox.client2.exception.DropboxPartialFileException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;
import com.utility.renririo.RenririoUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class UploadFile extends AsyncTask<Void, Long, Boolean> {

	private Context mContext;
	private final ProgressDialog mDialog;
	private DropboxAPI<?> mApi;
	private String mPath;
	private File mFile;

	/**
	 * Length read at construction; onProgressUpdate divides the bytes sent by it to get a
	 * percentage.
	 */
	private long mFileLen;
	/**
	 * Set on the background thread but read by the dialog's cancel button on the UI thread. Until
	 * the request exists it is null; the exception abort then throws is caught and logged.
	 */
	private DropboxAPI.UploadRequest mRequest;
	private String mErrorMsg;
	private String fileName;
	private DropboxSuccessListener listener;

	public UploadFile(Context context, DropboxSuccessListener listener,
			DropboxAPI<?> api, String dropboxPath, File file, String filename) {
		// The application context is used only for the result toasts and strings; the dialog below
		// still needs the context that was passed in.
		mContext = context.getApplicationContext();
		this.listener = listener;
		// The uploaded name always gets a .pdf suffix, so "report" becomes "report.pdf". The
		// dialog message uses the name without it.
		this.fileName = filename+".pdf";
		mFileLen = file.length();
		mApi = api;
		mPath = dropboxPath;
		mFile = file;

		mDialog = new ProgressDialog(context);
		mDialog.setMax(100);
		mDialog.setMessage("Uploading " + filename);
		mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDialog.setProgress(0);
		mDialog.setButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// This will cancel the putFile operation
				try {
					// Aborting makes upload() throw DropboxPartialFileException, which
					// doInBackground reports as a canceled upload.
					mRequest.abort();
				} catch (Exception e) {
					Log.e("Dropbox: Upload dialog abort", Log.getStackTraceString(e));
				}
			}
		});
		mDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		FileInputStream fis = null;
		try {
			// By creating a request, we get a handle to the putFile operation,
			// so we can cancel it later if we want to
			fis = new FileInputStream(mFile);
			// mPath is joined as it stands, so it must end with a separator: "/Docs/" plus "a.pdf"
			// gives "/Docs/a.pdf".
			String path = mPath + fileName;
			mRequest = mApi.putFileOverwriteRequest(path, fis, mFile.length(),
					new ProgressListener() {
						@Override
						public long progressInterval() {
							// Update the progress bar every half-second or so
							return 500;
						}

						@Override
						public void onProgress(long progress, long total) {
							publishProgress(progress);
						}
					});

			// True is returned only after upload() finishes without throwing; a null request or
			// any caught exception falls through to false.
			if (mRequest != null) {
				mRequest.upload();

				return true;
			}

		} catch (DropboxUnlinkedException e) {
			// This session wasn't authenticated properly or user unlinked
			mErrorMsg = "This app wasn't authenticated properly.";
		} catch (DropboxFileSizeException e) {
			// File size too big to upload via the API
			mErrorMsg = "This file is too big to upload";
		} catch (DropboxPartialFileException e) {
			// We canceled the operation
			mErrorMsg = "Upload canceled";
		} catch (DropboxServerException e) {
			// Prefer the user-facing Dropbox error, fall back to the raw one
			mErrorMsg = e.body.userError;
			if (mErrorMsg == null) {
				mErrorMsg = e.body.error;
			}
		} catch (DropboxIOException e) {
			mErrorMsg = "Network error.  Try again.";
		} catch (DropboxParseException e) {
			mErrorMsg = "Dropbox error.  Try again.";
		} catch (DropboxException e) {
			// Unknown error
			mErrorMsg = "Unknown error.  Try again.";
		} catch (FileNotFoundException e) {
			mErrorMsg = "FileNotFoundException";
		} finally {
			// Runs on success and failure alike, so the stream is closed even after return true.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					Log.e("Dropbox: Upload close", Log.getStackTraceString(e));
				}
			}
		}
		// Reached only on failure, because the success path returns from inside the try.
		Log.e("DropboxException","Upload error: "+mErrorMsg);
		return false;
	}

	@Override
	protected void onProgressUpdate(Long... progress) {
		// Bytes sent become a percent in double arithmetic: 250000 of 1000000 bytes gives 25.
		// Integer division would give 0 until the very end.
		int percent = (int) (100.0 * (double) progress[0] / mFileLen);
		mDialog.setProgress(percent);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// The dialog is dismissed first on both paths, before the toast and the listener call.
		mDialog.dismiss();
		if (result) {
			RenririoUtilities.showToast(mContext,mContext.getString(R.string.dropbox_upload_success_msg));
			
			listener.dropboxSuccess(true);
		} else {
			RenririoUtilities.showToast(mContext, mContext.getString(R.string.dropbox_upload_fail_msg));
			listener.dropboxSuccess(false);
			
			Log.e("mErrorMsg", "" + mErrorMsg);
		}
	}
}
