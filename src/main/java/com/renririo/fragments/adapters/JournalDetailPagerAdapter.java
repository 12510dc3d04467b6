/*
 * Pages through journals with one JournalDetailsFragment per journal entry. It keeps each page's
 * live fragment in an array indexed by page, so the activity can push or clear search results on
 * the page being shown.
 */
package com.renririo.fragments.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.renririo.fragments.JournalDetailsFragment;
import com.renririo.models.ArticleModel;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.util.ArrayList;

public class JournalDetailPagerAdapter extends FragmentStatePagerAdapter {

	private Context context;
	private ArrayList<Constants.MyPageView> data;
	private Fragment[] fragment;

	public JournalDetailPagerAdapter(FragmentManager fm,
			ArrayList<Constants.MyPageView> data, int position, Context context) {
		super(fm);
		this.data = data;
		this.context = context;
		// The array is sized once from the list, so the list must not grow afterwards or higher
		// page indices would overflow the array.
		fragment = new Fragment[data.size()];
	}

	private int position;

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The base class may return a fragment restored from saved state rather than one made by
		// getItem, so the slot is overwritten with whatever is actually attached.
		fragment[position] = (Fragment) super.instantiateItem(container, position);
		return fragment[position];
	}

	@Override
	public Fragment getItem(int idx) {
		position = idx;
		fragment[position] = new JournalDetailsFragment(context,
				data.get(idx).JournalID, data.get(idx).JournalName);
		// Creating a page also closes any progress dialog left open.
		RenririoUtilities.dismissProgressDialog();
		return fragment[position];
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * The page at currentItem must already be instantiated; an empty slot is null and the call on
	 * it would fail.
	 */
	public void setSearchResult(ArrayList<ArticleModel> modelList,
			String searchQuery, int currentItem) {
		((JournalDetailsFragment) fragment[currentItem]).setSearchResult(
				modelList, searchQuery);
	}

	public void cancelSearchResult(int currentItem) {
		// Both branches act on fragment[currentItem] for any index of zero or more; only a
		// negative index falls back to page 0.
		if (currentItem > 0)
			((JournalDetailsFragment) fragment[currentItem])
					.cancelSearchResult();
		else
			((JournalDetailsFragment) fragment[0]).cancelSearchResult();

	}

}
