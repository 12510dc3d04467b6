/*
 * Lets the user pick one search filter value from a list, and the "filterparameter" intent extra
 * chooses which kind: "Specialties", "Article Type", "journal", or any other value for the format
 * options. For specialties and article types, a web service fills the list later through
 * filterData, which also keeps the CategoryModel list that clicks read from. The other two kinds
 * show string arrays from resources. A click writes the choice into static fields of Constants and
 * directly into SearchFragment's static TextViews, then closes the screen, so the choice reaches
 * the search screen only through that shared static state.
 */
package com.renririo.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renririo.adapters.FilterListener;
import com.renririo.adapters.filterListAdapter;
import com.renririo.fragments.SearchFragment;
import com.renririo.models.CategoryModel;
import com.renririo.webservices.ArticleCategories_GetAll;
import com.renririo.webservices.GetPublicationType;
import com.docphinapp.R;
import com.utility.renririo.Constants;

import java.util.ArrayList;

public class SelectSpecialtiesActivity extends RenririoSessionActivity implements FilterListener{

	private ListView specialties;
	private filterListAdapter adapter;
	/**
	 * Set only by filterData, so it stays null for the journal and format lists, whose clicks read
	 * resource arrays instead.
	 */
	private ArrayList<CategoryModel> data;
	private LinearLayout specialistLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_specialist);
		// initViews must run before initClickListeners, because the listener is attached to the
		// ListView that initViews looks up.
		initViews();
		initClickListeners();
		setOnSessionStartedListener(new SessionStartedListener() {
			
			@Override
			public void onSessionStarted() {
				Log.e("ApplicationSessionExample","Starting session.");
			}
		}, this);
		setOnSessionStoppedListener(new SessionStoppedListener() {
			
			@Override
			public void onSessionStopped() {
				Log.e("ApplicationSessionExample","Stopping session.");
			}
		});
	}

	private void initClickListeners() {
		specialties.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The extra is read and compared with equals again on every click, so the calling
				// intent has to supply it.
				if(getIntent().getStringExtra("filterparameter").equals("Specialties")){
					// position indexes data in the order filterListAdapter received it in
					// filterData, so the name and ID come from the same CategoryModel.
					Constants.SpecialtyFilter = data.get(position).getCategoryName();
					Constants.SpecialtyFilterId = data.get(position).getCategoryID();
					SearchFragment.tvSpecility.setText(Constants.SpecialtyFilter);
				
				}else if(getIntent().getStringExtra("filterparameter").equals("Article Type")){
					Constants.ArticleTypeFilter = data.get(position).getCategoryName();
					Constants.ArticleTypeFilterId = data.get(position).getCategoryID();
					SearchFragment.tvArticleType.setText(Constants.ArticleTypeFilter);
				}else if (getIntent().getStringExtra("filterparameter").equals("journal")) {
					String[] some_array = getResources().getStringArray(
							R.array.journal_search_option);
					// The resource string is stored first and then replaced by a fixed label:
					// position 0 gives "All Journals", 1 gives "My Journals Only", and any other
					// position gives "Landmark Articles Only". SearchFragment.searchType keeps the
					// raw position.
					Constants.JournalsTV = some_array[position];
					SearchFragment.searchType = position;
					if(position == 0){
						Constants.JournalsTV = "All Journals";
					}else if (position == 1){
						Constants.JournalsTV = "My Journals Only";
					}
					else{
						Constants.JournalsTV = "Landmark Articles Only";
					}
					SearchFragment.tvJournals.setText(Constants.JournalsTV);
				} else{
					String[] some_array = getResources().getStringArray(
							R.array.pages_array_format);
					// The format choice maps to two flags: position 1 sets only PdfFormatFilter,
					// position 2 sets only FreePdfFormatFilter, and any other position, such as 0,
					// clears both.
					Constants.FormatFilter  = some_array[position];
					if(position == 1){
						Constants.PdfFormatFilter = true;
						Constants.FreePdfFormatFilter  = false;
					}else if(position == 2){
						Constants.PdfFormatFilter = false;
						Constants.FreePdfFormatFilter = true;
					}else{
						Constants.PdfFormatFilter = false;
						Constants.FreePdfFormatFilter  = false;
					}
					SearchFragment.tvFormat.setText(Constants.FormatFilter);
				}
				// Every branch ends here, so one tap both records the filter and closes the
				// picker.
				finish();
			}
		});
	}

	private void initViews() {

		specialties = (ListView) findViewById(R.id.specialist_listview);
		specialistLayout = (LinearLayout)findViewById(R.id.specialistLL);
		specialties.setBackgroundResource(R.drawable.userdetails_bg);
		specialistLayout.setPadding(20, 20, 20, 20);
		specialties.setCacheColorHint(android.R.color.darker_gray);
		specialties.setDividerHeight(3);
		specialistLayout.setBackgroundResource(R.color.settingsbg);
		// The raw extra also becomes the action bar title, so the journal picker is titled
		// "journal" in lower case.
		getActionBar().setTitle(getIntent().getStringExtra("filterparameter"));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		if (getIntent().getStringExtra("filterparameter").equals("Specialties")){
			// This activity implements FilterListener and is passed in, so the list shows nothing
			// until filterData delivers the categories.
			new ArticleCategories_GetAll(this, this);

		}
		else if (getIntent().getStringExtra("filterparameter").equals("Article Type")){
			new GetPublicationType(this, this);

		}else if (getIntent().getStringExtra("filterparameter").equals("journal")){
			specialties.setAdapter(new ArrayAdapter<String>(this, R.layout.filter_list_item, R.id.listTV,
					getResources().getStringArray(R.array.journal_search_option)));

		}else{
			// Any value not matched above falls through to the format options.
			specialties.setAdapter(new ArrayAdapter<String>(this, R.layout.filter_list_item, R.id.listTV,
					getResources().getStringArray(R.array.pages_array_format)));
		}
			

	}

	@Override
	public void filterData(ArrayList<CategoryModel> categoryModel) {
		data = categoryModel;
		adapter = new filterListAdapter(this,categoryModel);
		specialties.setAdapter(adapter);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 // The Up button finishes the activity, and the event still goes on to the superclass.
		 switch (item.getItemId()) {
	        case android.R.id.home:
	            finish();
	            break;
		 }
		return super.onOptionsItemSelected(item);
	}
}
