/*
 * Lists the articles the user recently viewed and opens one when tapped. onCreateView builds the
 * list and reads the "viewedArticles" preference. onResume reads it again and passes it to
 * Article_GetByIDList, whose success callback fills the list. A tap runs ArticleDetailTask for
 * that article, and articleDetailsSuccess opens ArticleDetailActivity for the row stored in pos.
 * The goToArticleDetail flag is shared by changeArticleStar and the detail callbacks, and it
 * decides whether a finished detail task opens the detail screen.
 */
package com.renririo.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renririo.ArticleDetailActivity;
import com.renririo.adapters.SearchResultAdapter;
import com.renririo.listeners.ArticleDetailListener;
import com.renririo.listeners.ArticleGetByIDListListener;
import com.renririo.models.ArticleModel;
import com.renririo.webservices.Article_GetByIDList;
import com.docphinapp.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.utility.renririo.ArticleDetailTask;
import com.utility.renririo.RenririoUtilities;

import java.util.ArrayList;

/**
 * Shows the recently viewed articles whose IDs are stored under "viewedArticles" in the
 * RenririoSettings preferences.
 */
public class AppHistoryFragment extends Fragment implements
		ArticleGetByIDListListener,ArticleDetailListener {
	private ListView searchList;
	private SearchResultAdapter adapter;
	private TextView journalTV;
	private int pos;
	private String ExternalID;
	private SharedPreferences preferences;
	private String articleList;
	private Context context;
	/**
	 * This is true except between changeArticleStar starting its own detail task and that task's
	 * callback, because every detail callback sets it back to true.
	 */
	private boolean goToArticleDetail;
	/**
	 * Only articleGetByIDListSuccess sets this list, and the click handler and both star methods
	 * index into it, so it must be loaded before they run.
	 */
	private ArrayList<ArticleModel> data;  

	public AppHistoryFragment() {

		goToArticleDetail = true;
	}

	public AppHistoryFragment(Context context) {
		this.context = context;
		goToArticleDetail = true;
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getTracker().sendView("Recently Viewed");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.activity_favrouitearticle,
				container, false);
		// The no-argument constructor leaves context null, so the attached activity is used
		// instead.
		if (context == null) {
			context = getActivity();
		}
		preferences = context.getSharedPreferences("RenririoSettings",
				Context.MODE_PRIVATE);
		searchList = (ListView) rootView
				.findViewById(R.id.favrouite_article_list);
		journalTV = (TextView) rootView
				.findViewById(R.id.mypage_article_journalname);
		journalTV.setText("History");
		Log.e("history",
				preferences.getString("viewedArticles", "NIL"));
		// When nothing has been stored, the literal "NIL" is kept as the ID list.
		articleList = preferences.getString("viewedArticles",
				"NIL");
		RenririoUtilities.setAddView(rootView,context);
		initClicklisteners();
		return rootView;
	}

	private void initClicklisteners() {
		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// pos is kept so that articleDetailsSuccess reads the same row once the task
				// finishes. A tap on row 2, for example, stores 2 and requests the article ID of
				// data.get(2) as a string.
				pos = position;
				new ArticleDetailTask(context, data.get(position).getArticleID()+"", 0,
						AppHistoryFragment.this).execute();
				data.get(pos).setHasRead(true);
			}
		});
	}

	@Override
	public void articleGetByIDListSuccess(ArrayList<ArticleModel> data) {
		// A null result leaves the earlier list and adapter in place.
		if(data!=null){
			this.data = data;
			adapter = new SearchResultAdapter(context, data);
			searchList.setAdapter(adapter);
		}
		

	}

	@Override
	public void articleGetByIDListFailed() {


	}

	@Override
	public void articleDetailsSuccess() {
	
		RenririoUtilities.dismissProgressDialog();
		// This is false only when changeArticleStar started the task; then the dialog is closed
		// but no screen opens.
		if (goToArticleDetail) {
			
		Intent intent = new Intent(context,ArticleDetailActivity.class);				
		intent.putExtra("name", 1);
		// pos still holds the last tapped row, so the external ID of that row is sent along with
		// the appHistory marker.
		intent.putExtra("ExternalID", data.get(pos).getExternalId());
		intent.putExtra("appHistory", true);
		Log.i("ExternalID at searchl page",""+ExternalID);
		startActivity(intent);
		
		}
		
		goToArticleDetail = true;

	}

	@Override
	public void articleDetailsFailed() {

		goToArticleDetail = true;
	}
	public void changeArticleStartoSaved(ArticleModel changedStar)
	{
		// contains and indexOf use ArticleModel equality, so the matching list item is updated,
		// and nothing changes when none matches.
		if(data.contains(changedStar)){
			data.get(data.indexOf(changedStar)).setIsSaved(true);
			adapter.notifyDataSetChanged();
		}
	}

	public void changeArticleStar(ArticleModel changedStar) {
		if(data.contains(changedStar)){
			// The matching list item takes the opposite of the passed article's saved state.
			data.get(data.indexOf(changedStar)).setIsSaved(!changedStar.isIsSaved());
			adapter.notifyDataSetChanged();  
		}
		// When the passed article reports not saved, the detail task runs with the flag off, so
		// its success callback only closes the dialog.
		if(!changedStar.isIsSaved()){
			goToArticleDetail = false;
			new ArticleDetailTask(context, changedStar.getArticleID() + "", 0,
					this).execute();
		}
		savedArticle = changedStar;
	}
	private ArticleModel savedArticle;

	
	@Override
	public void onResume() {
		super.onResume();
		// The preference is read again on each resume, so articles viewed on the detail screen
		// appear when the user returns. onCreateView has already set preferences by this point.
		articleList = preferences.getString("viewedArticles",
				"NIL");
		new Article_GetByIDList(context, articleList, this);
	}

	@Override
	public void articleDetailsSuccess(ArticleModel data) {
		goToArticleDetail = true;

	}
}
