/*
 * Backs a spinner whose closed state shows only a down-arrow image, whatever is selected, while
 * its dropdown lists the given strings and lays out the entry at index 3 without showing it.
 */
package com.renririo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.docphinapp.R;

public class SavedArticlesSpinnerAdapter extends ArrayAdapter<String> {

	private Context context;
	private LayoutInflater mInflater;
    /**
     * Holds the same array that was passed to the constructor; getCustomView reads each row's
     * label from it by position.
     */
    public CharSequence[] DAYS_OPTIONS;

	public SavedArticlesSpinnerAdapter(Context context, int textViewResourceId,
			String[] objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		DAYS_OPTIONS=objects;
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is built on every call and convertView is ignored, so the selected
			// text never appears in the closed spinner.
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(R.drawable.downarrow);
			return imageView;}
	
	public View getCustomView(final int position, View convertView,
			ViewGroup parent) {
		
			// A row is inflated on every call; convertView is not reused.
			View row = mInflater.inflate(R.layout.saved_articles_dropdown_layout_item,parent, false);

		TextView label = (TextView) row.findViewById(R.id.textView1);
		
		// Index 3 is set to GONE, so it takes no space in the dropdown but still gets its label;
		// with five options, only indices 0, 1, 2 and 4 are visible.
		if(position == 3){
			row.setVisibility(View.GONE);
			label.setText(DAYS_OPTIONS[position]);
		}
		else{
			row.setVisibility(View.VISIBLE);
			label.setText(DAYS_OPTIONS[position]);
		}
		return row;
	}
}
