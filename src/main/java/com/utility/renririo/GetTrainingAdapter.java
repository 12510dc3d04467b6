/*
 * Displays TrainingView items as rows of traininglevel_unit, with each row's text set to the
 * item's Val and its tag to the item's Id. Every getView call inflates a new row and logs the Id
 * at error level.
 */
package com.utility.renririo;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.docphinapp.R;

import java.util.List;

public class GetTrainingAdapter extends ArrayAdapter<Constants.TrainingView> {
	
	private List<Constants.TrainingView> data = null;
	private Context context;

	public GetTrainingAdapter(Context context, int textViewResourceId,
			List<Constants.TrainingView> data) {
		super(context, textViewResourceId,data);
		this.data = data;
		this.context = context;
	}

	 @Override
    public View getView(int position, View convertView, ViewGroup parent) {
     String trainingname = data.get(position).Val;
     View view = LayoutInflater.from(context).inflate(R.layout.traininglevel_unit, null);
     /* Set title*/
     TextView title = (TextView) view.findViewById(R.id.traininglevel_text);
     title.setText(trainingname);
     // The tag is an Integer boxed from Id, so click handlers can read it back.
     view.setTag(data.get(position).Id);
     Log.e("id", "" + data.get(position).Id);
    
     return view;
    
	}

}
