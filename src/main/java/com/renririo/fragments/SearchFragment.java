/*
 * Builds the search screen: basic and advanced modes, filter rows that open selection activities,
 * a banner ad, and a WebView that shows an upgrade page. Typed text and filter labels are read
 * from and written back to static fields of Constants, so they survive between screens, and the
 * reset link clears them. Premium or customer users, as stored in the "RenririoSettings"
 * preferences, start in advanced mode. Other users start in basic mode and trigger a premium-URL
 * request. Web service objects call back with the premium URL, the user's monthly advanced-search
 * count (kept in baseActivity.count) and an ad unit. When that count is above 10, the advanced
 * button shows the upgrade page instead of the advanced filters.
 */
package com.renririo.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renririo.activities.RenririoBaseActivity;
import com.renririo.activities.SelectDateRangeActivity;
import com.renririo.activities.SelectSpecialtiesActivity;
import com.renririo.listeners.AdunitListener;
import com.renririo.listeners.GetPremiumUrlListener;
import com.renririo.listeners.UserMonthActionListener;
import com.renririo.models.AdUnit;
import com.renririo.models.UserMonthActionModel;
import com.renririo.webservices.AdUnitGetForUiSectionType;
import com.renririo.webservices.GetPremiumUrl;
import com.renririo.webservices.UserMonthActionCountGet;
import com.docphinapp.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;
import com.utility.renririo.ImageLoaderForAd;
import com.utility.renririo.MyPageJournalTask;

public class SearchFragment extends Fragment implements
		GetPremiumUrlListener, UserMonthActionListener, AdunitListener {

	/**
	 * Set by the one-argument constructor and again by onAttach; used for intents, preferences,
	 * toasts and every web service call.
	 */
	private Activity context;
	private View specialitiesView, titleView;
	private TextView advancedTV, resetTV;
	private ImageView advertisementView;
	private Button advancedBtn;
	private Button basicBtn;
	private RelativeLayout basicLayout;
	private RelativeLayout advancedLayout;
	private RelativeLayout yearsRL, specialtiesRL, journalsRL, articleTypesRL,
			formatsRL;
	private WebView nonPremiumView;
	protected MyPageJournalTask mypagejournalTask;
	private SharedPreferences preferences;
	private RenririoBaseActivity baseActivity;
	/**
	 * Premium URL from GetPremiumUrlSuccessResult; stays null until that callback runs.
	 */
	private String renririoURL;

	/**
	 * These static widgets are reassigned on every initViews call, so they always point at the
	 * most recently inflated view.
	 */
	public static TextView tvSpecility, tvYears, tvArticleType, tvFormat,
			tvJournals;
	public static EditText etTitle, etJournal, etAuthor;
	private LinearLayout.LayoutParams viewFocused, viewNotFocused;
	/**
	 * Static flag for the current mode; onResume and AdRequestSuccess read it to choose between
	 * the upgrade page or ad and the basic layout.
	 */
	public static boolean isBasicSearch;
	/**
	 * Becomes false while the journal text box is non-empty, which stops the journal row from
	 * opening its picker.
	 */
	private boolean isJournalsClickable;

	public static int searchType;
	/**
	 * Holds the searchType saved when journal text is typed. Example: with searchType 2, typing
	 * "a" stores 2 here and sets searchType to 0; typing more changes nothing; clearing the box
	 * sets searchType back to 2.
	 */
	private int previousSearchType;

	/**
	 * Leaves context and baseActivity null until onAttach runs.
	 */
	public SearchFragment() {

		isJournalsClickable = true;
	}

	/**
	 * Sets context and baseActivity; onAttach sets them again for the attaching activity. The
	 * context must be a RenririoBaseActivity or the cast fails.
	 */
	public SearchFragment(Activity context) {

		this.context = context;
		isJournalsClickable = true;
		searchType = 0;
		baseActivity = (RenririoBaseActivity) context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		baseActivity = (RenririoBaseActivity) activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().setContext(getActivity());
		EasyTracker.getTracker().sendView("Search");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Keeps this fragment instance across configuration changes, so its fields survive when
		// the view is rebuilt.
		setRetainInstance(true);
		View rootView = inflater.inflate(R.layout.activity_advanced_search,
				container, false);

		SharedPreferences preferences = context.getApplicationContext()
				.getSharedPreferences("RenririoSettings",
						Context.MODE_PRIVATE);

		initViews(rootView);
		initClicklisteners();
		if (Constants.SearchJournal.length() > 0)
			etJournal.setText(Constants.SearchJournal);

		// The progress dialog shown here is dismissed by both GetPremiumUrl callbacks, whether the
		// request succeeds or fails.
		if (!preferences.getBoolean("premiumUser", false)
				&& !preferences.getBoolean("customerUser", false)) {

			RenririoUtilities.showProgressDialog(context, "Loading");
			new GetPremiumUrl(context, SearchFragment.this);
		}

		// Must run after initViews, which assigns nonPremiumView.
		setnonPremiumView();

		return rootView;
	}

	private void initViews(View rootView) {

		// Starts the monthly count request before any view is found; its callback only writes
		// baseActivity.count, so the order does not matter.
		new UserMonthActionCountGet(context, SearchFragment.this);

		// Both tab markers have weight 0.5; the selected tab's marker is 10 pixels high and the
		// other's is 1, which makes the current mode's underline thicker.
		viewNotFocused = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 1, 0.5f);
		viewFocused = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 10, 0.5f);

		preferences = context.getApplicationContext().getSharedPreferences(
				"RenririoSettings", Context.MODE_PRIVATE);

		advertisementView = (ImageView) rootView
				.findViewById(R.id.adv_basic_search);

		yearsRL = (RelativeLayout) rootView.findViewById(R.id.yearsLayout);
		specialtiesRL = (RelativeLayout) rootView
				.findViewById(R.id.specialtiesLayout);
		articleTypesRL = (RelativeLayout) rootView
				.findViewById(R.id.articleTypeLayout);
		formatsRL = (RelativeLayout) rootView.findViewById(R.id.formatLayout);

		tvSpecility = (TextView) rootView.findViewById(R.id.specialtiesTV);
		tvYears = (TextView) rootView.findViewById(R.id.yearsTV);
		resetTV = (TextView) rootView.findViewById(R.id.resetTV);
		tvArticleType = (TextView) rootView.findViewById(R.id.articleTypeTV);
		tvFormat = (TextView) rootView.findViewById(R.id.formatTV);
		tvJournals = (TextView) rootView.findViewById(R.id.journalsTV);

		etTitle = (EditText) rootView.findViewById(R.id.title);
		etJournal = (EditText) rootView.findViewById(R.id.journal_name);
		etAuthor = (EditText) rootView.findViewById(R.id.author_name);

		advancedLayout = (RelativeLayout) rootView
				.findViewById(R.id.advancedFilterLayout);
		advancedTV = (TextView) rootView.findViewById(R.id.textView10);
		basicLayout = (RelativeLayout) rootView
				.findViewById(R.id.relativeLayout3);
		journalsRL = (RelativeLayout) rootView.findViewById(R.id.journalsLayout);
		advancedBtn = (Button) rootView.findViewById(R.id.titlesButton);
		basicBtn = (Button) rootView.findViewById(R.id.specialitiesButton);

		specialitiesView = rootView.findViewById(R.id.firstblueMark);
		titleView = rootView.findViewById(R.id.secondblueMark);

		// Restores the text and filter labels saved by onPause and by the selection activities.
		etTitle.setText(Constants.SearchTitle);
		etJournal.setText(Constants.SearchJournal);
		etAuthor.setText(Constants.SearchAuthor);

		tvSpecility.setText(Constants.SpecialtyFilter);
		tvArticleType.setText(Constants.ArticleTypeFilter);
		tvFormat.setText(Constants.FormatFilter);
		tvYears.setText(Constants.YearsFilter);

		nonPremiumView = (WebView) rootView
				.findViewById(R.id.nonPremiumWebView);

		
		// Asks for the ad of UI section "3"; the answer arrives in AdRequestSuccess or
		// AdRequestFailed.
		new AdUnitGetForUiSectionType("3", context, this);


		// Premium and customer users get the advanced filters at once; everyone else starts in
		// basic mode.
		if (preferences.getBoolean("premiumUser", false)
				|| preferences.getBoolean("customerUser", false)) {

			specialitiesView.setLayoutParams(viewNotFocused);
			titleView.setLayoutParams(viewFocused);
			basicLayout.setVisibility(View.VISIBLE);
			advancedLayout.setVisibility(View.VISIBLE);
			advancedTV.setVisibility(View.VISIBLE);
			nonPremiumView.setVisibility(View.GONE);
			resetTV.setVisibility(View.VISIBLE);
			isBasicSearch = false;

		} else {
			specialitiesView.setLayoutParams(viewFocused);
			titleView.setLayoutParams(viewNotFocused);
			resetTV.setVisibility(View.VISIBLE);
			advancedLayout.setVisibility(View.GONE);
			advancedTV.setVisibility(View.GONE);
			nonPremiumView.setVisibility(View.GONE);
			basicLayout.setVisibility(View.VISIBLE);
			isBasicSearch = true;
		}

	}

	private void initClicklisteners() {

		yearsRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context,
						SelectDateRangeActivity.class);
				startActivity(intent);

			}
		});

		specialtiesRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context,
						SelectSpecialtiesActivity.class);
				// The "filterparameter" extra tells SelectSpecialtiesActivity which list to show:
				// "Specialties", "Article Type", "PDF" or "journal".
				intent.putExtra("filterparameter", "Specialties");
				startActivity(intent);
			}
		});

		articleTypesRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context,
						SelectSpecialtiesActivity.class);
				intent.putExtra("filterparameter", "Article Type");
				startActivity(intent);
			}
		});

		formatsRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context,
						SelectSpecialtiesActivity.class);
				intent.putExtra("filterparameter", "PDF");
				startActivity(intent);
			}
		});

		journalsRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The picker is blocked while a journal name is typed, because typed text and a
				// picked journal would compete.
				if (isJournalsClickable) {
					Intent intent = new Intent(context,
							SelectSpecialtiesActivity.class);
					intent.putExtra("filterparameter", "journal");
					startActivity(intent);
				}
			}
		});

		// Clears both the visible fields and the Constants values, and sets the date spinners and
		// numeric filter ids back to 0, so the next screen and next search start from "all".
		resetTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				SelectDateRangeActivity.endYearSpinnerPosition = 0;
				SelectDateRangeActivity.startYearSpinnerPosition = 0;

				tvYears.setText(R.string.all_years);
				tvSpecility.setText(R.string.all_specialties);
				tvArticleType.setText(R.string.all_article_types);
				tvFormat.setText(R.string.all_formats);
				etTitle.setText("");
				etJournal.setText("");
				etAuthor.setText("");

				Constants.SearchTitle = "";
				Constants.SearchAuthor = "";
				Constants.SearchJournal = "";
				Constants.SpecialtyFilter = getResources().getString(R.string.all_specialties);
				Constants.ArticleTypeFilter = getResources().getString(R.string.all_article_types);
				Constants.FormatFilter 		= getResources().getString(R.string.all_formats);
				Constants.YearsFilter 		= getResources().getString(R.string.all_years);
				
				Constants.SpecialtyFilterId = 0;
				Constants.ArticleTypeFilterId = 0;

				Constants.PdfFormatFilter = false;
				Constants.FreePdfFormatFilter = false;
				Constants.StartYear = 0;
				Constants.EndYear = 0;
			}
		});

		basicBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				isBasicSearch = true;

				specialitiesView.setLayoutParams(viewFocused);
				titleView.setLayoutParams(viewNotFocused);
				resetTV.setVisibility(View.VISIBLE);
				advancedLayout.setVisibility(View.GONE);
				advancedTV.setVisibility(View.GONE);
				nonPremiumView.setVisibility(View.GONE);
				basicLayout.setVisibility(View.VISIBLE);
			}
		});

		// The upgrade URL is loaded before the check, so the page is ready if it is shown. Users
		// who are neither premium nor customer see the filters only while baseActivity.count is 10
		// or less. Example: a count of 10 shows the filters, and a count of 11 calls SetWebview.
		advancedBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				isBasicSearch = false;

				specialitiesView.setLayoutParams(viewNotFocused);
				titleView.setLayoutParams(viewFocused);
				advertisementView.setVisibility(View.GONE);
				resetTV.setVisibility(View.VISIBLE);
				nonPremiumView.setVisibility(View.GONE);
				nonPremiumView
						.loadUrl("https://www.sample-host.example/mobile-go-premium-search");

				if (preferences.getBoolean("premiumUser", false)
						|| preferences.getBoolean("customerUser",
								false)
						|| !(baseActivity.count > 10)) {

					basicLayout.setVisibility(View.VISIBLE);
					advancedLayout.setVisibility(View.VISIBLE);
					advancedTV.setVisibility(View.VISIBLE);
					nonPremiumView.setVisibility(View.GONE);
					resetTV.setVisibility(View.VISIBLE);

				} else {
					SetWebview();
				}
			}
		});

		// Greys out the journal row and sets searchType to 0 while text is present. An empty box
		// restores the row and the saved searchType.
		etJournal.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				Log.e("text changed", s.toString());

				if (s.toString().length() == 0) {
					journalsRL.setBackgroundResource(R.color.white);
					isJournalsClickable = true;
					searchType = previousSearchType;
				} else {
					journalsRL.setBackgroundResource(R.color.buttongraycolor);
					isJournalsClickable = false;
					if(searchType!=0){
						previousSearchType = searchType;
						searchType = 0;
					}
				}
			}
		});
		
	}

	/**
	 * The count request is asynchronous, so the check below uses the count from the previous
	 * response, not from this request.
	 */
	@Override
	public void onResume() {

		if (!preferences.getBoolean("premiumUser", false)
				&& !preferences.getBoolean("customerUser", false)) {
			new UserMonthActionCountGet(context, SearchFragment.this);
			if (baseActivity.count > 10 && !isBasicSearch)
				SetWebview();
		}
		super.onResume();
	}

	@Override
	public void onPause() {

		// Saves typed text so the next initViews call can restore it.
		Constants.SearchTitle = etTitle.getText().toString();
		Constants.SearchAuthor = etAuthor.getText().toString();
		Constants.SearchJournal = etJournal.getText().toString();
		super.onPause();
	}

	/**
	 * Turns on JavaScript, DOM storage, wide viewport and zoom, and sends "Android" as the user
	 * agent for the upgrade page.
	 */
	private void setnonPremiumView() {

		nonPremiumView.getSettings().setLoadWithOverviewMode(true);
		nonPremiumView.getSettings().setUseWideViewPort(true);
		nonPremiumView.getSettings().setJavaScriptEnabled(true);
		nonPremiumView.getSettings()
				.setJavaScriptCanOpenWindowsAutomatically(true);
		nonPremiumView.getSettings().supportZoom();
		nonPremiumView.getSettings().getDisplayZoomControls();
		nonPremiumView.getSettings().setLoadWithOverviewMode(true);
		nonPremiumView.getSettings().setUseWideViewPort(true);
		nonPremiumView.getSettings().setDomStorageEnabled(true);
		nonPremiumView.getSettings().setUserAgentString("Android");
		nonPremiumView.getSettings().setBuiltInZoomControls(true);

		nonPremiumView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			// Any navigation inside the page opens renririoURL in an external viewer, not the
			// tapped URL. renririoURL is set only by GetPremiumUrlSuccessResult, which is requested
			// only for users who are neither premium nor customer.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if (renririoURL != null) {
					Intent intentUrl = new Intent(Intent.ACTION_VIEW);
					intentUrl.setData(Uri.parse(renririoURL));
					context.startActivity(intentUrl);
				}

				// Returning true keeps the WebView itself from navigating in every case, including
				// when renririoURL is still null.
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Cancelling stops the page from loading when its certificate check fails.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {

			}

			// Shows the WebView's error description after "Page not found!".
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(context, "Page not found!" + description,
						Toast.LENGTH_SHORT).show();
			}

		});
	}

	@Override
	public void GetPremiumUrlSuccessResult(String data) {

		renririoURL = data;
		RenririoUtilities.dismissProgressDialog();
	}

	@Override
	public void GetPremiumUrlFailedResult() {

		RenririoUtilities.dismissProgressDialog();
	}

	/**
	 * Stores the advanced-search count on the shared base activity, where the advanced button and
	 * onResume compare it with 10.
	 */
	@Override
	public void userMonthActionDetailsSuccessResult(UserMonthActionModel details) {

		baseActivity.count = details.getAdvancedSearches();
	}

	@Override
	public void userMonthActionDetailsFailedResult() {
	}

	/**
	 * Shows the upgrade page under the basic layout and hides the advanced heading and reset link.
	 * advancedLayout keeps its current visibility.
	 */
	public void SetWebview() {
		advancedTV.setVisibility(View.GONE);
		resetTV.setVisibility(View.GONE);
		basicLayout.setVisibility(View.VISIBLE);
		nonPremiumView.setVisibility(View.VISIBLE);
		nonPremiumView
				.loadUrl("https://www.sample-host.example/mobile-go-premium-search");

	}
	
	
	/**
	 * The ad is visible only in basic mode; its image loads from getImageUrl, and a tap opens
	 * getRedirectUrl in an external viewer.
	 */
	@Override
	public void AdRequestSuccess(final AdUnit adDetails) {

		if(isBasicSearch)
			advertisementView.setVisibility(View.VISIBLE);
		else
			advertisementView.setVisibility(View.GONE);
		
		ImageLoaderForAd imageLoader = new ImageLoaderForAd(context) ;
		
		imageLoader.DisplayImage(adDetails.getImageUrl(), advertisementView);
		
		advertisementView.setOnClickListener(new OnClickListener() {
			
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
