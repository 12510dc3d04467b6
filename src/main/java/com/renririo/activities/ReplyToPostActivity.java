/*
 * Collects reply text for a forum topic and posts it. Both the submit menu item and onClick reject
 * blank text with a toast. For other text, they show a progress dialog and start PostToForum with
 * this activity as the listener. replyToPost then closes the dialog, and it finishes the screen
 * only on success. The session listeners only write to the log.
 */
package com.renririo.activities;

import android.app.ActionBar;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renririo.listeners.ReplyToPostListener;
import com.renririo.webservices.PostToForum;
import com.docphinapp.R;
import com.utility.renririo.RenririoUtilities;

public class ReplyToPostActivity extends RenririoSessionActivity implements
		ReplyToPostListener {

	private int topicId;
	private TextView bodyTV;
	private String body;
	private ImageView replyButton;
	private TextView screenTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_to_comment);

		initViews();

		this.setOnSessionStartedListener(new SessionStartedListener() {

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

		getActionBar().setTitle(getResources().getString(R.string.post_comment));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		ActionBar actionBar = getActionBar();
		LayoutInflater inflator = LayoutInflater.from(this);
		// The custom action-bar view is inflated from the shared save-button layout, then retitled
		// and given the submit image.
		View v = inflator.inflate(R.layout.save_button_layout, null);
		replyButton = (ImageView) v.findViewById(R.id.imageView2);
		screenTitle = (TextView) v.findViewById(R.id.textView1);
		screenTitle.setText(getResources().getString(R.string.post_comment));
		replyButton.setImageResource(R.drawable.submit_btn);
		// set the custom view
		actionBar.setCustomView(v);
		// toggle only the custom view display option
		actionBar.setDisplayOptions(actionBar.getDisplayOptions()
				^ ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
		// The topic ID defaults to 0 when the extra is missing and is passed unchanged to
		// PostToForum.
		topicId = getIntent().getIntExtra("topicId", 0);
		bodyTV = (TextView) findViewById(R.id.etreplyBody);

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

		case R.id.menu_submit_button:
			// trim makes whitespace-only text count as empty. For example, "   " shows the
			// enter-reply toast and nothing is posted.
			body = bodyTV.getText().toString();
			if (body == null || body.trim().length() == 0) {
				Toast.makeText(ReplyToPostActivity.this,
						R.string.enter_reply, Toast.LENGTH_LONG).show();
			} else {
				// The dialog is shown before the request starts, so replyToPost is the place that
				// dismisses it.
				RenririoUtilities.showProgressDialog(this, getResources()
						.getString(R.string.comment_reply));
				new PostToForum(this, topicId, bodyTV.getText().toString(),
						this);
			}

			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void replyToPost(Boolean success) {
		// The dialog is dismissed for both outcomes. On failure the activity stays open and the
		// typed text remains, so the user can submit again.
		RenririoUtilities.dismissProgressDialog();
		if (success) {
			finish();
		}
	}

	/**
	 * Runs the same validation and post as the submit menu item. The View argument is not read.
	 */
	public void onClick(View v) {
		body = bodyTV.getText().toString();
		if (body == null || body.trim().length() == 0) {
			Toast.makeText(ReplyToPostActivity.this, R.string.enter_reply,
					Toast.LENGTH_LONG).show();
		} else {
			RenririoUtilities.showProgressDialog(this, getResources().getString(
					R.string.comment_reply));
			new PostToForum(this, topicId, bodyTV.getText().toString(), this);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Hides the soft keyboard after a configuration change such as rotation.
		RenririoUtilities.hideSoftKeyboard(this);
	}

}
