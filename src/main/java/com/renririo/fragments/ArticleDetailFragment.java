/*
 * Shows one article's details and gets its PDF onto the device. The constructor, or onAttach after
 * the framework recreates the fragment, supplies the ArticleModel. onCreateView shows the loading
 * layout and starts ArticleDetailTask. Its success callback builds the popup and runs initViews,
 * which fills the views. Based on proxy type, saved password, session and files already on disk,
 * initViews either starts a download, asks for institution post fields, or leaves the button on
 * "View Article". Downloads run through DownloadPDF, DownloadDontSavePDFs or a hidden WebView
 * feeding DownloadManager, and checkForPDFFile looks in both the private mydownload folder and the
 * shared Download folder. The viewPDF button's text, TAPFOROPTIONBUTTON and downloadMode together
 * decide what a click on that button does.
 */
package com.renririo.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renririo.ArticleDetailWebViewActivity;
import com.renririo.activities.ViewPDFPlugActivity;
import com.renririo.activities.ViewPDFWebViewActivity;
import com.renririo.listeners.AdunitListener;
import com.renririo.listeners.ArticleDetailListener;
import com.renririo.listeners.ArticleRead;
import com.renririo.listeners.ArticleSavedListener;
import com.renririo.listeners.DownloadPDFListener;
import com.renririo.listeners.GetTestURLListener;
import com.renririo.listeners.InstitutionPostFieldNames;
import com.renririo.listeners.MarkArticleDetailReadListener;
import com.renririo.models.AdUnit;
import com.renririo.models.ArticleModel;
import com.renririo.webservices.AdUnitGetForUiSectionType;
import com.renririo.webservices.ArticleMark_Read;
import com.renririo.webservices.GetInstitutionPostFields;
import com.renririo.webservices.GetProxyTestURL;
import com.renririo.webservices.UnSaveArticle;
import com.docphinapp.R;
import com.utility.renririo.ArticleDetailTask;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;
import com.utility.renririo.DownloadDontSavePDFs;
import com.utility.renririo.DownloadPDF;
import com.utility.renririo.DownloadTestPDF;
import com.utility.renririo.ImageLoaderForAd;
import com.utility.renririo.MorePopupWindow;
import com.utility.renririo.SavedCommentsTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * The listener interfaces let the web service tasks, download helpers and ad request report back
 * through the callback methods in the lower half of the class.
 */
public  class ArticleDetailFragment extends Fragment implements
		DownloadPDFListener, GetTestURLListener, ArticleDetailListener,
		ArticleRead, InstitutionPostFieldNames, ArticleSavedListener,
		AdunitListener {
	/**
	 * Inflated once in onCreateView and kept, because initViews and AdRequestSuccess run later
	 * from asynchronous callbacks and look their views up in it.
	 */
	private View rootView;

	/**
	 * mainLayout stays hidden and loadingLayout stays visible from onCreateView until initViews
	 * finishes, so a failed detail request leaves only the loading layout on screen.
	 */
	private RelativeLayout mainLayout, loadingLayout;

	private TextView title;

	public TextView testDownloadurl;

	private Context context;

	private MorePopupWindow morePopupWindow;

	/**
	 * viewArticle is the pdf_options image. initViews removes it from its parent when the article
	 * has no URL.
	 */
	private ImageView viewArticle, advView;

	/**
	 * Shared with the WebViewClient in postfields: while true, the next onPageFinished is treated
	 * as the end of a redirect and does not start a download.
	 */
	private boolean redirect;

	/**
	 * Read from the hosting activity's intent in initViews and only used in a log line.
	 */
	private String ExternalID;

	private ArticleDetailTask task;

	private SharedPreferences preferences;

	private SharedPreferences.Editor edit;

	/**
	 * Copy of the stored "rateappcount" value read in initViews. The rating dialog opens when it
	 * equals 20.
	 */
	private int rateTheAppCounter;

	private DownloadPDF downldPdf;

	/**
	 * Set by setUserVisibleHint. articleDetailsSuccess marks the article read right away only when
	 * this is true.
	 */
	private boolean isViewVisible;

	private int articleID;

	/**
	 * Holds the Handler whose single message starts a download. onStop and
	 * setUserVisibleHint(false) remove its pending messages before they run.
	 */
	private Handler handler;

	private MenuItem item;

	private Button viewPDF;

	/**
	 * The sanitized title plus ".pdf". The same name is used in both the private mydownload folder
	 * and the shared Download folder, so every check, copy and delete depends on it.
	 */
	private String fileName = "";

	private LinearLayout vpnLinearLayout;

	/**
	 * Read from "proxycount" with a default of 20 and written back by viewArticle and the
	 * update-proxy button. With proxy type 1, a value of exactly 20 triggers the proxy alert.
	 */
	private int proxyCount;

	/**
	 * data is replaced by the fresh model on each successful detail load. readData keeps the model
	 * that was passed to the constructor.
	 */
	private ArticleModel data, readData;

	public boolean finishedLoading = true;

	/**
	 * Static, so every instance of this fragment shares it. When true, a viewPDF click opens the
	 * PDF or calls viewArticle depending on the button text. When false, the click opens the local
	 * file or a web view directly.
	 */
	private static boolean TAPFOROPTIONBUTTON = true;

	private String previousURL;

	/**
	 * downloadMode is true while DownloadPDF or DownloadDontSavePDFs runs. In direct mode, a
	 * viewPDF click does nothing until it clears.
	 */
	private boolean downloadMode, dataLoaded, testDownload;

	public static boolean showProgressDialog, fromSelectInstitution;

	String actionString = "";

	private GetProxyTestURL fetchtestUrl;

	private String encryptPswd;

	private DownloadTestPDF testPDFdownload;

	/**
	 * Together with redirect, tracks in postfields whether the hidden WebView finished a page that
	 * was not followed by another redirect.
	 */
	private boolean loadingFinished;

	/**
	 * Set by the WebView DownloadListener. The JavaScript callback reuses it, so it must be set
	 * before someCallback fires.
	 */
	private String externalDownloadURL;

	private boolean appRated;

	public String lastUrl;

	/**
	 * Set to true when a DownloadManager download begins and cleared after the file is copied.
	 * While true, setTapForOptionButton keeps the button from going back to "View Article".
	 */
	public boolean isdownloading;

	/**
	 * The regex removes every run of characters other than letters, digits, hyphen, space,
	 * underscore, comma and parentheses. For example, "Heart: a study?" becomes "Heart a
	 * study.pdf". The title must be non-null. The arguments Bundle lets onAttach rebuild the state
	 * when the system recreates the fragment through the empty constructor.
	 */
	public ArticleDetailFragment(Context context, ArticleModel data,
			MarkArticleDetailReadListener listener) {
		this.context = context;
		this.data = data;
		readData = data;
		articleID = data.getArticleID();
		showProgressDialog = true;

		fileName = data.getTitle();
		fileName = fileName.replaceAll("[^a-zA-Z0-9- _,()]+", "") + ".pdf";

		isdownloading = false;
		Bundle arguments = new Bundle();
		arguments.putSerializable("data", data);
		arguments.putString("fileName", fileName);
		setArguments(arguments);
	}

	/**
	 * The framework calls this when it recreates the fragment. onAttach then takes the context
	 * and the article from the arguments that the other constructor set.
	 */
	public ArticleDetailFragment() {
	}

	/**
	 * A fragment built with the argument constructor already has data, so the Bundle is read only
	 * when data is null, which means the framework recreated the fragment.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		if (data == null) {
			data = (ArticleModel) getArguments().getSerializable("data");
			articleID = data.getArticleID();
			fileName = getArguments().getString("fileName");
		}
	}

	/**
	 * setRetainInstance(true) keeps this instance, and with it the running tasks and fields,
	 * across configuration changes. The views are filled only when ArticleDetailTask reports back
	 * through articleDetailsSuccess(ArticleModel). The ad request for section type "2" reports to
	 * AdRequestSuccess or AdRequestFailed.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		setRetainInstance(true);
		rootView = inflater
				.inflate(R.layout.activity_articledetail, container, false);
		mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainLayout);
		loadingLayout = (RelativeLayout) rootView
				.findViewById(R.id.loadingLayout);

		mainLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		new AdUnitGetForUiSectionType("2", context, this);
		task = new ArticleDetailTask(context, "" + articleID, 0, this);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		return rootView;
	}

	/**
	 * Runs on every successful detail load, including the refresh started in onResume. It reloads
	 * preferences, updates the rating counter, fills the text and abstract views, and picks the
	 * PDF path. At the end it shows mainLayout and attaches the click listeners.
	 */
	private void initViews(View rootView) {
		viewArticle = ((ImageView) rootView.findViewById(R.id.pdf_options));
		viewPDF = ((Button) rootView.findViewById(R.id.view_pdf));

		downloadMode = false;

		if (isAdded()) {
			((FragmentActivity) context).getActionBar()
					.setDisplayHomeAsUpEnabled(true);
			((FragmentActivity) context)
					.getActionBar()
					.setTitle(
							getResources().getString(R.string.article_details));
		}

		preferences = ((FragmentActivity) context).getApplicationContext()
				.getSharedPreferences("RenririoSettings", Context.MODE_PRIVATE);
		edit = preferences.edit();

		Constants.proxy_Type = preferences.getInt("proxytype", 0);

		encryptPswd = preferences.getString("password", null);

		proxyCount = preferences.getInt("proxycount", 20);

		appRated = preferences.getBoolean("apprated", false);
		Log.i("Rating Test t/f", "" + appRated);

		// The counter grows by one on each detail load until the user answers the dialog. For
		// example, a stored 20 shows the dialog and stores 21. Later loads store 22, 23 and so on,
		// so this check does not show the dialog again.
		if (appRated == false) {
			rateTheAppCounter = preferences.getInt("rateappcount", 0);

			if (rateTheAppCounter == 20) {

				showRateDialog(context);
			}

			Log.i("Rating Test counter", "" + rateTheAppCounter);

			edit.putInt("rateappcount", rateTheAppCounter + 1).commit();

		}

		ExternalID = ((Activity) context).getIntent().getStringExtra("ExternalID");

		vpnLinearLayout = (LinearLayout) rootView
				.findViewById(R.id.vpnLinearLayout);

		TextView journalName = (TextView) rootView
				.findViewById(R.id.journalname_articledetail);

		journalName.setText(data.getJournalName());

		TextView journalDate = (TextView) rootView
				.findViewById(R.id.journalDate_articledetail);

		Log.e("date1", "" + Constants.ArticleDetailView.PublishedOn);

		String date = RenririoUtilities.parseDate(data.getPublicationDate());
		Log.e("date1", "" + date);

		journalDate.setText(date);

		title = ((TextView) rootView.findViewById(R.id.title_articledetail));
		title.setText(data.getTitle());

		TextView fullName = (TextView) rootView
				.findViewById(R.id.authors_articledetail);
		View line = rootView.findViewById(R.id.authors_articledetail_dividerline);

		// The value "anyType{}" hides the author row and its divider. A null value leaves the row
		// as the layout defines it.
		if (data.getAuthors() != null) {

			if (data.getAuthors().equals("anyType{}")) {
				fullName.setVisibility(View.GONE);
				line.setVisibility(View.GONE);

			} else {

				fullName.setText(data.getAuthors());
			}
		}

		WebView webView = (WebView) rootView
				.findViewById(R.id.abstract_articledetail);
		// A null base URL and the "text/html" type make the abstract render as HTML markup rather
		// than plain text.
		webView.loadDataWithBaseURL(null, data.getAbstract(), "text/html",
				"utf-8", null);

		if (data.getURL() == null) {
			LinearLayout linearLayout = (LinearLayout) viewArticle.getParent();
			linearLayout.removeView(viewArticle);
		}

		// The branches are checked in order. With no PDF URL, the button stays on "View Article".
		// With proxy type 4, a saved password, a non-free PDF and no local file, the fragment asks
		// for institution post fields, and postfields then drives the hidden WebView. A non-free
		// PDF with neither session nor password goes to the nested checks. Every other case
		// reaches the download logic under the final else.
		if (data.getPdfUrl() == null) {
			Log.e("PdfURL", "null");
			setTapForOptionButton("from pdf Null");
			TAPFOROPTIONBUTTON = true;
		} else if (Constants.proxy_Type == 4 && encryptPswd != null
				&& data.isPdfFree() == false
				&& checkForPDFFile(fileName) == false) {
			new GetInstitutionPostFields(context, ArticleDetailFragment.this);
			setTapForOptionButton("from pdf not free");
			viewPDF.setText("Finding PDF");

		} else if (data.isPdfFree() == false
				&& preferences.getString("Sessions", "Nill").equals("Nill")
				&& encryptPswd == null) {
			if (Constants.proxy_Type == 4 && data.isPdfFree() == false
					&& checkForPDFFile(fileName) == false) {
				new GetInstitutionPostFields(context, this);
				setTapForOptionButton("from session nill;");
				viewPDF.setText("Finding PDF");
			} else if (checkForPDFFile(fileName)) {
				downloadArticles(data.getPdfUrl());
			} else {

				setTapForOptionButton("from downloading");
			}
			TAPFOROPTIONBUTTON = true;

		}

		else {

			TAPFOROPTIONBUTTON = false;

			if ((data.getPdfUrl().split("http").length == 2)) {
				if (checkForPDFFile(fileName))
					setViewPDFButton();
				else {
					if (Constants.proxy_Type == 4 && data.isPdfFree() == false) {
						viewPDF.setText("Finding PDF");
						new GetInstitutionPostFields(context, this);
					} else
						downloadArticles(data.getPdfUrl());

				}
			} else if (preferences.getString("Sessions", "Nill").equals("Nill") == false) {

				if (checkForPDFFile(fileName)) {
					setViewPDFButton();
				} else if (data.getPdfUrl().contains("login?")) {
					downloadArticles(data.getPdfUrl().replace(
							"login?",
							"connect?session="
									+ preferences.getString("Sessions", "Nill")
									+ "&"));
				} else
					downloadArticles(data.getPdfUrl().replace(
							"redirectme.aspx?",
							"connect?session="
									+ preferences.getString("Sessions", "Nill")
									+ "&"));
			} else if (data.getPdfUrl() != null)
				downloadArticles(data.getPdfUrl());
			else {
				setTapForOptionButton("some where");

			}
		}


		mainLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		initClickListeners();
		
	}

	/**
	 * Must run after initViews has found viewArticle, viewPDF and vpnLinearLayout. Each listener
	 * first dismisses an open popup.
	 */
	private void initClickListeners() {
		viewArticle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (morePopupWindow != null)
					morePopupWindow.dismiss();
				tapForOptionViews(context);
			}
		});

		viewPDF.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (morePopupWindow != null)
					morePopupWindow.dismiss();
				Log.e("tap for options", "" + TAPFOROPTIONBUTTON);

				// In direct mode, a stored PDF opens in the PDF activity. Otherwise the PDF URL,
				// or the article URL when there is no PDF URL, opens in the article web view, but
				// only when no download is running.
				if (TAPFOROPTIONBUTTON == false) {
					if (downloadMode == false) {

						if (checkForPDFFile(fileName)) {
							callPDFActivity();
						} else {
							Log.e("reavhed", "pdf url");
							if (data.getPdfUrl() != null)
								callArticleDetailsWebView(data.getPdfUrl());
							else
								callArticleDetailsWebView(data.getURL());
						}
					}
				} else {
					// The button text works as state here: only the exact text "View PDF" means a
					// stored file is ready.
					if (viewPDF.getText().equals("View PDF")) {

						callPDFActivity();
					} else {
						Log.e("reavhed", "pdf url false");
						viewArticle(false);
					}
				}

			}
		});

		vpnLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (morePopupWindow != null)
					morePopupWindow.dismiss();
				redirectToVPNInstructions();
			}
		});
	}

	// metho to set view PDf button
	private void setViewPDFButton() {

		// Does nothing unless a readable PDF is on disk, so a caller can invoke it at any time
		// without turning a missing file into a "View PDF" button.
		if (viewPDF != null && checkForPDFFile(fileName)) {
			if (morePopupWindow != null)
				morePopupWindow.dismiss();
			viewPDF.setClickable(true);
			viewPDF.setText("View PDF");
			viewPDF.setBackgroundColor(context.getResources().getColor(
					R.color.buttoncolor));
			viewPDF.setTextColor(context.getResources().getColor(
					android.R.color.white));
			((ImageView) mainLayout.findViewById(R.id.pdf_options))
					.setImageResource(R.drawable.pdf_options_white);
		}

	}

	// Method to set Tap for Options button
	private void setTapForOptionButton(String reached) {
		Log.e("print reached", reached);
		if (checkForPDFFile(fileName) == false && isdownloading == false) {
			viewPDF.setText("View Article");
			viewPDF.setBackgroundColor(context.getResources().getColor(
					R.color.splash_bg_grey));
			viewPDF.setTextColor(context.getResources().getColor(
					android.R.color.black));
			viewArticle.setImageResource(R.drawable.pdf_options_black);
			((ImageView) mainLayout.findViewById(R.id.pdf_options))
					.setImageResource(R.drawable.pdf_options_black);
		} else
			setViewPDFButton();
	}

	// Method to download Files
	private void downloadArticles(final String pdfURL) {
		Log.e("downloading pdfURL", "downloading url" + pdfURL);
		viewPDF.setText("Finding PDF");
		viewPDF.setBackgroundColor(context.getResources().getColor(
				R.color.splash_bg_grey));

		if (checkForPDFFile(fileName) == false) {

			handler = new Handler() {
				public void handleMessage(Message msg) {

					Log.e("download", "download pdf");
					if (preferences.getString("username", "Nill").equals(
							"Nill")
							&& preferences.getString("Sessions", "Nill")
									.equals("Nill")) {

						downldPdf = new DownloadPDF(pdfURL,
								(Activity) context, ArticleDetailFragment.this,
								viewPDF, data.getTitle());

					} else if (preferences.getString("username", "Nill")
							.equals("Nill") == false) {

						downldPdf = new DownloadPDF(pdfURL,
								(Activity) context, ArticleDetailFragment.this,
								viewPDF, data.getTitle(), true);

					} else {

						downldPdf = new DownloadPDF(pdfURL,
								(Activity) context, ArticleDetailFragment.this,
								viewPDF, data.getTitle());

					}
					downldPdf.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					downloadMode = true;

				}
			};

			handler.sendEmptyMessage(0);

		} else if (checkForPDFFile(fileName)) {
			setViewPDFButton();
		} else {
			setTapForOptionButton("Download PDF but wasnt able to download or determine pdf file");
		}

	}

	/**
	 * Keeps "viewedArticles" as a comma-separated list of ids with the newest first. Wrapping the
	 * list in commas makes ",12," unable to match inside ",123,". For example, for the stored list
	 * "5,9,7" and article 9, the string ",5,9,7," becomes ",5,7,", which is trimmed to "5,7" and
	 * saved as "9,5,7".
	 */
	private void addAriclesToHistory() {

		preferences = ((FragmentActivity) context).getApplicationContext()
				.getSharedPreferences("RenririoSettings", Context.MODE_PRIVATE);
		edit = preferences.edit();

		String lastQuery;

		lastQuery = preferences.getString("viewedArticles", "NIL");

		if (("," + lastQuery + ",").contains("," + articleID + ",") == false) {
			if (!lastQuery.equals("NIL")) {
				// once 30 articles are stored, drop the oldest, the last one, to make room
				if (lastQuery.split(",").length == 30) {
					Log.e("number of saved", "" + lastQuery.split(",").length);
					String lastArticle = lastQuery.split(",")[29];
					Log.e("lastArticle", lastArticle);
					lastQuery = lastQuery.substring(0, lastQuery.lastIndexOf(","));
					Log.e("loggg1", articleID + "," + lastQuery);

				}
				edit.putString("viewedArticles", articleID + "," + lastQuery);
				Log.e("loggg", articleID + "," + lastQuery);

			} else {
				edit.putString("viewedArticles", articleID + "");
			}
		} else {
			lastQuery = ("," + lastQuery + ",").replace("," + articleID + ",", ",");
			lastQuery = lastQuery.replaceAll("^,+|,+$", "");
			edit.putString("viewedArticles", articleID + "," + lastQuery);

		}
		edit.commit();
	}

	/**
	 * After the user comes back from choosing an institution, the details are fetched again behind
	 * a "Refreshing" dialog, which the success or failure callback dismisses. Only proxy type 1
	 * clears fromSelectInstitution here, after showing the proxy alert.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (Constants.fromSelectInstitution) {
			new ArticleDetailTask(context, articleID + "", 0, this).execute();
			RenririoUtilities.showProgressDialog(context, "Refreshing");
		}

		if (Constants.proxy_Type == 1 && Constants.fromSelectInstitution) {

			RenririoUtilities.displayProxyAlert(((Activity) context));
			Constants.fromSelectInstitution = false;
		}

		// A download may have finished while the fragment was in the background, so the file check
		// runs again and switches the button to "View PDF" if needed.
		if (fileName != null && checkForPDFFile(fileName))
			setViewPDFButton();

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * The star icon starts in the pressed state when the current model is already saved.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		inflater.inflate(R.menu.secondlevel_actionbar_menu, menu);

		item = menu.findItem(R.id.menu_favrouite);
		if (data.isIsSaved()) {

			Drawable icon = getResources().getDrawable(
					R.drawable.star_icon_pressed);
			item.setIcon(icon);
		}
		super.onCreateOptionsMenu(menu, inflater);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		articleID = (int) Long.parseLong(articleID + "");
		switch (item.getItemId()) {
		case android.R.id.home:
			((Activity) context).finish();
			break;

		// Toggles the saved flag on the model first. Saving runs SavedCommentsTask. Unsaving runs
		// UnSaveArticle, which reports to articleSavedSucess(String) and may ask the user to
		// confirm removal from several folders. LoadJournalsWebService is set in both cases.
		case R.id.menu_favrouite:

			 if(morePopupWindow != null)
			 morePopupWindow.dismiss();
			boolean IsSaved;
			if (data.isIsSaved() == false) {
				IsSaved = true;
			} else {
				IsSaved = false;
			}

			if (IsSaved == true) {
				data.setIsSaved(true);
				SavedCommentsTask savedcommentsTask = new SavedCommentsTask(
						context, articleID, true, item);
				savedcommentsTask.execute(null, null, null);
			} else {
				data.setIsSaved(false);
				new UnSaveArticle(context, articleID, false, item, this);
			}
			Constants.LoadJournalsWebService = true;
			break;

		// Returning true consumes the event. If the popup has not been created yet, because
		// details have not loaded, the tap does nothing.
		case R.id.menu_more:

			View view = (((Activity) context).findViewById(R.id.menu_more));
			if (morePopupWindow != null) {
				if (morePopupWindow.isShowing()) {
					morePopupWindow.dismiss();
				} else {
					morePopupWindow.showAsDropDown(view);

				}
			}
			return true;

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * articleReadMarked is always sent as true from here. The title is passed for the web view's
	 * header.
	 */
	private void callArticleDetailsWebView(String url) {

		Intent intent = new Intent(context, ArticleDetailWebViewActivity.class);
		intent.putExtra("URL", url);
		intent.putExtra("articleReadMarked", true);
		intent.putExtra("title", data.getTitle());
		startActivity(intent);

	}

	/**
	 * The private copy is used when it reads as a PDF. Otherwise the path in the shared Download
	 * folder is used. The Uri is parsed from a plain file path without a scheme and is sent both
	 * as data and as the "filePath" extra.
	 */
	private void callPDFActivity() {

		Uri uri;

		File file = new File("/data/data/" + context.getPackageName()
				+ "/mydownload/" + fileName);

		if (checkFile(file))
			uri = Uri.parse("/data/data/" + context.getPackageName()
					+ "/mydownload/" + fileName);
		else
			uri = Uri.parse(Environment.getExternalStorageDirectory()
					+ "/Download/" + fileName);

		Intent intent = new Intent(context, ViewPDFPlugActivity.class);
		intent.putExtra("filePath", uri.toString());
		intent.setAction(android.content.Intent.ACTION_VIEW);

		intent.setData(uri);
		
		startActivity(intent);
	}

	/*
	 * Opens the article detail activity with the web page for viewing the
	 * article's details
	 */
	private void viewArticle(boolean viewPDF) {
		if (Constants.institutionNotselected) {

			RenririoUtilities.displaySelectInstitutionAlert(context);
			Constants.institutionNotselected = false;
			Constants.fromSelectInstitution = true;
		} else if (Constants.ArticleDetailView.URL.equals(data.getSourceUrl())) {
			callArticleDetailsWebView(data.getURL());
		} else if (encryptPswd != null) {

			if (data.isPdfFree() == false) {

				proxyCount++;

				callArticleDetailsWebView(data.getURL());
			} else
				callArticleDetailsWebView(data.getSourceUrl());

		}

		else {

			// With proxy type 1, reaching exactly 20 shows the proxy alert instead of opening
			// anything and resets the count to 0, which the commit below saves.
			if (proxyCount == 20 && Constants.proxy_Type == 1) {
				RenririoUtilities.displayProxyAlert(((Activity) context));
				proxyCount = 0;
			} else if (viewPDF && (Constants.proxy_Type == 2
					|| Constants.proxy_Type == 3)
					&& data.isPdfFree() == false && data.getPdfUrl() != null) {
				proxyCount++;

				Log.e("PDF url", data.getPdfUrl());
				// split takes a regular expression, so "?" makes the preceding letter optional and
				// the match consumes "login". For example, "P/login?url=Q" splits into "P/" and
				// "?url=Q", and the result is "P/login?url=" plus the gview viewer address,
				// "url=Q" and "&embedded=true". The redirectme branch works the same way.
				String[] split = data.getPdfUrl().split("login?");
				String url;

				if (split.length >= 2) {
					url = split[0] + "login?url="
							+ "http://docs.google.com/gview?"
							+ split[1].replace("?", "") + "&embedded=true";
				} else if (data.getPdfUrl().contains("redirectme.aspx?")) {
					split = data.getPdfUrl().split("redirectme.aspx?");
					url = split[0]
							+ "redirectme.aspx?url="
							+ "http://docs.google.com/gview?"
							+ split[1].replace("?", "") + "&embedded=true";

				} else
					url = data.getPdfUrl();

				// The in-app PDF web view logs in to the proxy and shows the viewer? page for gview? links.
				Intent intent = new Intent(context, ViewPDFWebViewActivity.class);
				intent.putExtra("URL", url);
				intent.putExtra("title", data.getTitle());
				startActivity(intent);
			}

			else if (data.isPdfFree() == false) {

				proxyCount++;
				if (viewPDF && data.getPdfUrl() != null) {

					callArticleDetailsWebView(data.getPdfUrl());
				} else {

					callArticleDetailsWebView(data.getURL());

				}
			} else
				callArticleDetailsWebView(data.getSourceUrl());
			edit.putInt("proxycount", proxyCount);
			edit.commit();
		}
	}

	/**
	 * Treats a file as a PDF when any line contains "%pdf" in any case, which covers the usual
	 * "%PDF-" header at the start. A missing file, an unreadable file or a file with no such line
	 * all give false.
	 */
	private boolean checkFile(File file) {

		if (file.exists()) {

			try {
				BufferedReader br = new BufferedReader(new FileReader(file));

				String line;
			
				while ((line = br.readLine()) != null) {
					System.out.println(line);

					if (line.toLowerCase().contains("%pdf")) {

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

	/**
	 * Both buttons set "apprated", which stops all later counting in initViews. "Rate It Now"
	 * opens the market: URI and falls back to the web store page when no app handles that scheme.
	 * The dialog cannot be cancelled, so the user has to pick one of the two.
	 */
	private void showRateDialog(final Context mContext) {
		final Dialog dialog = new Dialog(mContext);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		String message = "If you enjoy using "
				+ getResources().getString(R.string.app_name)
				+ ", please show your support and take a moment to rate the app. Thanks!";
		builder.setMessage(message)
				.setTitle(
						"Rate " + getResources().getString(R.string.app_name))
				.setCancelable(false)
				.setPositiveButton("Rate It Now",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								edit.putBoolean("apprated", true);
								edit.commit();

								try {
									mContext.startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("market://details?id="
													+ context
															.getPackageName())));
								} catch (ActivityNotFoundException anfe) {
									mContext.startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://play.google.com/store/apps/details?id="
													+ context
															.getPackageName())));
								}

								dialog.dismiss();

							}
						})
				.setNegativeButton("No, Thanks",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								if (edit != null) {
									edit.putBoolean("apprated", true);
									edit.commit();
								}
								dialog.dismiss();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Builds the "More" dialog. The email action sends the article detail URL. Viewing without
	 * proxy is hidden for free PDFs or proxy type 0 and opens the source URL. The browser action
	 * opens the article URL. Both view actions raise proxyCount without committing it.
	 */
	public void viewOptionViews(Context ctx) {
		final Dialog dialog = new Dialog(context,
				android.R.style.Theme_Holo_Light_Dialog);
		dialog.setContentView(R.layout.morebtn_popup);
		dialog.setTitle("More");
		dialog.setCancelable(true);

		// email the link
		TextView shareEmailBtn = (TextView) dialog.findViewById(R.id.shareEmail);
		shareEmailBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_SUBJECT, "Check Out This Renririo Link : " + data.getTitle());
				i.putExtra(Intent.EXTRA_TEXT,
						"Check out this link from Renririo:\n" + "\n"
								+ data.getArticleDetailURL());
				try {
					startActivity(Intent.createChooser(i, "Send mail..."));
				} catch (Exception ex) {
					Toast.makeText(context,
							"There are no email clients installed.",
							Toast.LENGTH_SHORT).show();
				}

				dialog.dismiss();
			}
		});

		// view article without proxy
		TextView viewNoProxy = (TextView) dialog.findViewById(R.id.articleNoProxy);
		View line = dialog.findViewById(R.id.line);

		if (data.isPdfFree() || Constants.proxy_Type == 0) {
			viewNoProxy.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}

		viewNoProxy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				proxyCount++;
				callArticleDetailsWebView(data.getSourceUrl());
				dialog.dismiss();
			}
		});

		// view article URL
		TextView viewInDefaultBrowser = (TextView) dialog
				.findViewById(R.id.viewInDefaultBrowser);

		viewInDefaultBrowser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				proxyCount++;

				callArticleDetailsWebView(data.getURL());
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * The options dialog reads the free flag from Constants.ArticleDetailView, not from the loaded
	 * model. The institution availability row is hidden when the model has no institution URL.
	 */
	@SuppressLint("InlinedApi")
	public void tapForOptionViews(final Context ctx) {

		final Dialog dialog = new Dialog(context,
				 android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		dialog.setContentView(R.layout.tap_for_option_popup);
		dialog.setCancelable(true);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation; 
		

		Button updateproxyBtn = (Button) dialog.findViewById(R.id.updateproxy);

		Button viewInstitutionAvailability = (Button) dialog
				.findViewById(R.id.institution_availability);
		View line3 = dialog.findViewById(R.id.line3);
		if (data.getInstitutionURl() == null) {
			viewInstitutionAvailability.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
		}

		// hide the proxy update option for free PDFs or without a proxy
		if (Constants.ArticleDetailView.PdfFree == true
				|| Constants.proxy_Type == 0)
			updateproxyBtn.setVisibility(View.GONE);

		// view webaccess btn
		Button webaccessBtn = (Button) dialog
				.findViewById(R.id.continue_web_access);
		// Hands the URL to any app that handles ACTION_VIEW: the article URL when the PDF is not
		// free, otherwise the source URL. Any exception, such as no handler, becomes a toast.
		webaccessBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					if (Constants.ArticleDetailView.PdfFree == false)
						intent.setData(Uri.parse(data.getURL()));
					else
						intent.setData(Uri.parse(data.getSourceUrl()));

					context.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(
							context,
							"Sorry !!! Unable to view article now" + e,
							Toast.LENGTH_LONG)
							.show();
				}
				dialog.dismiss();
			}
		});

		// Opens the source URL in the in-app web view, then increments proxyCount before saving
		// it, so the saved value already includes this tap.
		updateproxyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ArticleDetailWebViewActivity.class);
				intent.putExtra("URL", data.getSourceUrl());
				intent.putExtra("title", data.getTitle());
				context.startActivity(intent);

				edit.putInt("proxycount", ++proxyCount);
				edit.commit();
				dialog.dismiss();
			}
		});

		// view pubmed button
		Button viewpubmedBtn = (Button) dialog.findViewById(R.id.view_pubmed);
		// The page address is built from the model's external id. The log line uses ExternalID
		// from the intent instead, so the two can differ.
		viewpubmedBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(ctx, ArticleDetailWebViewActivity.class);
				intent.putExtra("URL", "http://www.ncbi.nlm.nih.gov/pubmed/"
						+ data.getExternalId());
				Log.i("Pumbed URL", "http://www.ncbi.nlm.nih.gov/pubmed/"
						+ ExternalID);
				intent.putExtra("title", data.getTitle());
				startActivity(intent);
				dialog.dismiss();
			}
		});

		// view institution Availability
		viewInstitutionAvailability
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(data.getInstitutionURl()));
						context.startActivity(intent);
						dialog.dismiss();
					}
				});

		dialog.show();

		Button deletePDFBtn = (Button) dialog.findViewById(R.id.deletePDF);
		View line4 = dialog.findViewById(R.id.line4);
		// The delete action is offered only while the button reads "View PDF".
		if (viewPDF.getText().equals("View PDF")) {

		} else {
			deletePDFBtn.setVisibility(View.GONE);
			line4.setVisibility(View.GONE);
		}

		// Only one copy is deleted per tap: the shared Download copy if it exists, otherwise the
		// private one. After a successful delete, the button is reset by hand to the "View
		// Article" look.
		deletePDFBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				File externalStorage = Environment
						.getExternalStorageDirectory();
				File file = new File(externalStorage.getAbsolutePath()
						+ "/Download/" + fileName);
				File file2 = new File("/data/data/" + context.getPackageName()
						+ "/mydownload/" + fileName);
				if (file.exists()) {

					boolean deleted = file.delete();
					if (deleted) {

						RenririoUtilities.showToast(context,
								"PDF deleted successfully");

						viewPDF.setText("View Article");
						viewPDF.setBackgroundColor(getResources().getColor(
								R.color.splash_bg_grey));
						viewPDF.setTextColor(getResources().getColor(
								android.R.color.black));
						((ImageView) mainLayout.findViewById(R.id.pdf_options))
								.setImageResource(R.drawable.pdf_options_black);
						dialog.dismiss();
					}

					else {
						dialog.dismiss();
						Log.e("Delete PDF", "failed");
					}

				} else if (file2.exists()) {

					boolean deleted = file2.delete();
					if (deleted) {
						RenririoUtilities.showToast(context,
								"PDF deleted successfully");
						viewPDF.setText("View Article");
						viewPDF.setBackgroundColor(getResources().getColor(
								R.color.splash_bg_grey));
						viewPDF.setTextColor(getResources().getColor(
								android.R.color.black));
						((ImageView) mainLayout.findViewById(R.id.pdf_options))
								.setImageResource(R.drawable.pdf_options_black);

						dialog.dismiss();
					}

					else
						Log.e("Delete PDF", "failed");
				} else
					RenririoUtilities.showToast(context,
							"PDF does not exist in storage");

			}
		});

		dialog.show();

	}

	/* Interface implementation methods */

	@Override
	public void onDownloadFinish(Boolean state) {

		// A successful DownloadPDF switches to "View PDF". On failure without a local file, the
		// button goes back to tap-for-options. If a PDF is found anyway, the hidden WebView path
		// is started.
		if (state) {
			Log.e("called", "view PDF button");
			setViewPDFButton();
			downloadMode = false;
		} else {
			if (checkForPDFFile(fileName) == false) {
				setTapForOptionButton("from download failed");
				TAPFOROPTIONBUTTON = true;
			}

			else {
				TAPFOROPTIONBUTTON = false;
				setWebviewDownload();
			}
		}

	}

	@Override
	public void onDownloadFailed(String message) {
		// When DownloadPDF fails and no file is on disk, the hidden WebView is used to fetch the
		// PDF with the cookies the browser engine collects.
		downloadMode = false;
		// if pdf is not downloaded
		if (checkForPDFFile(fileName) == false)

			setWebviewDownload();

	}

	/**
	 * An off-screen WebView loads the PDF URL so that logins, redirects and cookies run as in a
	 * browser. When the server answers with a file, the DownloadListener passes the URL and that
	 * URL's cookies to startDownload. onPageFinished resets the button unless a download is
	 * running or a file already exists.
	 */
	private void setWebviewDownload() {

		final WebView webView = new WebView(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		Log.e("reached ", "webview download");

		webView.loadUrl(data.getPdfUrl());

		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().supportZoom();
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setUserAgentString("Android");
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// Registered as "HTMLOUT". Page JavaScript that calls someCallback starts a download of
		// the last URL captured by onDownloadStart, using jsResult as the Cookie header.
		class MyJavaScriptInterface {

			@JavascriptInterface
			@SuppressWarnings("unused")
			public void someCallback(final String jsResult) {

				viewPDF.setText("Downloading..");
				viewPDF.setClickable(false);

				isdownloading = true;

				startDownload(externalDownloadURL, jsResult);

			}
		}

		final MyJavaScriptInterface javaInterface = new MyJavaScriptInterface();

		webView.addJavascriptInterface(javaInterface, "HTMLOUT");

		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				externalDownloadURL = url;
				isdownloading = true;
				viewPDF.setText("Downloading..");
				viewPDF.setClickable(false);

				// With no cookie for the URL, an empty Cookie header is sent instead.
				if (CookieManager.getInstance().getCookie(externalDownloadURL) != null)
					startDownload(
							externalDownloadURL,
							CookieManager.getInstance()
									.getCookie(externalDownloadURL).toString());
				else
					startDownload(externalDownloadURL, "");
			}
		});

		// Collects the web view's cookies
		final DefaultHttpClient httpClient = new DefaultHttpClient();

		// url of previous redirection
		previousURL = "";
		redirect = true;
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String urlNewString) {

				return super.shouldOverrideUrlLoading(view, urlNewString);
			}

			@SuppressLint("NewApi")
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel(); // Refuse pages with certificate errors

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap facIcon) {
				CookieSyncManager.getInstance().sync();
				if (CookieManager.getInstance().getCookie(url) != null) {

					String[] keyValueSets = CookieManager.getInstance()
							.getCookie(url).split(";");

					// Each "key=value" pair from the cookie string is copied into httpClient's
					// store. For example, "a=1; b" gives key "a" with value "1" and key " b",
					// leading space kept, with value "". Only the part before a second "=" is kept
					// as the value.
					for (String cookie : keyValueSets) {
						String[] keyValue = cookie.split("=");
						String key = keyValue[0];
						String value = "";
						if (keyValue.length > 1)
							value = keyValue[1];
						httpClient.getCookieStore().addCookie(
								new BasicClientCookie(key, value));
					}
				}

				super.onPageStarted(view, url, facIcon);

			}

			@Override
			public void onPageFinished(WebView view, String url) {

				setTapForOptionButton("from download failed");

			}

		});

	}

	// start download
	public void startDownload(String url, String cookies) {

		// The file goes to the shared Download folder under fileName. DownLoadComplte then copies
		// it into the private mydownload folder. Its receiver is registered once, and onDestroy
		// unregisters it.
		if (checkForPDFFile(fileName) == false) {
			final File folder = new File(
					Environment.getExternalStorageDirectory() + "/Download/"
							+ fileName);
			Log.e("reached download", "download");
			try {
				DownloadManager mManager = (DownloadManager) context
						.getSystemService(Context.DOWNLOAD_SERVICE);

				DownloadManager.Request mRqRequest = new DownloadManager.Request(
						Uri.parse(url));
				mRqRequest.setDestinationUri(Uri.fromFile(folder));
				mRqRequest.addRequestHeader("Cookie", cookies);
				mManager.enqueue(mRqRequest);

				if (mDownload == null) {
					mDownload = new DownLoadComplte();
					context.getApplicationContext().registerReceiver(mDownload, new IntentFilter(
							DownloadManager.ACTION_DOWNLOAD_COMPLETE));
				}
			}

			catch (Exception e) {
				e.printStackTrace();
				Log.e("exception", e.toString());
			}
		} else {
			Log.e("called", "Download already complete");
			setViewPDFButton();
		}
	}

	/**
	 * True when either the private copy or the shared Download copy reads as a PDF according to
	 * checkFile.
	 */
	private boolean checkForPDFFile(String fileName) {
		File file = new File("/data/data/" + context.getPackageName()
				+ "/mydownload/" + fileName);
		File file2 = new File(Environment.getExternalStorageDirectory()
				+ "/Download/" + fileName);

		Log.e("filename", file.getPath() + "\n" + file2.getPath());
		return (checkFile(file) || checkFile(file2));
	}

	// implementing the getTest Url interface
	@Override
	public void getTestURLSucess(String url) {
		Log.e("test url sucess", url);

		edit.putString("ipaddress", getLocalIpAddress()).commit();
		testPDFdownload = new DownloadTestPDF(url, context,
				ArticleDetailFragment.this);
		testPDFdownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	@Override
	public void getTestURLFailed() {
		vpnLinearLayout.setVisibility(View.VISIBLE);
		testDownload = false;
		edit.putBoolean("vpnset", false).commit();

	}

	@Override
	public void onDownloadTestPDFFinish(Boolean state) {

		if (state) {
			vpnLinearLayout.setVisibility(View.GONE);
			testDownload = false;
			edit.putBoolean("vpnset", state).commit();

		}

	}

	private void redirectToVPNInstructions() {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(preferences.getString("VpnUrl", "")));
		context.startActivity(intent);

	}

	// getting local ip address
	public String getLocalIpAddress() {

		String ipAddress = "";
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						ipAddress = inetAddress.getHostAddress().toString();
						Log.e("IP address", "" + ipAddress);
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("TAG ip", ex.toString());
		}
		return ipAddress;
	}

	@Override
	public void onDownloadTestPDFFailed(String message) {
		vpnLinearLayout.setVisibility(View.VISIBLE);
		testDownload = false;
		Date now = new Date();
		edit.putBoolean("vpnset", false).commit();

		Calendar startDateTime = Calendar.getInstance();
		startDateTime.setTime(now);
		edit.putString("startTime", startDateTime.getTime().toString())
				.commit();

	}

	// MAin data call
	@Override
	public void articleDetailsSuccess() {

		addAriclesToHistory();

		dataLoaded = true;

	}

	@Override
	public void articleDetailsFailed() {
		RenririoUtilities.dismissProgressDialog();
	}

	@Override
	public void articleDetailsSuccess(ArticleModel data) {
		this.data = data;

		if (morePopupWindow != null)
			morePopupWindow.setData(data);
		else {
			morePopupWindow = new MorePopupWindow(context, ((Activity) context)
					.getLayoutInflater().inflate(R.layout.morebtn_popup, null),
					null);
			morePopupWindow.setTouchInterceptor(morePopupWindow);
			morePopupWindow.setTouchable(true);
			morePopupWindow.setOutsideTouchable(true);
			morePopupWindow.setData(data);
		}
		
		initViews(rootView);
		
		
		dataLoaded = true;

		// for proxy type 7, test the proxy again when the IP address changed
		// or enough time has passed

		if (Constants.proxy_Type == 7
				&& preferences != null
				&& (preferences.getString("ipaddress", "").equals(
						getLocalIpAddress()) == false || RenririoUtilities
						.getDifference(
								preferences.getString("startTime", ""),
								new Date()) == true)) {

			fetchtestUrl = new GetProxyTestURL(context,
					ArticleDetailFragment.this);
			testDownload = true;
		}

		Log.e("reached", "reached articledetail sucess");
		RenririoUtilities.dismissProgressDialog();
		// The article is marked read now only when it has a nonzero id and the fragment is
		// visible. Otherwise the pdf_options icon is shown, and marking happens when
		// setUserVisibleHint later hides the fragment.
		if (articleID != 0 && isViewVisible == true) {
			new ArticleMark_Read(context, articleID + "", this);
		} else
			viewArticle.setVisibility(View.VISIBLE);

	}

	@Override
	public void onStop() {
		super.onStop();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			setTapForOptionButton("from on stop");

		}

		if (task != null)
			task.cancel(false);
		if (testPDFdownload != null)
			testPDFdownload.cancel(false);

		if (fetchtestUrl != null) {

			fetchtestUrl.cancelRunning();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mDownload != null)
			context.getApplicationContext().unregisterReceiver(mDownload);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		this.isViewVisible = isVisibleToUser;
		if (isVisibleToUser) {
			preferences = ((FragmentActivity) context).getApplicationContext()
					.getSharedPreferences("RenririoSettings",
							Context.MODE_PRIVATE);
			edit = preferences.edit();

			addAriclesToHistory();

		} else {

			if (morePopupWindow != null)
				morePopupWindow.dismiss();

			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
				setTapForOptionButton("from set user visibility hint");

			}

			if (dataLoaded == true) {

				new ArticleMark_Read(context, articleID + "", this);
			}
		}

	}

	@Override
	public void articleMarkReadSuccess() {

	}

	@Override
	public void postfields(final String[] loginFields,
			final String[] passwordFields) {
		final WebView webView = new WebView(context);

		webView.loadUrl(Constants.ArticleDetailView.PdfURL);

		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().supportZoom();
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setUserAgentString("Android");
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		redirect = true;

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(final WebView view,
					final String urlNewString) {

				// A new URL that arrives while the previous page is still loading counts as a
				// redirect, so its onPageFinished will only clear the flag.
				if (loadingFinished == false) {
					redirect = true;

				}

				Log.e("url", urlNewString);
				loadingFinished = false;

				webView.loadUrl(urlNewString);
				return true;
			}

			@SuppressLint("NewApi")
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}

			@SuppressLint("NewApi")
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel(); // Refuse pages with certificate errors

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap facIcon) {
				loadingFinished = false;

			}

			@Override
			public void onPageFinished(WebView view, String url) {

				// The download starts only on an onPageFinished that arrives while redirect is
				// already false. A finish that follows a redirect clears the flag and only
				// refreshes the button if a file is present.
				if (redirect == false)
					loadingFinished = true;
				if (loadingFinished == true && redirect == false) {
					if (checkForPDFFile(fileName) == false) {
						lastUrl = url;
						Log.d("Handler caleed", lastUrl);

						handler = new Handler() {

							public void handleMessage(Message msg) {

								Uri uri = Uri.parse(lastUrl);
								new DownloadDontSavePDFs(
										context, uri, viewPDF,
										Constants.ArticleDetailView.Title,
										ArticleDetailFragment.this,
										loginFields, passwordFields, lastUrl)
										.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								downloadMode = true;

							}
						};

						handler.sendEmptyMessage(0);

						Log.e("lastUrl", lastUrl);

					}

					else {
						viewPDF.setText("View PDF");
					}

				} else {
					redirect = false;
					if (checkForPDFFile(fileName))
						setViewPDFButton();
				}

			}
		});

	}

	@Override
	public void failedPostFields() {

	}

	@Override
	public void articleSavedSucess() {
	}

	@Override
	public void articleSavedSucess(String Result) {
		RenririoUtilities.dismissProgressDialog();
		Log.e("SavedArticlesListAdapter", "Response ===== " + Result);

		final Dialog dialog = new Dialog(context);
		String folders = "";
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		if (Result.equals("Success") || Result.equals("")) {

		} else {

			String[] folderArticle = Result.split(";");

			for (String folder : folderArticle) {

				folders = folders + folder.split(":")[1] + ", ";
			}
			String articleTitle = "Remove Article from Saved";

			String message = "This article is saved in more than one folder. It has been saved in the following folders: "
					+ folders.substring(0, folders.length() - 2)
					+ ". Would you like to remove the article from all of these folders? ";
			builder.setMessage(message)
					.setTitle(articleTitle)
					.setCancelable(false)
					.setPositiveButton("Remove",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									// Confirming removal runs SavedCommentsTask with false, which
									// removes the article from all the listed folders.
									SavedCommentsTask savedcommentsTask = new SavedCommentsTask(
											context, Long.parseLong(articleID
													+ ""), false, item);
									savedcommentsTask.execute(null, null, null);
									dialog.dismiss();

								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Cancelling restores the saved flag that
									// onOptionsItemSelected had already cleared.
									data.setIsSaved(true);
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();

		}
	}

	/**
	 * Null until the first DownloadManager request. From then on, one receiver serves this
	 * fragment until onDestroy unregisters it.
	 */
	DownLoadComplte mDownload;

	class DownLoadComplte extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent resultintent) {
			Log.e("called", "Download complete");
			downloadMode = false;
			String action = resultintent.getAction();
			if (action.equalsIgnoreCase(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				File f = new File(Environment.getExternalStorageDirectory()
						+ "/Download/" + fileName);
				File outFile = new File("/data/data/" + context.getPackageName()
						+ "/mydownload/" + fileName);

				Log.e("Reached", "PDF download success");
				try {
					copy(f, outFile);
				} catch (IOException e) {
					e.printStackTrace();
					Log.e("copy error", e.toString());

				}

			}
		}

		/**
		 * The copy uses a 1 KB buffer. createNewFile needs the mydownload folder to exist already.
		 * After both streams close, the file is checked again, and the button becomes "View PDF"
		 * or goes back to tap-for-options.
		 */
		public void copy(File src, File dst) throws IOException {
			if (!dst.exists())
				dst.createNewFile();

			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(dst);

			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
			isdownloading = false;
			RenririoUtilities.dismissProgressDialog();
			if (checkForPDFFile(fileName)) {
				setViewPDFButton();
				downloadMode = false;
			} else {
				setTapForOptionButton("from download failed");
				downloadMode = false;

			}

		}
	}

	@Override
	public void articleSavedFailure() {

	}

	@Override
	public void AdRequestSuccess(final AdUnit adDetails) {
		advView = (ImageView) rootView.findViewById(R.id.adv_article_details);
		advView.setVisibility(View.VISIBLE);
		ImageLoaderForAd imageLoader = new ImageLoaderForAd(context);
		imageLoader.DisplayImage(adDetails.getImageUrl(), advView);

		advView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intentUrl = new Intent(Intent.ACTION_VIEW);
				intentUrl.setData(Uri.parse(adDetails.getRedirectUrl()));

				context.startActivity(intentUrl);

			}
		});

	}

	@Override
	public void AdRequestFailed() {
		
	}

}
