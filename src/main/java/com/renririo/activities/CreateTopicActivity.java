/*
 * Lets the user write a new topic for a forum and post it. The forum id and name arrive as intent
 * extras, and tapping the post-to row opens ForumTopicsListActivity, whose OK result replaces
 * both. Submitting from the onClick handler or the action-bar submit item checks that title and
 * body are not blank, shows a progress dialog and starts SetTopicToGroup with this activity as
 * listener. topicCreated then closes the dialog and finishes the activity when the post succeeded.
 */
package com.renririo.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renririo.listeners.CreateTopicListener;
import com.renririo.webservices.SetTopicToGroup;
import com.docphinapp.R;
import com.utility.renririo.RenririoUtilities;

public class CreateTopicActivity extends RenririoSessionActivity implements
		CreateTopicListener {

	private RelativeLayout forumTopicRL;
	private TextView forumNameTV;
	private String forumId;
	private TextView titleTV;
	private TextView bodyTV;
	private String title, body;

	// Code for custom save button on action bar

	private ImageView submitButton;
	private TextView screenTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_forum);

		initViews();
		initClickListeners();
		// The session callbacks only log; they have no effect on posting.
		this.setOnSessionStartedListener(
				new SessionStartedListener() {
					@Override
					public void onSessionStarted() {
						Log.e("ApplicationSessionExample", "Starting session.");
					}
				}, this);
		this.setOnSessionStoppedListener(new SessionStoppedListener() {

			@Override
			public void onSessionStopped() {

				Log.e("ApplicationSessionExample", "Stopping session.");
			}
		});
	}

	private void initViews() {
		ActionBar actionBar = getActionBar();
		// inflate and load the layout
		LayoutInflater inflater1 = LayoutInflater.from(this);
		// Inflated with no parent because the action bar hosts this view rather than the activity
		// layout; it carries the screen title and the submit image.
		View saveClick = inflater1.inflate(R.layout.save_button_layout, null);
		submitButton = (ImageView) saveClick.findViewById(R.id.imageView2);
		screenTitle = (TextView) saveClick.findViewById(R.id.textView1);
		// set up the ActionBar
		screenTitle.setText(getResources().getString(R.string.create_topic));
		submitButton.setImageResource(R.drawable.submit_btn);
		actionBar.setCustomView(saveClick);
		// The mask limits the change to the custom-view flag, and the XOR sets that flag to the
		// opposite of its current value, so the inflated view is shown when the flag was clear.
		actionBar.setDisplayOptions(actionBar.getDisplayOptions()
				^ ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);

		// Null if the launcher passed no forumId; the value is sent with the post unless the forum
		// picker replaces it.
		forumId = getIntent().getStringExtra("forumId");

		forumNameTV = (TextView) findViewById(R.id.etPostTo);
		titleTV = (TextView) findViewById(R.id.etTitle);
		bodyTV = (TextView) findViewById(R.id.etBody);
		forumTopicRL = (RelativeLayout) findViewById(R.id.postToLayout);

		forumNameTV.setText(getIntent().getStringExtra("forumName"));

		actionBar.setTitle(getResources().getString(R.string.create_topic));
		getActionBar().setDisplayHomeAsUpEnabled(true);

	}

	public void onClick(View v) {

		title = titleTV.getText().toString();
		body = bodyTV.getText().toString();

		// Blank means empty after trimming: a title of three spaces has trimmed length 0, so a
		// toast shows and nothing is posted.
		if (title == null || body == null || title.trim().length() == 0
				|| body.trim().length() == 0) {
			Toast.makeText(CreateTopicActivity.this,
					R.string.post_failure_message, Toast.LENGTH_LONG).show();

			return;
		}

		RenririoUtilities.showProgressDialog(CreateTopicActivity.this,
				getResources().getString(R.string.posting));

		// The post is started just by constructing SetTopicToGroup, and its outcome returns
		// through topicCreated. The text is read again untrimmed, so leading and trailing spaces
		// are sent as typed.
		new SetTopicToGroup(CreateTopicActivity.this, 0, forumId,
				titleTV.getText().toString(), bodyTV.getText().toString(),
				CreateTopicActivity.this);

	}

	private void initClickListeners() {
		forumTopicRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(CreateTopicActivity.this,
						ForumTopicsListActivity.class);
				// onActivityResult checks only the result code, not this 100, so any OK result is
				// taken as a forum choice.
				startActivityForResult(intent, 100);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.menu_submit_button:

			// Same check and post as onClick; on blank input the break still reaches the
			// superclass call below.
			title = titleTV.getText().toString();
			body = bodyTV.getText().toString();

			if (title == null || body == null || title.trim().length() == 0
					|| body.trim().length() == 0) {
				Toast.makeText(CreateTopicActivity.this,
						R.string.post_failure_message, Toast.LENGTH_LONG)
						.show();

				break;
			}

			RenririoUtilities.showProgressDialog(CreateTopicActivity.this,
					getResources().getString(R.string.posting));

			new SetTopicToGroup(CreateTopicActivity.this, 0, forumId,
					titleTV.getText().toString(), bodyTV.getText().toString(),
					CreateTopicActivity.this);
			break;

		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}

		// Every item, handled here or not, is also passed to the superclass.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void topicCreated(Boolean status) {

		// The dialog is dismissed for both outcomes; on failure the activity stays open with the
		// text kept, so the user can submit again.
		RenririoUtilities.dismissProgressDialog();
		// go back if topic is posted
		if (status) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// The picked forum replaces the one from the launching intent, so later submits post
			// to it.
			forumId = data.getStringExtra("forumId");
			forumNameTV.setText(data.getStringExtra("forumName"));
			return;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		RenririoUtilities.hideSoftKeyboard(CreateTopicActivity.this);

	}
}
