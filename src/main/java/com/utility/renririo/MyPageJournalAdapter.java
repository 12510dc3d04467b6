/*
 * Binds each journal to a row that shows its name in black beside a delete button, and records a
 * ViewHolder per bound position in the public static holder array. Tapping delete removes that
 * journal from the list, writes the list back to the CustomJournalList singleton, refreshes the
 * rows and calls the fragment's update service. The last selected journal cannot be removed.
 */
package com.utility.renririo;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renririo.fragments.MyJournalFragment;
import com.docphinapp.R;
import com.utility.renririo.Constants.MyPageView;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used for populating the list view of my page journals.
 * 
 *
 */
public class MyPageJournalAdapter extends ArrayAdapter<MyPageView>{
	private Context context;
	
	private TextView title;
	private List<MyPageView> data = null;
	private MyJournalFragment fragment;
	public static ViewHolder[] holder; 
	
	public MyPageJournalAdapter(Context context, int layoutResourceId,
			List<MyPageView> objects,MyJournalFragment fragment) {
		super(context, layoutResourceId, objects);
		data = objects;
		// Sized to the initial list; getView reallocates it when a position falls past the end,
		// which discards all earlier holders.
		holder =new ViewHolder[data.size()];
		this.context=context;
		this.fragment = fragment;
	}
	
	public static class ViewHolder{
	    private TextView title;
	    public RelativeLayout deleteButton;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		
		MyPageView view = data.get(position);

        if(position>=holder.length)
        {
        	holder=new ViewHolder[data.size()];
        	Log.e("Reached position greater", holder.length+" asdfgf");
        }
        holder[position]= new ViewHolder();
        	
        View v = LayoutInflater.from (context).inflate(R.layout.mypagejournal_unit, null);
        
        holder[position].title = (TextView) v.findViewById(R.id.mypage_journal_title);
        holder[position].title.setText(view.JournalName);
        holder[position].title.setTextColor(Color.BLACK);
               
        
        holder[position].deleteButton=(RelativeLayout) v.findViewById(R.id.deleteButton);
        // position is captured when the row is bound. notifyDataSetChanged rebinds the visible
        // rows, so after a removal their listeners are recreated with the new positions.
        holder[position].deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The guard counts the singleton's selected list, not this adapter's list; with
				// exactly one selected journal, the removal is refused.
				if (Constants.CustomJournalList.getInstance().getSelectedData().size() > 1) {
					
					data.remove(position);
					
					// The cast requires the list given to the constructor to be an ArrayList, or a
					// ClassCastException is thrown.
					Constants.CustomJournalList.getInstance().setSelectedData((ArrayList<MyPageView>) data);
					
					notifyDataSetChanged();
					
					fragment.callUpdateService();
					
				} else {
					
					Toast.makeText(context, "Sorry!!" +" Atleast one journal should be selected", Toast.LENGTH_LONG).show();

					// Here v is the tapped delete button, which is hidden; the row itself stays.
					v.setVisibility(View.GONE);
				}
				
			}
		});
        
        v.setTag(Integer.valueOf(view.JournalID));
        
        return v;
	}
	
	

}
