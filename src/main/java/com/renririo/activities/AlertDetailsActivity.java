/*
 * Displays the articles matched by one alert term in a pull-to-refresh list, fetched twenty at a
 * time through GetArticlesByAlertTermId and returned to articlesDataSuccess or articlesDataFailed.
 * Pull-to-refresh reloads page one and the footer row requests the next page. The loadMoreMode and
 * pulltoRefreshMode flags stop the two from overlapping until setAlertFinishedSettings clears
 * them. Swiping a row or pressing its delete button sends RemoveAlertUserWebService, and its
 * success drops the article from the list. Tapping a row runs ArticleDetailTask, then records the
 * alert click, and only then starts ArticleDetailActivity. An optional ad header row, tracked by
 * the static isAdPresent, shifts the list positions used to index the data.
 */
package com.renririo.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renririo.ArticleDetailActivity;
import com.renririo.adapters.SearchResultAdapter;
import com.renririo.listeners.AdunitListener;
import com.renririo.listeners.AlertArticleClickAddListener;
import com.renririo.listeners.ArticleDetailListener;
import com.renririo.listeners.ArticleSavedListener;
import com.renririo.listeners.ArticlesByAlertListener;
import com.renririo.listeners.RemoveArticleAlertListener;
import com.renririo.models.AdUnit;
import com.renririo.models.ArticleModel;
import com.renririo.webservices.AdUnitGetForUiSectionType;
import com.renririo.webservices.AlertArticleClick_Add;
import com.renririo.webservices.GetArticlesByAlertTermId;
import com.renririo.webservices.RemoveAlertUserWebService;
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
import com.utility.renririo.SwipeDismissListViewTouchListener;

import java.net.URL;
import java.util.ArrayList;

public class AlertDetailsActivity extends RenririoSessionActivity implements
		ArticlesByAlertListener, ArticleSavedListener,
		AlertArticleClickAddListener, RemoveArticleAlertListener,
		ArticleDetailListener, AdunitListener {

	private PullToRefreshListView alertList;
	private ArrayList<ArticleModel> data;
	private LayoutInflater mInflater;

	/**
	 * loadMoreMode is true while a next-page request is pending and pulltoRefreshMode while a
	 * page-one refresh is pending; footerViewVisibility records whether the load-more footer is
	 * attached to the list.
	 */
	private boolean footerViewVisibility = false, loadMoreMode,
			pulltoRefreshMode;

	private TextView journalTV, loadMoreTV;
	private ProgressBar loadMorePB;
	/**
	 * Alert term id from the intent; when it is zero, articleDetailsSuccess skips the
	 * click-tracking call.
	 */
	private int alertId;
	/**
	 * Last page requested; the footer increments it and articlesDataFailed rolls it back when a
	 * load-more fails.
	 */
	private int page;
	private View headerLV, footerLV;
	private SearchResultAdapter adapter;
	private ImageView advView;
	private String alertName;
	/**
	 * Total number of loaded articles, reused by onRestart to refetch all of them as a single
	 * page.
	 */
	private int listSize;
	/**
	 * Set by an onRestart refetch so that articlesDataSuccess leaves the footer as it is for that
	 * one reply.
	 */
	private boolean onRestartUpdate = false;
	private ScaleAnimation animSlideRight, animSlideLeft;
	/**
	 * Data index of the last tapped row, read back when the article detail arrives.
	 */
	public static int selection;

	/**
	 * Data index of the row being swiped, computed in canDismiss and read in onDismiss.
	 */
	private int position;

	private String ExternalID;
	private int alertermclickID;
	private ArticleModel searchModel;
	private int firstVisible;
	private SharedPreferences preferences;
	private AdView mAdView;
	private AbsListView.OnScrollListener swipeScrollListener;

	/**
	 * Gates the diagnostic log in onRestart; articleDetailsSuccess clears it.
	 */
	public static boolean fromAlertDetailsActivity = false;

	/**
	 * Static, so it outlives this screen; leaving must reset it, otherwise the next instance would
	 * subtract two header rows before its own ad loads.
	 */
	public static boolean isAdPresent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alertId = getIntent().getIntExtra("alertID", 0);
		alertName = getIntent().getStringExtra("alertName");

		// Minus one means no row currently shows its delete button; the shared static index is
		// reset so a stale value left in it is not used here.
		SearchResultAdapter.position = -1;

		// Initialize and Execute Web Service for getting the articles list
		page = 1;
		// First page of twenty articles; the result arrives in articlesDataSuccess, which
		// dismisses the progress dialog through setAlertFinishedSettings.
		new GetArticlesByAlertTermId(this, getIntent().getIntExtra("alertID",
				0), page, 20, this);
		RenririoUtilities.showProgressDialog(this,
				" Loading Alert Details...");
		// Passed with the article id to AlertArticleClick_Add once an article's details load.
		alertermclickID = getIntent().getIntExtra("intAlertTermClickID", 0);

		setContentView(R.layout.activity_mypagearticle);

		preferences = getApplicationContext().getSharedPreferences(
				"RenririoSettings", Context.MODE_PRIVATE);

		initViews();

		// The reply arrives in AdRequestSuccess or AdRequestFailed, which add the ad header row or
		// leave it out.
		new AdUnitGetForUiSectionType("5", this, this);

		// Must follow initViews, because the scroll listener installed here forwards to
		// swipeScrollListener, which initViews creates.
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
	 * Set Adds related to google mobile ads
	 * */
	private void setAddView() {
		// The banner is built only for users whose preferences mark them as neither premium nor
		// customer.
		if (!preferences.getBoolean("premiumUser", false)
				&& !preferences.getBoolean("customerUser", false)) {
			// Create a banner ad. The ad size and ad unit ID must be set at
			// construction.
			mAdView = new AdView(this, AdSize.BANNER,
					getResources().getString(R.string.add_unit_id));

			// Create an ad request.
			AdRequest adRequest = new AdRequest();

			// Start loading the ad.
			mAdView.loadAd(adRequest);
			RelativeLayout mAdViewHolder = (RelativeLayout) findViewById(R.id.admobID);
			RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			mAdViewHolder.addView(mAdView, adParams);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		if (fromAlertDetailsActivity == true) {
			Log.e("Testttttin", data.get(selection).getArticleID() + "   "
					+ data.get(selection).getTitle());
		}

		// A set LoadJournalsWebService flag asks for a reload, and it is cleared first so the next
		// restart does not reload again. Requesting page one with listSize items returns
		// everything loaded so far in one call: after two pages listSize is 40, so one page of 40
		// is fetched.
		if (Constants.LoadJournalsWebService) {
			Constants.LoadJournalsWebService = false;
			loadMoreMode = false;
			// Tells articlesDataSuccess to leave the footer untouched for this reply, whose size
			// reflects the whole loaded list rather than one page.
			onRestartUpdate = true;
			new GetArticlesByAlertTermId(this, alertId, 1, listSize, this);
			RenririoUtilities.showProgressDialog(this,
					"Refreshing..");
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Cleared because the flag is static and would otherwise shift row indexes on the next
		// instance before its ad loads.
		isAdPresent = false;
	}

	/**
	 * initialize UI components
	 * */
	private void initViews() {
		getActionBar().setTitle("Alerts");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		mInflater = LayoutInflater.from(this);

		alertList = (PullToRefreshListView) findViewById(R.id.mypage_article_list);
		journalTV = (TextView) findViewById(R.id.mypage_article_journalname);
		// Shown as a header while a pull-to-refresh request runs; setAlertFinishedSettings removes
		// it.
		headerLV = mInflater.inflate(R.layout.lv_header, null);
		// Load-more row, which articlesDataSuccess attaches only after a full page of twenty
		// arrives.
		footerLV = mInflater.inflate(R.layout.footer_lv, null);
		loadMorePB = (ProgressBar) footerLV.findViewById(R.id.loadMorePB);
		loadMoreTV = (TextView) footerLV.findViewById(R.id.loadMoreTV);
		journalTV.setText(alertName);
		// Refresh list
		alertList
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {

						// The list's own refresh state ends at once; the progress dialog and
						// headerLV show progress instead.
						alertList.onRefreshComplete();

						// check if PullToRefresh API is executing currently or
						// not
						if (!loadMoreMode && !pulltoRefreshMode) {
							pulltoRefreshMode = true;
							page = 1;
							// refresh alert detail screen from webservice
							new GetArticlesByAlertTermId(
									AlertDetailsActivity.this, getIntent()
											.getIntExtra("alertID", 0), page,
									20, AlertDetailsActivity.this);
							RenririoUtilities.showProgressDialog(
									AlertDetailsActivity.this,
									"Refreshing..");
							alertList.addHeaderView(headerLV);
						}
					}
				});

		// Animating change to right and left

		animSlideRight = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animSlideRight.setDuration(400);

		// The reverse: grows from zero width out of the right edge.
		animSlideLeft = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animSlideLeft.setDuration(400);

		// Swiping behaviour
		SwipeDismissListViewTouchListener touchListener = new SwipeDismissListViewTouchListener(
				alertList, new SwipeDismissListViewTouchListener.DismissCallbacks() {

			        @Override
			        public boolean canDismiss(int position) {
			            // Converts the touched list position to a data index. With the ad header,
			            // touch position 2 maps to data index 0, and touching the ad row (1) gives
			            // -1, which refuses the swipe.
			            Log.e("touch position", "" + position);
			            // skip the list header and, when shown, the ad header
			            if (isAdPresent == true)
			                AlertDetailsActivity.this.position = position - 2;
			            else
			                AlertDetailsActivity.this.position = position - 1;
			            return AlertDetailsActivity.this.position >= 0;
			        }

					@Override
					public void onDismiss(ListView listView,
							int reverseSortedPositions) {
						// The article stays in data until RemoveAlertUserWebService reports
						// success and removeArticleSuccess deletes it; the index comes from the
						// last canDismiss call.
						adapter.notifyDataSetChanged();
						Log.e("Reached dismiss",
								data.get(AlertDetailsActivity.this.position).getTitle());
						new RemoveAlertUserWebService(AlertDetailsActivity.this,
								alertId,
								data.get(AlertDetailsActivity.this.position),
								AlertDetailsActivity.this);
					}
				}, 0);
		alertList.setOnTouchListener(touchListener);
		// Setting this scroll listener is required to ensure that during
		// ListView scrolling,
		// we don't look for swipes.
		swipeScrollListener = touchListener.makeScrollListener();
		alertList.setOnScrollListener(swipeScrollListener);

	}

	/**
	 * set view's on Click listeners
	 * */
	private void initClickListeners() {
		// Replaces the listener set in initViews. Every event is forwarded to swipeScrollListener
		// so swipe detection still pauses during scrolling, and the first visible row is kept for
		// restoring the scroll after a removal.
		alertList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				swipeScrollListener.onScrollStateChanged(view, scrollState);
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				firstVisible = firstVisibleItem;
				swipeScrollListener.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
				
			}
		});
		alertList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				int i;

				// Same header offset as canDismiss: the position minus two with the ad header,
				// minus one without it.
				if (isAdPresent == true)
					i = position - 2;
				else
					i = position - 1;
				// A tap on a header row opens nothing.
				if (i < 0)
					return;

				// Kept for alertArticleClickSuccess, which puts it into the intent for
				// ArticleDetailActivity.
				ExternalID = data.get(i).getExternalId();

				// Read by articleDetailsSuccess to find the article id for click tracking.
				selection = i;

				// Its success callback, articleDetailsSuccess, continues the chain that ends by
				// opening the article.
				new ArticleDetailTask(AlertDetailsActivity.this,
						data.get(i).getArticleID() + "",
						0, AlertDetailsActivity.this).execute(new URL[0]);

				// Marked read locally at once; the adapter refreshes when the detail arrives.
				data.get(i).setHasRead(true);

			}
		});

		footerLV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Ignored while a request is pending, so page advances only once per reply.
				if (!pulltoRefreshMode && !loadMoreMode) {
					page++;
					new GetArticlesByAlertTermId(AlertDetailsActivity.this,
							getIntent().getIntExtra("alertID", 0), page, 20,
							AlertDetailsActivity.this);

					loadMorePB.setVisibility(View.VISIBLE);
					loadMoreTV.setText("Loading ...");
					loadMoreMode = true;

					// Hides any row's revealed delete button and resets the shared index to -1
					// before the list is rebuilt with the new page.
					if (SearchResultAdapter.position >= 0
							&& SearchResultAdapter.holder[SearchResultAdapter.position] != null) {
						SearchResultAdapter.holder[SearchResultAdapter.position].deleteBtn
								.setVisibility(View.GONE);

						SearchResultAdapter.position = -1;

					}
				}
			}
		});
	}

	/**
	 * user click listener
	 * */
	public void onClick(View v) {

		// Each clickable view carries its ArticleModel as the tag. It is kept in searchModel
		// because the save callbacks receive no article.
		searchModel = (ArticleModel) v.getTag();

		switch (v.getId()) {

		case R.id.favIcon:

			// Unsaved articles are saved through SavedCommentsTask with true, and saved ones are
			// unsaved through UnSaveArticle; either reply flips isSaved in articleSavedSucess.
			if (!searchModel.isIsSaved()) {
				SavedCommentsTask savedcommentsTask = new SavedCommentsTask(
						this, searchModel.getArticleID(),
						!searchModel.isIsSaved(), this);
				savedcommentsTask.execute(null, null, null);
			} else {
				// call Remove Saved Article
				new UnSaveArticle(this, searchModel.getArticleID(), false, this);
			}

			break;
		case R.id.deleteButton:
			Log.e("alertId", "" + searchModel.getArticleID());
			// SearchResultAdapter.position points at the row whose delete button is showing; that
			// button is collapsed and hidden before the removal request goes out.
			SearchResultAdapter.holder[SearchResultAdapter.position].deleteBtn
					.startAnimation(animSlideRight);
			SearchResultAdapter.holder[SearchResultAdapter.position].deleteBtn
					.setVisibility(View.GONE);
			new RemoveAlertUserWebService(this, alertId, searchModel, this);
			RenririoUtilities.showProgressDialog(this,
					"Removing Article");
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			isAdPresent = false;
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void articlesDataSuccess(ArrayList<ArticleModel> data) {

		// The first visible position is captured before the adapter changes and restored at the
		// end, so new data does not make the scroll jump.
		int position = 0;
		if (this.data != null)
			position = alertList.getFirstVisiblePosition();

		// The first reply adopts the list. A load-more reply appends the page and rebuilds the
		// adapter over the whole list. Any other reply, such as a refresh or a restart refetch,
		// replaces the data.
		if (adapter == null) {
			this.data = data;
			adapter = new SearchResultAdapter(this, data);
			alertList.setAdapter(adapter);
		} else if (loadMoreMode) {
			this.data.addAll(data);
			adapter = new SearchResultAdapter(this, this.data);
			alertList.setAdapter(adapter);
			alertList.setSelection(this.data.size());
		} else {
			this.data = data;
			adapter.setData(this.data);
			adapter.notifyDataSetChanged();
		}
		// Total count after merging, reused by onRestart.
		listSize = this.data.size();

		// These checks use the size of this reply, not the merged list. A full page, meaning a
		// non-zero multiple of twenty such as 20, adds the footer. A short page such as 13 removes
		// it because no further page is expected.
		if (data != null) {
			if (footerViewVisibility) {
				if (onRestartUpdate) {
					onRestartUpdate = false;
				} else if (data.size() % 20 == 0
						&& data.size() != 0) { // do nothing
				} else {
					alertList.removeFooterView(footerLV);
					footerViewVisibility = false;
				}
			} else {
				if (data.size() % 20 == 0
						&& data.size() != 0) {
					alertList.addFooterView(footerLV);
					footerViewVisibility = true;
				}
			}
		}

		setAlertFinishedSettings();
		alertList.setSelection(position);
	}

	@Override
	public void articlesDataFailed() {
		// Undoes the footer's page increment so the next tap asks for the same page again: if page
		// 3 fails, page becomes 2 and the next tap requests 3.
		if (loadMoreMode)
			page--;
		RenririoUtilities.dismissProgressDialog();
		setAlertFinishedSettings();
	}

	@Override
	public void articleSavedSucess() {
		// Flips the saved state of the article remembered in onClick.
		searchModel.setIsSaved(!searchModel.isIsSaved());
		adapter.notifyDataSetChanged();
	}

	/**
	 * Called when articles clicked to make it has read
	 * */
	@Override
	public void alertArticleClickSuccess(boolean result) {

		// The result is only logged; the article opens either way.
		Log.i("AlertArticleClick_Add Has Read:", "" + result);

		// Opens the tapped article, identified by the ExternalID stored in onItemClick.
		Intent intent = new Intent(AlertDetailsActivity.this, ArticleDetailActivity.class);
		intent.putExtra("name", 1);
		intent.putExtra("ExternalID", ExternalID);

		Log.i("ExternalID at searchl page", "" + ExternalID);
		startActivity(intent);

	}

	@Override
	public void alertArticleClickFailed() {

		Log.i("AlertArticleClick_Add", "  :Failed ");

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// remove article callback
	@Override
	public void removeArticleSuccess(ArticleModel article) {
		RenririoUtilities.dismissProgressDialog();
		// Removal goes by the article's equality, and an article no longer in the list leaves data
		// unchanged.
		if (data.contains(article))
			data.remove(data.indexOf(article));

		// The adapter is rebuilt over the shortened list, and the scroll is restored to the first
		// row that was visible before the swipe or delete.
		adapter = new SearchResultAdapter(this, data);
		alertList.setAdapter(adapter);

		if (position < data.size())
			alertList.setSelection(firstVisible);
		else
			alertList.setSelection(firstVisible);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void removeArticleFailure() {
		RenririoUtilities.dismissProgressDialog();
	}

	/**
	 * revert all animation and modes
	 * */
	private void setAlertFinishedSettings() {
		// Runs after every list reply, success or failure, so both modes are released and new
		// refresh or load-more gestures are accepted again.
		pulltoRefreshMode = false;
		loadMoreMode = false;
		alertList.removeHeaderView(headerLV);
		loadMorePB.setVisibility(View.GONE);
		loadMoreTV.setText("Load More  ");
		RenririoUtilities.dismissProgressDialog();

		// If a row still shows its delete button, it is collapsed and the shared index is reset to
		// -1.
		if (SearchResultAdapter.position >= 0
				&& SearchResultAdapter.position <= data.size()
				&& SearchResultAdapter.holder[SearchResultAdapter.position] != null)

		{
			SearchResultAdapter.holder[SearchResultAdapter.position].deleteBtn
					.startAnimation(animSlideRight);
			SearchResultAdapter.holder[SearchResultAdapter.position].deleteBtn
					.setVisibility(View.GONE);
			SearchResultAdapter.position = -1;
		}
	}

	@Override
	public void articleDetailsSuccess() {

		adapter.notifyDataSetChanged();

		// A zero alert id means there is no alert to record against, so nothing further happens.
		// Otherwise the click is recorded, and alertArticleClickSuccess then opens the article.
		if (alertId == 0) { // NO STATEMENT
		} else {
			// alert events
			Log.d("", "alert WS" + alertermclickID);

			new AlertArticleClick_Add(AlertDetailsActivity.this,
					AlertDetailsActivity.this, alertermclickID,
					data.get(selection).getArticleID());

			fromAlertDetailsActivity = false;
		}

		RenririoUtilities.dismissProgressDialog();

	}

	@Override
	public void articleDetailsFailed() {

	}

	@Override
	public void articleDetailsSuccess(ArticleModel data) {

	}

	@Override
	public void articleSavedSucess(String Result) {
		Log.e("AlertDetails", "Response ===== " + Result);
		// Success or an empty response flips the saved state; any other text is passed with the
		// article id to savedArticleRemoveFromMultipleFolderAlert.
		if (Result.equals("Success") || Result.equals("")) {
			searchModel.setIsSaved(!searchModel.isIsSaved());
			adapter.notifyDataSetChanged();
		} else {
			RenririoUtilities.savedArticleRemoveFromMultipleFolderAlert(
					AlertDetailsActivity.this,
					AlertDetailsActivity.this, searchModel.getArticleID(),
					Result);
		}
	}

	@Override
	public void articleSavedFailure() {

	}

	@Override
	public void AdRequestSuccess(final AdUnit adDetails) {
		// The ad is added as an extra list header row above the articles.
		View adHeaderView = mInflater.inflate(R.layout.advertisement_header,
				null);
		advView = (ImageView) adHeaderView.findViewById(R.id.adv_searched_results);
		ImageLoaderForAd imageLoader = new ImageLoaderForAd(
				AlertDetailsActivity.this);
		imageLoader.DisplayImage(adDetails.getImageUrl(), advView);
		alertList.addHeaderView(adHeaderView);
		// From here on, tap and swipe positions subtract two header rows instead of one.
		isAdPresent = true;

        advView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentUrl = new Intent(Intent.ACTION_VIEW);
				// Tapping the ad image opens its redirect URL in whatever app handles ACTION_VIEW.
				intentUrl.setData(Uri.parse(adDetails.getRedirectUrl()));
				startActivity(intentUrl);
			}
		});
	}

	@Override
	public void AdRequestFailed() {
		// With no ad header row, the position offsets stay at one.
		isAdPresent = false;
	}
}
