/*
 * Lists the topics of one forum group, with the group name and a post button in the action bar.
 * The post button opens CreateTopicActivity for the group. onStart asks GetForumTopicsForGroup for
 * the group's topics and passes this fragment as the listener. groupTopicsData then installs a
 * fresh adapter and keeps the list, so that a row click can send the chosen topic to
 * ForumPostDetailsActivity. The group name and id are static and shared by every instance.
 * onAttach has to run before onCreateView, because the view setup casts the context to an Activity
 * and reads the preferences.
 */
package com.renririo.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renririo.activities.CreateTopicActivity;
import com.renririo.activities.ForumPostDetailsActivity;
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

public class ForumTopicsFragment extends Fragment implements
		ForumTopicsForGroupListener {

	private ListView forumGroupTopicsList;
	private ForumTopicsListAdapter adapter;
	private ArrayList<ForumTopicsForGroupModel> forumTopicDetails;
	private Context context;
	private TextView screenTitle;
	private ImageView submitButton;
	/**
	 * Static, so every instance sees the same value; the constructor with arguments overwrites it,
	 * and the no-argument constructor leaves whatever an earlier instance stored.
	 */
	public static String forumGroupName;
	public static String forumId;
	private SharedPreferences preferences;
	private AdView mAdView;

	/**
	 * Sets context and preferences, but onAttach replaces both with the host activity's before any
	 * view is built.
	 */
	public ForumTopicsFragment(Context context, String forumGroupName,
			String forumId) {
		this.context = context;
		ForumTopicsFragment.forumGroupName = forumGroupName;
		ForumTopicsFragment.forumId = forumId;
		this.preferences = context.getApplicationContext()
				.getSharedPreferences("RenririoSettings", Context.MODE_PRIVATE);
	}

	/**
	 * Leaves context and preferences unset; onAttach sets both from the host activity.
	 */
	public ForumTopicsFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The context must be an Activity, since initViews and setAddView cast it to reach the
		// action bar and to build the ad view.
		this.context = activity;
		this.preferences = activity.getApplicationContext()
				.getSharedPreferences("RenririoSettings", Context.MODE_PRIVATE);
	}

	@Override
	public View onCreateView(android.view.LayoutInflater inflater,
			android.view.ViewGroup container,
			android.os.Bundle savedInstanceState) {
		// A retained instance keeps the loaded topics across configuration changes; onAttach
		// refreshes context and preferences.
		setRetainInstance(true);
		View rootView = inflater.inflate(R.layout.activity_forumpostdetails,
				container, false);

		initViews(rootView);
		initClickListeners();
		setAddView(rootView);
		return rootView;
	};

	/**
	 * Both flags default to false, so a preference file without them shows the banner; the ad is
	 * added full-width with wrapped height into the R.id.admobID container.
	 */
	private void setAddView(View rootView) {
		// Ads are shown only to users who are neither premium nor customers
		if (!(preferences.getBoolean("premiumUser", false) || preferences
				.getBoolean("customerUser", false))) {
			mAdView = new AdView((Activity) context, AdSize.BANNER,
					"ca-app-pub-0000000000000000/0000000000");
			AdRequest adRequest = new AdRequest();
			mAdView.loadAd(adRequest);

			RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.admobID);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layout.addView(mAdView, params);
		}
		
	}

	private void initViews(View rootView) {
		setRetainInstance(true);
		forumGroupTopicsList = (ListView) rootView
				.findViewById(R.id.forumpostdetails_list);
		ActionBar actionBar = ((Activity) context).getActionBar();
		LayoutInflater inflator = LayoutInflater.from(context);
		// Inflated without a parent because it becomes the action bar's custom view, not part of
		// the fragment's layout.
		View customView = inflator.inflate(R.layout.save_button_layout, null);
		submitButton = (ImageView) customView.findViewById(R.id.imageView2);
		screenTitle = (TextView) customView.findViewById(R.id.textView1);
		screenTitle.setText(forumGroupName);
		submitButton.setImageResource(R.drawable.post_btn);
		// The whole custom view takes the click, not only the image, and it opens topic creation
		// with the same extras as the post menu item.
		customView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(context, CreateTopicActivity.class);
				i.putExtra("forumId", forumId);
				i.putExtra("forumName", forumGroupName);
				context.startActivity(i);
			}
		});
		// The mask passed with DISPLAY_SHOW_CUSTOM changes only that flag and leaves the other
		// action bar display options as they were.
		actionBar.setCustomView(customView);

		// Turn on the custom view display option
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_CUSTOM);

		((Activity) context).getActionBar().setDisplayHomeAsUpEnabled(true);

	}

	private void initClickListeners() {
		forumGroupTopicsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.e("", "item clicked");
				Intent intent = new Intent(context,
						ForumPostDetailsActivity.class);
				intent.putExtra("forumGroupName", forumGroupName);
				// Rows exist only after groupTopicsData, which also sets forumTopicDetails, so
				// position indexes the same list the adapter shows; the + "" turns the ID into a
				// String extra.
				intent.putExtra("forumTopicID", forumTopicDetails.get(position)
						.getForumTopicID() + "");
				intent.putExtra("forum", (Serializable) forumTopicDetails.get(position));
				startActivity(intent);
			}
		});
	}

	@Override
	public void groupTopicsData(ArrayList<ForumTopicsForGroupModel> data) {
		// Each delivery builds a new adapter instead of updating the old one, so the list shows
		// exactly the latest reply.
		adapter = new ForumTopicsListAdapter(data, context);
		forumGroupTopicsList.setAdapter(adapter);
		forumTopicDetails = data;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_post_button:
			Intent i = new Intent(context, CreateTopicActivity.class);
			i.putExtra("forumId", forumId);
			i.putExtra("forumName", forumGroupName);
			context.startActivity(i);
			break;
		}
		// The post item is handled and the superclass result is still returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.secondlevel_actionbar_menu, menu);

	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every onStart, so returning to the fragment reloads the topics; the reply
		// arrives through groupTopicsData on this fragment.
		new GetForumTopicsForGroup(context, this, forumId);
	}

}
