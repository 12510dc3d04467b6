/*
 * Shows a swipeable pager of article detail pages. The pages are built from a serialized article
 * list passed in the starting intent, and the pager opens on the page whose index came with that
 * intent. onCreate reads both extras, then initViews wires the pager to an
 * ArticleDetailPagerAdapter that shares the same list.
 */
package com.renririo.fragments.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.renririo.fragments.adapters.ArticleDetailPagerAdapter;
import com.renririo.models.ArticleModel;
import com.docphinapp.R;

import java.util.ArrayList;

public class ArticleDetailsFragmentActivity extends FragmentActivity {

	private ViewPager pager;
	private int position;
	private FragmentManager fm;
	private ArrayList<ArticleModel> data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_detail_pager_layout);
		// The extra must hold an ArrayList of ArticleModel. If the extra is missing, data stays
		// null and the adapter's getCount cannot size the pager.
		data = (ArrayList<ArticleModel>) getIntent()
				.getSerializableExtra("artcleDetails");
		// Without a position extra the pager opens on the first page, index 0.
		position = getIntent().getIntExtra("position", 0);
		Log.e("achedre", "once:");
		initViews();
	}

	private void initViews() {
		pager = (ViewPager) findViewById(R.id.pager);
		fm = getSupportFragmentManager();
		ArticleDetailPagerAdapter pagerAdapter = new ArticleDetailPagerAdapter(
				fm, this, data, position);
		pager.setOffscreenPageLimit(0);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(position);
	}

	public void onClick(View v) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

}
