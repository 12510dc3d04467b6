/*
 * Shows a paged list of articles for one landmark category named by the launching intent, fetched
 * 20 at a time by web-service classes that get this activity as their listener and report back
 * through its callback methods. One list view serves two modes: the category list, kept in data
 * with adapter, and a title-or-author search, kept in searchedData with searchAdapter; searchMode
 * picks which one clicks, saves and detail callbacks use. The pulltoRefreshMode and loadMoreMode
 * flags block overlapping requests until setSearchFinishedSettings clears them. A "Load More"
 * footer appears while the last batch was a full page of 20. Tapping a row fetches article details
 * before the detail screen opens, and an ad header can be added above the rows.
 */
package com.renririo.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.renririo.ArticleDetailActivity;
import com.renririo.adapters.SearchResultAdapter;
import com.renririo.listeners.AdunitListener;
import com.renririo.listeners.ArticleDetailListener;
import com.renririo.listeners.ArticleSavedListener;
import com.renririo.listeners.ArticlesByAlertListener;
import com.renririo.listeners.LandmarkArticlesSearchAlertListener;
import com.renririo.models.AdUnit;
import com.renririo.models.ArticleModel;
import com.renririo.webservices.AdUnitGetForUiSectionType;
import com.renririo.webservices.GetLandmarkArticlesByCategory;
import com.renririo.webservices.GetLandmarkArticlesByTitleOrAuthorSearch;
import com.renririo.webservices.UnSaveArticle;
import com.docphinapp.R;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.utility.renririo.ArticleDetailTask;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;
import com.utility.renririo.ImageLoaderForAd;
import com.utility.renririo.PullToRefreshListView;
import com.utility.renririo.SavedCommentsTask;

import java.util.ArrayList;

public class LandMarkArticleListActivity extends RenririoSessionActivity
		implements ArticlesByAlertListener, ArticleSavedListener, ArticleDetailListener, LandmarkArticlesSearchAlertListener,
		AdunitListener {

	private PullToRefreshListView landmarkArticleList;
	private TextView journalTV;
	private View headerLV, footerLV;
	/**
	 * Holds every category article loaded so far; pull-to-refresh and reloads replace it, and
	 * load-more appends to it.
	 */
	private ArrayList<ArticleModel> data;
	private LayoutInflater mInflater;
	private SearchResultAdapter adapter;
	/**
	 * Adapter for the search list; it is null while no search list exists, and the first search
	 * result that has rows creates it.
	 */
	private SearchResultAdapter searchAdapter;
	private ProgressBar loadMorePB;
	private SharedPreferences preferences;
	private TextView loadMoreTV;
	/**
	 * pos is the index of the last tapped row in the current list and is read again by
	 * articleDetailsSuccess; listSize is the size of the list on screen, used to clamp taps.
	 */
	private int pos,listSize;
	/**
	 * page is the last page requested; load-more increments it before it asks for the next page.
	 */
	private int page,landmarkArticleId;
	/**
	 * loadMoreMode is true while a footer request is pending; onRestartUpdate, set by onRestart,
	 * makes the next response leave the footer as it is.
	 */
	private boolean loadMoreMode,onRestartUpdate = false;
	private ImageView advView;
	private AdView mAdView;
	private ArticleModel searchModel;
	private String landmarkArticleName;
	/**
	 * pulltoRefreshMode is true while a refresh is pending; isAdPresent means one more header row
	 * sits above the articles.
	 */
	private boolean pulltoRefreshMode,isAdPresent;
	private SearchView searchView;
	private String query;
	private ArrayList<ArticleModel> searchedData;
	/**
	 * footerViewVisibility records whether footerLV is attached, so it is never added or removed
	 * twice.
	 */
	private boolean searchMode=false,footerViewVisibility=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypagearticle);
		
		data = new ArrayList<ArticleModel>();
		RenririoUtilities.showProgressDialog(this, "Loading..");

		page = 1;
		Intent getIntent = getIntent();

		// The id extra must hold a numeric string, or parseInt throws NumberFormatException.
		landmarkArticleId = Integer.parseInt(getIntent.getStringExtra("LandmarkArticleId"));
		landmarkArticleName = getIntent.getStringExtra("LandmarkArticleName").toString();
		// Starts the ad-unit request for section "6" and the first page of 20 articles, with this
		// activity passed as the listener for both.
		new AdUnitGetForUiSectionType("6",this, this);
		new GetLandmarkArticlesByCategory(this, this, landmarkArticleId, page, 20);

		// These preferences supply the premiumUser and customerUser flags that setAddView checks.
		preferences = getApplicationContext().getSharedPreferences("RenririoSettings", Context.MODE_PRIVATE);
		
		initViews();
		initClickListeners();

		
		// The session listeners only log when the session starts and stops.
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

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search_landmark_articles_menu, menu);

		final MenuItem menuItem = (MenuItem) menu.findItem(R.id.search);
		final MenuItem searchMenuItem = (MenuItem) menu.findItem(R.id.search_menuitem);

		// Expanding the search view shows the separate submit item; collapsing it leaves search
		// mode and brings back the category list.
		MenuItemCompat.setOnActionExpandListener(menuItem, new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem arg0) {
				searchMenuItem.setVisible(true);
				return true; // Return true to expand action view
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem arg0) {

				searchMenuItem.setVisible(false);

				searchMode = false;
				searchAdapter = null;
				// A fresh adapter over data replaces the search adapter, and searchAdapter is
				// nulled so the next search builds a new list.
				adapter = new SearchResultAdapter(LandMarkArticleListActivity.this, data);
				landmarkArticleList.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				listSize = data.size();
				// page is worked out from the loaded count: 40 items give page 2, so the next Load
				// More asks for page 3.
				page = data.size() / 20;
				// The footer stays or is added only when data holds a non-zero multiple of 20.
				// Example: 45 items remove it, 40 keep it. A pending onRestartUpdate skips this
				// check once.
				if(footerViewVisibility)
				{
					if(onRestartUpdate)
						onRestartUpdate = false;
					else if(data.size()%20 == 0 && data.size()!=0)
					{
					}
					else
					{
						landmarkArticleList.removeFooterView(footerLV);
						footerViewVisibility = false;
					}
				}
				else
				{
					if(data.size()%20 == 0 && data.size()!=0)
					{
						landmarkArticleList.addFooterView(footerLV);
						footerViewVisibility = true;
					}
				}
				setSearchFinishedSettings();
				return true;
			}

		});

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchView = (SearchView) menu.findItem(R.id.search).getActionView();

		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		// Submitting asks for page 1 of the search; typing only stores the text so the
		// search_menuitem button can submit it later.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String searchQuery) {

				query = searchQuery;
				RenririoUtilities.showProgressDialog(LandMarkArticleListActivity.this, "Loading..");

				searchMode = true;
				searchView.clearFocus();
				new GetLandmarkArticlesByTitleOrAuthorSearch(LandMarkArticleListActivity.this, LandMarkArticleListActivity.this, query, landmarkArticleId, 1, 20);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				query = newText;
				return true;
			}
		});

		return true;
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			query = intent.getStringExtra(SearchManager.QUERY);
			RenririoUtilities.showProgressDialog(LandMarkArticleListActivity.this, "Loading..");

			searchMode = true;
			// searchView is only assigned in onCreateOptionsMenu, so this path needs the options
			// menu to exist.
			searchView.clearFocus();
			new GetLandmarkArticlesByTitleOrAuthorSearch(LandMarkArticleListActivity.this, LandMarkArticleListActivity.this, query,landmarkArticleId, 1, 20);
		}
	}
	/**
	 * Adds an AdMob banner to the admobID layout unless the stored preferences mark the user as
	 * premium or customer.
	 */
	private void setAddView() {

		if (preferences.getBoolean("premiumUser", false)
				|| preferences.getBoolean("customerUser", false)) {
			// premium and customer users get no banner
		} else {

			mAdView = new AdView(this, AdSize.BANNER,getResources().getString(R.string.add_unit_id));

			AdRequest adRequest = new AdRequest();

			mAdView.loadAd(adRequest);

			RelativeLayout layout = (RelativeLayout) findViewById(R.id.admobID);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layout.addView(mAdView, params);

		}
	}

	private void initViews() {

getActionBar().setTitle("Articles");
		
		getActionBar().setDisplayHomeAsUpEnabled(true);

		mInflater = (LayoutInflater) LayoutInflater.from(LandMarkArticleListActivity.this);
		landmarkArticleList = (PullToRefreshListView) findViewById(R.id.mypage_article_list);
		journalTV = (TextView) findViewById(R.id.mypage_article_journalname);
		// headerLV is shown while a refresh is pending; footerLV holds the load-more spinner and
		// label.
		headerLV = mInflater.inflate(R.layout.lv_header, null);
		footerLV = mInflater.inflate(R.layout.footer_lv, null);
		loadMorePB = (ProgressBar) footerLV.findViewById(R.id.loadMorePB);
		loadMoreTV = (TextView) footerLV.findViewById(R.id.loadMoreTV);

		journalTV.setText(landmarkArticleName);

		landmarkArticleList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// The list's own refresh indicator stops at once; the dialog and headerLV show
				// progress until setSearchFinishedSettings removes them.
				landmarkArticleList.onRefreshComplete();

				// Ignored while any load or refresh is pending, so only one request is
				// outstanding. A refresh always asks again for page 1 of the active mode.
				if (!((loadMoreMode || pulltoRefreshMode))) {
					pulltoRefreshMode = true;

					if(searchMode)
					{
						new GetLandmarkArticlesByTitleOrAuthorSearch(LandMarkArticleListActivity.this, LandMarkArticleListActivity.this, query, landmarkArticleId, 1, 20);
					}
					else
					{
						new GetLandmarkArticlesByCategory(LandMarkArticleListActivity.this, LandMarkArticleListActivity.this, landmarkArticleId, 1, 20);
					}
					
					RenririoUtilities.showProgressDialog(LandMarkArticleListActivity.this, "Refreshing..");
					landmarkArticleList.addHeaderView(headerLV);

				} else {

				}

			}
		});
	}
	
	

	private void initClickListeners() {

		landmarkArticleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// skip the pull-to-refresh header, and the ad header when present
				if(!isAdPresent)
				{
					pos = position-1;
				}
				else
				{
					pos = position-2;
				}
				// A position of -1 becomes row 0. Example: without an ad header, list position 3
				// maps to article index 2.
				if (pos == -1) {
					pos = 0;
				}
				// Positions past listSize are clamped to the last item, and pos is set to that
				// index so later callbacks read the same article.
				if (pos <= listSize) {
					
					if(searchMode)
					{
						// ArticleDetailTask loads the details, and articleDetailsSuccess then
						// opens the detail screen for the item at pos.
						new ArticleDetailTask(LandMarkArticleListActivity.this, "" + searchedData.get(pos).getArticleID(), 0,LandMarkArticleListActivity.this).execute();
					}
					else
					{
						new ArticleDetailTask(LandMarkArticleListActivity.this, "" + data.get(pos).getArticleID(), 0,LandMarkArticleListActivity.this).execute();
					}
					
				} else {
					if(searchMode)
					{
						new ArticleDetailTask(LandMarkArticleListActivity.this, "" + searchedData.get(listSize - 1).getArticleID(), 0,LandMarkArticleListActivity.this).execute();
					}
					else
					{
						new ArticleDetailTask(LandMarkArticleListActivity.this, "" + data.get(listSize - 1).getArticleID(), 0,LandMarkArticleListActivity.this).execute();
					}
					pos = listSize - 1;
				}

				// The row is marked read at once; the adapter is refreshed when the details
				// arrive.
				if(searchMode)
				{
					searchedData.get(pos).setHasRead(true);
				}
				else
				{
					data.get(pos).setHasRead(true);
				}
				
				
			}
		});

		// The footer asks for the next page of whichever mode is active, unless a request is
		// already pending.
		footerLV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				

				if (!((pulltoRefreshMode || loadMoreMode))) {

					page++;
					if(searchMode)
					{
						new GetLandmarkArticlesByTitleOrAuthorSearch(LandMarkArticleListActivity.this, LandMarkArticleListActivity.this, query, landmarkArticleId, page, 20);
					}
					else
					{
						new GetLandmarkArticlesByCategory(LandMarkArticleListActivity.this, LandMarkArticleListActivity.this,landmarkArticleId, page, 20);
					}
					
					loadMorePB.setVisibility(View.VISIBLE);
					loadMoreTV.setText("Loading ...");
					loadMoreMode = true;
				} else {

				}

			}
		});
	}

	/**
	 * Handles taps on views tagged with an ArticleModel: an unsaved article is saved and a saved
	 * one unsaved. searchModel keeps the article so the save callbacks can flip its flag.
	 */
	public void onClick(View v) {

		searchModel = (ArticleModel) v.getTag();
		if (!searchModel.isIsSaved()) {
			SavedCommentsTask savedcommentsTask = new SavedCommentsTask(this, searchModel.getArticleID(), !searchModel.isIsSaved(), this);
			savedcommentsTask.execute(null,null,null);
		} else {
			new UnSaveArticle(this, searchModel.getArticleID(), !searchModel.isIsSaved(), this);
		}

	}

	/**
	 * Home leaves search mode and finishes the activity. The search item submits the stored query,
	 * and an empty query only shows a toast.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:

			searchMode = false;
			searchAdapter = null;
			finish();
			break;
			
		case R.id.search_menuitem:
			
			if(query.length()==0)
			{
				RenririoUtilities.showToast(LandMarkArticleListActivity.this, "Enter title or author to search");
			}	
			else
			{
				RenririoUtilities.showProgressDialog(LandMarkArticleListActivity.this, "Loading..");
				searchView.clearFocus();
				searchMode = true;
				new GetLandmarkArticlesByTitleOrAuthorSearch(LandMarkArticleListActivity.this, LandMarkArticleListActivity.this, query, landmarkArticleId, 1, 20);
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void articleSavedSucess() {
		// Flips the saved flag on the remembered article and refreshes whichever adapter is on
		// screen.
		searchModel.setIsSaved(!searchModel.isIsSaved());
		(searchMode ? searchAdapter : adapter).notifyDataSetChanged();

	}

	@Override
	public void articlesDataSuccess(ArrayList<ArticleModel> data) {
		
		// The parameter shadows the field. this.data is the accumulated list, and data is only the
		// batch just received. Load-more appends to it; pull-to-refresh and a reload replace it.
		if (!loadMoreMode)
			this.data.clear();
		this.data.addAll(data);
		// Stays 0 when the adapter is first created; otherwise the first visible row is captured
		// and restored at the end, so appending a page does not jump the list.
		int position = 0;
		
		if(adapter==null)
		{
			adapter = new SearchResultAdapter(LandMarkArticleListActivity.this,this.data);
			landmarkArticleList.setAdapter(adapter);
		}
		else 
		{
			position = landmarkArticleList.getFirstVisiblePosition();
			adapter.setData(this.data);
			adapter.notifyDataSetChanged();
		}
		
		if(pulltoRefreshMode)
		{
			landmarkArticleList.setSelection(this.data.size());
			// A refresh reloads only page 1, so the page counter starts again.
			page = 1;
		}
		
		listSize = this.data.size();
		if(this.data!=null)
		{
			// The footer is removed when a batch is empty, not a multiple of 20, or, outside a
			// refresh, makes up the whole list. Example: a first batch of 20 adds it; a later
			// batch of 7 (27 total) removes it.
			if(footerViewVisibility)
			{
				if(onRestartUpdate)
					onRestartUpdate = false;
				else if(data.size()%20 != 0 || (this.data.size()==data.size() && !pulltoRefreshMode) || data.size()==0)
				{
					landmarkArticleList.removeFooterView(footerLV);
					footerViewVisibility = false;
				}
			}
			else
			{
				if(data.size()%20 == 0 && data.size() != 0)
				{
					landmarkArticleList.addFooterView(footerLV);
					footerViewVisibility = true;
				}
			}
		}
		setSearchFinishedSettings();
		landmarkArticleList.setSelection(position);
		
		
	}

	@Override
	public void articlesDataFailed() {

		setSearchFinishedSettings();
	}

	/**
	 * Runs when a request finishes: it clears both pending flags so refresh and load-more work
	 * again, removes the refresh header, resets the footer and closes the progress dialog.
	 */
	private void setSearchFinishedSettings() {

		pulltoRefreshMode = false;
		loadMoreMode = false;
		landmarkArticleList.removeHeaderView(headerLV);
		loadMorePB.setVisibility(View.GONE);
		loadMoreTV.setText("Load More ... ");
		RenririoUtilities.dismissProgressDialog();

		

	}
	@Override
	protected void onRestart() {
		super.onRestart();
		
		if(Constants.LoadJournalsWebService)
		{
			onRestartUpdate = true;
			Constants.LoadJournalsWebService = false;
			new GetLandmarkArticlesByCategory(LandMarkArticleListActivity.this, LandMarkArticleListActivity.this, landmarkArticleId, 1, listSize);
			RenririoUtilities.showProgressDialog(LandMarkArticleListActivity.this, "Refreshing..");
			
		}
	}

	@Override
	public void articleDetailsSuccess() {
		if (searchMode) {
			searchAdapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}
		RenririoUtilities.dismissProgressDialog();

		ArticleModel selected = searchMode ? searchedData.get(pos) : data.get(pos);
		Intent intent = new Intent(LandMarkArticleListActivity.this,
				ArticleDetailActivity.class);
		intent.putExtra("name", 1);
		intent.putExtra("ExternalID", selected.getExternalId());
		Log.i("ExternalID at searchl page", "" + selected.getExternalId());
		startActivity(intent);
	}

	@Override
	public void articleDetailsFailed() {

	}

	@Override
	public void articleDetailsSuccess(ArticleModel data) {

	}

	@Override
	public void articleSavedSucess(String Result) {
		
		if(Result.equals("Success") || Result.equals("") || Result.equals("anyType{}"))
		{
			searchModel.setIsSaved(!searchModel.isIsSaved());
			(searchMode ? searchAdapter : adapter).notifyDataSetChanged();
		}
		else
		{
			RenririoUtilities.savedArticleRemoveFromMultipleFolderAlert(this, LandMarkArticleListActivity.this, searchModel.getArticleID(), Result);
		}
		
		
	}

	@Override
	public void articleSavedFailure() {

		

	
	}
	@Override
	public void landmarkArticlesSearchDataSuccess(ArrayList<ArticleModel> searchedData) {
		int position = 0;
		
		if(searchedData.size()==0)
		{
			RenririoUtilities.showToast(LandMarkArticleListActivity.this, "No results found.");
			if(searchAdapter == null)
				searchMode = false;
		}
		else
		{

			// A new query's first non-empty result becomes searchedData. Load-more pages are
			// appended to it; pull-to-refresh replaces it.
			if(searchAdapter==null || !loadMoreMode)
			{
				this.searchedData = searchedData;
				page = 1;
				searchAdapter = new SearchResultAdapter(LandMarkArticleListActivity.this,searchedData);
				landmarkArticleList.setAdapter(searchAdapter);
				searchAdapter.notifyDataSetChanged();
			}
			else 
			{
				// A load-more page is appended, and the first visible row is saved so the scroll
				// position is restored after the footer update.
				position = landmarkArticleList.getFirstVisiblePosition();
				this.searchedData.addAll(searchedData);
				searchAdapter.setData(this.searchedData);
				searchAdapter.notifyDataSetChanged();
				landmarkArticleList.setAdapter(searchAdapter);
			}
			
			// After a refresh the selection moves to the end of the search list.
			if(pulltoRefreshMode)
			{
				landmarkArticleList.setSelection(this.searchedData.size());
			}
			
			// Here listSize is the size of the whole search list.
			listSize = this.searchedData.size();
			if(this.searchedData!=null)
			{
				// The same footer rule as for category loads, applied to the search batch just
				// received.
				if(footerViewVisibility)
				{
					if(onRestartUpdate)
						onRestartUpdate = false;
					else if(searchedData.size()%20 != 0 || (this.searchedData.size()==searchedData.size() && !pulltoRefreshMode) || searchedData.size()==0)
					{
						landmarkArticleList.removeFooterView(footerLV);
						Log.e("Reached", "footer view visibility");
						footerViewVisibility = false;
					}
				}
				else
				{
					if(searchedData.size()%20 == 0 && searchedData.size() != 0)
					{
						landmarkArticleList.addFooterView(footerLV);
						footerViewVisibility = true;
					}
				}
			}
			setSearchFinishedSettings();
			landmarkArticleList.setSelection(position);
			// Clearing focus hides the search view's keyboard once results are shown.
			searchView.clearFocus();
		}
	}

	@Override
	public void landmarkArticlesSearchDataFailed() {
		setSearchFinishedSettings();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void AdRequestSuccess(final AdUnit adDetails) {

		View adHeaderView = mInflater.inflate(R.layout.advertisement_header,
				null);
		advView = (ImageView) adHeaderView.findViewById(R.id.adv_searched_results);
		ImageLoaderForAd imageLoader = new ImageLoaderForAd(this);
		imageLoader.DisplayImage(adDetails.getImageUrl(), advView);
		landmarkArticleList.addHeaderView(adHeaderView);
		isAdPresent = true;
		advView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentUrl = new Intent(Intent.ACTION_VIEW);
				intentUrl.setData(Uri.parse(adDetails.getRedirectUrl()));
				startActivity(intentUrl);
			}
		});
	}

	@Override
	public void AdRequestFailed() {
		isAdPresent = false;
	}

}
