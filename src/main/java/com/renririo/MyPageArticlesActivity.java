/*
 * Shows one journal's articles grouped by month in an expandable list whose month headers come
 * from UserJournalMonthReadGetXForJournal and whose articles are fetched per month by
 * GetArticleByJournalAndMonth. onCreate requests 12 headers. journalMonthReadSuccess stores them
 * and, on a first load, requests the first month's articles. articleListSuccess files each
 * returned article list under its month's header text, then creates or rebinds the adapter. Group
 * clicks fetch unloaded months on demand, the footer asks for 12 more headers, and `position` and
 * `loadMoreMode` carry state between a request and its callback.
 */
package com.renririo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renririo.adapters.JournalExpandableListAdapter;
import com.renririo.adapters.SearchResultAdapter;
import com.renririo.fragments.JournalDetailsFragment;
import com.renririo.fragments.activities.ArticleDetailsFragmentActivity;
import com.renririo.listeners.ArticleDetailListener;
import com.renririo.listeners.ArticleSavedListener;
import com.renririo.listeners.GetArticlesByMonthListener;
import com.renririo.listeners.JournalMonthReadGetXListener;
import com.renririo.listeners.UserJournalMonthReadLisener;
import com.renririo.models.ArticleModel;
import com.renririo.models.JournalMonthReadGetXModel;
import com.renririo.webservices.GetArticleByJournalAndMonth;
import com.renririo.webservices.UnSaveArticle;
import com.renririo.webservices.UserJournalMonthReadGetXForJournal;
import com.renririo.webservices.UserJournalMonthRead_MarkRead;
import com.docphinapp.R;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;
import com.utility.renririo.SavedCommentsTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each web-service request started below reports back through one of these listener interfaces, so
 * the success and failure methods further down are where the list state actually changes.
 */
public class MyPageArticlesActivity extends Activity implements
		ArticleDetailListener, ArticleSavedListener,
		JournalMonthReadGetXListener, GetArticlesByMonthListener,
		UserJournalMonthReadLisener {

	/** UI Components **/
	private ProgressBar loadMorePB;
	private TextView loadMoreTV, errorResponse;
	private View footerLV;
	private JournalExpandableListAdapter.ViewHolderHeader headerHolder;
	private SearchResultAdapter.ViewHolder holder;
	private ExpandableListView simpleArticleList;
	private JournalExpandableListAdapter adapter;
	private LayoutInflater mInflater;
	private TextView journalTV;

	/** Custom class objects **/
	private List<JournalMonthReadGetXModel> _listDataHeader;
	/**
	 * Article lists keyed by a header's getMonthAndYear text, whose first space-separated token is
	 * the month name and second the year; a missing key means that month has not been fetched yet.
	 * articleListSuccess makes both fields refer to the same map.
	 */
	private HashMap<String, ArrayList<ArticleModel>> _listDataChild,
			listDataChild;
	private ArticleModel searchModel;
	private JournalMonthReadGetXModel monthModel;

	/**
	 * isFirstTime makes the next header response start a new article map and fetch the first
	 * month; footerViewVisibility records whether the footer is attached so it is not added twice.
	 */
	private boolean isFirstTime, footerViewVisibility;
	private String journalName, ExternalID;
	/**
	 * Index of the header whose articles were last requested; articleListSuccess files the
	 * response under the header at this index.
	 */
	private int position = 0;
	private int journalID;
	/**
	 * True while a footer "load more" request is pending; footer clicks and month read toggles in
	 * onClick are ignored until setSearchFinishedSettings or articleListSuccess clears it.
	 */
	private boolean loadMoreMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.journals_list);

		// Dismissed by setSearchFinishedSettings once a response or failure arrives.
		RenririoUtilities.showProgressDialog(this, "Loading..");

		footerViewVisibility = false;
		Constants.fromAddEditJournalActivity = false;
		Intent getIntent = getIntent();
		journalID = getIntent.getIntExtra("JournalID", 0);
		journalName = getIntent.getStringExtra("journalname");

		isFirstTime = true;
		// Asks for up to 12 month headers; the answer comes back through journalMonthReadSuccess
		// or journalMonthReadFailed.
		new UserJournalMonthReadGetXForJournal(this, this, journalID, 12);
		JournalDetailsFragment.shouldShowPlus = false;
		initViews();
		initClickListeners();

	}

	private void initViews() {

		getActionBar().setTitle("Articles");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		mInflater = LayoutInflater.from(this);

		simpleArticleList = (ExpandableListView) findViewById(R.id.lvExp);
		journalTV = (TextView) findViewById(R.id.mypage_article_journalname);

		/** Footer **/
		footerLV = mInflater.inflate(R.layout.footer_lv, null);
		loadMorePB = (ProgressBar) footerLV.findViewById(R.id.loadMorePB);
		loadMoreTV = (TextView) footerLV.findViewById(R.id.loadMoreTV);

		journalTV.setText(journalName);
		errorResponse = (TextView) findViewById(R.id.errorResponse);
		simpleArticleList.setDividerHeight(2);
		simpleArticleList.setGroupIndicator(null);
	}

	private void initClickListeners() {

		simpleArticleList
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// The clicked article is found by taking the group's header text as the
						// map key, then the child index within that month's list.
						int article_id = listDataChild.get(
								_listDataHeader.get(groupPosition)
										.getMonthAndYear()).get(childPosition)
								.getArticleID();
						ExternalID = listDataChild.get(
								_listDataHeader.get(groupPosition)
										.getMonthAndYear()).get(childPosition)
								.getExternalId();
						Intent intent = new Intent(MyPageArticlesActivity.this,
								ArticleDetailsFragmentActivity.class);
						// The whole month list plus the child index is passed, so the details
						// screen receives every article of that month.
						intent.putExtra("artcleDetails", listDataChild
								.get(_listDataHeader.get(groupPosition)
										.getMonthAndYear()));
						intent.putExtra("position", childPosition);
						startActivity(intent);
						// Marks the article read only in memory so the row shows as read on
						// return; no request is sent here.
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
			public void onClick(View arg0) {
				// Requests the current header count plus 12, e.g. 12 shown gives 24; the response
				// replaces the header list instead of appending to it.
				if (!loadMoreMode) {
					new UserJournalMonthReadGetXForJournal(
							MyPageArticlesActivity.this, MyPageArticlesActivity.this, journalID, _listDataHeader.size()+12);
					loadMorePB.setVisibility(View.VISIBLE);
					loadMoreTV.setText("Loading ...");
					loadMoreMode = true;
				}
			}
		});

		simpleArticleList
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					@Override
					public void onGroupExpand(int groupPosition) {

						// Keeps one group open at a time by collapsing the one recorded in the
						// static lastExpandedPosition, which is shared with
						// JournalDetailsFragment.
						if (JournalDetailsFragment.lastExpandedPosition != -1
								&& groupPosition != JournalDetailsFragment.lastExpandedPosition) {
							simpleArticleList
									.collapseGroup(JournalDetailsFragment.lastExpandedPosition);
							JournalDetailsFragment.shouldShowPlus = false;
							adapter.notifyDataSetChanged();
						}

						JournalDetailsFragment.lastExpandedPosition = groupPosition;
					}
				});

		simpleArticleList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				// Recorded before the request so articleListSuccess stores the result under this
				// group.
				position = groupPosition;
				// Load the month's articles only once
				if (listDataChild.get(_listDataHeader.get(position)
						.getMonthAndYear()) == null) {
					RenririoUtilities.showProgressDialog(
							MyPageArticlesActivity.this, "Loading..");
					// The year is the second token of the header text, e.g. "March 2014" gives
					// "2014", while the month comes from getMonth.
					new GetArticleByJournalAndMonth(
							MyPageArticlesActivity.this, ""
									+ journalID,
									""+_listDataHeader.get(position).getMonth(),
									""+_listDataHeader.get(position)
									.getMonthAndYear().split(" ")[1],
									MyPageArticlesActivity.this);
				}
				headerHolder = (JournalExpandableListAdapter.ViewHolderHeader) v.getTag();
				Log.e("group position", "" + groupPosition);
				// Clicking the group that is already expanded flips shouldShowPlus and redraws
				// headers; returning false lets the list still do its own expand or collapse.
				if (JournalDetailsFragment.lastExpandedPosition == groupPosition) {
					JournalDetailsFragment.shouldShowPlus = !JournalDetailsFragment.shouldShowPlus;
					adapter.notifyDataSetChanged();
				}

				return false;
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			Constants.LoadJournalsWebService = false;
			finish();
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Clicks by view id: a favourite icon carries its ArticleModel in the tag, and saves or
	 * unsaves it depending on isIsSaved. Any other view carries a month header and sends a
	 * mark-read request with the opposite of its read flag, the month name passed through
	 * monthConverter. Both results come back to the listener methods below, which flip the local
	 * flag.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.favIcon) {
			searchModel = (ArticleModel) v.getTag();
			if (!searchModel.isIsSaved()) {
				SavedCommentsTask savedcommentsTask = new SavedCommentsTask(
						this, searchModel.getArticleID(),
						!searchModel.isIsSaved(), this);
				savedcommentsTask.execute(null, null, null);
			} else {
				new UnSaveArticle(this, searchModel.getArticleID(),
						!searchModel.isIsSaved(), this);
			}
		} else if(!loadMoreMode){
			monthModel = (JournalMonthReadGetXModel) v.getTag();
			RenririoUtilities.showProgressDialog(this,
					"Loading...");
			new UserJournalMonthRead_MarkRead(
					this, this,
					monthModel.getJournalID(), monthModel.getMonthAndYear().split(" ")[1],
					RenririoUtilities.monthConverter(monthModel.getMonthAndYear().split(" ")[0]),
					monthModel.isHasRead() ? false : true);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Another screen set this flag; reload the first 12 headers and reset state. Clearing the
		// adapter makes the next article response build a new one and expand group 0.
		if (Constants.LoadJournalsWebService) {
			Constants.LoadJournalsWebService = false;
			new UserJournalMonthReadGetXForJournal(
					MyPageArticlesActivity.this, MyPageArticlesActivity.this, journalID, 12);
			RenririoUtilities.showProgressDialog(this, "Refreshing..");
			isFirstTime = true;
			position = 0;
			adapter = null;
		}

	}

	@Override
	public void articleSavedSucess() {
		// searchModel is the article whose favourite icon was last tapped in onClick.
		searchModel.setIsSaved(!searchModel.isIsSaved());
		adapter.notifyDataSetChanged();

	}

	@Override
	public void articleDetailsSuccess() {
		adapter.notifyDataSetChanged();
		RenririoUtilities.dismissProgressDialog();
		// ExternalID is the value captured by the most recent child click.
		Intent intent = new Intent(MyPageArticlesActivity.this,
				ArticleDetailActivity.class);
		intent.putExtra("name", 1);
		intent.putExtra("ExternalID", ExternalID);
		startActivity(intent);
	}

	@Override
	public void articleDetailsFailed() {
		
	}

	@Override
	public void journalMonthReadSuccess(List<JournalMonthReadGetXModel> response) {
		// Headers Data
		_listDataHeader = response;
		// A null adapter also forces the first-load path, e.g. after onRestart cleared it.
		isFirstTime = isFirstTime || adapter == null;
		if (_listDataHeader != null) {

			// No months means nothing to fetch, so only the loading state is cleared.
			if (_listDataHeader.isEmpty()) {
				setSearchFinishedSettings();
			} else if (isFirstTime) {
				// The reply is stored under header index position, which onCreate and onRestart
				// leave at 0, so this loads the newest first header's articles.
				new GetArticleByJournalAndMonth(this, ""
						+ journalID,
						""+_listDataHeader.get(0).getMonth(),
						""+_listDataHeader.get(0).getMonthAndYear()
						.split(" ")[1], this);
				listDataChild = new HashMap<String, ArrayList<ArticleModel>>();
				isFirstTime = false;

			} else {
				// Load-more responses keep the already fetched month lists and only rebind with
				// the larger header list.
				adapter.setData(_listDataHeader, _listDataChild);
				adapter.notifyDataSetChanged();
				setSearchFinishedSettings();
			}

		}

		// A full page of 12 months means more may be available
		if (_listDataHeader.size() % 12 == 0 && !footerViewVisibility) {
			simpleArticleList.addFooterView(footerLV);
			footerViewVisibility = true;
		} else if (_listDataHeader.size() % 12 != 0) {
			simpleArticleList.removeFooterView(footerLV);
			footerViewVisibility = false;
		}
	}

	@Override
	public void journalMonthReadFailed(String reponse) {
		errorResponse.setVisibility(View.VISIBLE);
		errorResponse.setText(reponse);
		setSearchFinishedSettings();
	}

	@Override
	public void articleListSuccess(ArrayList<ArticleModel> articleList) {
		// Replaces any earlier list stored for that month.
		listDataChild.put(_listDataHeader.get(position).getMonthAndYear(),
				articleList);

		_listDataChild = listDataChild;
		// The first article response creates the adapter and expands the fetched group; later ones
		// rebind the same adapter.
		if (adapter == null) {
			adapter = new JournalExpandableListAdapter(this, _listDataHeader,
					_listDataChild);
			simpleArticleList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			simpleArticleList.expandGroup(position);
			adapter.notifyDataSetChanged();
		} else {
			adapter.setData(_listDataHeader, _listDataChild);
			adapter.notifyDataSetChanged();

		}
		loadMoreMode = false;
		setSearchFinishedSettings();

	}

	@Override
	public void articleListFailure(String response) {
		errorResponse.setVisibility(View.VISIBLE);
		errorResponse.setText(response);
		RenririoUtilities.showToast(MyPageArticlesActivity.this,
				"Something went wrong, Please Try Again..");
		setSearchFinishedSettings();
	}

	/**
	 * Returns the footer to its idle text and dismisses the shared progress dialog; every path
	 * that ends a load calls this.
	 */
	private void setSearchFinishedSettings() {
		loadMoreMode = false;
		loadMorePB.setVisibility(View.GONE);
		loadMoreTV.setText("Load More  ");
		RenririoUtilities.dismissProgressDialog();
	}

	@Override
	public void articleDetailsSuccess(ArticleModel data) {
		
	}

	@Override
	public void articleSavedSucess(String Result) {
		RenririoUtilities.dismissProgressDialog();
		Log.e("SavedArticlesListAdapter", "Response ===== "+Result);
		// "Success" or an empty result counts as done; any other text goes to an alert along with
		// the article id.
		if(Result.equals("Success") || Result.equals("")) {
			searchModel.setIsSaved(!searchModel.isIsSaved());
			adapter.notifyDataSetChanged();
			} else	{
				RenririoUtilities.savedArticleRemoveFromMultipleFolderAlert(this, this, searchModel.getArticleID(), Result);
			}
	}

	@Override
	public void articleSavedFailure() {
		
	}

	@Override
	public void UserJournalMonthRead(String response) {
		RenririoUtilities.dismissProgressDialog();
		// Flips the read flag of the month header tapped in onClick; the response text itself is
		// not examined.
		monthModel.setHasRead(!monthModel.isHasRead());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void UserJournalMonthReadFailed() {
		RenririoUtilities.dismissProgressDialog();
	}

}
