/*
 * Shows a journal's articles grouped by month in an expandable list, with a second list for search
 * results. onCreateView asks UserJournalMonthReadGetXForJournal for twelve month headers. On the
 * first reply, journalMonthReadSuccess requests the articles of month 0. articleListSuccess files
 * each article list in a map under the month's getMonthAndYear key and builds the adapter the
 * first time. Clicking a month whose articles are not in the map fetches them. The footer asks for
 * twelve more months than are shown, and the footer is added only while the month count is a
 * multiple of twelve. setSearchResult hides the month list behind the search list, and
 * cancelSearchResult shows it again.
 */
package com.renririo.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renririo.ArticleDetailActivity;
import com.renririo.adapters.JournalExpandableListAdapter;
import com.renririo.adapters.SearchResultAdapter;
import com.renririo.fragments.activities.ArticleDetailsFragmentActivity;
import com.renririo.listeners.ArticleDetailListener;
import com.renririo.listeners.ArticleSearchInJournalListener;
import com.renririo.listeners.GetArticlesByMonthListener;
import com.renririo.listeners.JournalMonthReadGetXListener;
import com.renririo.listeners.UserJournalMonthReadLisener;
import com.renririo.models.ArticleModel;
import com.renririo.models.JournalMonthReadGetXModel;
import com.renririo.webservices.GetArticleByJournalAndMonth;
import com.renririo.webservices.UserJournalMonthReadGetXForJournal;
import com.renririo.webservices.UserJournalMonthRead_MarkRead;
import com.docphinapp.R;
import com.utility.renririo.ArticleDetailTask;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JournalDetailsFragment extends Fragment implements
		ArticleDetailListener, ArticleSearchInJournalListener,
		JournalMonthReadGetXListener, GetArticlesByMonthListener,
		UserJournalMonthReadLisener {

	private Context context;
	/**
	 * One header per month; its getMonthAndYear string is split on a space, where index 0 is the
	 * month name and index 1 the year passed to the article requests.
	 */
	private List<JournalMonthReadGetXModel> _listDataHeader;
	private HashMap<String, ArrayList<ArticleModel>> _listDataChild;
	@SuppressWarnings("unused")
	private LayoutInflater mInflater;
	private ExpandableListView simpleArticleList;

	private JournalExpandableListAdapter adapter;
	private JournalExpandableListAdapter.ViewHolderHeader headerHolder;
	private SearchResultAdapter.ViewHolder holder;
	/**
	 * Static and shared across instances; -1 turns off the collapse in onGroupExpand, and the
	 * starting 0 treats the first group as expanded.
	 */
	public static int lastExpandedPosition = 0;

	public static boolean shouldShowPlus = false;
	/**
	 * True while a request for more months is pending; it blocks further footer clicks and the
	 * mark-read action in onClick.
	 */
	private boolean loadMoreMode;
	private TextView loadMoreTV;
	private ProgressBar loadMorePB;
	private UserJournalMonthReadGetXForJournal userMonth;
	private GetArticleByJournalAndMonth journalMonth;
	private GetArticleByJournalAndMonth monthArticlesTask;
	/**
	 * Index of the month whose article request is pending; articleListSuccess files the reply
	 * under this month's key.
	 */
	private int monthArticlesPosition;
	private JournalMonthReadGetXModel monthModel;
	private int position = 0;
	private boolean footerViewVisibility;
	private boolean isFirstTime;
	/**
	 * After the first articleListSuccess, _listDataChild refers to this same map.
	 */
	private HashMap<String, ArrayList<ArticleModel>> listDataChild;
	private View footerLV;
	private String ExternalID;
	private int clickedGroupPosition;
	private int clickedChildPosition;
	private TextView errorResponse;
	private TextView journalTV;
	private RelativeLayout mainLayout;
	private RelativeLayout loadingLayout;
	private int journalID;
	private Button favIcon;
	private ListView searchListView;
	private ArrayList<ArticleModel> searchData;
	private SearchResultAdapter searchAdapter;
	private String searchQuery;
	private boolean searchFooterVisibility;
	private String journalName;
	private View rootView;
	private ArticleModel searchModel;

	public JournalDetailsFragment() {
	}

	/**
	 * The values also go into the arguments, so an instance recreated through the no-argument
	 * constructor can read them in onCreateView.
	 */
	public JournalDetailsFragment(Context context, int journalID,
			String journalName) {
		this.context = context;
		this.journalID = journalID;
		this.journalName = journalName;
		Bundle arguments = new Bundle();
		arguments.putInt("journalID", journalID);
		arguments.putString("journalName", journalName);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		context = getActivity();
		// A page that the framework recreated has only its arguments.
		journalID = getArguments().getInt("journalID");
		journalName = getArguments().getString("journalName");
		// Cleared so that the first articleListSuccess builds a new adapter and expands the month
		// it loaded.
		adapter = null;
		rootView = inflater.inflate(R.layout.journals_list, container, false);
		mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainLayout);
		loadingLayout = (RelativeLayout) rootView
				.findViewById(R.id.loadingLayout);
		mainLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		footerViewVisibility = false;
		Constants.fromAddEditJournalActivity = false;
		isFirstTime = true;
		shouldShowPlus = false;

		// Kept in userMonth so that onStop and the home button can cancel it; the reply reaches
		// journalMonthReadSuccess.
		userMonth = new UserJournalMonthReadGetXForJournal(context, this,
				journalID, 12);

		initViews();
		initClickListeners();
		return rootView;
	}

	private void initViews() {
		setHasOptionsMenu(true);
		setRetainInstance(true);
		((FragmentActivity) context).getActionBar().setTitle("Articles");
		((FragmentActivity) context).getActionBar().setDisplayHomeAsUpEnabled(
				true);
		mInflater = LayoutInflater.from(context);

		simpleArticleList = (ExpandableListView) rootView
				.findViewById(R.id.lvExp);
		searchListView = (ListView) rootView.findViewById(R.id.search_lv);

		journalTV = (TextView) rootView
				.findViewById(R.id.mypage_article_journalname);
		// Inflated once and reused as the footer of both the month list and the search list.
		footerLV = mInflater.inflate(R.layout.footer_lv, null);
		loadMorePB = (ProgressBar) footerLV.findViewById(R.id.loadMorePB);
		loadMoreTV = (TextView) footerLV.findViewById(R.id.loadMoreTV);
		journalTV.setText(journalName);
		errorResponse = (TextView) rootView.findViewById(R.id.errorResponse);
		simpleArticleList.setDividerHeight(2);

		simpleArticleList.setGroupIndicator(null);

	}

	private void initClickListeners() {

		simpleArticleList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				listDataChild
						.get(_listDataHeader.get(groupPosition)
								.getMonthAndYear()).get(childPosition)
						.getArticleID();
				// The header at groupPosition gives the map key, and childPosition picks the
				// article within that month.
				ExternalID = listDataChild
						.get(_listDataHeader.get(groupPosition)
								.getMonthAndYear()).get(childPosition)
						.getExternalId();
				clickedGroupPosition = groupPosition;
				clickedChildPosition = childPosition;
				Intent intent = new Intent(context,
						ArticleDetailsFragmentActivity.class);
				// The whole month's list goes with the index, so the detail screen receives every
				// article of that month.
				intent.putExtra(
						"artcleDetails",
						(Serializable) listDataChild.get(_listDataHeader.get(
								groupPosition).getMonthAndYear()));
				intent.putExtra("position", childPosition);
				intent.putExtra("ExternalID", ExternalID);
				startActivity(intent);
				// Marked read locally right after the detail screen is started; the adapter shows
				// the change on its next redraw.
				listDataChild
						.get(_listDataHeader.get(groupPosition)
								.getMonthAndYear()).get(childPosition)
						.setHasRead(true);

				holder = (SearchResultAdapter.ViewHolder) v.getTag();

				return false;
			}
		});

		footerLV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!loadMoreMode) {
					// Request twelve more months than currently shown
					new UserJournalMonthReadGetXForJournal(context,
							JournalDetailsFragment.this, journalID,
							_listDataHeader.size() + 12);
					// The spinner and the "Loading ..." text stay until setSearchFinishedSettings
					// resets them.
					loadMorePB.setVisibility(View.VISIBLE);
					loadMoreTV.setText("Loading ...");
					loadMoreMode = true;
				}
			}

		});

		simpleArticleList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Keep only one group expanded at a time
				if ((lastExpandedPosition != -1)
						&& (groupPosition != lastExpandedPosition)) {
					simpleArticleList.collapseGroup(lastExpandedPosition);
					shouldShowPlus = false;
				}
				lastExpandedPosition = groupPosition;
			}

		});
		simpleArticleList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// A reply from GetArticleByJournalAndMonth is filed under monthArticlesPosition,
				// the month that its request asked for.
				position = groupPosition;
				// Load the month's articles if they have not been fetched yet
				if (listDataChild.get(_listDataHeader.get(position)
						.getMonthAndYear()) == null) {
					RenririoUtilities.showProgressDialog(context, "Loading..");
					// Any pending request for another month is cancelled before
					// monthArticlesPosition switches to this one.
					if (monthArticlesTask != null) {
						monthArticlesTask.cancelTask();
					}
					monthArticlesPosition = position;
					monthArticlesTask = new GetArticleByJournalAndMonth(context, journalID + "",
							_listDataHeader.get(position).getMonth() + "",
							_listDataHeader.get(position).getMonthAndYear()
									.split(" ")[1],
							JournalDetailsFragment.this);
				}

				headerHolder = (JournalExpandableListAdapter.ViewHolderHeader) v.getTag();

				// Clicking the month that is already expanded flips shouldShowPlus and redraws the
				// list.
				if (lastExpandedPosition == groupPosition) {

					shouldShowPlus = !shouldShowPlus;
					adapter.notifyDataSetChanged();

				}

				// Returning false leaves the usual expand and collapse to ExpandableListView.
				return false;
			}
		});

		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int data,
					long id) {
				ExternalID = searchData.get(data).getExternalId();
				// On success, articleDetailsSuccess opens ArticleDetailActivity with the
				// ExternalID stored just above.
				new ArticleDetailTask(context, searchData.get(data)
						.getArticleID()
						+ "", 1, JournalDetailsFragment.this).execute();

			}

		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home button cancels the header request and the first month's request, then
			// finishes the host activity.
			Constants.LoadJournalsWebService = false;
			if (userMonth != null) {
				userMonth.cancelTask();
			}
			if (journalMonth != null) {
				journalMonth.cancelTask();
			}
			((FragmentActivity) context).finish();
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Expects a view whose tag is a JournalMonthReadGetXModel. It sends the opposite of the
	 * month's current read state, and the local flag flips only when UserJournalMonthRead reports
	 * success.
	 */
	public void onClick(View v) {
		if (v.getId() != R.id.favIcon) {
			if (!loadMoreMode) {
				monthModel = (JournalMonthReadGetXModel) v.getTag();

				RenririoUtilities.showProgressDialog(context, "Loading...");
				new UserJournalMonthRead_MarkRead(context,
						JournalDetailsFragment.this, monthModel.getJournalID(),
						monthModel.getMonthAndYear().split(" ")[1],
						RenririoUtilities.monthConverter(monthModel
								.getMonthAndYear().split(" ")[0]),
						monthModel.isHasRead() ? false : true);
			}

		}
	}

	@Override
	public void articleDetailsSuccess(ArticleModel data) {
	}

	@Override
	public void articleDetailsSuccess() {
		adapter.notifyDataSetChanged();
		Intent intent = new Intent(context, ArticleDetailActivity.class);
		intent.putExtra("name", 1);
		intent.putExtra("ExternalID", ExternalID);
		startActivity(intent);
	}

	@Override
	public void articleDetailsFailed() {
	}

	@Override
	public void journalMonthReadSuccess(List<JournalMonthReadGetXModel> listDataHeader) {
		_listDataHeader = listDataHeader;
		if (_listDataHeader != null) {
			if (_listDataHeader.size() > 0) {
				// On the first reply, month 0 is requested and the child map is created, and the
				// adapter waits for the articles. Later replies keep the existing map, so months
				// already loaded keep their articles under the same keys.
				if (isFirstTime) {
					monthArticlesPosition = 0;
					journalMonth = new GetArticleByJournalAndMonth(context, ""
							+ journalID, _listDataHeader.get(0).getMonth()
							+ "", _listDataHeader.get(0).getMonthAndYear()
							.split(" ")[1], JournalDetailsFragment.this);
					listDataChild = new HashMap<String, ArrayList<ArticleModel>>();
					isFirstTime = false;
				} else {

					adapter.setData(_listDataHeader, _listDataChild);
					adapter.notifyDataSetChanged();
					setSearchFinishedSettings();
				}

			}
		}

		// A full page of months means more may be available
		if (_listDataHeader.size() % 12 == 0 && !footerViewVisibility) {
			// Example: 24 months gives 24 % 12 == 0, so the footer is added once; a reply of 20
			// months gives 8, so the footer is removed.
			simpleArticleList.addFooterView(footerLV);
			footerViewVisibility = true;
		} else if ((_listDataHeader.size() % 12) != 0) {
			simpleArticleList.removeFooterView(footerLV);
		}
	}

	@Override
	public void journalMonthReadFailed(String message) {
		setSearchFinishedSettings();

	}

	@Override
	public void UserJournalMonthRead(String response) {
		RenririoUtilities.dismissProgressDialog();
		// Flipped only after the server confirms, matching the value onClick sent.
		monthModel.setHasRead(monthModel.isHasRead() ? false : true);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void UserJournalMonthReadFailed() {
		RenririoUtilities.dismissProgressDialog();

	}

	@Override
	public void articleListSuccess(ArrayList<ArticleModel> articleList) {
		// The articles go under the month that their request asked for, month 0 on the first load.
		listDataChild.put(_listDataHeader.get(monthArticlesPosition).getMonthAndYear(),
				articleList);
		_listDataChild = listDataChild;
		if (adapter == null) {
			adapter = new JournalExpandableListAdapter(context, _listDataHeader,
					_listDataChild);
			simpleArticleList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// Only the first adapter creation expands the loaded month; later loads just redraw.
			simpleArticleList.expandGroup(monthArticlesPosition);
		} else {
			adapter.setData(_listDataHeader, _listDataChild);
			adapter.notifyDataSetChanged();

		}
		loadMoreMode = false;
		mainLayout.setVisibility(View.VISIBLE);
		this.loadingLayout.setVisibility(View.GONE);
		// Resets the load-more footer and closes any progress dialog left by a group click.
		setSearchFinishedSettings();
		RenririoUtilities.dismissProgressDialog();

	}

	@Override
	public void articleListFailure(String message) {
		errorResponse.setVisibility(View.VISIBLE);
		errorResponse.setText(message);
		mainLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		RenririoUtilities.dismissProgressDialog();

	}

	@Override
	public void onResume() {
		super.onResume();
		if (_listDataHeader != null) {
			try {
				// Applies Constants.articlesavedState to the star of the last clicked article; any
				// exception here is ignored.
				adapter.setStarIcon(clickedGroupPosition, clickedChildPosition,
						Constants.articlesavedState);
			} catch (Exception e) {
			}

			// When ArticleDetailFragment.showProgressDialog is set, the last clicked month is
			// reloaded under position, and the flag is cleared so that this happens once.
			if (ArticleDetailFragment.showProgressDialog) {
				monthArticlesPosition = position;
				new GetArticleByJournalAndMonth(context, journalID + "",
						_listDataHeader.get(position).getMonth() + "",
						_listDataHeader.get(position).getMonthAndYear()
								.split(" ")[1], JournalDetailsFragment.this);
				ArticleDetailFragment.showProgressDialog = false;
			}
		}
	}

	/**
	 * Called after month pages, article lists and header failures, so the footer always returns to
	 * "Load More" and any dialog is dismissed.
	 */
	private void setSearchFinishedSettings() {
		loadMoreMode = false;
		loadMorePB.setVisibility(View.GONE);
		loadMoreTV.setText("Load More  ");
		RenririoUtilities.dismissProgressDialog();

	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels the header request and the first month's request when the fragment stops.
		if (userMonth != null) {
			userMonth.cancelTask();
		}
		if (journalMonth != null) {
			journalMonth.cancelTask();
		}
	}

	/**
	 * Keeps a reference to data, so that articleGetSearchJournalListSuccess appends later pages to
	 * the same list.
	 */
	public void setSearchResult(ArrayList<ArticleModel> data, String searchQuery) {
		simpleArticleList.setVisibility(View.GONE);
		searchListView.setVisibility(View.VISIBLE);
		searchAdapter = new SearchResultAdapter(context, data);
		searchListView.setAdapter(searchAdapter);
		searchData = data;
		this.searchQuery = searchQuery;

	}

	@Override
	public void articleGetSearchJournalListSuccess(ArrayList<ArticleModel> data) {
		// Each page is appended and the adapter rebuilt. Example: 40 results keep the footer,
		// since 40 % 20 == 0, while 45 remove it; an empty page removes it even when the total is
		// still a multiple of 20.
		searchData.addAll(data);
		searchAdapter = new SearchResultAdapter(context, searchData);
		searchListView.setAdapter(searchAdapter);
		if (searchData.size() % 20 == 0 && !searchFooterVisibility) {
			searchListView.addFooterView(footerLV);
			searchFooterVisibility = true;
		} else if ((searchData.size() % 20) != 0) {
			searchListView.removeFooterView(footerLV);
		}
		if (data.size() == 0) {
			searchListView.removeFooterView(footerLV);
		}
	}

	@Override
	public void articleGetSearchJournalListFailed() {

	}

	/**
	 * Only the visibility and the footer flag are reset; searchData keeps its results.
	 */
	public void cancelSearchResult() {
		simpleArticleList.setVisibility(View.VISIBLE);
		searchListView.setVisibility(View.GONE);
		searchFooterVisibility = false;

	}
}
