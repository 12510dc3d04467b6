/*
 * Shows each search result as a list row with its title, journal name and publication date. Each
 * row is tagged with the result's article ID.
 */
package com.utility.renririo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.docphinapp.R;
import com.utility.renririo.Constants.SearchableResultsView;
import com.utility.renririo.Constants.SearchableResultsView.SearchableResultsUnitView;

import java.util.List;

public class SearchableResultsAdapter extends
		ArrayAdapter<SearchableResultsUnitView> {

	private List<SearchableResultsView.SearchableResultsUnitView> data = null;
	private Context context;

	public SearchableResultsAdapter(Context context, int textViewResourceId,
			List<SearchableResultsView.SearchableResultsUnitView> objects) {
		super(context, textViewResourceId, objects);
		this.data = objects;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SearchableResultsUnitView unit = data.get(position);
		// Each call inflates a new row and does not use convertView, so no text is carried over
		// from earlier rows.
		View row = LayoutInflater.from(context).inflate(
				R.layout.searchableresults_unit, null);

		TextView Title = (TextView) row
				.findViewById(R.id.searchableresults_title);
		Title.setText(unit.Title);

		TextView JournalName = (TextView) row
				.findViewById(R.id.searchableresults_journalname);
		JournalName.setText(unit.JournalName);

		TextView PublishedOn = (TextView) row
				.findViewById(R.id.searchableresults_publishedon);
		PublishedOn.setText(unit.PublishedOn);

		// The article ID is stored as the row's tag, so it can be read back from the view with
		// getTag().
		row.setTag(unit.ArticleID);
		return row;
	}

}
