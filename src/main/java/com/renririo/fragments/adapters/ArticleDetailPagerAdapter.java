/*
 * Supplies one ArticleDetailFragment per article in the shared list. Each fragment can report back
 * when its article has been read, and the adapter then marks that entry in the same list the
 * activity passed in.
 */
package com.renririo.fragments.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.renririo.fragments.ArticleDetailFragment;
import com.renririo.listeners.MarkArticleDetailReadListener;
import com.renririo.models.ArticleModel;

import java.util.ArrayList;

public class ArticleDetailPagerAdapter extends FragmentStatePagerAdapter
		implements MarkArticleDetailReadListener {

	private Context context;
	private ArrayList<ArticleModel> data;

	public ArticleDetailPagerAdapter(FragmentManager fm, Context context,
			ArrayList<ArticleModel> data, int position) {
		super(fm);
		this.context = context;
		this.position = position;
		this.data = data;
	}

	private int position;

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public Fragment getItem(int idx) {
		// Each call builds a fresh fragment with this adapter as its read listener; the
		// state-saving base class decides when to call it.
		return new ArticleDetailFragment(context, data.get(idx), this);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public void markArticleRead(ArticleModel model) {
		// indexOf matches by equals, so the model must be in the list; an absent model gives -1
		// and get then throws IndexOutOfBoundsException.
		data.get(data.indexOf(model)).setHasRead(true);
	}

}
