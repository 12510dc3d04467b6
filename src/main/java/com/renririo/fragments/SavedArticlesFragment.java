/*
 * Shows the user's saved-article folders and saved articles in one list, with paging, sorting,
 * search and folder creation. onResume asks for the folders, savedArticleFolderSuccess puts them
 * at the top of folderArticleData and requests the first 20 articles, and articlesDataSuccess
 * appends those articles and rebinds the list. A footer row loads further pages of 20 by raising
 * page, for either the article list or the search results. searchMode decides which adapter and
 * data list the callbacks update, and the static Constants.sortByPubDate decides which of the two
 * article requests is used. A ShowcaseView walkthrough steps forward on each button tap, using
 * counter.
 */
package com.renririo.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import com.renririo.ArticleDetailActivity;
import com.renririo.adapters.SavedArticlesListAdapter;
import com.renririo.listeners.ArticleDetailListener;
import com.renririo.listeners.ArticleSavedListener;
import com.renririo.listeners.CreateFolderListener;
import com.renririo.listeners.SavedArticleFolderSuccessListener;
import com.renririo.listeners.SavedArticleSearchListener;
import com.renririo.listeners.SavedArticlesListener;
import com.renririo.models.ArticleModel;
import com.renririo.models.SavedArticleFolderModel;
import com.renririo.webservices.ArticleGetSavedForSearchSortPublicationDate;
import com.renririo.webservices.ArticleGetSavedSortSavedDate;
import com.renririo.webservices.GetSavedArticleDetails;
import com.renririo.webservices.SavedArticleFolder_Add;
import com.renririo.webservices.SavedArticleFolder_GetAllForFolder;
import com.docphinapp.R;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.analytics.tracking.android.EasyTracker;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.util.ArrayList;

/**
 * The fragment is passed as the listener to every web service call it starts, so each reply comes
 * back through one of the callback methods below. The annotation allows the extra Context
 * constructor.
 */
@SuppressLint("ValidFragment")
public class SavedArticlesFragment extends Fragment implements
		ArticleSavedListener, ArticleDetailListener,
		SavedArticleFolderSuccessListener, SavedArticlesListener,
		CreateFolderListener, View.OnClickListener, SavedArticleSearchListener {

	private Context context;
	/**
	 * Static, so every instance shares it. articleSavedSucess removes the entry at this index from
	 * the shown list, folderArticleData, so it must hold a valid index before that callback
	 * arrives. The Context constructor sets it to -1.
	 */
	public static int position;
	private ListView listView;
	private SavedArticlesListAdapter folderArticleListAdapter;
	/**
	 * Rows currently bound to the normal list: folders first, then the articles of every page
	 * loaded so far.
	 */
	private ArrayList<SavedArticleFolderModel> folderArticleData;
	/**
	 * The article page received last (at most 20 rows in normal paging), not the whole list.
	 */
	private ArrayList<SavedArticleFolderModel> data;
	private ArrayList<SavedArticleFolderModel> folders;
	private View footerLV;
	private TextView loadMoreTV;
	private ProgressBar loadMorePB;
	/**
	 * Page number for the next request, starting at 1. Every new load sets it back to 1, and a
	 * footer tap raises it.
	 */
	private int page;
	private GetSavedArticleDetails articleSortPubDate;
	private ArticleGetSavedSortSavedDate articleSortSavedDate;
	/**
	 * loadMoreMode blocks a second footer request while one is running. refreshMode is set while a
	 * full reload runs and cleared by setSearchFinishedSettings.
	 */
	private boolean loadMoreMode, refreshMode;
	private SearchView searchView;
	private boolean searchMode = false;
	private ArrayList<SavedArticleFolderModel> searchedData;
	private ShowcaseView showcaseView;
	/**
	 * Walkthrough step; onClick picks its action from this value and then increments it.
	 */
	private int counter;
	private SavedArticlesListAdapter searchedArticleListAdapter;
	private boolean isLoadMoreSearchedResults = false;
	/**
	 * Whether the load-more footer is attached to the normal list.
	 */
	private boolean isLoadMorePresent;
	/**
	 * Latest search text, copied from the SearchView on every change or submit.
	 */
	private String query;
	private AlertDialog sortDialog;
	private LayoutInflater mInflater;

	public SavedArticlesFragment() {

	}

	/**
	 * With this constructor the paging starts at page 1 and the walkthrough at step 0. The no-arg
	 * constructor leaves both at 0 until onResume sets page to 1.
	 */
	public SavedArticlesFragment(Context context) {
		this.context = context;
		position = -1;
		page = 1;
		loadMoreMode = false;
		counter = 0;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Replaces any Context given to the constructor with the attached Activity, which
		// initShowcaseView and onClick cast to Activity.
		context = activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A progress dialog is dismissed only when no reload is marked as running, so the one
		// shown just below is the one left on screen.
		if (!refreshMode)
			RenririoUtilities.dismissProgressDialog();

		refreshMode = true;
		page = 1;
		RenririoUtilities.showProgressDialog(context, "Loading.. ");
		// Starts from an empty list so the folder and article callbacks rebuild it without
		// duplicates.
		folderArticleData = new ArrayList<SavedArticleFolderModel>();
		new SavedArticleFolder_GetAllForFolder(context, this, "0");
	}

	@Override
	public void onStart() {
		super.onStart();

		EasyTracker.getInstance().setContext(getActivity());
		EasyTracker.getTracker().sendView("Saved Articles");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Keeps this instance and its fields across configuration changes, so the lists and paging
		// state survive while the views are rebuilt.
		setRetainInstance(true);
		setHasOptionsMenu(true);

		mInflater = LayoutInflater.from(context);

		// The footer row is inflated once with no parent and is added to or removed from the
		// ListView as paging state changes.
		footerLV = (View) mInflater.inflate(R.layout.footer_lv, null);

		loadMorePB = (ProgressBar) footerLV.findViewById(R.id.loadMorePB);
		loadMoreTV = (TextView) footerLV.findViewById(R.id.loadMoreTV);

		View rootView = inflater.inflate(R.layout.activity_favrouitearticle,
				container, false);

		listView = (ListView) rootView.findViewById(R.id.favrouite_article_list);
		RenririoUtilities.setAddView(rootView, context);

		// On a rebuilt view, this adds the footer back when the last page was full (a multiple of
		// 20) and rebinds the retained adapter, which may still be null.
		initClicklisteners();

		return rootView;
	}

	private void initShowcaseView() {

		// singleShot with this id makes the library show the walkthrough only once. Each tap on
		// its button goes to onClick.
		showcaseView = new ShowcaseView.Builder((Activity) context)
				.setTarget(Target.NONE)
				.setOnClickListener(this)
				.setContentTitle(
						context.getText(R.string.saved_articles_showcase_explanation)
								+ "\n\n"
								+ context.getText(R.string.saved_articles_explanation))
				.singleShot(14).setStyle(R.style.CustomShowcaseTheme3).build();

		showcaseView.setButtonText("Next");

		// Hides the walkthrough at once if the fragment's view is not on screen when the data
		// arrives.
		if (getView() == null || !getView().isShown()) {
			showcaseView.hide();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_refresh_saved:
			// Refresh is ignored while a footer load is running, so two page streams are not mixed
			// into one list.
			if (!loadMoreMode) {
				RenririoUtilities.showProgressDialog(context, "Refreshing..");
				data = new ArrayList<SavedArticleFolderModel>();
				folders = new ArrayList<SavedArticleFolderModel>();
				folderArticleData = new ArrayList<SavedArticleFolderModel>();
				refreshMode = true;
				page = 1;
				new SavedArticleFolder_GetAllForFolder(context, this, "0");
			}
			break;

		case R.id.sort_menu:
			refreshMode = true;
			displaySortOptionDialog();
			return true;

		case R.id.add_folder:
			showAlert("Folder Name", 1);
			break;

		case R.id.search_menuItem_saved_articles:
			// Uses the text kept by the SearchView listener. Like submitting from the keyboard, a
			// search needs at least 3 characters, for example "abc".
			if (query.length() == 0)
				RenririoUtilities
						.showToast(context, "Enter title or author to search");
			else if (query.length() < 3)
				RenririoUtilities.showToast(context,
						"Minimum 3 characters required for search ");
			else {
				searchMode = true;
				searchedArticleListAdapter = null;
				page = 1;
				searchView.clearFocus();
				isLoadMoreSearchedResults = false;
				RenririoUtilities.showProgressDialog(context, "Loading.. ");
				new ArticleGetSavedForSearchSortPublicationDate(context, "0", query,
						page, SavedArticlesFragment.this);
			}
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	private void displaySortOptionDialog() {
		// The dialog opens with the current sort order checked: 0 means publication date, 1 means
		// date saved.
		int checkedItem = Constants.sortByPubDate ? 0 : 1;
		final CharSequence[] items = { " Publication Date ", " Date Saved " };
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Sort By");
		builder.setSingleChoiceItems(items, checkedItem,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {

						refreshMode = true;
						page = 1;

						switch (item) {
						case 0:
							// Choosing the order that is already active only closes the dialog.
							// Switching reloads from page 1, keeping the folder rows at the top.
							if (!Constants.sortByPubDate) {
								RenririoUtilities.showProgressDialog(context,
										"Loading .. ");

								folderArticleData = new ArrayList<SavedArticleFolderModel>();
								if (folders != null)
									folderArticleData.addAll(folders);

								articleSortPubDate = new GetSavedArticleDetails(
										context, SavedArticlesFragment.this, 1, 20,
										0);

								Constants.sortByPubDate = true;

								// The footer is removed because the new first page decides again
								// whether there is more to load.
								if (isLoadMorePresent)
									listView.removeFooterView(footerLV);
								isLoadMorePresent = false;
							}
							break;
						case 1:
							if (Constants.sortByPubDate) {
								RenririoUtilities.showProgressDialog(context,
										"Loading .. ");

								folderArticleData = new ArrayList<SavedArticleFolderModel>();
								if (folders != null)
									folderArticleData.addAll(folders);

								articleSortSavedDate = new ArticleGetSavedSortSavedDate(
										context, SavedArticlesFragment.this, 1, 20,
										0);

								if (isLoadMorePresent)
									listView.removeFooterView(footerLV);
								isLoadMorePresent = false;

								Constants.sortByPubDate = false;
							}
							break;
						}
						sortDialog.dismiss();
					}
				});
		sortDialog = builder.create();
		sortDialog.show();
	}

	private void initClicklisteners() {

		// 0 % 20 is 0, so an empty retained page also passes this size test.
		if (data != null && data.size() % 20 == 0) {
			listView.addFooterView(footerLV);
		}
		listView.setAdapter(folderArticleListAdapter);

		footerLV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Later taps are ignored until a success or failure callback clears loadMoreMode.
				if (!loadMoreMode) {
					loadMoreMode = true;
					page++;
					if (!searchMode) {
						// Requests the next page of 20 in the same order as the pages already
						// shown. In search mode the search request is repeated with the raised
						// page.
						if (!Constants.sortByPubDate) {
							articleSortSavedDate = new ArticleGetSavedSortSavedDate(
									context, SavedArticlesFragment.this, page, 20,
									0);
						} else {
							articleSortPubDate = new GetSavedArticleDetails(context,
									SavedArticlesFragment.this, page, 20,
									0);
						}
					} else {
						new ArticleGetSavedForSearchSortPublicationDate(context,
								"0", query, page, SavedArticlesFragment.this);
					}
					loadMorePB.setVisibility(View.VISIBLE);
					loadMoreTV.setText("Loading ...");
				}
			}
		});
	}

	@Override
	public void articleSavedSucess() {
		RenririoUtilities.dismissProgressDialog();
		// Removes the row at the shared static index from the visible list and redraws it.
		folderArticleData.remove(position);
		folderArticleListAdapter.notifyDataSetChanged();
	}

	@Override
	public void articleSavedFailure() {

	}

	@Override
	public void articleSavedSucess(String ExternalID) {

	}

	@Override
	public void articleDetailsSuccess() {
		RenririoUtilities.dismissProgressDialog();
		// Redraws whichever list is showing before opening the detail screen.
		if (!searchMode) {
			folderArticleListAdapter.notifyDataSetChanged();
		} else {
			searchedArticleListAdapter.notifyDataSetChanged();
		}
		Intent intent = new Intent(context, ArticleDetailActivity.class);
		intent.putExtra("name", 1);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that may not be an
		// Activity. CLEAR_TOP brings an existing detail screen to the front instead of stacking a
		// new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.putExtra("ExternalID", Constants.ArticleDetailView.ExternalID);
		intent.putExtra("fromsaved", true);
		// The folder id is taken from the first row of the list that is showing, so that list must
		// not be empty.
		if (searchMode)
			intent.putExtra("folderID",
					searchedData.get(0).getSavedArticleFolderID());
		else {
			intent.putExtra("folderID", data.get(0).getSavedArticleFolderID());
		}
		context.startActivity(intent);
	}

	@Override
	public void articleDetailsSuccess(ArticleModel data) {

	}

	@Override
	public void articleDetailsFailed() {
		RenririoUtilities.dismissProgressDialog();
	}

	public void setAdapter() {
		boolean hasfolder = true;

		// folders must already be set by savedArticleFolderSuccess. An empty folder list tells the
		// adapter there are no folder rows.
		if (folders.size() == 0) {
			hasfolder = false;
		}
		if (folderArticleListAdapter == null) {
			folderArticleListAdapter = new SavedArticlesListAdapter(context,
					folderArticleData, this, hasfolder, 0);
			Log.d("ada", "adapter");
			listView.setAdapter(folderArticleListAdapter);
		} else {
			// Setting the adapter again, even when it is reused, makes the ListView rebind from
			// the first row. articlesDataSuccess restores the scroll position afterwards.
			folderArticleListAdapter.setData(folderArticleData);
			Log.d("ada", "ada");
			listView.setAdapter(folderArticleListAdapter);
		}
		setSearchFinishedSettings();
		RenririoUtilities.dismissProgressDialog();
	}

	private void setSearchFinishedSettings() {
		// Puts the screen back in its idle state after any load ends: no refresh or load-more
		// running, spinner hidden, footer showing its normal label.
		loadMoreMode = false;
		refreshMode = false;
		loadMorePB.setVisibility(View.GONE);
		loadMoreTV.setText("Load More  ");
		RenririoUtilities.dismissProgressDialog();
	}

	private void showAlert(String message, final int id) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		View textEntryView = LayoutInflater.from(context).inflate(
				R.layout.dropbox_create_folder_alert, null);
		final EditText textEntryET = (EditText) textEntryView
				.findViewById(R.id.folderName);
		TextView messageTV = (TextView) textEntryView
				.findViewById(R.id.messageTV);
		messageTV.setText(message);
		alertDialog.setView(textEntryView);

		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Sends the typed name as the new folder's name, with the same "0"
						// argument the folder fetches use. The reply arrives in
						// createFolderSuccess or createFolderFailed.
						new SavedArticleFolder_Add(context,
								SavedArticlesFragment.this, textEntryET
										.getText().toString(),
								"0");
					}
				});

		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		alertDialog.show();
	}

	@Override
	public void savedArticleFolderSuccess(
			ArrayList<SavedArticleFolderModel> folders) {

		// The adapter's static flag marks a reply that belongs to a folder removal, not to loading
		// the list. A folder that still has subfolders gets the delete alert; otherwise the
		// articles of removeFolderID are requested.
		if (SavedArticlesListAdapter.isFromRemoveFolder) {
			if (folders.size() != 0) {
				folderArticleListAdapter.callDeleteFolderAlert();
			} else {
				new ArticleGetSavedSortSavedDate(context, this, 1, 20,
						SavedArticlesListAdapter.removeFolderID);
			}
		} else {
			this.folders = folders;
			// Folders go into the shown list before any articles, so they always sort to the top.
			folderArticleData.addAll(folders);
			if (!Constants.sortByPubDate)
				articleSortSavedDate = new ArticleGetSavedSortSavedDate(
						context, this, 1, 20, 0);
			else
				articleSortPubDate = new GetSavedArticleDetails(context, this, 1,
						20, 0);
		}
	}

	@Override
	public void savedArticleFolderFailed() {
		setSearchFinishedSettings();
	}

	@Override
	public void articlesDataSuccess(ArrayList<SavedArticleFolderModel> data) {

		// A page with fewer than 20 rows is the last one, so the footer is dropped. For example, a
		// reply of 13 rows removes it, while 20 rows or 0 rows pass this test.
		if (data.size() % 20 != 0 && footerLV != null) {
			listView.removeFooterView(footerLV);
			isLoadMorePresent = false;
		}
		// Remembers the scroll position, because setAdapter below makes the list jump back to the
		// first row.
		int position = listView.getFirstVisiblePosition();

		// As in savedArticleFolderSuccess, during a folder removal this reply only decides between
		// the delete alert (the folder still has articles) and the deletion itself.
		if (SavedArticlesListAdapter.isFromRemoveFolder) {
			if (data.size() != 0) {
				folderArticleListAdapter.callDeleteFolderAlert();
			} else {
				folderArticleListAdapter.callDeleteFolder();
			}
		} else {
			RenririoUtilities.showProgressDialog(context, "Loading ...");
			folderArticleData.addAll(data);
			// Only a full, non-empty page (for example exactly 20 rows) adds the footer, and only
			// once, guarded by isLoadMorePresent.
			if (data != null && data.size() % 20 == 0 && !isLoadMorePresent
					&& data.size() != 0) {
				if (this.data != null && data.size() % 20 != 0) {
					if (!refreshMode) {
						if (data.size() % 20 != 0) {
							listView.removeFooterView(footerLV);
							isLoadMorePresent = false;
							refreshMode = false;
						}
					}
				} else {
					listView.addFooterView(footerLV);
					isLoadMorePresent = true;
				}
			}
			// Keeps the last page for the size checks in initClicklisteners and on search
			// collapse, and for the folder id in articleDetailsSuccess.
			this.data = data;
			setAdapter();

			initShowcaseView();
		}
		Log.d("load_more", Boolean.toString(isLoadMorePresent));
		Log.e("saved position", "" + position);
		listView.setSelection(position);
	}

	@Override
	public void articlesDataFailed() {
		// Undoes the increment made by the footer tap, so the next tap asks for the same page
		// again.
		if (loadMoreMode)
			page--;
		setSearchFinishedSettings();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.saved_articles_menu, menu);
		menu.findItem(R.id.menu_share).setVisible(false);

		final MenuItem menuItem = menu.findItem(R.id.search_saved_articles);
		final MenuItem addFolderMenuItem = menu.findItem(R.id.add_folder);
		final MenuItem searchMenuItem = menu
				.findItem(R.id.search_menuItem_saved_articles);
		final MenuItem refreshMenuItem = menu.findItem(R.id.menu_refresh_saved);
		final MenuItem sortMenuItem = menu.findItem(R.id.sort_menu);

		// While the search box is open, only the search-submit item stays in the menu. Closing it
		// brings back the other actions and the normal list.
		MenuItemCompat.OnActionExpandListener onActionExpandListener = new MenuItemCompat.OnActionExpandListener() {

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				addFolderMenuItem.setVisible(false);
				refreshMenuItem.setVisible(false);
				sortMenuItem.setVisible(false);
				searchMenuItem.setVisible(true);
				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				searchMenuItem.setVisible(false);
				addFolderMenuItem.setVisible(true);
				refreshMenuItem.setVisible(true);
				sortMenuItem.setVisible(true);

				Log.d("on_collapse",
						Integer.toString(listView.getFooterViewsCount()));
				Log.d("load_more_collapse", Boolean.toString(isLoadMorePresent));
				Log.d("data_size", Integer.toString(data == null ? 0 : data.size()));
				// The footer comes back after a search only if the normal list had a full last
				// page and its footer was attached. The count check stops a second copy being
				// added.
				if (data != null && data.size() >= 20 && isLoadMorePresent) {
					footerLV.setVisibility(View.VISIBLE);
					if (listView.getFooterViewsCount() == 0) {
						Log.d("in_loop", Integer.toString(listView
								.getFooterViewsCount()));
						listView.addFooterView(footerLV);
					}
				} else if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerLV);
				}

				// Drops the search adapter so the next search builds a new one, then rebinds the
				// normal list through setAdapter.
				searchedArticleListAdapter = null;
				searchMode = false;
				setSearchFinishedSettings();
				setAdapter();
				return true;
			}
		};
		MenuItemCompat.setOnActionExpandListener(menuItem,
				onActionExpandListener);

		searchView = (SearchView) menu.findItem(R.id.search_saved_articles)
				.getActionView();
		searchView.setQueryHint(getResources().getString(
				R.string.landmark_search_hint));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String searchQuery) {
				query = searchQuery;
				if (query.length() == 0)
					RenririoUtilities.showToast(context,
							"Enter title or author to search");
				else if (query.length() < 3)
					RenririoUtilities.showToast(context,
							"Minimum 3 characters required for search ");
				else {
					RenririoUtilities.showProgressDialog(context, "Loading.. ");
					searchMode = true;
					searchedArticleListAdapter = null;
					isLoadMoreSearchedResults = false;
					page = 1;
					searchView.clearFocus();
					new ArticleGetSavedForSearchSortPublicationDate(context, "0",
							query, page, SavedArticlesFragment.this);
				}
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				query = newText;
				return true;
			}
		});

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void createFolderSuccess(SavedArticleFolderModel folder) {
		// The folder list is then fetched again with an empty row list, so the reply rebuilds the
		// folders and then the articles from page 1.
		folders.add(folder);
		folderArticleData = new ArrayList<SavedArticleFolderModel>();
		new SavedArticleFolder_GetAllForFolder(context,
				SavedArticlesFragment.this, "0");
	}

	@Override
	public void createFolderFailed(String errorMessage) {
		RenririoUtilities.showToast(context, errorMessage);
		RenririoUtilities.dismissProgressDialog();
	}

	public void removeFolder(SavedArticleFolderModel folder) {
		// Takes the folder out of both the folder list and the shown rows. The adapter is not told
		// of the change here.
		folders.remove(folder);
		folderArticleData.remove(folder);
	}

	@Override
	public void onClick(View v) {

		// Step 0 points at the add-folder menu item, and step 1 closes the walkthrough and
		// restores full opacity. The swipe-to-delete step (10) and the return to the untargeted
		// intro (20) run only when counter reaches those values.
		switch (counter) {
		case 0:
			showcaseView.setStyle(R.style.CustomShowcaseTheme);

			showcaseView.setTarget(new ViewTarget(((Activity) context)
					.findViewById(R.id.add_folder)));
			showcaseView.setContentTitle("Tap to create a new folder");
			showcaseView.setContentText("");
			showcaseView.setButtonText("Close");
			break;
		case 1:
			showcaseView.hide();
			setAlpha(1, listView, listView, listView);
			break;
		case 10:
			showcaseView.setStyle(R.style.CustomShowcaseTheme);
			showcaseView
					.setContentTitle(context
							.getText(R.string.swipe_to_delete_saved_item_explanation));
			showcaseView.setButtonText("Next");
			showcaseView.setShowcase(new ViewTarget(listView), true);
			break;
		case 20:
			showcaseView.setTarget(Target.NONE);
			showcaseView
					.setContentTitle(context
							.getText(R.string.saved_articles_showcase_explanation));
			showcaseView.setContentText(context
					.getText(R.string.saved_articles_explanation));
			showcaseView.setButtonText("Close");
			setAlpha(0.4f, listView, listView, listView);
			break;
		}
		counter++;
	}

	private void setAlpha(float alpha, View... views) {
		for (View view : views)
			view.setAlpha(alpha);
	}

	@Override
	public void articlesSearchDataSuccess(
			ArrayList<SavedArticleFolderModel> searchedData) {

		// An empty first page means no matches, so the footer is hidden. An empty later page ends
		// paging and removes the footer.
		if (searchedData.size() == 0 && !isLoadMoreSearchedResults) {
			Log.d("footer_view", Integer.toString(listView.getFooterViewsCount()));
			RenririoUtilities.showToast(context, "No results found.");
			if (listView.getFooterViewsCount() > 0) {
				Log.d("footer_view", Integer.toString(listView.getFooterViewsCount()));
				footerLV.setVisibility(View.GONE);
			}
		} else if (searchedData.size() == 0 && isLoadMoreSearchedResults) {
			RenririoUtilities.showToast(context, "No more results found");
			isLoadMoreSearchedResults = false;
			if (listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerLV);
			}
		} else if (searchedData.size() <= 20 && searchedData != null) {
			// Exactly 20 results may mean more exist, so the footer is shown. Fewer than 20 means
			// this is the last page and the footer is removed.
			if (searchedData.size() == 20) {
				footerLV.setVisibility(View.VISIBLE);
				if (listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerLV);
				}
				isLoadMoreSearchedResults = true;
			} else if (searchedData.size() < 20
					&& listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerLV);
				Log.d("removed", Integer.toString(listView.getFooterViewsCount()));
			}
		}

		// Footer loads append to the results already held. For example, a first page of 20 and a
		// second page of 7 give 27 rows, and isLoadMoreSearchedResults goes back to false.
		if (loadMoreMode) {
			if (searchedData.size() < 20) {
				isLoadMoreSearchedResults = false;
			}
			for (int i = 0; i < searchedData.size(); i++) {
				this.searchedData.add(searchedData.get(i));
			}
			// A new adapter is built over the combined list and bound in place of the old one.
			searchedArticleListAdapter = new SavedArticlesListAdapter(context,
					this.searchedData, this, false, 0);
			listView.setAdapter(searchedArticleListAdapter);
		} else {
			// A fresh search replaces the previous results. The adapter is kept only if one
			// already exists.
			this.searchedData = searchedData;
			if (searchedArticleListAdapter == null)
				searchedArticleListAdapter = new SavedArticlesListAdapter(
						context, searchedData, this, false, 0);
			else
				searchedArticleListAdapter.setData(searchedData);

			listView.setAdapter(searchedArticleListAdapter);
		}

		setSearchFinishedSettings();
		RenririoUtilities.dismissProgressDialog();
		searchView.clearFocus();
	}

	@Override
	public void articlesSearchDataFailed() {
		setSearchFinishedSettings();
		RenririoUtilities.showToast(context, "Search failed. Please try again.");
	}

}
