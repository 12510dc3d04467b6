/*
 * Adapter over the forum groups, held as given, that draws each group as a folder row in the
 * documents_list_item layout the document lists also use.
 */
package com.renririo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renririo.models.ForumGroupModel;
import com.docphinapp.R;

import java.util.ArrayList;

/**
 * One row per forum group, in list order: a folder icon and the group's name.
 */
public class ForumListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<ForumGroupModel> data;

	public ForumListAdapter(Context context, ArrayList<ForumGroupModel> data) {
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
	 * Ids are row positions, so they shift whenever the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when none is recycled. The name and the icon are both rewritten
		// on every call, so a reused row shows the right group.
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.documents_list_item, null);
		((TextView) convertView.findViewById(R.id.documents_list_item_name)).setText(data.get(position).getName());
		((ImageView) convertView.findViewById(R.id.documents_list_item_icon)).setImageResource(R.drawable.doc_folder);
		return convertView;
	}
}
