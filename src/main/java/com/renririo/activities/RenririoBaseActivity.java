/*
 * Runs the main navigation-drawer screen. It builds the drawer rows from one of three title arrays
 * chosen by intent extras, swaps the content fragment through selectItem, and rebuilds the action
 * bar from the menuItem code that each section sets. onCreate first handles any pending link held
 * in Constants.articleID and Constants.articleType, either by opening another activity or by
 * picking a section; with no pending link it shows the start page stored in preferences.
 * Web-service tasks report back through the listener methods here: user info refreshes
 * preferences, the profile row and push channels; alert lists update the drawer badge; search,
 * save and quiz results open activities or dialogs. The current fragment and the fragment manager
 * live in static fields, and other handlers inspect the fragment by its runtime type.
 */
package com.renririo.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renririo.ArticleDetailActivity;
import com.renririo.MyPageArticlesActivity;
import com.renririo.adapters.DrawerListAdapter;
import com.renririo.fragments.AlertsFragment;
import com.renririo.fragments.AppHistoryFragment;
import com.renririo.fragments.DocumentsFragment;
import com.renririo.fragments.ForumFragment;
import com.renririo.fragments.ForumTopicsFragment;
import com.renririo.fragments.LandMarksFragment;
import com.renririo.fragments.MedstreamFragment;
import com.renririo.fragments.MyJournalFragment;
import com.renririo.fragments.QuizFragment;
import com.renririo.fragments.RecommendedArticlesFragment;
import com.renririo.fragments.SavedArticlesFragment;
import com.renririo.fragments.SearchFragment;
import com.renririo.fragments.SettingsFragment;
import com.renririo.fragments.ShareRenririoFragment;
import com.renririo.fragments.WebViewFragment;
import com.renririo.listeners.AdvancedSearchResult;
import com.renririo.listeners.AlertsListener;
import com.renririo.listeners.ArticleDetailListener;
import com.renririo.listeners.ArticleSavedListener;
import com.renririo.listeners.QuizAnswerListener;
import com.renririo.listeners.UserInfoTaskListener;
import com.renririo.listeners.UserMonthActionListener;
import com.renririo.models.AlertListModel;
import com.renririo.models.ArticleModel;
import com.renririo.models.QuizAnswer;
import com.renririo.models.SavedArticleFolderModel;
import com.renririo.models.UserInfoModel;
import com.renririo.models.UserMonthActionModel;
import com.renririo.webservices.ArticleAdvancedSearchTask;
import com.renririo.webservices.GetAlertsTask;
import com.renririo.webservices.GetArticleMedstream;
import com.renririo.webservices.GetQuizAnswersOfUser;
import com.renririo.webservices.GetUserInfoTask;
import com.renririo.webservices.UnSaveArticle;
import com.renririo.webservices.UserMonthActionCountAddAdvancedSearch;
import com.docphinapp.R;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.parse.SaveCallback;
import com.utility.renririo.ArticleDetailTask;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;
import com.utility.renririo.SavedCommentsTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Each web-service task started here receives this activity as its callback, so the interface
 * methods below are where their results land, usually on whatever fragment is current at that
 * moment.
 */
public class RenririoBaseActivity extends RenririoSessionActivity implements
		UserInfoTaskListener, AdvancedSearchResult, ArticleSavedListener, AlertsListener, ArticleDetailListener,
		QuizAnswerListener, UserMonthActionListener {
	/**
	 * Content fragment most recently placed in R.id.content_frame; onClick, onRestart,
	 * advancedSearchsuccessResult and the save dialog branch on its runtime type.
	 */
	public static Fragment fragment;
	protected ArrayList<Constants.MyPageArticleView.UnitView> articleData;
	protected ArrayList<SavedArticleFolderModel> favouriteData;
	private ActionBar bar;
	/**
	 * Assigned in onCreate before initViews or any selectItem call, since every section switch
	 * commits through it.
	 */
	public static FragmentManager fragmentManager;
	
	/**
	 * Settings views inflated in initViews from activity_settings with no parent, so they are not
	 * part of this activity's layout; onActivityResult updates their text and visibility.
	 */
	public static RelativeLayout setUpLayout;
	public static TextView settingsTV;
	public static View settingsRootView;
	
	/**
	 * Advanced searches counted this month, as last reported by
	 * userMonthActionDetailsSuccessResult; advancedSearchsuccessResult blocks results above 10 for
	 * users who are neither premium nor customer.
	 */
	public int count;

	public static TextView setProxyTV;
	private ListView mDrawerList;
	/**
	 * Drawer row titles, indexed by the same positions selectItem switches on; slot 0 holds the
	 * profile name.
	 */
	private String[] fargmentTitles;
	
	/**
	 * Editor created in initViews; onBackPressed saves the current section and menu code through
	 * it.
	 */
	SharedPreferences.Editor edit;
	SharedPreferences preferences;
	private DrawerListAdapter drawerlistadapter;
	private static String profilename;
	/**
	 * Action bar code read by onCreateOptionsMenu: 1 journals, 2 saved articles, 3 search custom
	 * view, 4 alerts add menu; 0 (Medstream) and -1 both take the default branch, which only
	 * dismisses the journal popup.
	 */
	private int menuItem;
	/**
	 * Last Menu handed to onCreateOptionsMenu; null until the framework first builds the menu,
	 * which checkMenuVisibility checks before reusing it.
	 */
	private Menu menu;
	
	/**
	 * li becomes non-null only when menu code 3 inflates the search view into customView, so the
	 * other branches test li before hiding customView.
	 */
	private LayoutInflater li;
	private View customView;
	UserInfoModel userInfo = new UserInfoModel();
	/**
	 * Drawer row that is checked and whose title is shown; starts on row 1 (Medstream).
	 */
	private int checkedPosition = 1;

	/** Nav drawer title **/
	private CharSequence mDrawerTitle;

	/** Used to store the last screen title. **/
	private CharSequence fragmentTitle;
	/**
	 * Section chosen last. It starts at 0, so a first selectItem(0) would skip the switch.
	 * userInfoData reads it to decide whether to build the settings or Medstream fragment.
	 */
	private int menuItemPosition = 0;
	/**
	 * Last section that actually navigated; rows that do not navigate revert to it. Starts at 1.
	 */
	private int prevMenuItemPostition = 1;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private ArticleModel article;
	/**
	 * Sum of alert counts shown as the drawer badge; set by getAlertsListSuccess and reused when
	 * userInfoData refreshes the adapter.
	 */
	private int alertTotalCount = 0;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renririo_main);
		bar = getActionBar();
		// Must be assigned before initViews, which reads profilename from it and creates the
		// editor.
		preferences = getApplicationContext().getSharedPreferences("RenririoSettings", MODE_PRIVATE);
		fragmentManager = getFragmentManager();
		Log.e("from push", getIntent().getStringExtra("alertid") + "alert");
		initViews();
		String section = getIntent().getStringExtra("section");
		if(section!=null)
			Log.e("Section", section);
		// A push notification that names the alerts section, in any of these four spellings, goes
		// straight to drawer row 7 and skips the pending-link handling below.
		if ("Alert".equals(section) ||"alert".equals(section)||"alerts".equals(section)||"Alerts".equals(section)) {
			Log.e("reached", "selection");
			selectItem(7);
		} else {
		// "0" means no pending link, so the stored start page is used instead.
		if (Constants.articleID.equals("0")) {
			setStartPage();
		} else {
			// The quiz branch hands the id to an async callback, so the reset at the end of this
			// block must not clear it early.
			boolean quizAnswersPending = false;

			if (Constants.articleType.equals("a")) {

				// ArticleDetailTask reports to articleDetailsSuccess, which opens
				// ArticleDetailActivity and finishes this activity.
				new ArticleDetailTask(this, Constants.articleID,0, this)
						.execute();
				Constants.articleID = "0";
			} else if (Constants.articleType.equals("m")) {
				new GetArticleMedstream(this, Constants.articleID);
				Constants.articleID = "0";
			} else if (Constants.articleType.equals("j")) {
				Intent i = new Intent(this, MyPageArticlesActivity.class);
				// The journal id must be numeric: Integer.parseInt throws NumberFormatException on
				// anything else.
				i.putExtra("JournalID", Integer.parseInt(Constants.articleID));
				
				i.putExtra("journalname", Constants.articleTitle);
				startActivity(i);
				finish();
				Constants.articleID = "0";
			} else if (Constants.articleType.equals("q")) {
				// The id "q" means the whole quiz list rather than a single quiz.
				if(Constants.articleID.equals("q"))
				{
					Intent i = new Intent(this, QuizListActivity.class);
					startActivity(i);
					finish();
					
				}
				else {
					// GetQuizAnswersOfUser replies through getQuizAnswerSuccessListener or
					// getQuizAnswerFailed; both read or clear Constants.articleID themselves.
					new GetQuizAnswersOfUser(this, this, "" + Constants.articleID);
					quizAnswersPending = true;
				}

			} else if (Constants.articleType.equals("t")) {
				Intent i = new Intent(this, AlertDetailsActivity.class);
				// As with journals, the alert id must parse as an int.
				i.putExtra("alertID", Integer.parseInt(Constants.articleID));
				i.putExtra("alertName", Constants.articleTitle);
				startActivity(i);

				finish();
				Constants.articleID = "0";
			} else if (Constants.articleType.equals("fg")) {
				Intent i = new Intent(this, ForumTopicsActivity.class);
				i.putExtra("forumGroupName", Constants.articleTitle);
				i.putExtra("forumGroupID", Constants.articleID);

				startActivity(i);
				finish();
				Constants.articleID = "0";
			} else if (Constants.articleType.equals("f")) {
				Intent i = new Intent(this, ForumPostDetailsActivity.class);
				i.putExtra("forumTopicID", Constants.articleID);
				i.putExtra("forumGroupName", Constants.articleTitle);

				startActivity(i);
				finish();
				Constants.articleID = "0";
			} else if (Constants.articleType.equals("jl")) {
				// "jl" and "al" open the journals (row 3) and alerts (row 7) sections inside this
				// activity instead of launching another one.
				selectItem(3);
			} else if (Constants.articleType.equals("al")) {
				selectItem(7);
			}
		// getQuizAnswerSuccessListener still reads the quiz id and resets it itself.
		if (!quizAnswersPending)
			Constants.articleID = "0";
		}
		
		}
		// The session listeners registered below only write log lines when a session starts or
		// stops.
		alertTotalCount = 0;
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

	/**
	 * Maps the stored defaultpage setting to a drawer row: 1→1, 2→3, 3→7, 4→8, 5→4, 6→5, and
	 * anything else, including a missing key, →1. For example, defaultpage 5 opens row 4, the
	 * saved articles section.
	 */
	private void setStartPage() {
		SharedPreferences prefs = getApplicationContext().getSharedPreferences(
				"RenririoSettings", MODE_PRIVATE);
		int defaultpage = prefs.getInt("defaultpage", 1);
		switch (defaultpage) {
		case 1:
			selectItem(1);
			break;
		case 2:
			selectItem(3);
			break; 
		case 3:
			selectItem(7);
			break; 
		case 4:
			selectItem(8);
			break; 
		case 5:
			selectItem(4);
			break; 
		case 6:
			selectItem(5);
			break; 
			default:
				selectItem(1);	
			}	
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Syncing the toggle here, after state restore, keeps the drawer icon in step with whether
		// the drawer is open.
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggles
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * The title array depends on intent extras: DisplayDocuments true gives pages_array; otherwise
	 * isQuizCustomer true gives pages_array_nodocuments, and neither gives pages_array_no_quiz.
	 * The choice decides what rows 13–15 do in selectItem.
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		fragmentTitle = mDrawerTitle = getTitle();
		if (getIntent().getBooleanExtra("DisplayDocuments", false)) {
			fargmentTitles = getResources().getStringArray(R.array.pages_array);
		} else {
			if (getIntent().getBooleanExtra("isQuizCustomer", false)) {
				fargmentTitles = getResources().getStringArray(
						R.array.pages_array_nodocuments);
			} else {
				fargmentTitles = getResources().getStringArray(
						R.array.pages_array_no_quiz);
			}
		}
		// Fetches user info asynchronously; userInfoData later stores the profile, replaces a
		// placeholder name in row 0, and builds Medstream if row 1 is still current.
		new GetUserInfoTask(this, this);
		profilename = preferences.getString("profilename", "");
		// Row 0 first shows the stored profile name, which is empty until userInfoData has saved
		// one.
		fargmentTitles[0] = profilename;
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		// set a custom shadow that overlays the main content when the drawer
		// opens
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		// set up the drawer's list view with items and click listener
		 drawerlistadapter = new DrawerListAdapter(fargmentTitles,
				this, getIntent().getBooleanExtra("DisplayDocuments", false));
		mDrawerList.setAdapter(drawerlistadapter);

		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		// ActionBarDrawerToggle ties together the the proper interactions
		// between the sliding drawer and the action bar app icon
		mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
		mDrawerLayout, /* DrawerLayout object */
		R.drawable.ic_drawer, /* nav drawer image to replace 'Up' caret */
		R.string.addedit_journals, /* "open drawer" description for accessibility */
		R.string.add_journals  /* "close drawer" description for accessibility */
		) {
			// Closing the drawer restores the action bar menu and title of the current section
			// through createMenu.
			public void onDrawerClosed(View view) {
				createMenu(menuItemPosition);
			}

			// Opening the drawer hides the keyboard, clears the section menu (code -1) and shows
			// the activity title until the drawer closes.
			public void onDrawerOpened(View drawerView) {

				RenririoUtilities.hideSoftKeyboard(RenririoBaseActivity.this);
				getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				menuItem = -1;
				onCreateOptionsMenu(menu);
				getActionBar().setTitle(mDrawerTitle);
				invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		
		// Inflated once and kept in static fields so the settings fragment and onActivityResult
		// can reach the same views.
		settingsRootView =  inflater.inflate(R.layout.activity_settings, null); 
		
		setProxyTV=(TextView)settingsRootView.findViewById(R.id.setProxyTV);
		
		settingsTV = (TextView) settingsRootView.findViewById(R.id.textView10);
		setUpLayout = (RelativeLayout) settingsRootView.findViewById(R.id.setupproxyLayout);
		edit = preferences.edit();
		 
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle gets first look, so the home icon opens or closes the drawer before
		// section buttons are checked.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		int id = item.getItemId();
		switch (id) {
		// The alerts section's add button, inflated by menu code 4, opens AddAlertActivity.
		case R.id.menu_add_button:
			Intent i = new Intent(this, AddAlertActivity.class);
			startActivity(i);
			return true;
		case R.id.menu_post_button:
			Intent in = new Intent(this, CreateTopicActivity.class);
			// The forum id and name come from static fields set by ForumTopicsFragment.
			in.putExtra("forumId", ForumTopicsFragment.forumId);
			in.putExtra("forumName", ForumTopicsFragment.forumGroupName);
			startActivity(in);
			return true;
		case R.id.menu_add_journals:
			// The add-journals button toggles the popup that MyJournalFragment shares statically,
			// anchored under the menu item's view; an event is tracked only when it opens.
			View menuItemView = findViewById(R.id.menu_add_journals);
			if (MyJournalFragment.optionspopupWindow.isShowing()) {
				MyJournalFragment.optionspopupWindow.dismiss();
			} else {
				
				RenririoUtilities.trackEvent(RenririoBaseActivity.this, "Add/Edit popover button", "Add/Edit action", "Add/Edit label");

				MyJournalFragment.optionspopupWindow
						.showAsDropDown(menuItemView);

			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/** Swaps fragments in the main content view */
	@SuppressLint("NewApi")
	private void selectItem(int position) {
		// Offline, nothing is switched: the drawer closes, the current section's row stays checked
		// and a toast is shown.
		if (!RenririoUtilities.isNetworkAvailable(getApplicationContext())) {
			// Highlight the selected item, update the title, and close the
			// drawer
			mDrawerLayout.closeDrawer(mDrawerList);
			mDrawerList.setItemChecked(menuItemPosition, true);
			RenririoUtilities.showToast(this, getResources().getString(R.string.network_error_message));
		
		} else {
			removeFragment();
		SharedPreferences preferences = getApplicationContext()
				.getSharedPreferences("RenririoSettings", MODE_PRIVATE);
		// Choosing the section that is already current skips the switch, but still closes the
		// drawer, rechecks the row and refreshes alerts below.
		if(menuItemPosition!=position)
		{
		menuItemPosition = position;
		switch (position) {
		// Row 0 builds no fragment here; userInfoData creates SettingsFragment once the fetched
		// info arrives, because menuItemPosition is now 0, and then dismisses this progress
		// dialog.
		case 0:
			RenririoUtilities.trackEvent(RenririoBaseActivity.this, "Left navigation category", "Settings section selection", "Settings section");

			RenririoUtilities.showProgressDialog(this, "Fetching User Information");
			new GetUserInfoTask(this, this);
			menuItem = -1;

			break;
		case 1:
			RenririoUtilities.trackEvent(RenririoBaseActivity.this, "Left navigation category", "Medstream section selection", "Medstream section");

			menuItem = 0;
			removeFragment();
			setTitle(fargmentTitles[checkedPosition]);
			DisplayMetrics dm = new DisplayMetrics();
			 fragment = new MedstreamFragment(
					RenririoBaseActivity.this, userInfo.getUserID(), dm);
			fragmentManager.beginTransaction()
					.replace(R.id.content_frame, fragment).commit();
			break;
		case 2:
			// Row 2 does not navigate: position and menuItemPosition fall back to the last real
			// section, so its row stays checked.
			position = prevMenuItemPostition;
			menuItemPosition = position;
			setTitle(fargmentTitles[position]);
			break;
		case 3:
			
			RenririoUtilities.trackEvent(RenririoBaseActivity.this, "Left navigation category", "MyJournal section selection", "MyJournal section");

			menuItem = 1;

			RenririoUtilities.showProgressDialog(this, "Loading.. ");
			removeFragment();
			setTitle(fargmentTitles[checkedPosition]);

			fragment = new MyJournalFragment(this);

			fragmentManager.beginTransaction()
					.replace(R.id.content_frame, fragment).commit();

			break;
		case 4:
			
			RenririoUtilities.trackEvent(RenririoBaseActivity.this, "Left navigation category", "Saved Articles section selection", "Saved Articles section");

			menuItem = 2;
			favouriteData = null;
			Constants.wsCallfromFragment = false;
			fragment = new SavedArticlesFragment(this);
			fragmentManager.beginTransaction()
					.replace(R.id.content_frame, fragment).commit();
			break;
		case 5:

			RenririoUtilities.trackEvent(RenririoBaseActivity.this, "Left navigation category", "LandMark section selection", "LandMark section");

			menuItem = -1;
			removeFragment();
			fragment = new LandMarksFragment(this);
			fragmentManager.beginTransaction()
					.replace(R.id.content_frame, fragment).commit();

			break;
		case 6:
			RenririoUtilities.trackEvent(RenririoBaseActivity.this, "Left navigation category", "Recommended Articles section selection", "Recommended Articles section");

			menuItem = -1;
			removeFragment();
			fragment = new RecommendedArticlesFragment(this);
			fragmentManager.beginTransaction()
					.replace(R.id.content_frame, fragment).commit();
			break;
		case 7:
			RenririoUtilities.trackEvent(RenririoBaseActivity.this, "Left navigation category", "Alerts section selection", "Alerts section");

			removeFragment();
			menuItem = 4;
			fragment = new AlertsFragment(this);
			fragmentManager.beginTransaction()
					.replace(R.id.content_frame, fragment).commit();
			break;
		case 8:
			RenririoUtilities.trackEvent(RenririoBaseActivity.this, "Left navigation category", "Search section selection", "Search section");

			menuItem = 3;
			removeFragment();
			fragment = new SearchFragment(this);
			fragmentManager.beginTransaction()
					.replace(R.id.content_frame, fragment).commit();
			break;
		case 9:
			RenririoUtilities.trackEvent(RenririoBaseActivity.this, "Left navigation category", "Recently viewed section selection", "Recently viewed section");

			menuItem = -1;
			removeFragment();
			fragment = new AppHistoryFragment(this);
			fragmentManager.beginTransaction()
					.replace(R.id.content_frame, fragment).commit();
			break;
		case 10:
			menuItem = -1;
			RenririoUtilities.trackEvent(RenririoBaseActivity.this, "Left navigation category", "CME section selection", "CME section");

			removeFragment();
			setTitle(fargmentTitles[checkedPosition]);
			String url = " https://www.medjournal.example/mobile-go-premium-cme";
			// The CME page shown depends on the premiumUser and customerUser flags that
			// userInfoData writes to preferences.
			if (preferences.getBoolean("premiumUser", false)||preferences.getBoolean("customerUser", false)) {
				url = "https://www.medjournal.example/mobile-your-premium";
			}
			fragment = new WebViewFragment(url, this);
			fragmentManager.beginTransaction()
					.replace(R.id.content_frame, fragment).commit();
			break;
		case 13:
			// Rows 13–15 depend on the title array chosen in initViews. With DisplayDocuments
			// every one reverts. For a quiz customer they open quiz, forum and documents.
			// Otherwise 13 opens forum, 14 documents, and 15 reverts.
			if (!getIntent().getBooleanExtra("DisplayDocuments", false)) {
				if (getIntent().getBooleanExtra("isQuizCustomer", false)) {
					RenririoUtilities.trackEvent(RenririoBaseActivity.this, "Left navigation category", "Quiz section selection", "Quiz section");

					menuItem = -1;
					removeFragment();
					setTitle(fargmentTitles[checkedPosition]);
					fragment = new QuizFragment(this);
					fragmentManager.beginTransaction()
							.replace(R.id.content_frame, fragment).commit();
				} else {
					RenririoUtilities.trackEvent(RenririoBaseActivity.this, "Left navigation category", "Documents section selection", "Documents section");
					removeFragment();
					fragment = new ForumFragment(this);
					fragmentManager.beginTransaction()
							.replace(R.id.content_frame, fragment).commit();
					menuItem = -1; // NO MENU ITEM TO BE DISPLAYED FOR FORUM
				}
			} else {
				position = prevMenuItemPostition;
				menuItemPosition = position;
				setTitle(fargmentTitles[position]);
			}
			break;
		case 14:
			if (!getIntent().getBooleanExtra("DisplayDocuments", false)) {
				if (getIntent().getBooleanExtra("isQuizCustomer", false)) {
					RenririoUtilities.trackEvent(RenririoBaseActivity.this, "Left navigation category", "Documents section selection", "Documents section");
					removeFragment();

					fragment = new ForumFragment(this);
					fragmentManager.beginTransaction()
							.replace(R.id.content_frame, fragment).commit();
					menuItem = -1; // NO MENU ITEM TO BE DISPLAYED FOR FORUM
				} else {
					menuItem = -1;
					RenririoUtilities.trackEvent(RenririoBaseActivity.this, "Left navigation category", "Documents section selection", "Documents section");
					removeFragment();
					setTitle(fargmentTitles[checkedPosition]);
					fragment = new DocumentsFragment(this);
					fragmentManager.beginTransaction()
							.replace(R.id.content_frame, fragment).commit();
				}
			} else {
				position = prevMenuItemPostition;
				menuItemPosition = position;
				setTitle(fargmentTitles[position]);
			}
			break;
		case 15:
			if (!getIntent().getBooleanExtra("DisplayDocuments", false)) {
				if (getIntent().getBooleanExtra("isQuizCustomer", false)) {
					menuItem = -1;

					RenririoUtilities.trackEvent(RenririoBaseActivity.this, "Left navigation category", "Documents section selection", "Documents section");
					removeFragment();
					setTitle(fargmentTitles[checkedPosition]);
					fragment = new DocumentsFragment(this);
					fragmentManager.beginTransaction()
							.replace(R.id.content_frame, fragment).commit();
				} else {
					position = prevMenuItemPostition;
					menuItemPosition = position;
					setTitle(fargmentTitles[position]);
				}
			} else {
				position = prevMenuItemPostition;
				menuItemPosition = position;
				setTitle(fargmentTitles[position]);
			}
			break;
		case 11:
			menuItem = -1;
			RenririoUtilities.trackEvent(RenririoBaseActivity.this, "Left navigation category", "Share Renririo section selection", "Share Renririo section");
			// The share section: e-mail invitations, and the share intent for other apps.
			fragment = new ShareRenririoFragment(this);
			fragmentManager.beginTransaction()
					.replace(R.id.content_frame, fragment).commit();
		
			RenririoUtilities.shareRenririoIntent(this, profilename,
					userInfo.getUserID());
			break;
		default:
			position = prevMenuItemPostition;
			menuItemPosition = position;
			setTitle(fargmentTitles[position]);
			break;
		}
		// Rows that do not navigate (2, unavailable 13–15 and unknown positions) have already
		// set position back to the last real section. Storing it here means the next such row
		// reverts to that same section.
		prevMenuItemPostition = menuItemPosition;
		checkedPosition = position;
		setTitle(fargmentTitles[checkedPosition]);
		// Re-shows the refresh and add-journals items, then rebuilds the action bar for the new
		// menu code.
		checkMenuVisibility(position);
		}
		// Highlight the selected item, update the title, and close the drawer
		mDrawerLayout.closeDrawer(mDrawerList);
		mDrawerList.setItemChecked(checkedPosition, true);
		// Each online selection re-fetches alerts; getAlertsListSuccess then updates the drawer
		// badge.
		new GetAlertsTask(this, this, false);
		}
	}

	/**
	 * Only acts once the framework has supplied a menu: it makes the refresh and add-journals
	 * items visible, if present, and reruns onCreateOptionsMenu on the stored menu so the
	 * section's action bar layout applies.
	 */
	private void checkMenuVisibility(int position) {
		if (menu != null) {
			for (int i = 0; i < menu.size(); i++) {
				MenuItem menuItem = (MenuItem) menu.getItem(i);
				if (menuItem.getItemId() == R.id.menu_refresh)
					menuItem.setVisible(true);
				if ((menuItem.getItemId() == R.id.menu_add_journals))
					menuItem.setVisible(true);

			}
			onCreateOptionsMenu(menu);
		}
	}

	/**
	 * Overrides Activity.setTitle so the title is kept in fragmentTitle, which createMenu puts
	 * back after the drawer closes.
	 */
	public void setTitle(CharSequence title) {
		fragmentTitle = title;
		getActionBar().setTitle(fragmentTitle);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Also called directly with the stored menu, by createMenu, checkMenuVisibility and the
		// drawer callbacks, so each call first resets the display options to home, up and title.
		super.onCreateOptionsMenu(menu);
		MenuInflater menuInflater = getMenuInflater();
		bar.setDisplayOptions(bar.DISPLAY_SHOW_HOME
				| bar.DISPLAY_HOME_AS_UP | bar.DISPLAY_SHOW_TITLE);

		switch (menuItem) {
		case 1:
			if(li!=null)
			customView.setVisibility(View.GONE);
			break;
		case 2:
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setHomeButtonEnabled(true);
			if(li!=null)
			customView.setVisibility(View.GONE);
			break;
		case 3:
			bar = getActionBar();
			li = LayoutInflater.from(this);
			customView = li.inflate(R.layout.search_actionbar_layout, null);
			customView.setVisibility(View.VISIBLE);
			bar.setCustomView(customView);
			int change = bar.DISPLAY_SHOW_CUSTOM;
			// The setDisplayOptions call at the top of this method has already reset the display
			// options without DISPLAY_SHOW_CUSTOM, so this XOR turns the custom search view on.
			// Called twice in a row without that reset, it would turn it off again.
			int flags = bar.getDisplayOptions() ^ change;
			bar.setDisplayOptions(flags, change);
			break;
		case 4:
			// Code 4 inflates the alerts menu, whose menu_add_button is handled in
			// onOptionsItemSelected.
			menuInflater.inflate(R.menu.add_alert_actionbar_menu, menu);
			if(li!=null)
			customView.setVisibility(View.GONE);
			break;
		default:
			// The journal popup is static and may not exist yet, so it is dismissed only when set.
			if(MyJournalFragment.optionspopupWindow!=null)
			MyJournalFragment.optionspopupWindow.dismiss();
			break;

		}
	
		// Kept so the later direct calls can rebuild the same menu object.
		this.menu = menu;
		return super.onCreateOptionsMenu(menu);
	}
	/* Called whenever we call invalidateOptionsMenu() */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	@Override
	public void onBackPressed() {
		mDrawerLayout.closeDrawer(mDrawerList);
		// The current section and menu code are saved before the activity is left.
		edit.putInt("menuPosition", menuItemPosition);
		edit.putInt("menuItem", menuItem);
		edit.commit();
		
		
		// With proxy type 1 and a pending institution change, FIRST_TIME_LOGIN is set so the next
		// userInfoData shows the proxy alert again.
		if(Constants.CHANGE_INSTITUTION&&Constants.proxy_Type==1)
		{
			Constants.FIRST_TIME_LOGIN=true;
			Constants.CHANGE_INSTITUTION=false;
		}
		if(MyJournalFragment.optionspopupWindow!=null)
		{
			MyJournalFragment.optionspopupWindow.dismiss();
		}
		super.onBackPressed();

	}

	/** The click listener for ListView in the navigation drawer **/
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The clicked row index is passed directly as the selectItem position, so row order in
			// the title arrays must match the switch cases.
			selectItem(position);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The mobile GUID is reloaded from its own preferences file whenever one is stored there.
		SharedPreferences sp = getSharedPreferences("mobileGUID", MODE_PRIVATE);
		if (sp.getString("mobileGUID", null) != null)
			Constants.mobileGUID = sp.getString("mobileGUID", null);
		// Coming back from the add/edit journals screen refreshes the journal list and closes its
		// popup; coming back to settings fetches user info again.
		if (fragment instanceof MyJournalFragment&&Constants.fromAddEditJournalActivity) {
			
			RenririoUtilities.showProgressDialog(RenririoBaseActivity.this, "Refreshing.. ");
			MyJournalFragment.adapter.notifyDataSetChanged();
			MyJournalFragment.optionspopupWindow.dismiss();
		}
		else if(fragment instanceof SettingsFragment)
		{
			new GetUserInfoTask(this, this);
		}
			
	}

	@Override
	public void userInfoData(UserInfoModel data) {
		// Each value is committed with its own editor, so every line writes preferences
		// separately; CME links, search limits and the proxy dialog read these keys later.
		userInfo = data;
		preferences.edit()
				.putString("institution", userInfo.getInstitution()).commit();
		preferences.edit()
				.putString("specialty", userInfo.getSpecialities()).commit();
		preferences.edit()
				.putString("LoginLabel", userInfo.getLoginLabel()).commit();
		preferences.edit()
				.putString("userID", userInfo.getUserID()).commit();
		preferences.edit()
				.putString("PasswordLabel", userInfo.getPasswordLabel()).commit();
		preferences.edit()
				.putString("VpnUrl", userInfo.getVpnURL()).commit();
		preferences.edit()
		.putInt("proxytype", userInfo.getProxyTypeID()).commit();
		preferences.edit()
		.putBoolean("premiumUser", userInfo.isPremiumUser()).commit();
		preferences.edit()
		.putBoolean("customerUser", userInfo.isCustomerUser()).commit();
		preferences.edit()
		.putBoolean("isInActiveLibrary", userInfo.isInActiveLibrary()).commit();
		
		profilename = userInfo.getFirstName() + " " + userInfo.getLastName();
		Log.e("flags", userInfo.isPremiumUser()+" "+userInfo.isCustomerUser());
		Constants.proxy_Type = userInfo.getProxyTypeID();
		// Section 0 waits for this data: its settings fragment is titled with the first and last
		// names joined by a space, followed by "'s profile".
		if (menuItemPosition == 0) {
			removeFragment();
			setTitle(userInfo.getFirstName() + " " + userInfo.getLastName()
					+ "'s profile");
		
			fragment = new SettingsFragment(this, data);
			fragmentManager.beginTransaction()
					.replace(R.id.content_frame, fragment).commit();
			
		}
		else if (menuItemPosition == 1) {
			menuItem = 0;
			removeFragment();
			setTitle(fargmentTitles[1]);
			DisplayMetrics dm = new DisplayMetrics();
			 fragment = new MedstreamFragment(
					RenririoBaseActivity.this, userInfo.getUserID(), dm);
			fragmentManager.beginTransaction()
					.replace(R.id.content_frame, fragment).commit();
			mDrawerList.setItemChecked(1, true);
			checkMenuVisibility(1);
		
		}
		Constants.proxy_Type = userInfo.getProxyTypeID();
		
		// The proxy alert is shown only for proxy type 1, on first login or after an institution
		// change.
		if ((Constants.FIRST_TIME_LOGIN || Constants.CHANGE_INSTITUTION)) {
			if(Constants.proxy_Type==1)
				RenririoUtilities.displayProxyAlert(RenririoBaseActivity.this);
		}
		// The name slot is replaced only while it holds a placeholder ("Settings", "Renririo" or
		// empty). Names over 20 characters are cut. For example, a 25-character name becomes its
		// first 20 characters plus " ...", 24 in all.
		if (fargmentTitles[0].equals("Settings")
				|| fargmentTitles[0].equals("Renririo")||fargmentTitles[0].equals("")) {
			Log.i("Changing Settings to username's Profile", "Changingggg");
			String pName = userInfo.getFirstName() + " " + userInfo.getLastName();
			if (pName.length() <= 20)
				fargmentTitles[0] = pName;
			else
				fargmentTitles[0] = pName.substring(0, 20) + " ...";
			preferences.edit()
					.putString("profilename", fargmentTitles[0]).commit();
			
			drawerlistadapter.setAlertCount(alertTotalCount);
			drawerlistadapter.notifyDataSetChanged();
			mDrawerList.setItemChecked(checkedPosition, true);

		}
		
		// Push channels: any of the three tier channels already on the installation are dropped,
		// then the per-user channel and exactly one tier are subscribed; customer wins over
		// premium, and standard is the fallback.
		List<String> list = ParseInstallation.getCurrentInstallation().getList("channels");
		Log.e("reached", "parse insla");
		if(list!=null)
		for(String channel: list)
		{
			if(channel.equals("Customer")||channel.equals("Standard")||channel.equals("Premium"))
				ParsePush.unsubscribeInBackground(channel);
		}
		ParsePush.subscribeInBackground("UserID_"+preferences.getString("",data.getUserID()), new SaveCallback() {
			  @Override
			  public void done(ParseException e) {
			    if (e == null) {
			      Log.d("com.parse.push", "successfully subscribed to the broadcast channel.");
			    } else {
			      Log.e("com.parse.push", "failed to subscribe for push", e);
			    }
			  }
			});
		if(userInfo.isCustomerUser())
			ParsePush.subscribeInBackground("Customer", new SaveCallback() {
				  @Override
				  public void done(ParseException e) {
				    if (e == null) {
				      Log.d("com.parse.push", "successfully subscribed to the broadcast channel.");
				    } else {
				      Log.e("com.parse.push", "failed to subscribe for push", e);
				    }
				  }
				});
		else if(userInfo.isPremiumUser())
			ParsePush.subscribeInBackground("Premium", new SaveCallback() {
				  @Override
				  public void done(ParseException e) {
				    if (e == null) {
				      Log.d("com.parse.push", "successfully subscribed to the broadcast channel.");
				    } else {
				      Log.e("com.parse.push", "failed to subscribe for push", e);
				    }
				  }
				});
		else
			ParsePush.subscribeInBackground("Standard", new SaveCallback() {
				  @Override
				  public void done(ParseException e) {
				    if (e == null) {
				      Log.d("com.parse.push", "successfully subscribed to the broadcast channel.");
				    } else {
				      Log.e("com.parse.push", "failed to subscribe for push", e);
				    }
				  }
				});
		
		// Closes the progress dialog opened by row 0 or onRestart's fetch.
		RenririoUtilities.dismissProgressDialog();
	}

	private void removeFragment() {
		if (fragment != null)
			fragmentManager.beginTransaction()
					.remove(fragment);
	}

	@Override
	public void userInfofetchFailed() {
		// On failure, the action bar and section fall back to the last stored section position
		// through createMenu and selectItem.
		this.createMenu(this.prevMenuItemPostition);
		this.selectItem(this.prevMenuItemPostition);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Keeps the settings institution label in step with Constants.institution after a child
		// activity returns; "Not Affiliated" hides the proxy setup row, and any other value shows
		// it marked as not set.
		if (Constants.institution != null) {
			if (!SettingsFragment.institutionTV.getText().equals(
					Constants.institution)) {
				SettingsFragment.institutionTV.setText(Constants.institution);
				if (Constants.institution.equals("Not Affiliated")){
					setUpLayout.setVisibility(View.GONE);
					settingsTV.setText("You will be asked to login with your institutional login/password once per Renririo session when you tap to view the full text of an article.");
					SettingsFragment.arrowIcon.setVisibility(View.GONE);
				}
				else {
					settingsTV.setText(R.string.settings_proxy_text);
					setUpLayout.setVisibility(View.VISIBLE);
					setProxyTV.setText(R.string.proxy_not_set);
					setProxyTV.setTextColor(Color.BLACK);
					SettingsFragment.arrowIcon.setVisibility(View.VISIBLE);
				}

			}
		}

	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		
	}

	@Override
	public void advancedSearchsuccessResult(ArrayList<ArticleModel> data) {
		// Advanced searches add to the monthly count; the new count arrives asynchronously, so the
		// check below uses the value fetched earlier.
		if (!SearchFragment.isBasicSearch) {
			new UserMonthActionCountAddAdvancedSearch(getApplicationContext(), this);
		}
		// Users who are neither premium nor customer, with count above 10, get the search
		// fragment's web view instead of results. For example, count 11 blocks and count 10
		// passes.
		if (!preferences.getBoolean("premiumUser", false)&&!preferences.getBoolean("customerUser", false))
			if (count > 10
					&& !SearchFragment.isBasicSearch) {
				RenririoUtilities.dismissProgressDialog();
				Log.d("exit_search", Integer.toString(count));
				if (fragment instanceof SearchFragment) {
					RenririoUtilities.hideSoftKeyboard(this);
					((SearchFragment) fragment).SetWebview();
				}
				return;
			}
		// Non-empty results open AdvancedSearchResultActivity; an empty list shows a "no articles"
		// dialog.
		if (data.size() > 0) {
			RenririoUtilities.dismissProgressDialog();
		
			Intent i = new Intent(this, AdvancedSearchResultActivity.class);
			i.putExtra("data", data);
			startActivity(i);

		} else {
			RenririoUtilities.showAlertDialog(this, "No articles found \nTry a different search");
		}

		RenririoUtilities.dismissProgressDialog();
	
	}

	/**
	 * Maps a drawer position to a menu code: 1→0, 2→1, 3→2, 7→4, 8→3. Other positions set -1
	 * without rebuilding the menu; the title and invalidation still run.
	 */
	private void createMenu(int position) {
		switch (position) {

		case 1:
			menuItem = 0;
			onCreateOptionsMenu(menu);
			break;
		case 2:
			menuItem = 1;
			onCreateOptionsMenu(menu);
			break;
		case 3:
			menuItem = 2;
			onCreateOptionsMenu(menu);
			break;
		case 7:
			menuItem =4;
			onCreateOptionsMenu(menu);
			break;
		case 8:
			menuItem = 3;
			onCreateOptionsMenu(menu);
			break;
		default:
			menuItem = -1;
			break;
		}
		getActionBar().setTitle(fragmentTitle);
		invalidateOptionsMenu();
	}

	@Override
	public void advancedSearchFailedResult() {
	}

	public void onClick(View v) {
		
		// The tag is kept in the article field so the save dialog in articleSavedSucess can act on
		// the same article later.
		article = (ArticleModel) v.getTag();
		if (fragment instanceof AppHistoryFragment) {
			// Toggles the saved state: an unsaved article goes to SavedCommentsTask with true, and
			// a saved one to UnSaveArticle with false. The star is flipped in the list right away.
			if (!(article.isIsSaved())) {
				SavedCommentsTask savedcommentsTask = new SavedCommentsTask(
						RenririoBaseActivity.this, article.getArticleID(),
						!(article.isIsSaved()), RenririoBaseActivity.this);
				savedcommentsTask.execute(null, null, null);
			} else
				new UnSaveArticle(this, article.getArticleID(),
						!(article.isIsSaved()),
						RenririoBaseActivity.this);
			
			((AppHistoryFragment) fragment).changeArticleStar(article);
		}
		else if (fragment instanceof SearchFragment)
		{
			SearchFragment searchFragment = (SearchFragment)fragment;
			// At least one search field needs three or more characters: "abc" in the title starts
			// a search, while "ab" in every field shows the warning.
			if(searchFragment.etJournal.getText().toString().length()>2||
					searchFragment.etTitle.getText().toString().length()>2||
					searchFragment.etAuthor.getText().toString().length()>2)
			{
				new ArticleAdvancedSearchTask(this, 20, this, 1);
				RenririoUtilities.showProgressDialog(this, "Searching...");
			}
			else{
				RenririoUtilities.showAlertDialog(this, "Your query must have a minimum of 3 characters.");
			
			}
		}
		else if(fragment instanceof ForumTopicsFragment)
		{
			Intent in = new Intent(this, CreateTopicActivity.class);
			in.putExtra("forumId", ForumTopicsFragment.forumId);
			in.putExtra("forumName", ForumTopicsFragment.forumGroupName);
			startActivity(in);
		}
		else {
			// Any other fragment is cast to RecommendedArticlesFragment for the star update, after
			// the same save or unsave choice as the history branch.
			if (!(article.isIsSaved())) {
				SavedCommentsTask savedcommentsTask = new SavedCommentsTask(
						RenririoBaseActivity.this, article.getArticleID(),
						!(article.isIsSaved()), RenririoBaseActivity.this);
				savedcommentsTask.execute(null, null, null);
			}else
				new UnSaveArticle(this,
						article.getArticleID(),
						!(article.isIsSaved()), RenririoBaseActivity.this);
				
			((RecommendedArticlesFragment) fragment).changeArticleStar(article);
		}
	}

	@Override
	public void articleSavedSucess() {
	}

	@Override
	public void articleSavedFailure() {
	}

	@Override
	public void getAlertsListSuccess(ArrayList<AlertListModel> alertlist) {
		alertTotalCount = 0;
		/* Sum the alert counts for the drawer */
		for (int i = 0; i < alertlist.size(); i++) {
			// For example, alert counts 2, 0 and 5 give a badge of 7.
			alertTotalCount += alertlist.get(i).getCount();
		}

		drawerlistadapter.setAlertCount(alertTotalCount);
		drawerlistadapter.notifyDataSetChanged();
	}

	@Override
	public void getAlertsListFailed() {
	}

	@Override
	public void articleDetailsSuccess(ArticleModel model) {

	}

	@Override
	public void articleDetailsSuccess() {
	
		// Reached after ArticleDetailTask from a pending link finishes: it opens the article and
		// finishes this activity.
		RenririoUtilities.dismissProgressDialog();

		Intent i = new Intent(this, ArticleDetailActivity.class);
		i.putExtra("name", 1);
		startActivity(i);
		finish();
	}

	@Override
	public void articleDetailsFailed() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void getQuizAnswerSuccessListener(ArrayList<QuizAnswer> allAnswers,
			String percentText) {
		RenririoUtilities.dismissProgressDialog();
		// Existing answers mean the quiz was taken, so the score screen opens; no answers opens
		// the questions. The id is read before it is reset at the end.
		if (allAnswers.size() > 0) {
			Intent i = new Intent(this, QuizShowScoreActivity.class);
			i.putExtra("QuizID", Constants.articleID + "");
			i.putExtra("isActive", "isActive");
			i.putExtra("percent", percentText);
			startActivity(i);
		} else {
			Intent i = new Intent(this, QuizQuestionActivity.class);
			i.putExtra("QuizID", Constants.articleID + "");
			startActivity(i);
		}
		

		finish();
		Constants.articleID = "0";
	}

	@Override
	public void getQuizAnswerFailed() {
		RenririoUtilities.dismissProgressDialog();
		// Clearing the id stops a later onCreate from retrying the same quiz link.
		Constants.articleID = "0";
	}

	@Override
	public void articleSavedSucess(String unsavedFolder) {
		Log.e("RenririoBaseActivity", "Response ===== " + unsavedFolder);
		new Dialog(this);
		String message ="";
		String title = "";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Any response except "Success", "" or "anyType{}" lists folders as entries split by ";",
		// with the folder taken as the field after the first ":". For example,
		// "1:Cardio;2:Reading" gives "Cardio, Reading". An entry with no colon makes split(":")[1]
		// throw ArrayIndexOutOfBoundsException.
		if(!unsavedFolder.equals("Success") && !unsavedFolder.equals("") && !unsavedFolder.equals("anyType{}")) {
			String[] unsavedResponse;
			String folders = "";
			unsavedResponse = unsavedFolder.split(";");
			for(String txt : unsavedResponse) {
				folders += txt.split(":")[1];
				folders += ", ";
			}
			title = "Remove Article from Saved";
			// The substring drops the trailing ", " left by the loop.
			message = "This article is saved in more than one folder. It has been saved in the following folders: " + folders.substring(0, folders.length() - 2) + ". Would you like to remove the article from all of these folders? ";
		
			builder.setMessage(message)
					.setTitle(title)
					.setCancelable(false)
					.setPositiveButton("Remove", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Remove sends SavedCommentsTask with false for the article stored by
							// onClick.
							SavedCommentsTask savedcommentsTask = new SavedCommentsTask(RenririoBaseActivity.this,article.getArticleID(),false, RenririoBaseActivity.this);
							savedcommentsTask.execute(null, null, null);
							dialog.dismiss();
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Cancel flips the list star back for the fragment now showing.
							if (fragment instanceof AppHistoryFragment) {
								((AppHistoryFragment) fragment).changeArticleStartoSaved(article);
							}
							else {
								((RecommendedArticlesFragment) fragment).changeArticleStar(article);
							}
							dialog.dismiss();
						}
					});
		}
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	@Override
	public void userMonthActionDetailsSuccessResult(
			UserMonthActionModel userMonthActionModel) {
		// Read by advancedSearchsuccessResult to decide whether the monthly advanced search limit
		// is reached.
		this.count = userMonthActionModel.getAdvancedSearches();
	}

	@Override
	public void userMonthActionDetailsFailedResult() {
	}
}
