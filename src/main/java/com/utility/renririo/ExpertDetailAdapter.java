/*
 * Binds a list of ExpertDetailUnitView items to rows of a list view. Each getView call inflates a
 * new expertdetail_unit row and copies the item's creation time, name, text and bitmap into its
 * views. The constructor gives the same list both to the ArrayAdapter base and to the data field,
 * and getView reads each position from data.
 */
package com.utility.renririo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.docphinapp.R;

import java.util.ArrayList;
import java.util.List;

public class ExpertDetailAdapter extends ArrayAdapter<Constants.ExpertDetailView.ExpertDetailUnitView> {

	List<Constants.ExpertDetailView.ExpertDetailUnitView> data = null;
	Context context;
	public ExpertDetailAdapter(Context context, int textViewResourceId,
			ArrayList<Constants.ExpertDetailView.ExpertDetailUnitView> data) {
		super(context, textViewResourceId, data);
		this.data = data;
		this.context=context;
	}
	
	 @Override
     public View getView(int position, View convertView, ViewGroup parent) {
      // position is bounded by the base adapter's count, which comes from the same list, so it is
      // always a valid index into data.
      Constants.ExpertDetailView.ExpertDetailUnitView view = data.get(position);
     
      
      View rowView = LayoutInflater.from(context).inflate(R.layout.expertdetail_unit, null);
      
      // Set creation time
      TextView CreatedAt = (TextView) rowView.findViewById(R.id.expertdetail_time);
      CreatedAt.setText(view.CreatedAt);
      
      // Set item name
      TextView Name = (TextView) rowView.findViewById(R.id.expertdetail_journalname);
      Name.setText(view.Name);
      
     
      TextView Text = (TextView) rowView.findViewById(R.id.expert_detail_title);
      Text.setText(view.Text);
      
      ImageView icon = (ImageView) rowView.findViewById(R.id.expert_detail_icon);  
        // A null bitmap leaves the icon empty rather than throwing.
        icon.setImageBitmap(view.bitmap);
    
   
     
      return rowView; 
	 }

}
