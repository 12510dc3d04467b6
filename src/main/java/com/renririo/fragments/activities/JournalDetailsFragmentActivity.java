/*
 * Shows journals in a swipeable pager and lets the user search one journal's articles by title or
 * author. The journal list and the starting index come from the intent. onCreateOptionsMenu builds
 * a search view whose typed text is kept in searchQuery. Submitting that text, or tapping the
 * separate search menu item, sends a request for the current page's JournalID. Results come back
 * through the ArticleSearchInJournalListener methods, which hand them to the adapter for the
 * current page. Swiping to another page or collapsing the search view clears them.
 */
package com.renririo.fragments.activities;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;

import com.renririo.fragments.adapters.JournalDetailPagerAdapter;
import com.renririo.listeners.ArticleSavedListener;
import com.renririo.listeners.ArticleSearchInJournalListener;
import com.renririo.listeners.UserJournalMonthReadLisener;
import com.renririo.models.ArticleModel;
import com.renririo.models.JournalMonthReadGetXModel;
import com.renririo.webservices.GetByTitleOrAuthorSearchInJournal;
import com.docphinapp.R;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.util.ArrayList;

public class JournalDetailsFragmentActivity extends FragmentActivity implements
		ArticleSavedListener, UserJournalMonthReadLisener,
		ArticleSearchInJournalListener {

	private ViewPager pager;
	private int position;
	private JournalDetailPagerAdapter pagerAdapter;
	private FragmentManager fm;
	private ArticleModel searchModel;
	private ArrayList<Constants.MyPageView> data;
	private JournalMonthReadGetXModel monthModel;
	private String searchQuery;
	private SearchView searchView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_detail_pager_layout);
		// Each entry must carry a JournalID and a JournalName; the adapter reads both for every
		// page, and the search reads the JournalID of the current page.
		data = (ArrayList<Constants.MyPageView>) getIntent().getSerializableExtra(
				"JournalData");
		// Without a position extra the pager starts on index 0.
		position = getIntent().getIntExtra("position", 0);
		Log.e("achedre", "once:");
		initViews();
	}

	private void initViews() {
		pager = (ViewPager) findViewById(R.id.pager);
		fm = getSupportFragmentManager();
		pagerAdapter = new JournalDetailPagerAdapter(fm, data,
				position, this);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(position);
		// On every page change, any search results held by the page that the pager now reports as
		// current are cleared.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				pagerAdapter.cancelSearchResult(pager.getCurrentItem());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// This path uses the last text recorded by onQueryTextChange rather than reading the
		// search view. It is still null if nothing has been typed yet.
		if (item.getItemId() == R.id.search_menuitem) {
			RenririoUtilities.hideSoftKeyboard(this);
			// The request object is not kept. This activity is passed in, and the outcome arrives
			// in articleGetSearchJournalListSuccess or articleGetSearchJournalListFailed, both of
			// which close the progress dialog shown below.
			new GetByTitleOrAuthorSearchInJournal(this, this,
					200, searchQuery,
					data.get(pager.getCurrentItem()).JournalID);
			// searchView is assigned only in onCreateOptionsMenu, so this relies on the menu
			// having been built first.
			searchView.clearFocus();
			RenririoUtilities.showProgressDialog(this, "Loading ...");

		}
		return super.onMenuItemSelected(featureId, item);

	}

	public void onClick(View v) {
		int viewID = v.getId();
		if (viewID == R.id.favIcon) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search_landmark_articles_menu, menu);

		// search holds the expandable search view; search_menuitem is a separate item that is made
		// visible only while that view is expanded.
		final MenuItem menuItem = menu.findItem(R.id.search);
		final MenuItem searchMenuItem = menu.findItem(R.id.search_menuitem);

		MenuItemCompat.setOnActionExpandListener(menuItem,
				new MenuItemCompat.OnActionExpandListener() {

					@Override
					public boolean onMenuItemActionExpand(MenuItem item) {
						searchMenuItem.setVisible(true);
						return true;
					}

					@Override
					public boolean onMenuItemActionCollapse(MenuItem item) {
						searchMenuItem.setVisible(false);
						// Collapsing the search view also clears any search results on the current
						// page.
						pagerAdapter.cancelSearchResult(pager.getCurrentItem());
						return true;
					}
				});

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

		// Get the SearchView and set the searchable configuration
		searchView = (SearchView) menu.findItem(R.id.search).getActionView();

		// Assumes current activity is the searchable activity
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));

		// Submitting runs the same request as the search menu item, and onQueryTextChange keeps
		// searchQuery current for that item.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				RenririoUtilities.hideSoftKeyboard(JournalDetailsFragmentActivity.this);
				new GetByTitleOrAuthorSearchInJournal(
						JournalDetailsFragmentActivity.this,
						JournalDetailsFragmentActivity.this,
						200, query,
						data.get(pager.getCurrentItem()).JournalID);
				RenririoUtilities.showProgressDialog(JournalDetailsFragmentActivity.this,
						"Loading ...");
				searchView.clearFocus();
				// Returning true marks the submit as handled, so the SearchView does not launch
				// its default search intent.
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				searchQuery = newText;
				return true;
			}
		});

		return true;
	}

	@Override
	public void articleSavedSucess(String Result) {
	}

	@Override
	public void articleSavedSucess() {
		// Flips the saved state, when a model is held, and redraws the pages.
		if (searchModel != null) searchModel.setIsSaved(!searchModel.isIsSaved());
		pagerAdapter.notifyDataSetChanged();
		pager.refreshDrawableState();
	}

	@Override
	public void articleSavedFailure() {

	}

	@Override
	public void UserJournalMonthRead(String status) {
		// Flips the read state, when a model is held, and redraws the pages.
		if (monthModel != null) monthModel.setHasRead(!monthModel.isHasRead());
		pagerAdapter.notifyDataSetChanged();
		pager.refreshDrawableState();
	}

	@Override
	public void UserJournalMonthReadFailed() {

	}

	@Override
	public void articleGetSearchJournalListSuccess(
			ArrayList<ArticleModel> modelList) {
		// An empty result only shows a toast and leaves the page as it is; otherwise the results
		// and the query go to the fragment on the current page.
		if (modelList.size() == 0) {
			RenririoUtilities.showToast(this, "No Results Found");
		} else {
			pagerAdapter.setSearchResult(modelList, searchQuery,
					pager.getCurrentItem());
		}
		// The dialog closes after either outcome, once the toast is shown or the results are
		// handed on.
		RenririoUtilities.dismissProgressDialog();
		searchView.clearFocus();
	}

	@Override
	public void articleGetSearchJournalListFailed() {
		// On failure the dialog is closed without any message or change to the page.
		RenririoUtilities.dismissProgressDialog();
	}

}
