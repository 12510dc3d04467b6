package com.utility.renririo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.docphinapp.R;
import com.utility.renririo.Constants.MyPageView;

import java.util.List;

/**
 * The selected journals in AddEditJournalActivity, one row each with a delete button the
 * activity reveals by a swipe. The list is CustomJournalList's live selection, so removing a row
 * removes the journal from it; at least one journal always stays.
 */
public class AddEditJournalAdapterAPI11 extends ArrayAdapter<MyPageView> implements AddEditJournalAdapter {
	private Context context;
	private int layoutResourceId;
	/**
	 * Static and indexed by list position, as the activity reads it from its swipe callbacks.
	 */
	public static ViewHolder[] holder;

	public AddEditJournalAdapterAPI11(Context context, int layoutResourceId, List<MyPageView> objects) {
		super(context, layoutResourceId, objects);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		holder = new ViewHolder[objects.size()];
	}

	public static class ViewHolder {
		private TextView title;
		public View deleteButton;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyPageView view = getItem(position);
		if (position >= holder.length)
			holder = new ViewHolder[getCount()];
		holder[position] = new ViewHolder();
		View v = LayoutInflater.from(context).inflate(layoutResourceId, null);
		holder[position].title = (TextView) v.findViewById(R.id.mypage_journal_title);
		holder[position].title.setText(view.JournalName);
		holder[position].title.setTextColor(Color.BLACK);
		holder[position].deleteButton = v.findViewById(R.id.deleteButton);
		holder[position].deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeJournal(position, v);
			}
		});
		v.setTag(Integer.valueOf(view.JournalID));
		return v;
	}

	/**
	 * Removes the journals whose delete button is showing (the action bar's remove button).
	 */
	public void removeJournals() {
		for (int i = Math.min(holder.length, getCount()) - 1; i >= 0; i--) {
			if (holder[i] != null && holder[i].deleteButton.getVisibility() == View.VISIBLE)
				removeJournal(i, holder[i].deleteButton);
		}
	}

	private void removeJournal(int position, View deleteButton) {
		if (getCount() > 1) {
			deleteButton.setVisibility(View.GONE);
			remove(getItem(position));
		} else {
			Toast.makeText(context, "Sorry!!" + " Atleast one journal should be selected", Toast.LENGTH_LONG).show();
			deleteButton.setVisibility(View.GONE);
		}
	}
}
