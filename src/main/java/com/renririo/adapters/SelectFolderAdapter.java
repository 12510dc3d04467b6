package com.renririo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renririo.models.SavedArticleFolderModel;
import com.docphinapp.R;

import java.util.ArrayList;

/**
 * The saved-article folders to pick a target from, one row per folder name in list order. The
 * row's options button belongs to the saved-articles screen and is hidden here, so the whole row
 * takes the tap.
 */
public class SelectFolderAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<SavedArticleFolderModel> folders;

	public SelectFolderAdapter(Context context, ArrayList<SavedArticleFolderModel> folders) {
		this.folders = folders;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return folders.size();
	}

	public Object getItem(int position) {
		return folders.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.saved_articles_folder_item, null);
			convertView.findViewById(R.id.drop_down).setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.folder_name)).setText(folders.get(position).getFolderName());
		return convertView;
	}
}
