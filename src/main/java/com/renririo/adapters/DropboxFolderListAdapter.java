/*
 * Adapter over a list of Dropbox entries, held as given. Each row uses the documents_list_item
 * layout and takes its icon from the entry's kind and path.
 */
package com.renririo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dropbox.client2.DropboxAPI;
import com.docphinapp.R;

import java.util.ArrayList;

/**
 * One row per entry of a Dropbox folder, in list order: an icon (folder, PDF or other file) and
 * the last part of the entry's path.
 */
public class DropboxFolderListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<DropboxAPI.Entry> entries;

	public DropboxFolderListAdapter(Context context, ArrayList<DropboxAPI.Entry> entries) {
		this.entries = entries;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return entries.size();
	}

	public Object getItem(int position) {
		return entries.get(position);
	}

	/**
	 * The row position doubles as the id.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DropboxAPI.Entry entry = entries.get(position);
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.documents_list_item, null);
		((TextView) convertView.findViewById(R.id.documents_list_item_name))
				.setText(entry.fileName());
		ImageView icon = (ImageView) convertView.findViewById(R.id.documents_list_item_icon);
		// Folders are tested first, so a folder whose name ends in .pdf still gets the folder
		// icon. The extension test ignores case, so Report.PDF gets the PDF icon. Every branch
		// sets an icon because a recycled row would otherwise keep its last one.
		if (entry.isDir)
			icon.setImageResource(R.drawable.doc_folder);
		else if (entry.path.toLowerCase().endsWith(".pdf"))
			icon.setImageResource(R.drawable.doc_pdf);
		else
			icon.setImageResource(R.drawable.doc_default);
		return convertView;
	}
}
