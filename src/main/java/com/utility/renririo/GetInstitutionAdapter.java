/*
 * Presents InstitutionView items as rows of institution_unit, showing each item's Val and storing
 * its Id as the row's tag. A caller handling a row click can read the Id from the view without
 * going back to the list. Each getView call inflates a new row.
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

public class GetInstitutionAdapter extends ArrayAdapter<Constants.InstitutionView> {
	
	private List<Constants.InstitutionView> data = null;
	private Context context;

	public GetInstitutionAdapter(Context context, int textViewResourceId,
			List<Constants.InstitutionView> objects) {
		super(context, textViewResourceId, objects);
		data = objects;
		this.context = context;
		
	}
	
	 @Override
     public View getView(int position, View convertView, ViewGroup parent) {
      Constants.InstitutionView view = data.get(position);
      View rowView = LayoutInflater.from(context).inflate(R.layout.institution_unit, null);
      // Set title
      TextView title = (TextView) rowView.findViewById(R.id.institution_text);
      title.setText(data.get(position).Val);
      // Id is an int, so setTag stores it boxed as an Integer.
      rowView.setTag(data.get(position).Id);
     
      return rowView;
     
	}

}
