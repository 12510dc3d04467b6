/*
 * Text-only adapter over category models, held as given, that shows each category name in the
 * filter_list_item layout. Unlike the other adapters here, its constructor takes the list before
 * the context.
 */
package com.renririo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renririo.models.CategoryModel;
import com.docphinapp.R;

import java.util.ArrayList;

/**
 * One row per category name, in list order (landmark categories, and through filterListAdapter
 * the search filter categories).
 */
public class LandMarksListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<CategoryModel> data;

	public LandMarksListAdapter(ArrayList<CategoryModel> data, Context context) {
		this.data = data;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * The id is the row position.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row only needs its text reset, as nothing else is set on it.
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.filter_list_item, null);
		((TextView) convertView.findViewById(R.id.listTV)).setText(data.get(position).getCategoryName());
		return convertView;
	}
}
