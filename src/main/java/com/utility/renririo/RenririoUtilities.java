package com.utility.renririo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.renririo.activities.SetUpProxyActivity;
import com.renririo.listeners.ArticleSavedListener;
import com.renririo.models.AdUnit;
import com.docphinapp.R;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * Static helpers shared by the screens and the web service jobs: the one progress dialog, toasts,
 * dialogs, analytics, the SOAP header, ads and date/month text.
 */
public class RenririoUtilities {

	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String[] MONTHS = { "January", "February", "March", "April", "May",
			"June", "July", "August", "September", "October", "November", "December" };
	// Input forms of the dates the service sends, tried in this order.
	private static final String[] DATE_FORMATS = { "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd",
			"MM/dd/yyyy hh:mm:ss a", "MM/dd/yyyy", "MMM dd yyyy" };
	// The code does not say how long a failed type-7 proxy test stands; one hour is used.
	private static final long PROXY_TEST_INTERVAL = 60 * 60 * 1000;
	private static ProgressDialog progressDialog;

	public static synchronized void showProgressDialog(Context context, String message) {
		dismissProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	/**
	 * Does nothing when no dialog is showing. Dialog.dismiss() posts to the dialog's own thread,
	 * so worker threads may call it too.
	 */
	public static synchronized void dismissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showAlertDialog(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton("OK", null).show();
	}

	public static void trackEvent(Context context, String category, String action, String label) {
		EasyTracker.getInstance().setContext(context);
		EasyTracker.getTracker().sendEvent(category, action, label, null);
	}

	/**
	 * The SOAP header of every call. It carries the app GUID and the stored user GUID, which is
	 * empty before log-in, so it works for the calls made before log-in too.
	 */
	public static Element buildAuthHeader(Context context) {
		Element header = new Element().createElement(NAMESPACE, "AuthHeader");
		Element appGUID = header.createElement(NAMESPACE, "AppGUID");
		appGUID.addChild(Node.TEXT, Constants.appGUID);
		header.addChild(Node.ELEMENT, appGUID);
		Element mobileGUID = header.createElement(NAMESPACE, "MobileGUID");
		mobileGUID.addChild(Node.TEXT, context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE)
				.getString("mobileGUID", ""));
		header.addChild(Node.ELEMENT, mobileGUID);
		return header;
	}

	/**
	 * Fragment form of the activities' setAddView: a banner in rootView's admobID unless the
	 * user is premium or a customer.
	 */
	public static void setAddView(View rootView, Context context) {
		SharedPreferences preferences = context.getSharedPreferences("RenririoSettings", Context.MODE_PRIVATE);
		if (!preferences.getBoolean("premiumUser", false)
				&& !preferences.getBoolean("customerUser", false)) {
			AdView adView = new AdView((Activity) context, AdSize.BANNER,
					context.getResources().getString(R.string.add_unit_id));
			adView.loadAd(new AdRequest());
			RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.admobID);
			layout.addView(adView, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * The house ad of the Medstream screen, as a header of its list: the image opens the ad's
	 * redirect URL.
	 */
	public static void SetAdvertisement(Activity activity, final Context context, final AdUnit ad) {
		ListView list = (ListView) activity.findViewById(R.id.lvExpMedstream);
		if (list == null)
			return;
		View header = LayoutInflater.from(context).inflate(R.layout.advertisement_header, null);
		ImageView image = (ImageView) header.findViewById(R.id.adv_searched_results);
		new ImageLoaderForAd(context).DisplayImage(ad.getImageUrl(), image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(ad.getRedirectUrl()));
				context.startActivity(intent);
			}
		});
		list.addHeaderView(header, null, false);
	}

	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * result is Article_UnSave's list of the folders holding the article, "id:name;id:name".
	 * "Remove" takes the article out of all of them and reports to listener.
	 */
	public static void savedArticleRemoveFromMultipleFolderAlert(final Context context,
			final ArticleSavedListener listener, final long articleID, String result) {
		String folders = "";
		for (String folder : result.split(";")) {
			folders += folder.substring(folder.indexOf(':') + 1) + ", ";
		}
		String message = "This article is saved in more than one folder. It has been saved in the following folders: "
				+ folders.substring(0, folders.length() - 2)
				+ ". Would you like to remove the article from all of these folders? ";
		new AlertDialog.Builder(context).setTitle("Remove Article from Saved")
				.setMessage(message).setCancelable(false)
				.setPositiveButton("Remove", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						new SavedCommentsTask(context, articleID, false, listener).execute();
						dialog.dismiss();
					}
				})
				.setNegativeButton("Cancel", null).show();
	}

	/** Month number 1-12 to its name; the name holds no space. monthConverter reverses it. */
	public static String getMonth(int month) {
		return MONTHS[month - 1];
	}

	/** Month name written by getMonth back to its number, as text. */
	public static String monthConverter(String monthLabel) {
		for (int i = 0; i < MONTHS.length; i++) {
			if (MONTHS[i].equals(monthLabel))
				return String.valueOf(i + 1);
		}
		return monthLabel;
	}

	/** A publication date as "Mar 05, 2014"; text in no known form is returned as it is. */
	public static String parseDate(String date) {
		return format(date, "MMM dd, yyyy");
	}

	public static String parseDateForForum(String date) {
		return format(date, "MMM dd, yyyy hh:mm a");
	}

	/** "Mar 05, 2014": the caller shows the part before the comma. */
	public static String parseMonth(String date) {
		return format(date, "MMM dd, yyyy");
	}

	private static String format(String date, String pattern) {
		for (String form : DATE_FORMATS) {
			try {
				Date d = new SimpleDateFormat(form, Locale.US).parse(date);
				return new SimpleDateFormat(pattern, Locale.US).format(d);
			} catch (Exception e) {
			}
		}
		return date;
	}

	/**
	 * startTime is the Date.toString() text of the last failed proxy test ("" when none). True
	 * when more than PROXY_TEST_INTERVAL has passed since then.
	 */
	public static boolean getDifference(String startTime, Date now) {
		try {
			Date start = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)
					.parse(startTime);
			return now.getTime() - start.getTime() > PROXY_TEST_INTERVAL;
		} catch (Exception e) {
			return false;
		}
	}

	/** Asks the user of a proxy-type institution to set up the proxy account, once after a log-in. */
	public static void displayProxyAlert(final Activity activity) {
		Constants.FIRST_TIME_LOGIN = false;
		new AlertDialog.Builder(activity).setTitle("Setup Proxy")
				.setMessage("Your institution gives full-text access through its proxy. Set up your proxy username and password to read full-text articles.")
				.setPositiveButton("Setup", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						activity.startActivity(new Intent(activity, SetUpProxyActivity.class));
						dialog.dismiss();
					}
				})
				.setNegativeButton("Not Now", null).show();
	}

	/** Asks the user to choose an institution; GetInstitutionTask then opens the list. */
	public static void displaySelectInstitutionAlert(final Context context) {
		new AlertDialog.Builder(context).setTitle("Select Institution")
				.setMessage("Select your institution to get full-text access to articles.")
				.setPositiveButton("Select", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						new GetInstitutionTask(context).execute(new URL[0]);
						dialog.dismiss();
					}
				})
				.setNegativeButton("Cancel", null).show();
	}

	/** This version may no longer be used: the store page is offered and the screen closes. */
	public static void showUpdateRenririoDialog(final Activity activity) {
		String appName = activity.getResources().getString(R.string.app_name);
		new AlertDialog.Builder(activity).setTitle("Update " + appName)
				.setMessage("This version of " + appName + " is no longer supported. Please update to the latest version.")
				.setCancelable(false)
				.setPositiveButton("Update", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						openStorePage(activity);
						dialog.dismiss();
						activity.finish();
					}
				}).show();
	}

	private static void openStorePage(Context context) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + context.getPackageName())));
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
		}
	}

	/** The drawer's share row: an invitation carrying the user's id. */
	public static void shareRenririoIntent(Context context, String profileName, String userID) {
		String appName = context.getResources().getString(R.string.app_name);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, profileName + " invites you to " + appName);
		intent.putExtra(Intent.EXTRA_TEXT, "I read the medical literature with " + appName
				+ ". Join me: https://www.renririo.com/invite/" + userID);
		context.startActivity(Intent.createChooser(intent, "Share " + appName));
	}
}
