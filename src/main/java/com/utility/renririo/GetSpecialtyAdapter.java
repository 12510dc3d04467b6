/*
 * Each getView call inflates a new speciality_unit row, sets its text to the item's Val and tags
 * it with the item's Id. The row itself therefore carries the key a click handler needs, without
 * another lookup in the list.
 */
package com.utility.renririo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.docphinapp.R;

import java.util.List;

public class GetSpecialtyAdapter extends ArrayAdapter<Constants.SpecialtyView> {
	
	private List<Constants.SpecialtyView> data = null;
	private Context context;

	public GetSpecialtyAdapter(Context context, int textViewResourceId,
			List<Constants.SpecialtyView> objects) {
		super(context, textViewResourceId, objects);
		data = objects;
		this.context = context;
		
	}
	
	 @Override
     public View getView(int position, View convertView, ViewGroup parent) {
      Constants.SpecialtyView view = data.get(position);
      View rowView = LayoutInflater.from(context).inflate(R.layout.speciality_unit, null);
      // Set title
      TextView title = (TextView) rowView.findViewById(R.id.specialty_text);
      title.setText(data.get(position).Val);
      // The tag is the boxed int Id, so a caller reading it should cast it to Integer.
      rowView.setTag(data.get(position).Id);
     
      return rowView;
     
	}

}
