package com.utility.renririo;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.CookieManager;
import android.widget.Button;

import com.renririo.listeners.DownloadPDFListener;
import com.renririo.listeners.WebViewDontsaveURlListener;

import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Runs after a web view has followed an institution's proxy redirects to their last page. It
 * fetches that page with the web view's cookies. A PDF is stored where DownloadPDF stores it and
 * reported with onDownloadFinish(true). A log-in form is either handed back to the web view
 * through WebViewDontsaveURlListener.URLToBeLoaded (its action URL and hidden fields; the web view
 * adds the credentials), or, in the form with field names, filled here with the stored
 * credentials and posted, the PDF then coming back from the proxy.
 */
public class DownloadDontSavePDFs extends AsyncTask<URL, Void, Boolean> {

	private static final Pattern FORM = Pattern.compile("<form\\b([^>]*)>(.*?)</form>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern INPUT = Pattern.compile("<input\\b[^>]*>", Pattern.CASE_INSENSITIVE);
	private Context context;
	private Uri finalUrl;
	private Button viewPDF;
	private String title, lastUrl, message, formAction;
	private DownloadPDFListener listener;
	private List<String> loginFields, passwordFields;
	/**
	 * True: a log-in form goes back to the listener's web view instead of being filled here.
	 */
	private boolean loadInWebView;
	private List<NameValuePair> hiddenFields = new ArrayList<NameValuePair>();
	private List<String> loginFieldsOnPage = new ArrayList<String>();
	private List<String> passwordFieldsOnPage = new ArrayList<String>();

	/**
	 * listener must also be a WebViewDontsaveURlListener.
	 */
	public DownloadDontSavePDFs(Context context, Uri finalUrl, String title, DownloadPDFListener listener,
			boolean loadInWebView, String lastUrl) {
		this(context, finalUrl, null, title, listener, new String[0], new String[0], lastUrl);
		this.loadInWebView = loadInWebView;
	}

	public DownloadDontSavePDFs(Context context, Uri finalUrl, Button viewPDF, String title,
			DownloadPDFListener listener, String[] loginFields, String[] passwordFields, String lastUrl) {
		this.context = context;
		this.finalUrl = finalUrl;
		this.viewPDF = viewPDF;
		this.title = title;
		this.listener = listener;
		this.loginFields = Arrays.asList(loginFields);
		this.passwordFields = Arrays.asList(passwordFields);
		this.lastUrl = lastUrl;
	}

	@Override
	protected void onPreExecute() {
		if (viewPDF != null)
			viewPDF.setText("Downloading..");
	}

	@Override
	protected Boolean doInBackground(URL... params) {
		try {
			java.net.CookieManager cookies = new java.net.CookieManager();
			// The web view's cookies for the page, "k1=v1; k2=v2", go into the jar first.
			String webCookies = CookieManager.getInstance().getCookie(lastUrl);
			if (webCookies != null) {
				for (String pair : webCookies.split(";")) {
					String[] keyValue = pair.trim().split("=", 2);
					HttpCookie cookie = new HttpCookie(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
					cookie.setPath("/");
					cookie.setVersion(0);
					cookies.getCookieStore().add(new URI(lastUrl), cookie);
				}
			}
			HttpURLConnection connection = DownloadPDF.open(finalUrl.toString(), null, cookies);
			byte[] body = DownloadPDF.read(connection);
			if (DownloadPDF.isPDF(body)) {
				DownloadPDF.save(context, title, body);
				return true;
			}
			if (!findLoginForm(new String(body, "UTF-8"), connection.getURL())) {
				if (!loadInWebView)
					message = "No PDF and no log-in form at " + connection.getURL();
				return false;
			}
			if (loadInWebView)
				return false;
			String[] credentials = DownloadPDF.storedCredentials(context);
			StringBuilder post = new StringBuilder();
			for (NameValuePair pair : hiddenFields)
				field(post, pair.getName(), pair.getValue());
			for (String field : loginFieldsOnPage)
				field(post, field, credentials[0]);
			for (String field : passwordFieldsOnPage)
				field(post, field, credentials[1]);
			body = DownloadPDF.read(DownloadPDF.open(formAction, post.toString(), cookies));
			formAction = null;
			if (DownloadPDF.isPDF(body)) {
				DownloadPDF.save(context, title, body);
				return true;
			}
			message = "No PDF after the log-in";
		} catch (Exception e) {
			Log.e("DownloadDontSavePDFs", "" + e);
			message = "" + e;
			formAction = null;
		}
		return false;
	}

	/**
	 * Looks for the first form holding a password input. Its absolute action URL goes to
	 * formAction, its hidden inputs to hiddenFields, and the names of its user and password inputs
	 * (by the known field names, or type="password") to loginFieldsOnPage/passwordFieldsOnPage.
	 */
	private boolean findLoginForm(String html, URL page) throws Exception {
		Matcher form = FORM.matcher(html);
		while (form.find()) {
			if (!form.group(2).toLowerCase().matches("(?s).*type\\s*=\\s*[\"']?password.*"))
				continue;
			String action = attribute(form.group(1), "action");
			formAction = action == null || action.length() == 0 ? page.toString() : new URL(page, action).toString();
			Matcher input = INPUT.matcher(form.group(2));
			while (input.find()) {
				String name = attribute(input.group(), "name");
				String type = attribute(input.group(), "type");
				String value = attribute(input.group(), "value");
				if (name == null)
					continue;
				if ("hidden".equalsIgnoreCase(type))
					hiddenFields.add(new BasicNameValuePair(name, value == null ? "" : value));
				else if ("password".equalsIgnoreCase(type) || passwordFields.contains(name))
					passwordFieldsOnPage.add(name);
				else if (loginFields.contains(name))
					loginFieldsOnPage.add(name);
			}
			return true;
		}
		return false;
	}

	/** Appends name=value&, both form-encoded. */
	private static void field(StringBuilder post, String name, String value) throws UnsupportedEncodingException {
		post.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
	}

	/**
	 * The value of one attribute of an HTML tag (quoted or not), with &amp; decoded, or null.
	 */
	private static String attribute(String tag, String name) {
		Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))",
				Pattern.CASE_INSENSITIVE).matcher(tag);
		if (!m.find())
			return null;
		String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
		return value.replace("&amp;", "&");
	}

	@Override
	protected void onPostExecute(Boolean done) {
		if (done)
			listener.onDownloadFinish(true);
		else if (loadInWebView && formAction != null)
			((WebViewDontsaveURlListener) listener).URLToBeLoaded(formAction, hiddenFields);
		else if (loadInWebView && message == null)
			((WebViewDontsaveURlListener) listener).failedURLLoad();
		else
			listener.onDownloadFailed(message);
	}
}
