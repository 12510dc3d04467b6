/*
 * Shows a list of recommended articles in two tabs, one for all journals and one for the user's
 * own journals, and loads them in pages of 20. Each request is started by a tab click, a pull to
 * refresh or a tap on the footer, and the result comes back through recommendedArticlesSuccess or
 * recommendedArticlesFailed. That callback appends the page to data, rebuilds or refreshes the
 * adapter, decides whether the Load More footer stays, and clears the busy flags. A swipe on a row
 * removes it on the server and then locally. A tap opens the article detail screen once its
 * details have loaded.
 */
package com.renririo.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renririo.ArticleDetailActivity;
import com.renririo.adapters.RecommendedArticlesAdapter;
import com.renririo.listeners.ArticleDetailListener;
import com.renririo.listeners.RecommendedArticlesListener;
import com.renririo.listeners.RemoveRecommendedArticleListener;
import com.renririo.models.ArticleModel;
import com.renririo.models.RecommendedArticlesModel;
import com.renririo.webservices.Article_GetRecommended;
import com.renririo.webservices.Article_GetRecommended_InMyJournalsOnly;
import com.renririo.webservices.Article_RemoveRecommended;
import com.docphinapp.R;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.utility.renririo.ArticleDetailTask;
import com.utility.renririo.RenririoUtilities;
import com.utility.renririo.PullToRefreshListView;
import com.utility.renririo.SwipeDismissListViewTouchListener;

import java.net.URL;
import java.util.ArrayList;

public  class RecommendedArticlesFragment extends Fragment implements RecommendedArticlesListener , ArticleDetailListener, RemoveRecommendedArticleListener{
	
	private RecommendedArticlesAdapter adapter;
	/**
	 * 1-based page number sent with every request. It goes back to 1 whenever the list is reset.
	 */
	private int page;
	private Context context;
	private Button MyJournalsBtn,AllJournalsBtn;
	/**
	 * loadMoreMode and pulltoRefreshMode block a second request while one is running. Both are
	 * cleared in setLoadingFinishedSettings.
	 */
	private boolean loadMoreMode;
	private ProgressBar loadMorePB;
	private TextView loadMoreTV;
	private boolean pulltoRefreshMode;
	private TextView articleName,emptyListText;
	private View footerLV;
	private View headerLV;
	/**
	 * List row last touched or tapped, counted with the header row at 0, so data index is position
	 * - 1.
	 */
	private int position;
	private LayoutInflater mInflater;
	/**
	 * Rows shown for the active tab. Pages are appended in request order.
	 */
	private ArrayList<RecommendedArticlesModel> data;
	private ArrayList<RecommendedArticlesModel> myJournals;
	private ArrayList<RecommendedArticlesModel> allJournals;
	private boolean onRestartUpdate;
	private LinearLayout.LayoutParams viewFocused;
	private LinearLayout.LayoutParams viewNotFocused;
	private PullToRefreshListView recommendedArticlesList;
	private int listSize,firstVisible;
	private View rootView;
	/**
	 * True while footerLV is attached to the list. It is kept so that the footer is never added
	 * twice and can be put back when the view is recreated.
	 */
	private boolean footerViewVisibility;
	/**
	 * Null until the first onCreateView, which uses it to run the initial load only once. After
	 * that, true means the all-journals tab is active.
	 */
	private Boolean allJournalsClicked;
	private ShowcaseView showcaseView;
	private View AllJournalsView,myJournalsView;
	private ScaleAnimation animSlideLeft,animSlideRight;
	public RecommendedArticlesFragment() {
		this.page = 1;
		this.data = new ArrayList<RecommendedArticlesModel>();
		this.allJournals = new ArrayList<RecommendedArticlesModel>();
		this.myJournals = new ArrayList<RecommendedArticlesModel>();
	}
	public RecommendedArticlesFragment(Context context) {
		this.context = context;
		this.footerViewVisibility = false;
		this.onRestartUpdate = false;
		this.page = 1;
		this.data = new ArrayList<RecommendedArticlesModel>();
		this.allJournals = new ArrayList<RecommendedArticlesModel>();
		this.myJournals = new ArrayList<RecommendedArticlesModel>();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setRetainInstance(true);
		// The context is taken from the activity here, so it is set even when the no-argument
		// constructor was used.
		context = getActivity();
		mInflater = LayoutInflater.from(context);
		// Because the instance is retained, fields survive a recreated view. Only the very first
		// creation finds the flag null and loads page 1 of the own-journals tab.
		if (allJournalsClicked == null) {
			RenririoUtilities.showProgressDialog(context, context.getResources().getString(R.string.loading_text));
			
			allJournalsClicked  = false;
			new Article_GetRecommended_InMyJournalsOnly(context, RecommendedArticlesFragment.this,page, 20);
		}
		// inflate the footer and header and init
		footerLV = mInflater.inflate(R.layout.footer_lv, null);
		loadMorePB = (ProgressBar) footerLV.findViewById(R.id.loadMorePB);
		loadMoreTV = (TextView) footerLV.findViewById(R.id.loadMoreTV);
		headerLV = mInflater.inflate(R.layout.lv_header, null);

		rootView = inflater.inflate(R.layout.activity_mypagearticle, container, false);
		emptyListText = (TextView) rootView.findViewById(R.id.emptyListText);
		((TextView) rootView.findViewById(R.id.mypage_article_journalname)).setVisibility(View.GONE);
		rootView.findViewById(R.id.tabLayout).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.tabLayout2).setVisibility(View.VISIBLE);
		recommendedArticlesList = (PullToRefreshListView) rootView.findViewById(R.id.mypage_article_list);
		
		initViews(rootView);
		initClicklisteners();
		// A recreated view reattaches the existing adapter, and the footer if it was showing,
		// instead of fetching again.
		if (adapter != null) {
			if (footerViewVisibility) recommendedArticlesList.addFooterView(footerLV);
			recommendedArticlesList.setAdapter(adapter);
		}
		recommendedArticlesList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				recommendedArticlesList.onRefreshComplete();
				if (!loadMoreMode && !pulltoRefreshMode) {
					// indicate that we are in pull to refresh mode so that we
					// don't start any other request until this is done
					// similar if load more mode is pressed
					pulltoRefreshMode = true;
					// The list is cleared and restarted at page 1 for the active tab. The header
					// added below is removed again when the load finishes.
					RenririoUtilities.showProgressDialog(context,"Refreshing..");
					data = new ArrayList<RecommendedArticlesModel>();
					page = 1;
					if(allJournalsClicked){
						new Article_GetRecommended(context, RecommendedArticlesFragment.this,page, 20);
					}else new Article_GetRecommended_InMyJournalsOnly(context, RecommendedArticlesFragment.this,page, 20);
					recommendedArticlesList.addHeaderView(headerLV);

				}
			}
		});
		
		// Scales width from full to zero around the right edge, so the delete button shrinks
		// toward the right over 400 ms. animSlideLeft is the reverse and grows it out from the
		// right edge.
		animSlideRight = new ScaleAnimation( 1f, 0f, 1f, 1f,Animation.RELATIVE_TO_SELF,1f,Animation.RELATIVE_TO_SELF, 0.5f);
		animSlideRight.setDuration(400);

		animSlideLeft = new ScaleAnimation( 0f, 1f, 1f, 1f,Animation.RELATIVE_TO_SELF,1f,Animation.RELATIVE_TO_SELF, 0.5f);
		animSlideLeft.setDuration(400);
		SwipeDismissListViewTouchListener touchListener = new SwipeDismissListViewTouchListener(recommendedArticlesList, new SwipeDismissListViewTouchListener.DismissCallbacks() {
			
			@Override
			public boolean canDismiss(int position) {
				
				Log.e("touch position", ""+position);
				RecommendedArticlesFragment.this.position = position;
				// Position 0 is the header and positions past data.size() are the footer, so only
				// article rows can be swiped. The accepted position is stored for onDismiss.
				return position > 0 && position <= data.size();
			}
			@Override
			public void onDismiss(ListView listView, int reverseSortedPositions) {
				adapter.notifyDataSetChanged();
				// Uses the position saved by canDismiss. For example, row 1 maps to data index 0.
				// The local removal waits for removeRecommendedArticleSuccess.
				new Article_RemoveRecommended(context, RecommendedArticlesFragment.this, data.get(position-1));

			}
		}, 3);
		recommendedArticlesList.setOnTouchListener(touchListener);
		recommendedArticlesList.setOnScrollListener(touchListener.makeScrollListener());
		
		return rootView;
	}
	
	public void initViews(View rootView){
		MyJournalsBtn = (Button) rootView.findViewById(R.id.specialitiesButton);
		AllJournalsBtn = (Button) rootView.findViewById(R.id.titlesButton);
		myJournalsView = rootView.findViewById(R.id.firstblueMark);
		AllJournalsView = rootView.findViewById(R.id.secondblueMark);
		// Both markers share the width equally by weight 0.5. The focused tab's marker is 10
		// pixels tall and the other is 1 pixel.
		viewNotFocused = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 1, 0.5f);
		viewFocused = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 10, 0.5f);
		myJournalsView.setLayoutParams(viewFocused);
		AllJournalsView.setLayoutParams(viewNotFocused);
		
		
	}

	private void initClicklisteners() {
		recommendedArticlesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				RecommendedArticlesFragment.this.position = position;
				// The row position is saved before the task starts because articleDetailsSuccess
				// reads it later to pick the ExternalID. The row is marked read at once.
				new ArticleDetailTask(context, ""+data.get(position - 1).getArticleID(), 0, RecommendedArticlesFragment.this).execute(new URL[]{});
				data.get(position - 1).setHasRead(true);            
	            
			}
		});
		footerLV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!pulltoRefreshMode && !loadMoreMode) {
					// indicate that we are in load more mode so that we don't
					// start any other request until this is done
					// similar if pulltorefresh mode ^
					page++;
					if(allJournalsClicked){
						new Article_GetRecommended(context, RecommendedArticlesFragment.this,page, 20);
					}else new Article_GetRecommended_InMyJournalsOnly(context, RecommendedArticlesFragment.this,page, 20);
					loadMorePB.setVisibility(View.VISIBLE);
					loadMoreTV.setText("Loading ...");
					loadMoreMode = true;
					// RecommendedArticlesAdapter.position is the row whose delete button is
					// showing, with -1 meaning none. The button is hidden so it does not stay open
					// while more rows load.
					if(RecommendedArticlesAdapter.position > 0 && RecommendedArticlesAdapter.holder[RecommendedArticlesAdapter.position] != null){
						RecommendedArticlesAdapter.holder[RecommendedArticlesAdapter.position].deleteBtn.setVisibility(View.GONE);
						RecommendedArticlesAdapter.position = -1;
					}

				}
			}
		});

		AllJournalsBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myJournalsView.setLayoutParams(viewNotFocused);
				AllJournalsView.setLayoutParams(viewFocused);
				// Clicking the tab that is already active only moves the marker. Switching tabs
				// resets data and page and loads page 1 of the other source.
				if(!allJournalsClicked ){
					data = new ArrayList<RecommendedArticlesModel>() ;
					page = 1;
					RenririoUtilities.showProgressDialog(context, "Loading..");
					new Article_GetRecommended(context, RecommendedArticlesFragment.this,page, 20);
					allJournalsClicked = true;
				}
			}
		});
		MyJournalsBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myJournalsView.setLayoutParams(viewFocused);
				AllJournalsView.setLayoutParams(viewNotFocused);
				if(allJournalsClicked){
					data = new ArrayList<RecommendedArticlesModel>() ;
					page = 1;
					RenririoUtilities.showProgressDialog(context, "Loading..");
					new Article_GetRecommended_InMyJournalsOnly(context, RecommendedArticlesFragment.this,page, 20);
					allJournalsClicked = false;
				}
				
			}
		});
		

	}

	@Override
	public void recommendedArticlesSuccess(ArrayList<RecommendedArticlesModel> data) {
		// The parameter shadows the field. The empty text appears only when both the new page and
		// the current list are empty.
		if(data.size() == 0 && this.data.size() == 0){
			emptyListText.setVisibility(View.VISIBLE);
		}else{
			emptyListText.setVisibility(View.GONE);
		}
			int position = 0;
			// The top visible row is remembered only when rows already exist. It is restored at
			// the very end, after setLoadingFinishedSettings has set its own selection.
			if(this.data.size() > 0) position = recommendedArticlesList.getFirstVisiblePosition();
			if(allJournalsClicked){
				allJournals.addAll(data);
			}else{
				myJournals.addAll(data);
			}
			this.data.addAll(data);
			if (adapter == null) {
				adapter = new RecommendedArticlesAdapter(context, this.data);
				recommendedArticlesList.setAdapter(adapter);
			} else if (loadMoreMode) {
				adapter = new RecommendedArticlesAdapter(context, this.data);
				recommendedArticlesList.setAdapter(adapter);
				recommendedArticlesList.setSelection(recommendedArticlesList.getFirstVisiblePosition());
			} else {
				adapter.setData(this.data);
				adapter.notifyDataSetChanged();
			}
			// From here on, data is only the page just received. Its size decides whether more
			// pages may exist.
			listSize = data.size();
			if (this.data != null) {
				if (footerViewVisibility) {
					// Here onRestartUpdate keeps the footer for one update and clears itself. A
					// page of exactly 20 keeps the footer, and a page of 13 or 0 removes it.
					if (onRestartUpdate) {
						onRestartUpdate = false;
						// keep footerView visible and set to false
					} else if (data.size() % 20 == 0 && data.size() != 0) {
						// a full page came back, keep footer view visible
					} else {
						// set Footer to invisible and set the boolean to false;
						recommendedArticlesList.removeFooterView(footerLV);
						footerViewVisibility = false;
					}
				} else {
					// With no footer showing, a full page of 20 adds one, since another page may
					// follow.
					if (data.size() % 20 == 0 && data.size() != 0) {
						// a full page came back, so more may follow:
						// set footer to visible set boolean to true
						recommendedArticlesList.addFooterView(footerLV);
						footerViewVisibility = true;
					}
				}
			}

			setLoadingFinishedSettings();
			recommendedArticlesList.setSelection(position);
	}
	
	private void setLoadingFinishedSettings() {
		// set some parameters to normal
		pulltoRefreshMode = false;
		loadMoreMode = false;
		// remove the headerview after pulltorefresh
		recommendedArticlesList.removeHeaderView(headerLV);
		// make the footer ready again + place selection to last previous
		loadMorePB.setVisibility(View.GONE);
		loadMoreTV.setText("Load More  ");
		// Uses the field position, the last touched row, not the local one in the caller.
		recommendedArticlesList.setSelection(position);
		RenririoUtilities.dismissProgressDialog();
		
		// If a delete button is still open on a row inside the list, it is animated closed and the
		// shared index is reset to -1.
		if(RecommendedArticlesAdapter.position >= 0 && RecommendedArticlesAdapter.position <= data.size() && RecommendedArticlesAdapter.holder[RecommendedArticlesAdapter.position] != null){
			RecommendedArticlesAdapter.holder[RecommendedArticlesAdapter.position].deleteBtn.startAnimation(animSlideRight);
			RecommendedArticlesAdapter.holder[RecommendedArticlesAdapter.position].deleteBtn.setVisibility(View.GONE);
			RecommendedArticlesAdapter.position = -1;
		}

	}

	@Override
	public void recommendedArticlesFailed() {
		// Only a load-more request moved page forward. For example, a failed request for page 3
		// returns page to 2, so the next tap asks for 3 again.
		if (loadMoreMode) page--;
		setLoadingFinishedSettings();

	}
	@Override
	public void articleDetailsSuccess() {
		RenririoUtilities.dismissProgressDialog();
		adapter.notifyDataSetChanged();
		Intent intent = new Intent(context, ArticleDetailActivity.class);
		intent.putExtra("name", 1);
		// The row index comes from the tap that started ArticleDetailTask.
		intent.putExtra("ExternalID",data.get(position - 1).getExternalId());
		startActivity(intent);
	}
	
	@Override
	public void articleDetailsSuccess(ArticleModel data) {}

	@Override
	public void articleDetailsFailed() {}
	@Override
	public void removeRecommendedArticleSuccess(RecommendedArticlesModel article) {
		// The article is matched with contains and indexOf. If it is not found, the list is still
		// rebuilt below.
		if(data.contains(article)){
			data.remove(data.indexOf(article));
			if(allJournalsClicked){
				// The tab list keeps its own copy, so later edits to data do not show in it twice.
				allJournals = new ArrayList<RecommendedArticlesModel>(data);
			}else{
				myJournals = new ArrayList<RecommendedArticlesModel>(data);
			}
		}
		// The first visible row is captured before the adapter is replaced, so the scroll position
		// can be restored afterward.
		firstVisible = recommendedArticlesList.getFirstVisiblePosition();
		adapter = new RecommendedArticlesAdapter(context, data);
		recommendedArticlesList.setAdapter(adapter);
		if(position < data.size()){
			recommendedArticlesList.setSelection(firstVisible);
		}else{
			recommendedArticlesList.setSelection(firstVisible);
		}
		adapter.notifyDataSetChanged();
		
		
	}

	@Override
	public void removeRecommendedArticleFailure() {
		
		
	}
	public void changeArticleStar(ArticleModel changedStar){
		if(data.contains(changedStar)){
			// Sets the matching entry's saved flag to the opposite of the flag on changedStar,
			// then redraws the rows.
			data.get(data.indexOf(changedStar)).setIsSaved(!changedStar.isIsSaved());
			adapter.notifyDataSetChanged();
		}
	}

}
