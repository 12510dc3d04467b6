/*
 * Builds the navigation drawer rows from an array of titles, inflating a fresh drawer_list_item
 * for every position without reusing views. Position 2, and position 12 when documents are not
 * displayed, become upper-case section captions on a dark background. Position 7 shows a footer
 * and the alert total set through setAlertCount.
 */
package com.renririo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.docphinapp.R;

public class DrawerListAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private String[] data;
	private Context context;
	private ViewHolder holder;
	private int alertTotalCount=0;
	private boolean displayDocuments;

	/**
	 * Sets only the count; data and context stay null, so getCount and getView need an adapter
	 * built with the other constructor.
	 */
	public DrawerListAdapter(int alertTotalCount){
		this.alertTotalCount=alertTotalCount;
	}

	public DrawerListAdapter(String[] mTitle,Context context,boolean displayDocuments){
		data=mTitle;
		this.context=context;
		mInflater = LayoutInflater.from(context);
		this.displayDocuments=displayDocuments;
	}

	/**
	 * Takes effect the next time position 7 is drawn; this method itself does not trigger a
	 * redraw.
	 */
	public void setAlertCount(int alertTotalCount) {
		this.alertTotalCount = alertTotalCount;
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView=null;
		itemView = View.inflate(context, R.layout.drawer_list_item, null);
		holder = new ViewHolder();
		holder.itemText = (TextView) itemView.findViewById(R.id.drawerText);
		holder.footer=(TextView) itemView.findViewById(R.id.footer);
		LinearLayout mainLayout = new LinearLayout(context);

		holder.dCount = (TextView) itemView.findViewById(R.id.dCount);
		itemView.setTag(holder);
		// Section headers are drawn as plain captions instead of menu entries
		if (position==2 || (!displayDocuments && position==12)) {
			// In this branch mainLayout replaces itemView, so the holder's views configured below
			// stay in the inflated row that is not returned.
			TextView menuText=new TextView(context);
			menuText.setTextSize(13.0f);
			menuText.setTextColor(context.getResources().getColor(R.color.menu_header));
			menuText.setText(data[position].toUpperCase());
			mainLayout.addView(menuText);
			mainLayout.setPadding(10, 5, 5, 5);
			mainLayout.setBackgroundResource(R.color.dark_grey);
			itemView = mainLayout;
		}else {
			holder.itemText.setVisibility(View.VISIBLE);
			holder.itemText.setText(data[position]);
		}
		holder.itemText.setTextColor(context.getResources().getColor(R.color.white));
		// Position 7 carries the alert badge: 35 shows "20+ ", 4 shows "4", and zero or less hides
		// the badge while keeping its space.
		if (position==7) {
			
			holder.footer.setVisibility(View.VISIBLE);
			if (alertTotalCount>0) {
				if(alertTotalCount>20)
					holder.dCount.setText("20+ ");
				else 
					holder.dCount.setText(""+alertTotalCount);
				holder.dCount.setVisibility(View.VISIBLE);
			} else {
				holder.dCount.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.dCount.setVisibility(View.INVISIBLE);
			holder.footer.setVisibility(View.GONE);
		}


		return itemView;
	}

	public class ViewHolder {
		TextView itemText;
		TextView dCount;
		TextView footer;
	}
}
