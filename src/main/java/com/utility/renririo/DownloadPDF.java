package com.utility.renririo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Button;

import com.renririo.listeners.DownloadPDFListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * Downloads an article PDF into /data/data/<package>/mydownload/<title>.pdf, the file
 * ArticleDetailFragment and ViewPDFWebViewActivity look for. With stored proxy credentials the
 * request is a POST of them to the URL, as the article web view does, so an institution proxy's
 * log-in page lets it through. The four-argument form tests the stored credentials on a proxy
 * test URL for SetUpProxyActivity and keeps no file. Success reports onDownloadFinish(true); no
 * PDF in the reply, or any error, reports onDownloadFailed.
 */
public class DownloadPDF extends AsyncTask<URL, Void, Boolean> {

	/**
	 * True in the credential test form. SetUpProxyActivity also sets it once the task has
	 * started; the constructor has already set it by then.
	 */
	public boolean isFromProxy;
	private String pdfUrl, title, message;
	private Activity activity;
	private DownloadPDFListener listener;
	private Button viewPDF;
	private boolean withCredentials;

	public DownloadPDF(String pdfUrl, Activity activity, DownloadPDFListener listener, Button viewPDF, String title) {
		this(pdfUrl, activity, listener, viewPDF, title, false);
	}

	public DownloadPDF(String pdfUrl, Activity activity, DownloadPDFListener listener, Button viewPDF, String title,
			boolean withCredentials) {
		this.pdfUrl = pdfUrl;
		this.activity = activity;
		this.listener = listener;
		this.viewPDF = viewPDF;
		this.title = title;
		this.withCredentials = withCredentials;
	}

	public DownloadPDF(String testUrl, Activity activity, DownloadPDFListener listener, String title) {
		this(testUrl, activity, listener, null, title, true);
		isFromProxy = true;
	}

	@Override
	protected void onPreExecute() {
		if (viewPDF != null)
			viewPDF.setText("Downloading..");
	}

	@Override
	protected Boolean doInBackground(URL... params) {
		try {
			String post = null;
			if (withCredentials) {
				SharedPreferences preferences = activity.getSharedPreferences("RenririoSettings", Context.MODE_PRIVATE);
				String[] credentials = storedCredentials(activity);
				post = preferences.getString("userField", "user") + "=" + URLEncoder.encode(credentials[0], "UTF-8")
						+ "&" + preferences.getString("passwordField", "pass") + "="
						+ URLEncoder.encode(credentials[1], "UTF-8");
			}
			byte[] body = read(open(pdfUrl, post, new CookieManager()));
			if (!isPDF(body)) {
				message = "No PDF at " + pdfUrl;
				return false;
			}
			if (!isFromProxy)
				save(activity, title, body);
			return true;
		} catch (Exception e) {
			Log.e("DownloadPDF", "" + e);
			message = "" + e;
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean done) {
		if (done)
			listener.onDownloadFinish(true);
		else
			listener.onDownloadFailed(message);
	}

	/**
	 * The stored proxy user name and password, "" for either one missing or unreadable.
	 */
	static String[] storedCredentials(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("RenririoSettings", Context.MODE_PRIVATE);
		String password = "";
		try {
			password = SimpleCrypto.decrypt("ENCRYPTION_KEY_PLACEHOLDER", preferences.getString("password", null));
		} catch (Exception e) {
			Log.e("DownloadPDF", "password " + e);
		}
		return new String[] { preferences.getString("username", ""), password == null ? "" : password };
	}

	/**
	 * Requests address (a POST of the form body post, or a GET when it is null) and follows up to
	 * ten redirects itself, also between http and https, keeping the cookies every reply sets in
	 * cookies. A redirect turns a POST into a GET except for 307/308.
	 */
	static HttpURLConnection open(String address, String post, CookieManager cookies) throws IOException {
		for (int i = 0; i < 10; i++) {
			URL url = new URL(address.trim());
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setInstanceFollowRedirects(false);
			connection.setConnectTimeout(Constants.WebserviceTimeOut);
			connection.setReadTimeout(Constants.WebserviceTimeOut);
			try {
				List<String> sent = cookies.get(url.toURI(), new HashMap<String, List<String>>()).get("Cookie");
				if (sent != null)
					for (String cookie : sent)
						connection.addRequestProperty("Cookie", cookie);
				if (post != null) {
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(post.getBytes("UTF-8"));
					out.close();
				}
				int code = connection.getResponseCode();
				cookies.put(url.toURI(), connection.getHeaderFields());
				String location = connection.getHeaderField("Location");
				if (code / 100 != 3 || location == null)
					return connection;
				address = new URL(url, location).toString();
				if (code != 307 && code != 308)
					post = null;
				connection.disconnect();
			} catch (URISyntaxException e) {
				throw new IOException(e);
			}
		}
		throw new IOException("Too many redirects");
	}

	static byte[] read(HttpURLConnection connection) throws IOException {
		if (connection.getResponseCode() >= 400)
			throw new IOException("HTTP " + connection.getResponseCode() + " from " + connection.getURL());
		InputStream in = connection.getInputStream();
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				body.write(buffer, 0, n);
			return body.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * The same test the screens apply to a stored file: "%pdf" in any case, here near the start.
	 */
	static boolean isPDF(byte[] body) throws IOException {
		return new String(body, 0, Math.min(body.length, 1024), "ISO-8859-1").toLowerCase().contains("%pdf");
	}

	static void save(Context context, String title, byte[] body) throws IOException {
		File folder = new File("/data/data/" + context.getPackageName() + "/mydownload");
		folder.mkdirs();
		OutputStream out = new FileOutputStream(new File(folder, title.replaceAll("[^a-zA-Z0-9- _,()]+", "") + ".pdf"));
		try {
			out.write(body);
		} finally {
			out.close();
		}
	}
}
