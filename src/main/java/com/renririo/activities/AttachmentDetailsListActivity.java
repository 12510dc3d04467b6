/*
 * Lists the forum attachments passed in the intent's attachments extra and opens a tapped one in a
 * web viewer. A tap starts CrocodocSessionCreate with the attachment's code. When a session
 * arrives, sessionCreated builds the viewer URL from the session token and starts WebviewActivity
 * with that URL and the file name. The file name is looked up through clickedPosition, which the
 * per-tap listener sets just before delegating to sessionCreated.
 */
package com.renririo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renririo.WebviewActivity;
import com.renririo.adapters.AttachmentsListAdapter;
import com.renririo.listeners.CrocodocSessionListener;
import com.renririo.models.ForumAttachmentModel;
import com.renririo.webservices.CrocodocSessionCreate;
import com.docphinapp.R;

import java.util.ArrayList;

public class AttachmentDetailsListActivity extends RenririoSessionActivity
		implements CrocodocSessionListener {
	private ListView attachmentList;
	private AttachmentsListAdapter adapter;
	private ArrayList<ForumAttachmentModel> forumTopicAttachments;
	/**
	 * Index of the attachment whose session arrived most recently; sessionCreated reads it.
	 */
	private int clickedPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_documents);
		initViews();
		initClickListeners();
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
	}

	/** method to intialize UI component **/

	private void initViews() {
		getActionBar().setTitle(getResources().getString(R.string.attachments));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		attachmentList = (ListView) findViewById(R.id.documents_list);
		// The extra must hold an ArrayList of ForumAttachmentModel. The cast is unchecked, so
		// another element type fails only when elements are read.
		forumTopicAttachments = (ArrayList<ForumAttachmentModel>) getIntent()
				.getExtras().getSerializable("attachments");
		adapter = new AttachmentsListAdapter(this, forumTopicAttachments);
		attachmentList.setAdapter(adapter);
	}

	/** method to set onclick listener **/
	private void initClickListeners() {

		attachmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// sessionCreated receives only the session token, so each request keeps its own
				// tapped index to look up the file name. There are no header rows, so the
				// position indexes the list directly.
				final int tappedPosition = position;
				new CrocodocSessionCreate(
						forumTopicAttachments.get(position).getCode(),
						new CrocodocSessionListener() {
							@Override
							public void sessionCreated(String session) {
								// Set only when this request's session arrives, so the file name
								// matches the session even if another tap happened in the
								// meantime.
								clickedPosition = tappedPosition;
								AttachmentDetailsListActivity.this.sessionCreated(session);
							}
						},
						AttachmentDetailsListActivity.this).execute();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void sessionCreated(String session) {
		Intent intent = new Intent(this, WebviewActivity.class);
		// The viewer URL is the session token appended to the Crocodoc view path.
		intent.putExtra("url", "https://crocodoc.com/view/" + session);
		intent.putExtra("fileName",
				forumTopicAttachments.get(clickedPosition).getFileName());
		startActivity(intent);
	}
}
