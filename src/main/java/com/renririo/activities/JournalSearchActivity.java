/*
 * Shows every available journal in a multiple-choice list, lets the user filter it by text, and
 * keeps the ticked journals in the shared selection held by Constants.CustomJournalList.
 * AllAvailableJournalTask starts in onCreate and delivers the list to
 * allAvailableJournalSuccessListener, which stores it in the static data field and builds the
 * adapter; the search button filters that adapter. Row clicks turn the checked state into an add,
 * by position in data, or a remove, by the JournalID in the row's tag, through updateSelectedData,
 * and also set Constants.fromAddEditJournalActivity. The home button closes the screen only when
 * at least one journal is selected.
 */
package com.renririo.activities;

import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.renririo.adapters.SearchJournalAdapter;
import com.renririo.listeners.AllAvailableJournalListner;
import com.docphinapp.R;
import com.utility.renririo.AllAvailableJournalTask;
import com.utility.renririo.Constants;
import com.utility.renririo.Constants.MyPageView;
import com.utility.renririo.RenririoUtilities;

import java.util.ArrayList;

public class JournalSearchActivity extends RenririoSessionActivity implements AllAvailableJournalListner{

	private Button searchBtn;
	private EditText searchText;
	private ListView journaList;
	private SearchJournalAdapter adapter;
	/**
	 * Static, so the full journal list outlives this activity instance; filtered rows are mapped
	 * back into it with indexOf.
	 */
	public static ArrayList<MyPageView> data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_journal);
		new AllAvailableJournalTask(this,this).execute();
		initViews();
		initClickListeners();
	}

	private void initClickListeners() {
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No adapter exists until the journal list arrives, so until then the search does
				// nothing.
				if (adapter == null) {
					return;
				}
				// Filtering goes through the adapter's Filter, so the visible rows can be fewer
				// than data; selection therefore works on item objects, not row positions.
				adapter.getFilter().filter(searchText.getText().toString());
				journaList.setSelection(0);
			}
		});
		journaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// These fields carry the clicked row from onItemClick into updateCheckedTextview and
			// are overwritten on each click.
			private View itemView;  
			private int itemPosition;
			private CheckedTextView checkedView;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.d("ONITEMCLICK", ""+ Constants.CustomJournalList.getInstance().getSelectedData().size());
				checkedView = (CheckedTextView)view;
				itemView = view;
				MyPageView mPageView= (MyPageView) journaList.getItemAtPosition(position);
				// indexOf maps the row back to its index in the unfiltered data, so the second row
				// of a filtered list may be index 7 there; it returns -1 if the adapter's item is
				// not found in data.
				itemPosition = data.indexOf(mPageView);
				// This loop only logs when the clicked journal is already selected; it changes
				// nothing.
				for(int i=0; i<Constants.CustomJournalList.getInstance().getSelectedData().size(); i++) {
					Log.d("slectd data", ""+ Constants.CustomJournalList.getInstance().getSelectedData().size());
					if(((MyPageView) Constants.CustomJournalList.getInstance().getSelectedData().get(i)).JournalID == mPageView.JournalID)
						Log.d("journalID",""+ mPageView.JournalID);
				}
				updateCheckedTextview();
			}

			private void updateCheckedTextview() {
				// The row view's tag must hold the journal ID as text; Integer.valueOf throws
				// NumberFormatException otherwise.
				int JournalID = Integer.valueOf(itemView.getTag().toString());
				Constants.fromAddEditJournalActivity = true;
				// The checked state is read with opposite meaning by API level. From JELLY_BEAN a checked
				// row is added and an unchecked one removed; below that it is the reverse.
				if (checkedView.isChecked()) {
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
						updateSelectedData(1, -1, itemPosition);
					}else{
						updateSelectedData(2, JournalID, -1);
					}
				} else {
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
						updateSelectedData(2, JournalID, -1);
					}else{
						updateSelectedData(1, -1, itemPosition);
					}
				} 
				// Redraws the rows so their checked marks reflect the updated selection.
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void initViews() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(getResources().getString(R.string.search_journals));
		searchBtn = (Button)findViewById(R.id.search_button);
		journaList = (ListView)findViewById(R.id.journal_list);
		searchText = (EditText)findViewById(R.id.search_text);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each time the menu is created, the action bar is given a custom view with the title and
		// a done image.
		getMenuInflater();
		ActionBar bar = getActionBar();
		View view = LayoutInflater.from(this).inflate(R.layout.search_actionbar_layout, null);
		ImageButton removeBtn = (ImageButton)view.findViewById(R.id.search_button);
		TextView title = (TextView)view.findViewById(R.id.textView1);
		title.setText(getResources().getString(R.string.search_journals));
		removeBtn.setBackgroundResource(R.drawable.done_btn);
		removeBtn.setPadding(0, 3, 0, 3); 
		view.setVisibility(View.VISIBLE);
		bar.setCustomView(view);
		// Toggles DISPLAY_SHOW_CUSTOM, as the other screens do.
		bar.setDisplayOptions(bar.getDisplayOptions() ^ ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM); 
		return super.onCreateOptionsMenu(menu);
	}


	/**
	 * Replaces the adapter but leaves the static data as it was, so row clicks still map positions
	 * into the list from allAvailableJournalSuccessListener.
	 */
	public void updateSearchResult(ArrayList<MyPageView> data) {
		RenririoUtilities.dismissProgressDialog();
		adapter = new SearchJournalAdapter(this,data);
		journaList.setAdapter(adapter);
		journaList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// With an empty selection home shows a toast and stays; the done menu item finishes
			// without this check.
			if(Constants.CustomJournalList.getInstance().getSelectedData().size()>=1){
				Log.e("journal Size", ""+Constants.CustomJournalList.getInstance().getSelectedData().size());
				finish();
				break;
			}else{
				RenririoUtilities.showToast(this, "You must select atleast one Journal");
				break;
			}
		case R.id.menu_done_button :				
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Code 1 adds data.get(position) to the shared selection, and code 2 removes the first
	 * selected entry whose JournalID matches; each call passes -1 for the argument its code
	 * ignores, and any other code does nothing.
	 */
	void updateSelectedData(int code, int JournalID, int position) {
		switch (code) {
		case 1:
			synchronized (this) {
				System.out.println(Constants.CustomJournalList.getInstance().getSelectedData().size());
				Constants.CustomJournalList.getInstance().addInSelectedData(data.get(position));
				System.out.println(Constants.CustomJournalList.getInstance().getSelectedData().size());
				Log.d("added", "" + data.get(position).JournalID);
				break;
			}

		case 2:
			synchronized (this) {
				System.out.println(Constants.CustomJournalList.getInstance().getSelectedData().size());
				// The loop stops at the first match, so the removal does not disturb later indices
				// the loop would still read.
				for(int i=0; i<Constants.CustomJournalList.getInstance().getSelectedData().size(); i++) {
					if(((MyPageView) Constants.CustomJournalList.getInstance().getSelectedData().get(i)).JournalID == JournalID) {
						Constants.CustomJournalList.getInstance().removeFromSelectedData(i);
						Log.d("removed", "" + JournalID);
						break;
					}
				}
				break;
			}
		}
	}
	@Override
	public void allAvailableJournalSuccessListener(ArrayList<MyPageView> myData) {
		// Stored before the adapter is built so that row clicks can resolve positions through
		// indexOf.
		data = myData;
		RenririoUtilities.dismissProgressDialog();
		adapter = new SearchJournalAdapter(this,data);
		journaList.setAdapter(adapter);
		journaList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}
	@Override
	public void allAvailableJournalFailedListener() {

	}

	/**
	 * Finishes without the at-least-one check that the home button applies.
	 */
	public void onClick(View v){
		finish();
	}
}
