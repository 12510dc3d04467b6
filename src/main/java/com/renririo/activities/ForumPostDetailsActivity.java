/*
 * Shows one forum topic with its replies: the header view built in initViews holds the topic
 * fields and sits above a list of replies. Each onResume shows a progress dialog and starts a
 * ForumTopicGet request for the topic ID taken from the launching intent. The result arrives
 * through forumAllPostsData, which stores the model in the data field, fills the header, attaches
 * a new reply adapter and dismisses the dialog. The reply image, the reply menu item, the article
 * link and the attachment link all read that stored model, so they depend on forumAllPostsData
 * having run first.
 */
package com.renririo.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renririo.ArticleDetailActivity;
import com.renririo.adapters.ForumPostListAdapter;
import com.renririo.imagecache.ImageLoader;
import com.renririo.listeners.ArticleDetailListener;
import com.renririo.listeners.ForumAllPostsListener;
import com.renririo.models.ArticleModel;
import com.renririo.models.ForumAttachmentModel;
import com.renririo.models.ForumTopicsForGroupModel;
import com.renririo.webservices.ForumTopicGet;
import com.docphinapp.R;
import com.utility.renririo.ArticleDetailTask;
import com.utility.renririo.RenririoUtilities;

public class ForumPostDetailsActivity extends RenririoSessionActivity implements ForumAllPostsListener, ArticleDetailListener{

	private TextView title,date,name,description,screenTitle,articleTV,postedFrom,attachmentFileName;
	private ImageView profileIcon ,articleIcon,attachmentFileIcon,replyButton;
	private ListView listView;
	private ForumPostListAdapter listAdapter;
	private ImageLoader imageLoader;
	private String forumTopic;
	/**
	 * Last topic model delivered by forumAllPostsData; null until the first load completes, and
	 * replaced each time onResume refetches.
	 */
	private ForumTopicsForGroupModel data;
	/**
	 * Body split at the "posted via" marker: index 0 is the description text, index 1, when
	 * present, is the suffix.
	 */
	private String [] splitComment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forumpostdetails);
		initViews();
		initClickListeners();
		// Both session listeners only write a log line when the base class reports a session start
		// or stop.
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
		getActionBar().setDisplayHomeAsUpEnabled(true);
		ActionBar bar = getActionBar();
		// The custom action bar view supplies the screen title and the reply image; the title
		// starts as the group name from the intent and is later replaced with the topic's
		// posted-to value.
		View view = LayoutInflater.from(this).inflate(R.layout.save_button_layout, null);
		replyButton = (ImageView)view.findViewById(R.id.imageView2);
		screenTitle = (TextView)view.findViewById(R.id.textView1);
		screenTitle.setText(getIntent().getStringExtra("forumGroupName"));
		replyButton.setImageResource(R.drawable.reply_btn);
		bar.setCustomView(view);
		// The DISPLAY_SHOW_CUSTOM mask limits the change to that one bit, and the XOR flips its current value. Each
		// run toggles that display flag rather than forcing it on.
		bar.setDisplayOptions(bar.getDisplayOptions() ^ ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM); 
		imageLoader = new ImageLoader(this);
		// The topic ID arrives as a string extra and is passed unchanged to ForumTopicGet on every
		// resume.
		forumTopic = getIntent().getStringExtra("forumTopicID");
		listView = (ListView)findViewById(R.id.forumpostdetails_list);
		View header = getLayoutInflater().inflate(R.layout.forum_articles_header, null);
		title = (TextView)header.findViewById(R.id.topicTitle);
		date = (TextView)header.findViewById(R.id.postByDate);
		name = (TextView)header.findViewById(R.id.postByName);
		attachmentFileName = (TextView)header.findViewById(R.id.attachmentFileName);
		description = (TextView)header.findViewById(R.id.topicDescription);
		profileIcon = (ImageView)header.findViewById(R.id.profileIcon);
		articleTV = (TextView)header.findViewById(R.id.articleFileName);
		postedFrom = (TextView)header.findViewById(R.id.postedFrom);
		articleIcon = (ImageView)header.findViewById(R.id.articleIcon);
		attachmentFileIcon = (ImageView)header.findViewById(R.id.attachmentFileIcon);
		// Passing false for isSelectable keeps the header row from acting as a list item; it is
		// added here, before any adapter is set.
		listView.addHeaderView(header, null, false);
	}

	/**
	 * Public handler taking a View, the signature a layout onClick attribute needs; it opens the
	 * reply screen with the loaded topic's ID.
	 */
	public void onClick(View v){
		Intent replyIntent = new Intent(this,ReplyToPostActivity.class);
		replyIntent.putExtra("topicId", data.getForumTopicID());
		Log.i("TopicId when call",""+data.getForumTopicID());
		startActivity(replyIntent);
	}

	private void initClickListeners(){
		articleTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The article ID becomes a string by concatenation, and this activity is passed as
				// the listener, so the task's outcome returns through the ArticleDetailListener
				// methods below.
				new ArticleDetailTask(ForumPostDetailsActivity.this, data.getArticleID()+"",1,ForumPostDetailsActivity.this).execute();
			}
		});
		attachmentFileName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent attachmentList = new Intent(ForumPostDetailsActivity.this,AttachmentDetailsListActivity.class);
				// The whole attachment list goes into one extra, so its type must be one that
				// Intent extras accept.
				attachmentList.putExtra("attachments", data.getForumTopicAttachments());
				startActivity(attachmentList);
			}
		});
	}
	@Override
	public void forumAllPostsData(ForumTopicsForGroupModel data) {
		this.data = data;
		Log.e("body", data.getBody());
		//header
		title.setText(data.getTitle());
		date.setText(RenririoUtilities.parseDateForForum(data.getPostDate()));
		name.setText(data.getPostedByName());
		// The profile picture address is built from the poster's user ID plus a .png suffix, and
		// ImageLoader loads it into profileIcon.
		String imageLinks="https://www.renririo.com/images/profile/"+data.getPostedByUserID()+".png";
		imageLoader.DisplayImage(imageLinks, profileIcon);
		// the body may end with a "posted via" suffix shown separately
		splitComment = data.getBody().split("\n\nposted via");
		// For a body "Hello\n\nposted via Android", the split gives "Hello" and " Android", so the
		// description shows "Hello" and postedFrom shows "posted via Android"; with no marker the
		// array has one element and postedFrom is hidden.
		description.setText( splitComment[0]);
		screenTitle.setText(data.getPostedTo());
		if(splitComment.length>1){
			postedFrom.setText("posted via"+splitComment[1]);
		}else{
			postedFrom.setVisibility(View.GONE);
		}

		// An article ID above zero marks a linked article; its title becomes the clickable text
		// that starts ArticleDetailTask.
		if(data.getArticleID()>0){
			articleTV.setVisibility(View.VISIBLE);
			articleIcon.setVisibility(View.VISIBLE);
			articleTV.setText(data.getArticleTitle());
		}
		// The count decides whether the block runs, but the text comes from the list size: one
		// attachment shows its file name, while three show "3attachments". A positive count with a
		// null or empty list leaves both views as they were.
		if(data.getAttachmentCount()>0) {
			// if attachment only 
			if(data.getForumTopicAttachments()!=null){
				if(data.getForumTopicAttachments().size()==1){
					attachmentFileIcon.setVisibility(View.VISIBLE);
					attachmentFileName.setVisibility(View.VISIBLE);
					attachmentFileName.setText(((ForumAttachmentModel) data.getForumTopicAttachments().get(0)).getFileName());
					//if attachment not only then
				}else if(data.getForumTopicAttachments().size()>1){
					attachmentFileIcon.setVisibility(View.VISIBLE);
					attachmentFileName.setVisibility(View.VISIBLE);
					attachmentFileName.setText(data.getForumTopicAttachments().size()+"attachments");
				}
			}
		}
		else{
			attachmentFileIcon.setVisibility(View.GONE);
			attachmentFileName.setVisibility(View.GONE);
		}
		//Apply Data to replies page
		listAdapter = new ForumPostListAdapter(data.getForumPosts(),this);
		listView.setAdapter(listAdapter);
		// Closes the dialog opened in onResume.
		RenririoUtilities.dismissProgressDialog();

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the screen; the reply menu item opens the reply screen the same way onClick
		// does.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_reply_button :
			Intent replyIntent = new Intent(ForumPostDetailsActivity.this,ReplyToPostActivity.class);
			replyIntent.putExtra("topicId", data.getForumTopicID());
			Log.i("TopicId when call",""+data.getForumTopicID());
			startActivity(replyIntent);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		// Loading here rather than in onCreate reloads the topic whenever the user returns, so a
		// reply posted from the reply screen appears on return.
		super.onResume();
		//show the progress dialog
		RenririoUtilities.showProgressDialog(ForumPostDetailsActivity.this, "Loading Forum Posts.. ");
		// The request object is not kept; its result is delivered to forumAllPostsData on this
		// activity as listener.
		new ForumTopicGet(this,this,forumTopic); 
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater();
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public void articleDetailsSuccess() { 
		RenririoUtilities.dismissProgressDialog();
		Intent intent = new Intent(this,com.renririo.ArticleDetailActivity.class);
		intent.putExtra("name", 1);
		startActivity(intent);

	}


	@Override
	public void articleDetailsSuccess(ArticleModel data) {
		
	}

	@Override
	public void articleDetailsFailed() {
		
		
	}
}
