/*
 * Browses saved-article folders one level at a time to choose where a saved article or folder
 * goes. It starts by loading the root ("0"). Each row tap loads that folder's children through
 * SavedArticleFolder_GetAllForFolder and pushes onto two comma-terminated strings, previousFolders
 * (IDs) and previousTitles, which act as a back stack. Up and Back both pop this stack through
 * backButtonNavigation and finish once at the root. onClick for the action-bar image starts
 * Article_MoveSavedArticles or SavedArticleFolder_Move on currentFolderID, and deleteStatus
 * finishes on "Success".
 */
package com.renririo.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renririo.adapters.SelectFolderAdapter;
import com.renririo.listeners.SavedArticleFolderDeleteListener;
import com.renririo.listeners.SavedArticleFolderSuccessListener;
import com.renririo.models.SavedArticleFolderModel;
import com.renririo.webservices.Article_MoveSavedArticles;
import com.renririo.webservices.SavedArticleFolder_GetAllForFolder;
import com.renririo.webservices.SavedArticleFolder_Move;
import com.docphinapp.R;
import com.utility.renririo.RenririoUtilities;

import java.util.ArrayList;

public class SelectFolderActivity extends Activity implements SavedArticleFolderSuccessListener, SavedArticleFolderDeleteListener{
	private ListView folderList;
	private SelectFolderAdapter folderAdapter;
	private ArrayList<SavedArticleFolderModel> folders;
	/**
	 * previousFolders starts as "0," and previousTitles as "Save to Folder,". Each entry ends with
	 * a comma so that contains and replace can match whole entries.
	 */
	private String savedArticleID, previousFolders, previousTitles;
	/**
	 * parentFolderID is read from the intent but overwritten on each tap. currentFolderID is the
	 * last tapped folder and is the move target; it stays 0 until a row is tapped.
	 */
	private int parentFolderID, currentFolderID;
	private TextView titleText;
	/**
	 * isFirstTime is true while the root list is shown. backButtonNavigation uses it to decide
	 * when to finish.
	 */
	private boolean isFirstTime, moveFolder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favrouitearticle);
		savedArticleID = getIntent().getStringExtra("savedArticleID");
		parentFolderID = getIntent().getIntExtra("parentFolderID", 0);
		moveFolder = getIntent().getBooleanExtra("moveFolder", false);
		RenririoUtilities.showProgressDialog(this, "Loading.. ");
		new SavedArticleFolder_GetAllForFolder(this, this, "0");
		previousFolders = "0,";
		isFirstTime = true;
		initViews();
		initClickListener();
	}

	private void initViews() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		ActionBar actionBar = getActionBar();
		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.save_button_layout, null);
		TextView title = (TextView) v.findViewById(R.id.textView1);
		title.setText("Save to Folder");
		ImageView imageView = (ImageView) v.findViewById(R.id.imageView2);
		imageView.setImageResource(R.drawable.move_btn);
		// set the custom view

		actionBar.setCustomView(v);
		// toggle only the custom view display option
		actionBar.setDisplayOptions(actionBar.getDisplayOptions()
				^ ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);

		folderList = (ListView) findViewById(R.id.favrouite_article_list);
		titleText = (TextView) findViewById(R.id.mypage_article_journalname);
		previousTitles = "Save to Folder,";
	}

	private void initClickListener() {
		folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Loads the tapped folder's children. The folders field is replaced only when
				// savedArticleFolderSuccess runs.
				new SavedArticleFolder_GetAllForFolder(
						SelectFolderActivity.this, SelectFolderActivity.this,
						"" + folders.get(position).getSavedArticleFolderID());
				parentFolderID = folders.get(position)
						.getParentFolderID();
				currentFolderID= folders.get(position).getSavedArticleFolderID();
				// A parent ID is pushed only if it is nonzero and not already present, so root 0
				// is never duplicated. For example, tapping folder 5 (parent 0) leaves "0,", and
				// then tapping its child 9 (parent 5) gives "0,5,".
				if (parentFolderID != 0 && !previousFolders.contains(","+parentFolderID+","))
					previousFolders += parentFolderID+",";
				// The current title is pushed before being replaced, on every tap, whereas IDs are
				// pushed only for nonzero parents.
				previousTitles += titleText.getText().toString()+",";
				isFirstTime = false;
				titleText.setText(folders.get(position).getFolderName());
				Log.e("folderPaths", previousFolders);

			}

		});

	}
	@Override
	public void savedArticleFolderSuccess(
			ArrayList<SavedArticleFolderModel> folders) {
		this.folders = folders;
		folderAdapter = new SelectFolderAdapter(this, folders);
		folderList.setAdapter(folderAdapter);
		RenririoUtilities.dismissProgressDialog();
	}
	@Override
	public void savedArticleFolderFailed() {
		// On failure only the dialog is closed, and the previous list stays on screen.
		RenririoUtilities.dismissProgressDialog();
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return super.onMenuItemSelected(featureId, item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			backButtonNavigation();
			break;

		}
		return super.onOptionsItemSelected(item);
	}
	private void backButtonNavigation() {
		// With only "0" on the stack and the root already showing, Back leaves the screen.
		if (previousFolders.split(",").length == 1 && isFirstTime)
		{
			finish();
		}
		else
		{

			Log.e("previousFolders", previousFolders + "  == "+ previousFolders.split(",").length);
			// This uses the stack length before the pop. A length of 1 means the next list loaded
			// is the root.
			if(previousFolders.split(",").length == 1)
				isFirstTime = true;
			else
				isFirstTime = false;
			String previous[]=previousFolders.split(",");
			String prevTitles[]= previousTitles.split(",");
			// Removes the last entry by replacing ",last," with ",". For example, "0,5," becomes
			// "0," and folder 5 is reloaded. With "0," nothing matches, so "0" stays and the root
			// is reloaded.
			previousFolders = previousFolders.replace(","+previous[previous.length-1]+",", ",");
			previousTitles = previousTitles.replace(","+prevTitles[prevTitles.length-1]+",", ",");
			RenririoUtilities.showProgressDialog(this, "Loading.. ");
			new SavedArticleFolder_GetAllForFolder(this, this, previous[previous.length-1]);
			// The header is restored from the last title on the stack.
			titleText.setText(prevTitles[prevTitles.length-1]);
		}
	}

	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.imageView2:
			RenririoUtilities.showProgressDialog(this, "Moving To Folder");
			// The moveFolder intent flag picks the service, and both services receive
			// savedArticleID and this activity as the listener.
			if(!moveFolder)
				new Article_MoveSavedArticles(this,currentFolderID, savedArticleID, this);
			else
				new SavedArticleFolder_Move(this,currentFolderID, savedArticleID, this);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The hardware Back key uses the same stack pop as Up.
		backButtonNavigation();
	}

	@Override
	public void deleteStatus(String result) {
		RenririoUtilities.dismissProgressDialog();
		// Only the exact text "Success" closes the screen; any other reply is shown as a toast.
		if(result.equals("Success"))
			finish();
		else
			RenririoUtilities.showToast(this, result);
	}


}
