/*
 * Lists the forum groups the user belongs to and opens ForumTopicsActivity for a tapped group.
 * Each onCreateView starts GetAllForumGroupsForUser. Its forumGroupData callback either fills the
 * list or, when exactly one group comes back, replaces this screen with that group's
 * ForumTopicsFragment; both callbacks close the progress dialog. The fragment reuses the documents
 * list layout and also builds a separate "Quiz" header view.
 */
package com.renririo.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renririo.activities.RenririoBaseActivity;
import com.renririo.activities.ForumTopicsActivity;
import com.renririo.adapters.ForumListAdapter;
import com.renririo.listeners.ForumGroupsForUserListener;
import com.renririo.models.ForumGroupModel;
import com.renririo.webservices.GetAllForumGroupsForUser;
import com.docphinapp.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.utility.renririo.RenririoUtilities;

import java.util.ArrayList;

public class ForumFragment extends Fragment implements ForumGroupsForUserListener {
	private ListView listView;
	private ArrayList<ForumGroupModel> data;
	private ForumListAdapter adapter;
	private Context context;
	/**
	 * This is subtracted from the tapped row to get the index into data. Nothing in this class
	 * assigns it, so it stays 0 and row n is group n.
	 */
	private int positionChanger;
	private View quizLayout;

	public ForumFragment() {

	}

	public ForumFragment(Context context) {
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The tracker is given the current activity before the "Forums" screen view is sent.
		EasyTracker.getInstance().setContext(getActivity());
		EasyTracker.getTracker().sendView("Forums"); 
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setRetainInstance(true);

		View rootView = inflater.inflate(R.layout.activity_documents,
				container, false);
		listView = (ListView) rootView.findViewById(R.id.documents_list);

			// Inflated with no parent and kept in quizLayout; the icon is hidden, so only the blue
			// "Quiz" title shows.
			quizLayout = inflater.inflate(R.layout.forum_header_quiz, null);
			TextView headerTitle = (TextView) quizLayout
					.findViewById(R.id.documents_list_item_name);
			ImageView icon = (ImageView) quizLayout
					.findViewById(R.id.documents_list_item_icon);
			icon.setVisibility(View.INVISIBLE);
			headerTitle.setTextColor(getResources().getColor(R.color.text_color_blue));
			headerTitle.setText("Quiz");
		RenririoUtilities.setAddView(rootView,context);
		
		// This runs on every view creation, including when a retained instance is shown again, and
		// each result replaces the adapter and data.
		new GetAllForumGroupsForUser(context, this);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,ForumTopicsActivity.class);
				int forumGroupID = data.get(position-positionChanger).getForumGroupID();
				// The group ID is sent as a string, while the group name is sent as is.
				intent.putExtra("forumGroupID",""+forumGroupID);
				intent.putExtra("forumGroupName", data.get(position-positionChanger).getName());
				context.startActivity(intent);
			}
		});
		return rootView;
	}

	@Override
	public void forumGroupData(ArrayList<ForumGroupModel> data) {
		RenririoUtilities.dismissProgressDialog(); 
		// A single group skips the list: its name and its ID as a string go to
		// ForumTopicsFragment, which replaces the content frame through RenririoBaseActivity's
		// shared fragment manager. Any other size, including empty, fills the list.
		if(data.size()==1){
			RenririoBaseActivity.fragment = new ForumTopicsFragment((Activity)context,data.get(0).getName(),""+data.get(0).getForumGroupID());
			RenririoBaseActivity.fragmentManager
					.beginTransaction()
					.replace(R.id.content_frame, RenririoBaseActivity.fragment)
					.commit();
		}
		else{
		adapter = new ForumListAdapter(context, data);
		listView.setAdapter(adapter);
		this.data = data;
		}
	}

	@Override
	public void forumGroupFailed() {
		RenririoUtilities.dismissProgressDialog();
	}

}
