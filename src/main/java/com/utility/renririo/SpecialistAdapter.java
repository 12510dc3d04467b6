/*
 * Shows each specialty in a list row by its category name.
 */
package com.utility.renririo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.docphinapp.R;
import com.utility.renririo.Constants.SpecialistView;

import java.util.List;

public class SpecialistAdapter extends ArrayAdapter<SpecialistView> {
	private List<SpecialistView> data = null;
	private Context context;

	public SpecialistAdapter(Context context,int textViewResourceId,
			List<SpecialistView> objects) {
		super(context,textViewResourceId, objects);
		this.data = objects;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final SpecialistView unit = data.get(position);
		// Each call inflates a new row and does not use convertView.
		View row = LayoutInflater.from(context).inflate(
				R.layout.specialist_unit, null);

		TextView title = (TextView) row.findViewById(R.id.specialist_title);
		title.setText(unit.CategoryName);

		// The category ID is stored as the row's tag, so the selected specialty's ID can be read
		// back with getTag().
		row.setTag(unit.CategoryID);

		return row;

	}

}
