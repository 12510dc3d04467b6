/*
 * Lists the default journals for one specialty, given by the "specialityID" and "specialityName"
 * extras. onCreate starts Journal_GetDefaultForSpecialty with this activity as its listener and
 * shows a progress dialog. The success callback keeps the journal list and binds it through
 * SpecialityJournalsAdapter, and either callback dismisses the dialog. Tapping a row opens
 * JournalDetailsFragmentActivity with the whole list and the tapped position.
 */
package com.renririo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renririo.adapters.SpecialityJournalsAdapter;
import com.renririo.fragments.activities.JournalDetailsFragmentActivity;
import com.renririo.listeners.JournalsFromSpecialitiesListener;
import com.renririo.webservices.Journal_GetDefaultForSpecialty;
import com.docphinapp.R;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.util.ArrayList;

public class SpecialityJournals extends Activity implements JournalsFromSpecialitiesListener{

    private int specialityID;
    /**
     * Filled only by the success callback; item clicks pass the whole list on.
     */
    private ArrayList<Constants.MyPageView> journalData;
    private SpecialityJournalsAdapter journalAdapter;
    private LinearLayout suggestionsView,myJournalsView;
    private ListView journalList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documents);
        // A missing extra gives 0, which is still sent to the web service.
        specialityID = getIntent().getIntExtra("specialityID",0);
        // The request starts before initViews. The success callback sets the adapter on
        // journalList, which initViews looks up.
        new Journal_GetDefaultForSpecialty(SpecialityJournals.this,
                SpecialityJournals.this,specialityID);
        RenririoUtilities.showProgressDialog(SpecialityJournals.this, "Loading Journals");
        initViews();
        initClickListners();
    }

    private void initViews() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(getIntent().getStringExtra("specialityName"));
        journalList = (ListView)findViewById(R.id.documents_list);
        suggestionsView = (LinearLayout) findViewById(R.id.tabLayout);
        myJournalsView = (LinearLayout) findViewById(R.id.tabLayout2);
        // The shared documents layout has two tab bars, and this screen hides both, leaving only
        // the list.
        suggestionsView.setVisibility(View.GONE);
        myJournalsView.setVisibility(View.GONE);
        journalList.setVisibility(View.VISIBLE);
    }

    private void initClickListners() {
        journalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(SpecialityJournals.this, JournalDetailsFragmentActivity.class);
                // Passing the full list with the position lets the details screen open at the
                // tapped journal.
                intent.putExtra("JournalData", journalData);
                intent.putExtra("position",position);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void fetchJournalsFromspecialitiesSuccess(
            ArrayList<Constants.MyPageView> journalData) {
        Log.e("journals count", ""+journalData.size());
        this.journalData = journalData; 
        journalAdapter = new SpecialityJournalsAdapter(journalData,this);
        journalList.setAdapter(journalAdapter);
        RenririoUtilities.dismissProgressDialog();
    }

    @Override
    public void fetchJournalsFromspecialitiesFailed() {
        RenririoUtilities.dismissProgressDialog();
    }
}
