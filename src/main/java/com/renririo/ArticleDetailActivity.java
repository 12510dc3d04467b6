package com.renririo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.renririo.fragments.ArticleDetailFragment;
import com.renririo.models.ArticleModel;
import com.docphinapp.R;
import com.utility.renririo.Constants;

/**
 * One article. The caller has run ArticleDetailTask, which left the article's id and title in
 * Constants.ArticleDetailView. The hosted ArticleDetailFragment loads the rest by that id and reads
 * the "ExternalID" extra from this activity's intent.
 */
public class ArticleDetailActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_detail);

		// The fragment retains itself across recreation, so it is added once.
		if (savedInstanceState == null) {
			ArticleModel model = new ArticleModel();
			model.setArticleID(Integer.parseInt(Constants.ArticleDetailView.ArticleID));
			model.setTitle(Constants.ArticleDetailView.Title);
			ArticleDetailFragment fragment = new ArticleDetailFragment(this, model, null);
			// The only page is the visible one: it enters the history and is marked read, as
			// the pager's current page is.
			fragment.setUserVisibleHint(true);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.article_detail_container, fragment).commit();
		}
	}

}
