/*
 * Shows an article page in a WebView and turns it into a locally opened PDF. onCreate picks how to
 * load the URL: a plain load, a login POST built from stored and decrypted credentials, or, when
 * proxy_Type is 4 and the PDF is not free, a hidden second WebView that follows redirects, posts
 * login forms and then hands the final URL to DownloadDontSavePDFs. Cookies the WebViews receive
 * are copied into a shared DefaultHttpClient store, and WebView download requests go through
 * DownloadManager with those cookies attached. Every download path ends in checkForPDFFile, which
 * sets pdfUri and must succeed before ViewPDFPlugActivity is started and this activity finishes.
 */
package com.renririo;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;

import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renririo.activities.RenririoSessionActivity;
import com.renririo.activities.ViewPDFPlugActivity;
import com.renririo.listeners.ArticleRead;
import com.renririo.listeners.DownloadPDFListener;
import com.renririo.listeners.WebViewDontsaveURlListener;
import com.renririo.webservices.ArticleMark_Read;
import com.docphinapp.R;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;
import com.utility.renririo.DownloadDontSavePDFs;
import com.utility.renririo.MorePopupWindow;
import com.utility.renririo.SimpleCrypto;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.util.EncodingUtils;

/**
 * Implements the PDF-download, article-read and form-post callbacks, so the same instance is
 * passed as listener to ArticleMark_Read and DownloadDontSavePDFs.
 */
public class ArticleDetailWebViewActivity extends RenririoSessionActivity
		implements DownloadPDFListener, ArticleRead,
		WebViewDontsaveURlListener {

	private WebView			 webView;

	private ProgressBar		 progressbar;
	/**
	 * Starts as the "URL" extra; shouldOverrideUrlLoading replaces it with any navigated URL that
	 * contains both "session" and "=".
	 */
	private String			 mainurl;
	/**
	 * firstTime, intentFirstTime and downloadMode are flipped by shouldOverrideUrlLoading and the
	 * download callbacks; every branch there still returns the default decision.
	 */
	private boolean			 firstTime;
	private boolean			 downloadMode;
	private boolean			 intentFirstTime;
	private SharedPreferences preferences;
	/**
	 * Static, so the last captured session value is shared by every instance and is also written
	 * to the "Sessions" preference.
	 */
	public static String	 session;
	/**
	 * Final URL reached by the hidden WebView; URLToBeLoaded dereferences it, so that callback
	 * needs this set first.
	 */
	public String			 lastUrl;
	private String			 previousURL;
	/**
	 * redirect and loadingFinished together let the hidden WebView act only on the last page of a
	 * redirect chain.
	 */
	private boolean			 redirect;
	private boolean			 loadingFinished;
	public boolean			 finishedLoading = true;
	boolean					 timeout;
	private Handler			 handler;
	private MorePopupWindow morePopupWindow;
	/**
	 * Form body bytes, rebuilt before each postUrl call.
	 */
	byte[]					 post = null;
	private String			 username;
	private String			 password;
	private String			 encryptPswd;
	String					 postParams = "";
	String					 actionString = "";
	private Uri				   pdfUri;
	private String			   fileName;
	private String			   title;
	private String			   externalDownloadURL;
	public TextView			   testDownloadurl;
	DownLoadComplte mDownload;
	private String	 renririoUrl;
	/**
	 * Cookie pairs captured by the hidden WebView; the visible WebView's onPageFinished adds them
	 * to httpClient again on every load.
	 */
	private String[] keyValueSets;

	@Override
	public void onCreate(Bundle savedInstanceBundle) {
		super.onCreate(savedInstanceBundle);
		setContentView(R.layout.activity_webview);
		timeout = true;
		final Intent intent = getIntent();
		mainurl = intent.getStringExtra("URL");
		title = intent.getStringExtra("title");
		renririoUrl = intent.getStringExtra("renririoUrl");
		fileName = title;
		// The title extra must be present, because replaceAll on null throws. Runs of characters
		// outside letters, digits, "- _,()" are removed, e.g. "Cell: A/B (2020)?" becomes "Cell AB
		// (2020).pdf"; the same name is used for both lookup folders.
		fileName = fileName.replaceAll("[^a-zA-Z0-9- _,()]+", "") + ".pdf";

		// Priority: a non-"0" ArticleDetailView.ArticleID wins. If that ID is "0", nothing is
		// marked. Only when it is null does Constants.articleID decide: "0" marks
		// Constants.ArticleID, otherwise the intent's articleID extra is used if it is non-zero.
		if (!intent.getBooleanExtra("articleReadMarked", false)) {
			if (Constants.ArticleDetailView.ArticleID != null) {
				if (!Constants.ArticleDetailView.ArticleID.equals("0")) {
					new ArticleMark_Read(this,
							Constants.ArticleDetailView.ArticleID, this);
				}
			} else if (Constants.articleID != null) {
				if (Constants.articleID.equals("0")) {
					new ArticleMark_Read(this, "" + Constants.ArticleID, this);
				} else if (intent.getIntExtra("articleID", 0) != 0) {
					new ArticleMark_Read(this, ""
							+ intent.getIntExtra("articleID", 0), this);
				}
			}
		}

		getActionBar().setDisplayHomeAsUpEnabled(true);

		preferences = getSharedPreferences("RenririoSettings",
				Context.MODE_PRIVATE);
		// The sync manager must exist before the callbacks below call
		// CookieSyncManager.getInstance().
		CookieSyncManager.createInstance(this.getApplicationContext());

		getActionBar().setTitle(title);
		// Final so the anonymous clients can capture it; it only collects cookies here.
		final DefaultHttpClient httpClient = new DefaultHttpClient();
		firstTime = true;
		intentFirstTime = false;
		downloadMode = false;
		System.out.println("pdf URL = " + mainurl);
		final ScrollView pdfView = new ScrollView(this);

		webView = (WebView) findViewById(R.id.webview);
		progressbar = (ProgressBar) findViewById(R.id.progressBar1);

		WebViewClient webClient = new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressbar.setVisibility(View.VISIBLE);

				CookieSyncManager.getInstance().sync();
				// Each "k=v" part of the cookie header becomes a cookie with no trimming, so "a=1;
				// b=2" yields keys "a" and " b". A value holding "=" keeps only its first piece,
				// e.g. "t=x=y" stores "x".
				if (CookieManager.getInstance().getCookie(url) != null) {
					final String[] keyValueSets = CookieManager.getInstance()
							.getCookie(url).split(";");
					for (String cookie : keyValueSets) {
						final String[] keyValue = cookie.split("=");
						final String key = keyValue[0];
						String value = "";
						if (keyValue.length > 1)
							value = keyValue[1];
						final BasicClientCookie Mycookie = new BasicClientCookie(
								key, value);
						httpClient.getCookieStore().addCookie(Mycookie);
					}
				}

				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressbar.setVisibility(View.GONE);
				timeout = false;
				CookieSyncManager.getInstance().sync();

				if (CookieManager.getInstance().getCookie(url) != null) {
					final String[] keyValueSets = CookieManager.getInstance()
							.getCookie(url).split(";");
					for (String cookie : keyValueSets) {
						final String[] keyValue = cookie.split("=");
						final String key = keyValue[0];
						String value = "";
						if (keyValue.length > 1)
							value = keyValue[1];
						final BasicClientCookie Mycookie = new BasicClientCookie(
								key, value);
						httpClient.getCookieStore().addCookie(Mycookie);
					}
				}

				// Re-adds the pairs last captured by the hidden WebView, if it has loaded
				// anything.
				if (keyValueSets != null) {
					for (String cookie : keyValueSets) {
						final String[] keyValue = cookie.split("=");
						final String key = keyValue[0];
						String value = "";
						if (keyValue.length > 1)
							value = keyValue[1];
						final BasicClientCookie Mycookie = new BasicClientCookie(
								key, value);
						httpClient.getCookieStore().addCookie(Mycookie);
					}
				}

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				timeout = false;
				progressbar.setVisibility(View.GONE);
				RenririoUtilities.showToast(ArticleDetailWebViewActivity.this,
						"Page not found!" + description);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Certificate errors cancel the load, so such pages never display.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {


				if (url.contains("session") && url.contains("=")) {
					mainurl = url;
					session = mainurl.split("=")[1].split("&")[0];
					preferences.edit().putString("Sessions", session).commit();
					Log.e("session", session);
					downloadMode = true;
				}
				Log.e("download URL", mainurl);
				if ((url.contains(".pdf") || url.contains("/pdf"))
						&& firstTime && !intentFirstTime && url.split("http").length == 2) {

					firstTime = false;
					intentFirstTime = true;
					Log.e("downloading URL", mainurl);
					return super.shouldOverrideUrlLoading(webView, url);
				} else if ((url.contains(".pdf") || url.contains("/pdf")) &&
						url.split("http").length == 2 && !downloadMode) {
					intentFirstTime = false;
					Log.e("inside if else URL", mainurl);
					return super.shouldOverrideUrlLoading(webView, url);
				} else {
					return super.shouldOverrideUrlLoading(webView, url);

				}
			}

		};
		
		// Sends a Firefox tablet user agent instead of the WebView default.
		String userAgentString = "Mozilla/5.0 (Android; Tablet; rv:20.0) Gecko/20.0 Firefox/20.0";
		webView.getSettings().setUserAgentString(userAgentString);

		webView.setWebViewClient(webClient);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().supportZoom();
		webView.getSettings().getDisplayZoomControls();
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		
		// Any download the page triggers goes to startDownload with the WebView's cookies for that
		// URL, or an empty header value if there are none.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				externalDownloadURL = url;
				// The download request carries the session cookies the WebView holds for this URL
				CookieSyncManager.getInstance().sync();
				String cookies = CookieManager.getInstance().getCookie(url);
				RenririoUtilities.showProgressDialog(
						ArticleDetailWebViewActivity.this, "Downloading ");
				startDownload(externalDownloadURL, cookies != null ? cookies : "");
			}
		});

		username = preferences.getString("username", null);
		encryptPswd = preferences.getString("password", null);

		// Plain load when the target is the known article URL and either the PDF is free or there
		// is no PDF URL. Otherwise a stored password selects the login paths, and with no password
		// the URL is loaded plainly.
		if (Constants.ArticleDetailView.URL != null
				&& Constants.ArticleDetailView.URL.equals(mainurl)
				&& (Constants.ArticleDetailView.PdfFree || Constants.ArticleDetailView.PdfURL == null)) {
			Log.e("loading webview", "mainurl = application url.");

			webView.loadUrl(mainurl);
		} else if (encryptPswd != null) {
				try {
					// Any decrypt or encoding failure is swallowed, leaving password null or
					// unencoded. String.valueOf turns a null username into the text "null".
					password = SimpleCrypto.decrypt("ENCRYPTION_KEY_PLACEHOLDER",
							encryptPswd);
					username = URLEncoder.encode(String.valueOf(username), "UTF-8");
					password = URLEncoder.encode(password, "UTF-8");
				} catch (Exception e) {}
			

			if (Constants.proxy_Type != 4) {
				// Example body: "user=jo%40x.org&pass=secret", with both values URL-encoded above.
				post = EncodingUtils.getBytes("user=" + username + "&pass="
						+ password, "UTF-8");
				Log.e("loading webview", "mainurlproxytype != null");
				webView.postUrl(mainurl, post);
			} else {
				Log.e("loading webview", "mainurlproxytype == 4");

				// Field names come from preferences and default to "user" and "pass".
				post = EncodingUtils.getBytes(
						preferences.getString("userField", "user")
								+ "=" + username
								+ "&"
								+ preferences.getString("passwordField",
										"pass") + "=" + password, "UTF-8");	
				progressbar.setVisibility(View.VISIBLE);
				// encryptPswd is already non-null on this path, so the choice rests on PdfFree: a
				// non-free PDF goes through the hidden WebView, a free one is posted to the
				// visible WebView.
				if (Constants.proxy_Type == 4 && encryptPswd != null && !Constants.ArticleDetailView.PdfFree) {
					// Created off-screen; it becomes visible only when setContentView swaps it in
					// after a login POST.
					final WebView pdfWebView = new WebView(this);
					pdfWebView.loadUrl(mainurl);
					pdfWebView.getSettings().setLoadWithOverviewMode(true);
					pdfWebView.getSettings().setUseWideViewPort(true);
					pdfWebView.getSettings().setJavaScriptEnabled(true);
					pdfWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
					pdfWebView.getSettings().supportZoom();
					pdfWebView.getSettings().setLoadWithOverviewMode(true);
					pdfWebView.getSettings().setUseWideViewPort(true);
					pdfWebView.getSettings().setDomStorageEnabled(true);
					pdfWebView.getSettings().setUserAgentString("Android");
					pdfWebView.getSettings().setBuiltInZoomControls(true);
					pdfWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
					
					// Empty so the first overridden URL always differs and gets loaded.
					previousURL = "";
					redirect = true;
					pdfWebView.setWebViewClient(new WebViewClient() {
						// Loads each new URL itself and returns true; repeating the same URL twice
						// in a row is ignored, which stops reload loops.
						@Override
						public boolean shouldOverrideUrlLoading(
								WebView view, String urlNewString) {
							if (!loadingFinished) {
								redirect = true;
							}
							Log.e("url", urlNewString);
							if (!previousURL.equals(urlNewString)) {
								previousURL = urlNewString;
								loadingFinished = false;
								redirect = true;
								pdfWebView.loadUrl(urlNewString);
							}
							return true;
						}

						@Override
						public void onReceivedError(WebView view,
								int errorCode, String description,
								String failingUrl) {
						}

						@Override
						public void onReceivedSslError(WebView view, SslErrorHandler handler,
								SslError error) {
							handler.cancel();
						}
						@Override
						public void onPageStarted(WebView view, String url,
								Bitmap facIcon) {
							CookieSyncManager.getInstance().sync();

							if (CookieManager.getInstance().getCookie(url) != null) {
								// Stored in the field so the visible WebView's client can replay
								// these pairs later.
								keyValueSets = CookieManager
										.getInstance().getCookie(url)
										.split(";");
								for (String cookie : keyValueSets) {
									final String[] keyValue = cookie
											.split("=");
									final String key = keyValue[0];
									Log.e("cookie", key);
									String value = "";
									if (keyValue.length > 1)
										value = keyValue[1];
									final BasicClientCookie Mycookie = new BasicClientCookie(
											key, value);
									httpClient.getCookieStore().addCookie(
											Mycookie);
								}
							}	
							loadingFinished = false;
						}
						@Override
						public void onPageFinished(WebView view, String url) {

							// A finish while redirect is set only clears redirect, through the
							// else branch. The next finish with no redirect in between sets
							// loadingFinished and acts on that URL.
							if (!redirect) {
								loadingFinished = true;
							}
							// isUSCProxyPage becomes true after the first login POST, so later
							// finishes only clear redirect. This also stops the download branch
							// from running.
							if (loadingFinished && !redirect && !isUSCProxyPage) {
								lastUrl = url;
								Log.e("urlreached sfterload", url);
								// Shibboleth pages get the credentials posted back to the same
								// URL, with the PDF URL as originalReferer.
								if(lastUrl.contains("shibboleth")){
									Log.e("Reached case", "reached");
									postParams="j_username="
											+ username
											+ "&j_password="
											+ password
											+ "&originalReferer="+Constants.ArticleDetailView.PdfURL;
									post = EncodingUtils.getBytes(
											postParams, "UTF-8");
									if(!isUSCProxyPage){
										pdfWebView.postUrl(lastUrl, post);
										isUSCProxyPage = true;
										setContentView(pdfWebView);
									}
								}
								else if (lastUrl.contains("libproxy.usc") || lastUrl.contains("ucsf")) {
									Log.e("Reached case", "reached");
									postParams="j_username="
											+ username
											+ "&j_password="
											+ password
											+ "&originalReferer="+Constants.ArticleDetailView.PdfURL;
									post = EncodingUtils.getBytes(
									postParams, "UTF-8");
									if(!isUSCProxyPage){										
										pdfWebView.postUrl("https://idp.example/idp/Authn/UserPassword", post);
										isUSCProxyPage = true;
										setContentView(pdfWebView);
									}
								} else {
									// Any other final page is taken as the PDF. The Handler is
									// bound to the current thread's looper, so the message runs on
									// the UI thread and starts DownloadDontSavePDFs on the thread
									// pool. This activity is passed both as context and as a
									// further argument.
									handler = new Handler() {
										@Override
										public void handleMessage(Message msg) {
											Uri uri = Uri
													.parse(lastUrl);
											new DownloadDontSavePDFs(
													ArticleDetailWebViewActivity.this,
													uri,
													Constants.ArticleDetailView.Title,
													ArticleDetailWebViewActivity.this,
													true, lastUrl)
											.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
											downloadMode = true;
										}
									};
									handler.sendEmptyMessage(0);
								}
								Log.e("lastUrl inside webview",
										lastUrl);
							} else {
								redirect = false;
							}
						}
					});
				} else {
						// A free PDF under proxy type 4 is posted in the visible WebView with the
						// custom field names.
						webView.postUrl(mainurl, post);
					}			
			}
		}
		else {
			Log.e("loading webview", "without proxy");

			webView.loadUrl(mainurl);
		}
		RelativeLayout layout = new RelativeLayout(this);
		layout.addView(pdfView);

		// Both session listeners only log.
		setOnSessionStartedListener(new SessionStartedListener() {

			@Override
			public void onSessionStarted() {
				Log.e("ApplicationSessionExample", "Starting session.");
			}
		}, this);
		setOnSessionStoppedListener(new SessionStoppedListener() {

			@Override
			public void onSessionStopped() {
				Log.e("ApplicationSessionExample", "Stopping session.");
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back walks the WebView history first and closes the activity only when there is none.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal;
		switch (item.getItemId()) {
		// After finish(), control continues into default, so super's handler also runs and
		// supplies the result.
		case android.R.id.home:
			finish();
		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		case R.id.menu_add_journals:
			final View v = findViewById(R.id.menu_add_journals);
			// morePopupWindow is created in onCreateOptionsMenu, so this toggle relies on the menu
			// having been built.
			if (morePopupWindow.isShowing()) {
				morePopupWindow.dismiss();
			} else {
				morePopupWindow.showAsDropDown(v);
			}
			retVal = true;
			break;
		}
		return retVal;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.myjournals_actionbar_menu, menu);
		// The popup receives renririoUrl from the intent extras.
		morePopupWindow = new MorePopupWindow(this, getLayoutInflater()
				.inflate(R.layout.morebtn_popup, null), renririoUrl);
		morePopupWindow.setTouchInterceptor(morePopupWindow);
		morePopupWindow.setTouchable(true);
		morePopupWindow.setOutsideTouchable(true);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDownloadFinish(Boolean state) {

		// Cleared whatever the outcome. On success the viewer opens only if a readable PDF is
		// found, and the progress dialog is dismissed either way.
		downloadMode = false;
		Log.e("download State", downloadMode + "");
		if (state) {

			if (checkForPDFFile(fileName)) {
				Intent viewPDF = new Intent(
						ArticleDetailWebViewActivity.this,
						ViewPDFPlugActivity.class);
				viewPDF.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				viewPDF.setAction(Intent.ACTION_VIEW);
				viewPDF.putExtra("filePath", pdfUri.toString());
				viewPDF.setData(pdfUri);
				startActivity(viewPDF);
				finish();
			}
			RenririoUtilities.dismissProgressDialog();
			System.out.println(fileName);
		} else {
			RenririoUtilities.showToast(this, "Download Failed");
		}
	}

	@Override
	public void onDownloadFailed(String msg) {

		RenririoUtilities.dismissProgressDialog();
		downloadMode = false;

	}

	@Override
	public void onDownloadTestPDFFinish(Boolean state) {}

	@Override
	public void onDownloadTestPDFFailed(String msg) {}

	public void onClick(View V) {
		final Intent browseIntent = new Intent(Intent.ACTION_VIEW);
		// Hands the current mainurl, possibly replaced by a session URL, to an external viewer.
		browseIntent.setData(Uri.parse(mainurl));
		startActivity(browseIntent);
	}

	private boolean checkForPDFFile(String fileName) {

		// The private folder is checked first; whichever file matches first sets pdfUri.
		File filePDFContent = new File("/data/data/" + getPackageName()
										+ "/mydownload/" + fileName);
		File filePDFContent2 = new File(Environment
										.getExternalStorageDirectory()
										+ "/Download/" + fileName);
		Log.e("filename", fileName);

		if (checkFile(filePDFContent)
				|| checkFile(filePDFContent2))
			return true;
		else
			return false;
	}

	private boolean checkFile(File filePDFContent) {
		// Scans the file line by line for "%pdf", ignoring case; a file starting with "%PDF-1.4"
		// matches on its first line. It returns false when the file is missing, has no such marker
		// or cannot be read.
		if (filePDFContent.exists()) {

			try {
				BufferedReader br = new BufferedReader(
						new FileReader(filePDFContent));
				String s;
				while ((s = br.readLine()) != null) {
					System.out.println(s);
					if (s.toLowerCase().contains("%pdf")) {
						pdfUri = Uri.parse(filePDFContent.getPath());
						Log.e("filename result", fileName + "is pdf");
						return true;
					}
				}
			} catch (FileNotFoundException e) {
				System.out.println(e);
				e.printStackTrace();
			} catch (IOException e) {
				System.out.println(e);
				e.printStackTrace();
			}
		}
		return false;

	}

	@Override
	public void articleMarkReadSuccess() {}

	@Override
	public void URLToBeLoaded(String relativeURL, List<NameValuePair> pairs) {

		// Example with the default fields and one pair (a, 1): "user=jo&pass=pw&a=1". Pair names
		// and values are appended without encoding. The password is masked only in the log.
		Uri uri = Uri.parse(lastUrl);
		Log.e("Last URL", uri.toString());
		Log.e("post fields",
				preferences
						.getString("userField",
								"user")
						+ "="
						+ username
						+ "&"
						+ preferences
								.getString("passwordField", "pass")
						+ "=" + "****");
		// Shibboleth pages need the j_username/j_password names and the originalReferer parameter,
		// as in the hidden WebView flow.
		if(lastUrl.contains("shibboleth")){
			postParams="j_username="+ username+ "&j_password="
					+ password+ "&originalReferer="
					+ Constants.ArticleDetailView.PdfURL;
		}
		else{
		postParams = preferences.getString(
				"userField", "user")
				+ "="
				+ username
				+ "&"
				+ preferences.getString(
						"passwordField",
						"pass") + "=" + password;
		}
		for (NameValuePair pair : pairs) {
			postParams += "&"+pair.getName()+"="+pair.getValue();
		}
		post = EncodingUtils.getBytes(postParams, "UTF-8");
		webView.postUrl(relativeURL, post);

	
	}

	@Override
	public void failedURLLoad() {
		
	}

	@Override
	public void finish() {
		// Pending handler messages are dropped so a queued download cannot start after the
		// activity has closed.
		super.finish();
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
	}
	
	public void startDownload(String linkThatDownloads, String cookie){
		// An existing valid PDF is opened directly. Otherwise DownloadManager saves to
		// Download/fileName with the cookie header, so checkForPDFFile finds it later. Each call
		// registers another completion receiver.
		if(!checkForPDFFile(fileName)){
			File folder = new File(Environment.getExternalStorageDirectory()
					+ "/Download/" + fileName);
			DownloadManager mManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
			DownloadManager.Request mRqRequest = new DownloadManager.Request(Uri.parse(linkThatDownloads));
			mRqRequest.setDestinationUri(Uri.fromFile(folder));
			mRqRequest
					.addRequestHeader("Cookie",
							cookie);
			mManager.enqueue(mRqRequest);
			mDownload = new DownLoadComplte();
			registerReceiver(mDownload, new IntentFilter(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			
		}else{
			
			Intent viewPDF = new Intent(
					ArticleDetailWebViewActivity.this,
					ViewPDFPlugActivity.class);
			viewPDF.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			viewPDF.putExtra("filePath", pdfUri.toString());
			viewPDF.setAction(Intent.ACTION_VIEW);
			viewPDF.setData(pdfUri);
			startActivity(viewPDF);
			finish();
			RenririoUtilities.dismissProgressDialog();
		}
	}
	
	/**
	 * Reacts to every DownloadManager completion broadcast without checking the download ID, then
	 * calls copy with the external file and the private path.
	 */
	private class DownLoadComplte extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent resultintent) {
			if (resultintent.getAction().equalsIgnoreCase(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				File filePDFContent2 = new File(Environment
						.getExternalStorageDirectory()
						+ "/Download/" + fileName);
				File footprintFile = new File(
						"/data/data/" + getPackageName()
								+ "/mydownload/" + fileName);
				
				
				Log.e("Reached", "PDF download success");
			
				try {
					copy(filePDFContent2, footprintFile);
				} catch (IOException e) {					
					e.printStackTrace();
					Log.e("copy error", e.toString());
					RenririoUtilities.dismissProgressDialog();
				}
			}
		}
	}
	
	/**
	 * Neither argument is read. It dismisses the progress dialog and, if checkForPDFFile finds a
	 * PDF in either folder, opens it with pdfUri and finishes.
	 */
	public void copy(File src, File dst) throws IOException {
		RenririoUtilities.dismissProgressDialog();
		if (checkForPDFFile(fileName)) {
			Intent viewPDF = new Intent(
					ArticleDetailWebViewActivity.this,
					ViewPDFPlugActivity.class);
			viewPDF.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			viewPDF.setAction(Intent.ACTION_VIEW);	
			viewPDF.putExtra("filePath", pdfUri.toString());
			viewPDF.setData(pdfUri);
			startActivity(viewPDF);
			finish();
		}
		
	}
	
	/**
	 * Set after the first login POST in the hidden WebView; from then on its onPageFinished skips
	 * both the POST and the download branch.
	 */
	boolean isUSCProxyPage = false;
}
