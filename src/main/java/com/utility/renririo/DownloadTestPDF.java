package com.utility.renririo;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.renririo.listeners.DownloadPDFListener;

import java.net.CookieManager;
import java.net.URL;

/**
 * Checks whether this network (an institution's VPN or address range) gets full text: fetches the
 * proxy test URL without credentials and reports onDownloadTestPDFFinish(true) when a PDF comes
 * back, otherwise onDownloadTestPDFFailed. Nothing is stored.
 */
public class DownloadTestPDF extends AsyncTask<URL, Void, Boolean> {

	private String testUrl, message;
	private DownloadPDFListener listener;

	public DownloadTestPDF(String testUrl, Context context, DownloadPDFListener listener) {
		this.testUrl = testUrl;
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(URL... params) {
		try {
			if (DownloadPDF.isPDF(DownloadPDF.read(DownloadPDF.open(testUrl, null, new CookieManager()))))
				return true;
			message = "No PDF at " + testUrl;
		} catch (Exception e) {
			Log.e("DownloadTestPDF", "" + e);
			message = "" + e;
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean done) {
		if (done)
			listener.onDownloadTestPDFFinish(true);
		else
			listener.onDownloadTestPDFFailed(message);
	}
}
