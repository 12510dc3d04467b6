/*
 * Lists SpecialtyView items as rows of otherspeciality_unit, each showing the item's Val with its
 * Id as the row tag. It works the same way as GetSpecialtyAdapter but inflates a different layout
 * and takes an ArrayList in its constructor.
 */
package com.utility.renririo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.docphinapp.R;

import java.util.ArrayList;
import java.util.List;

public class GetOtherSpecialtyAdapter extends ArrayAdapter<Constants.SpecialtyView> {
	
	private List<Constants.SpecialtyView> data = null;
	private Context context;

	public GetOtherSpecialtyAdapter(Context context, int textViewResourceId,
			ArrayList<Constants.SpecialtyView> data) {
		super(context, textViewResourceId, data);
		this.data = data;
		this.context = context;
		
	}
	
	 @Override
     public View getView(int position, View convertView, ViewGroup parent) {
      Constants.SpecialtyView view = data.get(position);
      View rowView = LayoutInflater.from(context).inflate(R.layout.otherspeciality_unit, null);
      // Set text
      TextView title = (TextView) rowView.findViewById(R.id.otherspecialty_text);
      title.setText(data.get(position).Val);
      // Callers read this tag, an Integer, to get the chosen specialty's Id.
      rowView.setTag(data.get(position).Id);
     
      return rowView;
     
	}

}
