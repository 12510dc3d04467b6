package com.renririo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renririo.ArticleDetailActivity;
import com.renririo.adapters.SavedArticlesListAdapter;
import com.renririo.fragments.ShareRenririoFragment;
import com.renririo.listeners.ArticleDetailListener;
import com.renririo.listeners.SavedArticleFolderSuccessListener;
import com.renririo.listeners.SavedArticlesListener;
import com.renririo.models.ArticleModel;
import com.renririo.models.SavedArticleFolderModel;
import com.renririo.webservices.ArticleGetSavedSortSavedDate;
import com.renririo.webservices.GetSavedArticleDetails;
import com.renririo.webservices.SavedArticleFolder_GetAllForFolder;
import com.docphinapp.R;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.util.ArrayList;

/**
 * One saved-articles folder ("parentFolderID", "title"): its sub-folders, then its articles 20 a
 * page in the chosen sort. SavedArticlesListAdapter loads a tapped sub-folder in place through
 * selectFolder, and reports a deleted folder through removeFolder.
 */
public class SavedArticlesActivity extends Activity implements ArticleDetailListener,
		SavedArticleFolderSuccessListener, SavedArticlesListener {

	/**
	 * The load-more footer. Static because the adapter hides it before loading a folder in place.
	 */
	public static View footerLV;
	private TextView loadMoreTV, titleTV;
	private ProgressBar loadMorePB;
	private ListView listView;
	private SavedArticlesListAdapter adapter;
	private ArrayList<SavedArticleFolderModel> folderArticleData, folders;
	private int folderID, page;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_favrouitearticle);
		folderID = getIntent().getIntExtra("parentFolderID", 0);
		titleTV = (TextView) findViewById(R.id.mypage_article_journalname);
		setFolderTitle(getIntent().getStringExtra("title"));

		listView = (ListView) findViewById(R.id.favrouite_article_list);
		footerLV = getLayoutInflater().inflate(R.layout.footer_lv, null);
		loadMorePB = (ProgressBar) footerLV.findViewById(R.id.loadMorePB);
		loadMoreTV = (TextView) footerLV.findViewById(R.id.loadMoreTV);
		footerLV.setVisibility(View.GONE);
		listView.addFooterView(footerLV);
		footerLV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				page++;
				loadMorePB.setVisibility(View.VISIBLE);
				loadMoreTV.setText("Loading ...");
				loadArticles();
			}
		});
		RenririoUtilities.setAddView(findViewById(android.R.id.content), this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads the folder, as SavedArticlesFragment does, so moves and removals
		// made elsewhere show.
		RenririoUtilities.showProgressDialog(this, "Loading.. ");
		new SavedArticleFolder_GetAllForFolder(this, this, "" + folderID);
	}

	private void setFolderTitle(String title) {
		titleTV.setText(title);
		getActionBar().setTitle(title);
	}

	/**
	 * A sub-folder tapped in this screen becomes the folder shown. The adapter then loads its
	 * sub-folders into savedArticleFolderSuccess.
	 */
	public void selectFolder(SavedArticleFolderModel folder) {
		folderID = folder.getSavedArticleFolderID();
		setFolderTitle(folder.getFolderName());
	}

	public void removeFolder(SavedArticleFolderModel folder) {
		folders.remove(folder);
		folderArticleData.remove(folder);
	}

	private void loadArticles() {
		if (Constants.sortByPubDate)
			new GetSavedArticleDetails(this, this, page, 20, folderID);
		else
			new ArticleGetSavedSortSavedDate(this, this, page, 20, folderID);
	}

	@Override
	public void savedArticleFolderSuccess(ArrayList<SavedArticleFolderModel> folders) {
		// While the adapter checks a folder before removing it, sub-folders mean it is not empty;
		// otherwise its articles decide in articlesDataSuccess.
		if (SavedArticlesListAdapter.isFromRemoveFolder) {
			if (folders.size() != 0)
				adapter.callDeleteFolderAlert();
			else
				new ArticleGetSavedSortSavedDate(this, this, 1, 20,
						SavedArticlesListAdapter.removeFolderID);
		} else {
			this.folders = folders;
			folderArticleData = new ArrayList<SavedArticleFolderModel>(folders);
			page = 1;
			loadArticles();
		}
	}

	@Override
	public void savedArticleFolderFailed() {
		RenririoUtilities.dismissProgressDialog();
	}

	@Override
	public void articlesDataSuccess(ArrayList<SavedArticleFolderModel> data) {
		if (SavedArticlesListAdapter.isFromRemoveFolder) {
			if (data.size() != 0)
				adapter.callDeleteFolderAlert();
			else
				adapter.callDeleteFolder();
			return;
		}
		folderArticleData.addAll(data);
		// A full page of 20 may have more behind it.
		footerLV.setVisibility(data.size() == 20 ? View.VISIBLE : View.GONE);
		loadMorePB.setVisibility(View.GONE);
		loadMoreTV.setText("Load More  ");
		if (adapter == null) {
			// Inside a folder there is always a folder to move things to.
			adapter = new SavedArticlesListAdapter(this, folderArticleData, true, folderID);
			listView.setAdapter(adapter);
		} else {
			adapter.setData(folderArticleData);
			adapter.notifyDataSetChanged();
		}
		RenririoUtilities.dismissProgressDialog();
	}

	@Override
	public void articlesDataFailed() {
		if (!SavedArticlesListAdapter.isFromRemoveFolder && page > 1)
			page--;
		loadMorePB.setVisibility(View.GONE);
		loadMoreTV.setText("Load More  ");
		RenririoUtilities.dismissProgressDialog();
	}

	@Override
	public void articleDetailsSuccess() {
		RenririoUtilities.dismissProgressDialog();
		Intent intent = new Intent(this, ArticleDetailActivity.class);
		intent.putExtra("name", 1);
		intent.putExtra("ExternalID", Constants.ArticleDetailView.ExternalID);
		intent.putExtra("fromsaved", true);
		intent.putExtra("folderID", folderID);
		startActivity(intent);
	}

	@Override
	public void articleDetailsSuccess(ArticleModel model) {
	}

	@Override
	public void articleDetailsFailed() {
		RenririoUtilities.dismissProgressDialog();
	}

	/** The saved-articles menu's share item (hidden at the top level) shares this folder's link. */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.saved_articles_menu, menu);
		for (int i = 0; i < menu.size(); i++)
			menu.getItem(i).setVisible(menu.getItem(i).getItemId() == R.id.menu_share);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_share:
			getFragmentManager().beginTransaction().add(android.R.id.content,
					new ShareRenririoFragment(this, true, "" + folderID)).addToBackStack(null).commit();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
