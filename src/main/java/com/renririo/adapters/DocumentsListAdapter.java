/*
 * Adapter that shows the customer list as rows in the documents_list_item layout. It holds the
 * list it was given, not a copy, so a caller that changes that list must notify the adapter.
 */
package com.renririo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renririo.models.DocumentModel;
import com.docphinapp.R;

import java.util.ArrayList;

/**
 * One row per customer whose document library the user can open: a folder icon and the
 * customer's name, in list order.
 */
public class DocumentsListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<DocumentModel> customers;

	public DocumentsListAdapter(Context context, ArrayList<DocumentModel> customers) {
		this.customers = customers;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return customers.size();
	}

	public Object getItem(int position) {
		return customers.get(position);
	}

	/**
	 * The id is just the row position, not any customer field.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, so both its name and its icon are set again below and
		// no old value shows through.
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.documents_list_item, null);
		((TextView) convertView.findViewById(R.id.documents_list_item_name)).setText(customers.get(position).getCustomerName());
		((ImageView) convertView.findViewById(R.id.documents_list_item_icon)).setImageResource(R.drawable.doc_folder);
		return convertView;
	}
}
