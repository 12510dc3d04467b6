/*
 * Lets the user pick a forum group and hands the choice back to the calling screen instead of
 * opening another one. The group request starts in onCreate, and forumGroupData stores the result,
 * sets a new adapter on the list that initViews looks up, and dismisses the shared progress
 * dialog. A tap puts the chosen group's ID, as a string, and its name into a result intent with
 * RESULT_OK and finishes, so the caller only sees the choice if it started this screen for a
 * result.
 */
package com.renririo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renririo.adapters.ForumListAdapter;
import com.renririo.listeners.ForumGroupsForUserListener;
import com.renririo.models.ForumGroupModel;
import com.renririo.webservices.GetAllForumGroupsForUser;
import com.docphinapp.R;
import com.utility.renririo.RenririoUtilities;

import java.util.ArrayList;

public class ForumTopicsListActivity extends RenririoSessionActivity implements ForumGroupsForUserListener{

	private ListView listView;
	private ForumListAdapter adapter;
	/**
	 * Kept from forumGroupData so a tapped position can be mapped back to its group model.
	 */
	private ArrayList<ForumGroupModel> data;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_documents);
		new GetAllForumGroupsForUser(this,this);
		initViews();
		initClickListeners();
		setOnSessionStartedListener(new SessionStartedListener()
		{
			public void onSessionStarted()
			{
				Log.e("ApplicationSessionExample", "Starting session.");
			}
		}, this);
		setOnSessionStoppedListener(new SessionStoppedListener()
		{
			public void onSessionStopped()
			{
				Log.e("ApplicationSessionExample", "Stopping session.");
			}
		});
	}



	private void initViews() {
		
		listView = (ListView)findViewById(R.id.documents_list);
		getActionBar().setTitle(getResources().getString(R.string.select_forum));
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}


	@Override
	public void forumGroupData(ArrayList<ForumGroupModel> data) {
		this.data = data;
		adapter = new ForumListAdapter(ForumTopicsListActivity.this, data);
		listView.setAdapter(adapter);
		RenririoUtilities.dismissProgressDialog();
	}
	@Override
	public void forumGroupFailed() {
		
	}
	private void initClickListeners() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent resultIntent = new Intent();
				int id_=data.get(position).getForumGroupID();
				// The int ID is turned into a string, so 12 is returned as "12", the same form the
				// other forum screens pass as forumId.
				resultIntent.putExtra("forumId", ""+id_);
				resultIntent.putExtra("forumName", data.get(position).getName());
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Finishing here without setResult gives the caller RESULT_CANCELED.
		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
