/*
 * Lists the topics of one forum group and opens either a chosen topic or the new-topic screen. The
 * group ID and name come from the launching intent; each onResume starts GetForumTopicsForGroup,
 * and groupTopicsData puts the returned list into a new adapter and keeps it in forumTopicDetails
 * for item clicks. Clicking a topic passes its ID as a string, the model itself and the group name
 * to ForumPostDetailsActivity. The post image and the post menu item both open CreateTopicActivity
 * with the group's ID and name, and banner ad setup depends on two stored preference flags.
 */
package com.renririo.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renririo.adapters.ForumTopicsListAdapter;
import com.renririo.listeners.ForumTopicsForGroupListener;
import com.renririo.models.ForumTopicsForGroupModel;
import com.renririo.webservices.GetForumTopicsForGroup;
import com.docphinapp.R;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.Serializable;
import java.util.ArrayList;

public class ForumTopicsActivity extends RenririoSessionActivity implements ForumTopicsForGroupListener {

	private ListView forumGroupTopicsList;
	/**
	 * Set by groupTopicsData; item clicks index into it by list position, which lines up because
	 * this activity adds no header view.
	 */
	private ArrayList<ForumTopicsForGroupModel> forumTopicDetails;
	private ForumTopicsListAdapter adapter;
	private String forumId;
	private TextView screenTitle;
	private ImageView submitButton;
	/**
	 * Holds the RenririoSettings preferences that decide whether a banner ad is added.
	 */
	private SharedPreferences preferences;

	private AdView mAdView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the post-details layout, so the topic list is the view with ID
		// forumpostdetails_list.
		setContentView(R.layout.activity_forumpostdetails);
		initViews();
		// forumId must be set before onResume runs, since that is where it is passed to the
		// request.
		forumId = getIntent().getStringExtra("forumGroupID");
		initClickListeners();
		preferences=getApplicationContext().getSharedPreferences("RenririoSettings", MODE_PRIVATE);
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

	private void setAddView() {

		// The ad is added only when neither premiumUser nor customerUser is true; both default to
		// false, so a device with no stored setting gets the banner.
		if(!preferences.getBoolean("premiumUser", false) &&
				!preferences.getBoolean("customerUser", false)) {

			mAdView=new AdView(this,AdSize.BANNER, getResources().getString(R.string.add_unit_id));
			AdRequest adRequest = new AdRequest();
			mAdView.loadAd(adRequest);
			// The banner is placed in the admobID RelativeLayout at full width and wrapped height.
			RelativeLayout layout=(RelativeLayout)findViewById(R.id.admobID);
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layout.addView(mAdView, params);
		}
	}

	private void initViews() {
		forumGroupTopicsList = (ListView)findViewById(R.id.forumpostdetails_list);
		ActionBar bar = getActionBar();
		View view = LayoutInflater.from(this).inflate(R.layout.save_button_layout, null);
		submitButton = (ImageView)view.findViewById(R.id.imageView2);
		screenTitle = (TextView)view.findViewById(R.id.textView1);
		screenTitle.setText(getIntent().getStringExtra("forumGroupName"));
		submitButton.setImageResource(R.drawable.post_btn);
		bar.setCustomView(view);
		// As on the post-details screen, this toggles DISPLAY_SHOW_CUSTOM instead of
		// setting it.
		bar.setDisplayOptions(bar.getDisplayOptions() ^ ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM); 
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void initClickListeners() {
		forumGroupTopicsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.e("", "item clicked");
				Intent postDetail = new Intent(ForumTopicsActivity.this,ForumPostDetailsActivity.class);
				postDetail.putExtra("forumGroupName", getIntent().getStringExtra("forumGroupName"));
				// The ID is sent as a string because ForumPostDetailsActivity reads it with
				// getStringExtra; the cast to Serializable throws ClassCastException if the model
				// does not implement it.
				postDetail.putExtra("forumTopicID",""+forumTopicDetails.get(position).getForumTopicID());
				postDetail.putExtra("forum", (Serializable) forumTopicDetails.get(position));
				startActivity(postDetail);
			}
		});
	}

	@Override
	public void groupTopicsData(ArrayList<ForumTopicsForGroupModel> data) {
		// The adapter and the click handler share the same list object, so a tapped position maps
		// to the right model.
		adapter = new ForumTopicsListAdapter(data,this);
		forumGroupTopicsList.setAdapter(adapter);
		forumTopicDetails = data;
	}

	/**
	 * Same navigation as the post menu item, for a click handler set from a layout.
	 */
	public void onClick(View v){
		Intent addTopic = new Intent(ForumTopicsActivity.this,CreateTopicActivity.class);
		addTopic.putExtra("forumId", getIntent().getStringExtra("forumGroupID"));
		addTopic.putExtra("forumName", getIntent().getStringExtra("forumGroupName"));
		startActivity(addTopic);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the screen; the post item opens the new-topic screen with the group's ID and
		// name.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_post_button :
			Intent addTopic = new Intent(ForumTopicsActivity.this,CreateTopicActivity.class);
			addTopic.putExtra("forumId", getIntent().getStringExtra("forumGroupID"));
			addTopic.putExtra("forumName", getIntent().getStringExtra("forumGroupName"));
			startActivity(addTopic);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume, so a topic created on CreateTopicActivity is listed when the
		// user comes back.
		new GetForumTopicsForGroup(this,this,forumId); 
	}
}
