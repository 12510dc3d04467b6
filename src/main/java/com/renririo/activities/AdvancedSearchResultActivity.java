/*
 * Shows a list of article search results passed in through the launching Intent, with
 * pull-to-refresh reloading page 1 and a footer row that loads further pages of 20. Each search
 * runs an ArticleAdvancedSearchTask, which calls back into advancedSearchsuccessResult or
 * advancedSearchFailedResult; these merge results into the shared data list and clear the
 * loadMoreMode and pulltoRefreshMode flags that keep requests from overlapping. Tapping a row
 * starts ArticleDetailTask, and its success callback opens ArticleDetailActivity for the index
 * kept in pos, so pos must stay unchanged between the tap and the callback. An ad fetched at start
 * can add an image header row, which shifts tap positions by one more.
 */
package com.renririo.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renririo.ArticleDetailActivity;
import com.renririo.adapters.SearchResultAdapter;
import com.renririo.listeners.AdunitListener;
import com.renririo.listeners.AdvancedSearchResult;
import com.renririo.listeners.ArticleDetailListener;
import com.renririo.listeners.ArticleSavedListener;
import com.renririo.models.AdUnit;
import com.renririo.models.ArticleModel;
import com.renririo.webservices.AdUnitGetForUiSectionType;
import com.renririo.webservices.ArticleAdvancedSearchTask;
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

public class AdvancedSearchResultActivity extends RenririoSessionActivity implements
		AdvancedSearchResult, ArticleSavedListener, AdunitListener, ArticleDetailListener {

	private PullToRefreshListView searchList;
	private TextView journalTV;
	private SearchResultAdapter adapter;
	private ArrayList<ArticleModel> data;
	/**
	 * Number of items in data after the last load, compared against tapped positions in the item
	 * click handler.
	 */
	private int listSize;
	private View footerLV, headerLV;
	/**
	 * One-based page number sent with each search; reset to 1 by refresh and restart, incremented
	 * by the footer.
	 */
	private int page;
	private LayoutInflater mInflater;
	/**
	 * List position restored with setSelection after results arrive: 0 after a refresh, the first
	 * visible row after a load more.
	 */
	private int position;
	/**
	 * Tracks whether footerLV is attached, so the footer is added or removed only once.
	 */
	private boolean footerViewVisibility = false;
	/**
	 * Set by onRestart's reload so that the next successful result leaves an attached footer in
	 * place.
	 */
	private boolean onRestartUpdate = false;
	/**
	 * Load more and pull-to-refresh each block the other and themselves while a request is
	 * outstanding; both are cleared in setSearchFinishedSettings.
	 */
	private boolean loadMoreMode;
	private boolean pulltoRefreshMode;
	private ProgressBar loadMorePB;
	private TextView loadMoreTV;
	private SharedPreferences preferences;
	private AdView mAdView;
	SearchResultAdapter.ViewHolder holder;
	private ArticleModel searchModel;
	/**
	 * Set once the ad header row is added; the item click handler then subtracts one more from the
	 * tapped position.
	 */
	private boolean isAdPresent;
	private ImageView advView,advertisementSearchedResults;
	/**
	 * Index into data of the last tapped article, read later by articleDetailsSuccess to pick the
	 * ExternalID.
	 */
	int pos;
	private String ExternalID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypagearticle);
		page = 1;
		position = 0;
		// The ad result arrives asynchronously through AdRequestSuccess or AdRequestFailed.
		new AdUnitGetForUiSectionType("3", this, this);
		// The launching Intent must carry the article list under "data", because its size is read
		// on the next line.
		data = (ArrayList<ArticleModel>) getIntent().getSerializableExtra("data");
		listSize=data.size();
		
		// Loaded before initViews and the click listeners, which both read these settings.
		preferences = getApplicationContext().getSharedPreferences("RenririoSettings", MODE_PRIVATE);
		initViews();
		initClickListeners();
		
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
	 * Premium and customer users get no banner; other users get one added to the admobID layout.
	 */
	private void setAddView()
	{
		if(preferences.getBoolean("premiumUser", false)
				|| preferences.getBoolean("customerUser", false))
		{
			return;
		}
		else
		{
			mAdView = new AdView(this, AdSize.BANNER, getResources().getString(R.string.add_unit_id));
			AdRequest adRequest = new AdRequest();
			mAdView.loadAd(adRequest);
			RelativeLayout lyt =(RelativeLayout) findViewById(R.id.admobID);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			lyt.addView(mAdView, params);
		}
	}
	private void initViews() {
		getActionBar().setTitle("Articles");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		mInflater = LayoutInflater.from(this);
		searchList = (PullToRefreshListView) findViewById(R.id.mypage_article_list);
		journalTV = (TextView) findViewById(R.id.mypage_article_journalname);
		
		adapter = new SearchResultAdapter(this, data);
		searchList.setAdapter(adapter);
		headerLV = mInflater.inflate(R.layout.lv_header, null);
		footerLV = mInflater.inflate(R.layout.footer_lv, null);

		loadMorePB = (ProgressBar) footerLV.findViewById(R.id.loadMorePB);
		loadMoreTV = (TextView) footerLV.findViewById(R.id.loadMoreTV);
		journalTV.setText("Search Results");

		Log.d("adv", preferences.getBoolean("premiumUser", false) + "");
		// A non-empty multiple of 20 suggests the last page was full and more may exist. For
		// example, 40 items show the footer and 35 do not.
		if (data.size() % 20 == 0 && data.size() != 0) {
			searchList.addFooterView(footerLV);
			footerViewVisibility = true;
		}
		searchList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// The pull indicator closes at once, and the progress dialog shows the refresh
				// instead.
				searchList.onRefreshComplete();
				if(!loadMoreMode && !pulltoRefreshMode){
					page = 1;
					position = 0;
					pulltoRefreshMode = true;
					new ArticleAdvancedSearchTask(AdvancedSearchResultActivity.this, 20,
							AdvancedSearchResultActivity.this, page);
					RenririoUtilities.showProgressDialog(AdvancedSearchResultActivity.this, "Refreshing..");
					// headerLV acts as a placeholder while refreshing and is removed when the
					// result or failure arrives.
					searchList.addHeaderView(headerLV);
				}
			}
		});
		
	}

	private void initClickListeners(){
		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Header rows (list header and optional ad) shift the item position
				if (isAdPresent) {
					// For example, with the ad present, a tap at list position 3 maps to data
					// index 1.
					pos = position-2;
				} else {
					pos = position-1;
				}
				// A tap on a header row opens nothing.
				if (pos < 0)
					return;
				
				// A position past listSize falls back to the last item, or to the one before it
				// under the Cardiology non-member condition with no header views. For example,
				// with listSize 20 it falls back to index 19 or 18.
				if(position<=listSize){
					new ArticleDetailTask(AdvancedSearchResultActivity.this, 
							data.get(pos).getArticleID()+"" ,0, AdvancedSearchResultActivity.this).execute();
				}
				else{
					if ("Cardiology".equals(preferences.getString("specialty", " "))
							&&!preferences.getBoolean("premiumUser", false)
							&&!preferences.getBoolean("customerUser", false)
							&& searchList.getHeaderViewsCount()==0) {
						pos = listSize-2;
					} else {
						pos = listSize-1;
					}

					new ArticleDetailTask(AdvancedSearchResultActivity.this, 
							data.get(pos).getArticleID()+"" ,0, AdvancedSearchResultActivity.this).execute();
				}

				// The read flag is shown when articleDetailsSuccess calls notifyDataSetChanged.
				data.get(pos).setHasRead(true);
				holder = (SearchResultAdapter.ViewHolder) view.getTag();
		
			}

		});
		footerLV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!pulltoRefreshMode && !loadMoreMode){
					page++;
					// Remembering the first visible row keeps the scroll place once the appended
					// page is shown.
					position = searchList.getFirstVisiblePosition();
					new ArticleAdvancedSearchTask(AdvancedSearchResultActivity.this, 20,
							AdvancedSearchResultActivity.this, page);
					loadMorePB.setVisibility(View.VISIBLE);
					loadMoreTV.setText("Loading ...");
					loadMoreMode = true;
				}
			}
		});
	
	}
	
	/**
	 * Reads the article from the view's tag and keeps it in searchModel so the save callbacks can
	 * update it. Unsaved articles are saved with SavedCommentsTask, and saved ones are removed
	 * with UnSaveArticle.
	 */
	public void onClick(View v) {
		searchModel = (ArticleModel) v.getTag();

		if (!searchModel.isIsSaved()) {
			SavedCommentsTask savedcommentsTask = new SavedCommentsTask(AdvancedSearchResultActivity.this, searchModel.getArticleID(),
							!searchModel.isIsSaved(), AdvancedSearchResultActivity.this);
			savedcommentsTask.execute(new Void[] { null, null, null });
		} else {
			
			new UnSaveArticle(AdvancedSearchResultActivity.this,
					searchModel.getArticleID(), (searchModel.isIsSaved()==true ? false : true), AdvancedSearchResultActivity.this);  
														
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	// Search Results Listeners
	@Override
	public void advancedSearchsuccessResult(ArrayList<ArticleModel> data) {
		// The parameter data is only the new page, while this.data is the accumulated list shown
		// by the adapter.
		searchList.removeHeaderView(headerLV);
		// Page 1 results replace the existing list; later pages are appended to it.
		if (page == 1) {
			this.data.clear();
		}
		this.data.addAll(data);
		adapter.setData(this.data);
		adapter.notifyDataSetChanged();
		listSize=this.data.size();
		// An attached footer is removed when the page is not a full 20, when it is empty, or when
		// a non-refresh load made up the whole list. For example, a load more returning 12 removes
		// it. A detached footer is added back only for a full page of 20.
		if (footerViewVisibility) {
			if(onRestartUpdate){
				onRestartUpdate = false;
			}else if (data.size() % 20 != 0
							|| ((this.data.size() == data.size() && !pulltoRefreshMode) || data.size() == 0)) {
				searchList.removeFooterView(footerLV);
				footerViewVisibility = false;
			}
		} else if (data.size() % 20 == 0 && data.size() != 0) {
			searchList.addFooterView(footerLV);
			footerViewVisibility = true;
		}
		// Scrolls to 0 after a refresh, or back to the row saved by load more.
		searchList.setSelection(position);
		setSearchFinishedSettings();
	}

	@Override
	public void articleSavedSucess() {
		// Flips the saved state of the article tapped in onClick.
		searchModel.setIsSaved(!searchModel.isIsSaved());
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void advancedSearchFailedResult() {
		setSearchFinishedSettings();
	}

	private void setSearchFinishedSettings() {
		// Clearing both flags lets refresh and load more start requests again.
		pulltoRefreshMode = false;
		loadMoreMode = false;
		searchList.removeHeaderView(headerLV);
		loadMorePB.setVisibility(View.GONE);
		loadMoreTV.setText("Load More ... ");
		RenririoUtilities.dismissProgressDialog();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads only when the shared flag is set, and clears it so the reload happens once per
		// setting.
		if(Constants.LoadJournalsWebService){
			onRestartUpdate = true;
			page = 1;
			Constants.LoadJournalsWebService = false;
			// Starting at page 1 means the success callback replaces the list instead of
			// appending.
			new ArticleAdvancedSearchTask(AdvancedSearchResultActivity.this, 20,
					AdvancedSearchResultActivity.this, page);
			RenririoUtilities.showProgressDialog(AdvancedSearchResultActivity.this, "Refreshing..");
		}
	}
	
	
	@Override
	public void articleDetailsFailed() {
		
	}
	@Override
	public void articleDetailsSuccess() {
    // Shows the read flag set in the item click handler.
    adapter.notifyDataSetChanged();
		
		RenririoUtilities.dismissProgressDialog();
		Intent intent = new Intent(AdvancedSearchResultActivity.this,ArticleDetailActivity.class);
		intent.putExtra("name", 1);
		// Uses pos from the last tap, so a tap landing before this callback would change which
		// article opens.
		intent.putExtra("ExternalID", data.get(pos).getExternalId());
		Log.i("ExternalID at searchl page",""+ExternalID);
		startActivity(intent);
		
	}
	@Override
	public void articleDetailsSuccess(ArticleModel data) {
		
	}
	
	// Saved Article Success and Failure 
	@Override
	public void articleSavedSucess(String Result) {
		Log.e("Advanced search", "Response ===== " + Result);
		// These three responses mark the article unsaved. Any other response is passed to an alert
		// with the article ID.
		if(Result.equals("Success") || Result.equals("") || Result.equals("anyType{}")){
		    searchModel.setIsSaved(false);
            adapter.notifyDataSetChanged();
		}else{
			RenririoUtilities.savedArticleRemoveFromMultipleFolderAlert(AdvancedSearchResultActivity.this,
					AdvancedSearchResultActivity.this, searchModel.getArticleID(), Result);
		} 
	}
	
	@Override
	public void articleSavedFailure() {
	
	}
	
	// Advertisement success and failure methods 
	@Override
	public void AdRequestSuccess(final AdUnit adDetails) {
		// Adds the ad image as a list header, which shifts item positions by one. A tap on the
		// image opens its redirect URL with ACTION_VIEW.
		View adHeaderView = mInflater.inflate(R.layout.advertisement_header, null);
		advView = (ImageView) adHeaderView.findViewById(R.id.adv_searched_results);
		ImageLoaderForAd imageLoader = new ImageLoaderForAd(AdvancedSearchResultActivity.this);
		imageLoader.DisplayImage(adDetails.getImageUrl(), advView);
		searchList.addHeaderView(adHeaderView);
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
		// Without an ad, taps are offset only by the list header.
		isAdPresent = false;
	}
}
