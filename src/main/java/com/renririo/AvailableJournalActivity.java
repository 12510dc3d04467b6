/*
 * Lets the user pick journals from a list of available ones, adding and removing them in the
 * selection held by the shared CustomJournalList singleton. The list arrives as the "data" extra
 * of the starting intent; later lists (all available journals, or those reached through the
 * institution) are fetched by background tasks and come back through onNewIntent, which rebuilds
 * the adapter. Taps go through ItemClickListener, which may warn about missing full-text access
 * before it calls updateSelectedData. The "isInActiveLibrary" preference decides both the warning
 * and which options the add-journal dialog offers. Leaving the screen is blocked while the
 * selection is empty.
 */
package com.renririo;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.renririo.activities.RenririoSessionActivity;
import com.renririo.activities.JournalSearchActivity;
import com.docphinapp.R;
import com.utility.renririo.AllAvailableJournalTask;
import com.utility.renririo.AvailableJournalAdapter;
import com.utility.renririo.AvailableJournalTask;
import com.utility.renririo.Constants;
import com.utility.renririo.Constants.CustomJournalList;
import com.utility.renririo.Constants.MyPageView;
import com.utility.renririo.RenririoUtilities;
import com.utility.renririo.MyPageJournalTask;
import com.utility.renririo.UpdateJournalWhichIstitutionAccessToTask;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AvailableJournalActivity extends RenririoSessionActivity {
	/**
	 * Journals shown in the list, from the intent extras; onNewIntent replaces its contents in
	 * place.
	 */
	public List<MyPageView> data = null;
	/**
	 * Working copy of the shared selection list; the click listener refreshes it on each tap and
	 * setSelection removes entries from it as they match.
	 */
	private List<MyPageView> selecteddata = null;
	public AvailableJournalAdapter adapter;
	public ListView listView;
	private AvailableJournalActivity context = null;
	private ActionBar actionBar;
	private AsyncTask<URL, Void, Boolean> mAllAvailableJournalTask;
	/**
	 * Three states: null while the initial list is shown, true after loading all available
	 * journals, false after loading the institution's journals; the dialog uses it to reload the
	 * same kind of list.
	 */
	public Boolean isShowingAllJournals = null;
	SharedPreferences preferences;
	protected MyPageJournalTask mypagejournalTask;
	/**
	 * Set from the warning dialog; once true, later taps add journals without the warning for the
	 * life of this activity instance.
	 */
	private boolean doNotShowAgain = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		actionBar = getActionBar();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(
				getResources().getString(R.string.available_journals));
		// Same preferences file that onCreateOptionsMenu reads for the institution.
		preferences = context.getSharedPreferences("RenririoSettings",
				Context.MODE_PRIVATE);

		setContentView(R.layout.activity_availablejournal);
		data = getIntent().getParcelableArrayListExtra(
				"data");
		selecteddata = new ArrayList<MyPageView>(CustomJournalList.getInstance().getSelectedData());
		adapter = new AvailableJournalAdapter(this,
				R.layout.availablejournal_unit, data);
		// The adapter gets a separate copy of the current selection so that it can compare the
		// list items against it.
		adapter.setOldData(selecteddata);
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
		listView = (ListView) findViewById(R.id.available_journal_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener());
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onNewIntent(Intent intent) {
		ArrayList<MyPageView> allAvailableData = intent
				.getParcelableArrayListExtra("data");
		// Only intents carrying a "data" list replace the content; other intents leave the screen
		// as it is.
		if (allAvailableData != null) {
			// Empties the list in place, so the field keeps the same list object and the new items
			// are added to it.
			data.removeAll(data);
			adapter.clear();
			data.addAll(allAvailableData);
			adapter = new AvailableJournalAdapter(context,
					R.layout.availablejournal_unit, data);
			// The new adapter is given a fresh copy of the selection, taken after any changes made
			// since onCreate.
			adapter.setOldData(new ArrayList<>(CustomJournalList.getInstance()
					.getSelectedData()));
			listView.removeAllViewsInLayout();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ItemClickListener());
			// The title changes only for the all-journals list; other reloads keep the current
			// title.
			if (isShowingAllJournals != null && isShowingAllJournals) {
				Log.d("isShowingAllJournals", "" + isShowingAllJournals);
				((TextView) findViewById(R.id.available_journal_title))
						.setText(R.string.all_available_journal_text);
			}
		}
		super.onNewIntent(intent);
	}

	public class ItemClickListener implements AdapterView.OnItemClickListener {

		private CheckedTextView checkedView;
		private View view;
		private int itemPosition;

		@Override
		public void onItemClick(AdapterView<?> arg0, View view1, int position,
				long arg3) {
			// Re-read on every tap because updateSelectedData changes the shared list, not this
			// copy.
			selecteddata = new ArrayList<>(CustomJournalList.getInstance()
					.getSelectedData());
			boolean checked = false;
			MyPageView tempselect = (MyPageView) listView
					.getItemAtPosition(position);
			// Matches by JournalID, not by object, so a journal counts as selected even when the
			// list holds a different instance of it.
			for (int i = 0; i < selecteddata.size(); i++) {
				if (selecteddata.get(i).JournalID == tempselect.JournalID) {
					checked = true;
					continue;
				}
			}
			checkedView = (CheckedTextView) view1;
			view = view1;
			itemPosition = position;
			// Journals in the library, or any tap after "Don't show it again", go straight to the
			// add/remove step with no warning.
			if ((data.get(position).isInLibrary != null && data.get(position).isInLibrary)
					|| doNotShowAgain) {
				Log.d("isinlibrary", "" + data.get(position).isInLibrary);
				updateCheckedTextview();
			} else {
				Log.d("checked", " " + checked
						+ data.get(position).isInLibrary);
				if (checked) {
					updateCheckedTextview();
				} else {
					// The row is unchecked first so that, if the warning is shown, it stays
					// unchecked until the user answers.
					if (checkedView.isChecked()) {
						checkedView.setChecked(false);
					}
					// Without the active-library preference the journal is checked and added at
					// once; with it, notifyUser asks first.
					if (preferences
							.getBoolean("isInActiveLibrary", false)) {
						notifyUser();
					} else {
						checkedView.setChecked(true);
						updateCheckedTextview();
					}
				}
			}
			adapter.notifyDataSetChanged();
		}

		private void updateCheckedTextview() {
			// The row's tag must hold the journal's numeric ID as text; any other tag makes
			// Integer.valueOf throw NumberFormatException.
			int JournalID = Integer.valueOf(view.getTag().toString());
			Constants.fromAddEditJournalActivity = true;
			// The result depends on both the row's checked state and the platform: on Jelly Bean
			// (API 16) and newer, checked adds the item at this position and unchecked removes by
			// JournalID; below API 16 the two actions are swapped.
			if (checkedView.isChecked()) {

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					updateSelectedData(1, -1, itemPosition);
				} else {
					updateSelectedData(2, JournalID, -1);
				}
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					updateSelectedData(2, JournalID, -1);
				} else {
					updateSelectedData(1, -1, itemPosition);
				}
			}
			adapter.notifyDataSetChanged();
		}

		/**
		 * Every path out of the dialog (positive button, "Don't show it again", or cancel) checks
		 * the row and adds the journal, so the dialog only informs and never blocks the selection.
		 */
		private void notifyUser() {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(R.string.full_text_access_not_available);
			builder.setPositiveButton(R.string.full_text_access_positive,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							checkedView.setChecked(true);
							updateCheckedTextview();
						}
					});
			builder.setNegativeButton("Don't show it again",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							doNotShowAgain = true;
							checkedView.setChecked(true);
							updateCheckedTextview();
						}
					});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					checkedView.setChecked(true);
					updateCheckedTextview();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Checks and colours each list row whose journal is in selecteddata; a matched entry is
	 * removed from the copy so it is used only once, and the inner loop stops at the first match.
	 */
	void setSelection() {
		for (int i = 0; i < listView.getCount(); i++) {
			MyPageView journal = (MyPageView) listView.getItemAtPosition(i);

			for (int j = 0; j < selecteddata.size(); j++) {
				// getChildAt takes the list position i as the child index.
				CheckedTextView row = (CheckedTextView) listView.getChildAt(i);
				if (selecteddata.get(j).JournalID == journal.JournalID) {
					Log.d("JournalID", selecteddata.get(j).JournalID + " "
							+ journal.JournalID);
					listView.setItemChecked(i, true);
					row.setTextColor(context.getResources().getColor(
							R.color.roboto_color));
					selecteddata.remove(j);
					break;
				}
			}
		}
	}

	/**
	 * code 1 adds data.get(position) to the shared selection and code 2 removes the first entry
	 * whose JournalID matches; other codes do nothing. Each caller passes -1 for the argument its
	 * code ignores.
	 */
	void updateSelectedData(int code, int JournalID, int position) {

		switch (code) {
		case 1:
			// Locks on the activity instance around each change to the shared list.
			synchronized (this) {
				System.out.println(CustomJournalList.getInstance().getSelectedData().size());
				CustomJournalList.getInstance().addInSelectedData(data.get(position));
				System.out.println(CustomJournalList.getInstance().getSelectedData().size());
				Log.e("added", "" + data.get(position).JournalID);
			}
			break;
		case 2:
			synchronized (this) {
				// Stops at the first match, so a journal held twice in the selection loses one
				// copy per call.
				for (int i = 0; i < CustomJournalList.getInstance().getSelectedData().size(); i++) {
					if (((MyPageView) CustomJournalList.getInstance().getSelectedData().get(i)).JournalID == JournalID) {
						CustomJournalList.getInstance().removeFromSelectedData(i);
						break;
					}
				}

			}

			break;
		}

	}

	public void onClick(View view) {
		switch (view.getId()) {
		// Hides the load-more button before starting the all-journals task, so the same load
		// cannot be started twice from this button.
		case R.id.available_journal_loadmore:
			findViewById(R.id.available_journal_loadmore).setVisibility(
					View.GONE);
			mAllAvailableJournalTask = new AllAvailableJournalTask(context, 
					CustomJournalList.getInstance().getSelectedData()).execute();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.journal_search_menu, menu);

		SharedPreferences sp = getApplicationContext().getSharedPreferences(
				"RenririoSettings", Context.MODE_PRIVATE);

		MenuItem mSaveMenuItem = (MenuItem) menu.findItem(R.id.option_select);
		String inst = sp.getString("institution", "no");

		// The option_select item is hidden only when the stored institution is exactly
		// "anyType{}"; if nothing is stored the default "no" leaves it visible.
		if ("anyType{}".equals(inst)) {

			mSaveMenuItem.setVisible(false);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home leaves only while at least one journal is selected; otherwise the screen stays
			// and a toast explains why.
			if (CustomJournalList.getInstance().getSelectedData().size() >= 1) {
				finish();
			} else
				RenririoUtilities.showToast(this,	
						"You must select atleast one Journal");
			break;

		case R.id.option_select:
			selectOptionsAddJournals();
			break;
		case R.id.search_button:
			Intent searchIntent = new Intent(this, JournalSearchActivity.class);
			startActivity(searchIntent);
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	private void selectOptionsAddJournals() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Add Journal Options");
		// Users with the active-library preference get three options: all journals, journals the
		// institution can access, and a reload of the kind of list currently shown; other users
		// get one option, the reload.
		if (preferences.getBoolean("isInActiveLibrary", false)) {
			builder.setItems(getResources().getStringArray(R.array.select_option_add_journals),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								isShowingAllJournals = true;
								mAllAvailableJournalTask = new AllAvailableJournalTask(
										context, 
										CustomJournalList.getInstance().getSelectedData())
										.execute();
								break;
							case 1:
								isShowingAllJournals = false;
								new UpdateJournalWhichIstitutionAccessToTask(
										context, CustomJournalList
												.getInstance()
												.getSelectedData()).execute();
								break;
							case 2:
								// Reloads whichever list is showing: null reruns the initial task
								// on the current data, true reloads all journals and hides
								// load-more, false reloads the institution list.
								if (isShowingAllJournals == null) {
									AvailableJournalTask availableJournalTask = new AvailableJournalTask(
											context, (ArrayList<MyPageView>) data);
									availableJournalTask.execute();
								} else if (isShowingAllJournals == true) {
									mAllAvailableJournalTask = new AllAvailableJournalTask(
											context, 
											CustomJournalList.getInstance()
													.getSelectedData())
											.execute();
									findViewById(R.id.available_journal_loadmore)
											.setVisibility(View.GONE);
								} else if (isShowingAllJournals == false) {
									new UpdateJournalWhichIstitutionAccessToTask(
											context, 
											CustomJournalList.getInstance()
													.getSelectedData())
											.execute();
								}
								break;
							}
						}
					});
		} else {
			builder.setItems(getResources().getStringArray(R.array.select_option_add_journals_not_active_library),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								// Here any non-null state reloads all journals, since this menu
								// offers no institution list.
								if (isShowingAllJournals == null) {
									AvailableJournalTask availableJournalTask = new AvailableJournalTask(
											context, (ArrayList<MyPageView>) data);
									availableJournalTask.execute();
								} else {
									mAllAvailableJournalTask = new AllAvailableJournalTask(
											context, 
											CustomJournalList.getInstance()
													.getSelectedData())
											.execute();
									findViewById(R.id.available_journal_loadmore)
											.setVisibility(View.GONE);
								}
								break;
							}
						}
					});
		}
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onBackPressed() {

		// Same guard as the home button: back is ignored with a toast while the selection is
		// empty.
		if (CustomJournalList.getInstance().getSelectedData().size() >= 1) {
			Log.e("journal Size",""+CustomJournalList.getInstance().getSelectedData().size());
			super.onBackPressed();
		} else
			RenririoUtilities.showToast(this, "You must select atleast one Journal");
	}

	@Override
	protected void onSaveInstanceState(android.os.Bundle outState) {
		// Stores a marker flag in the saved state bundle before the framework saves the view
		// state.
		outState.putBoolean("restoresignal", true);
		super.onSaveInstanceState(outState);
	}

	public void setSelfNavigation() {
		// Uses the action bar cached in onCreate to select navigation item 1.
		actionBar.setSelectedNavigationItem(1);
	}
}
