/*
 * Adapts a list of journals to a ListView with fast-scroll sections by first letter and checkable
 * rows. The constructor reads the settings preferences once and builds the letter index. getView
 * then colours each row from those settings and from the ListView's checked state. On
 * AvailableJournalActivity, setOldData must be called before the first row is drawn, because
 * getView walks that list to pre-check earlier selections.
 */
package com.utility.renririo;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.renririo.AvailableJournalActivity;
import com.docphinapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class AvailableJournalAdapter extends ArrayAdapter<Constants.MyPageView> implements SectionIndexer{

	private List<Constants.MyPageView> data= null;
	private List<Constants.MyPageView> olddata = null;
	private Context context;
	/**
	 * Maps a section letter, or "#", to the first row index whose name starts with it.
	 */
	private HashMap<String, Integer> alphaIndexer;
	private ListView listView;
	/**
	 * Sorted section keys handed to the fast scroller; index i here is the section number used by
	 * getPositionForSection.
	 */
	private String[] sections;
	SharedPreferences preferences;	
	private String institution;
	
	public AvailableJournalAdapter(Context context, int textViewResourceId,
			List<Constants.MyPageView> data) {
		super(context, textViewResourceId, data);
		this.data = data;
		this.context = context;
		
		preferences = context.getSharedPreferences("RenririoSettings", Context.MODE_PRIVATE);
		// Read once in the constructor, so later changes to the setting are not seen by this
		// adapter.
		institution = preferences.getString("institution", "no");
		
		alphaIndexer = new HashMap<String, Integer>();
		int size = data.size();

		// Only the first row starting with each letter is recorded for that letter.
		// An empty JournalName makes substring throw.
		for (int x = 0; x <size; x++) {

		    String s = data.get(x).JournalName;  // get the name
		    String ch = s.substring(0, 1);  // get the first character
		    ch = ch.toUpperCase();  // uppercase it

		    // non-letters are grouped under "#"
		    if (!Character.isLetter(ch.charAt(0))) {
		            ch = "#";
		    }
		    if (!alphaIndexer.containsKey(ch))
		        alphaIndexer.put(ch, x);

		}
		
		 // get the section keys
        Set<String> sectionLetters = alphaIndexer.keySet();

        // create a list from the set to sort
        ArrayList<String> sectionList = new ArrayList<String>(
                sectionLetters);

        // Natural String order puts "#" before the letters, so keys {B, #, A} become [#, A, B].
        Collections.sort(sectionList);

        // create string array for adapter

        if (sectionList.contains("["))
                sectionList.remove("[");

        sections = new String[sectionList.size()];

        for (int x = 0; x <sectionList.size(); x++) {

            String s = data.get(x).JournalName; // get the name
            String ch = s.substring(0, 1); // get the first character
            // uppercase it
            ch = ch.toUpperCase();

            if (!alphaIndexer.containsKey(ch))
                alphaIndexer.put(ch, x);

        }
        sectionList.toArray(sections);

	}
	
	public void setOldData(List<Constants.MyPageView> data){
		this.olddata = data;
	}
	
	public void setListView(ListView listView){
		this.listView = listView;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		Constants.MyPageView view = data.get(position);
		ListView listV = (ListView) parent;
	    // A new row is inflated on every call; convertView is not reused.
	    View rowView = LayoutInflater.from(context).inflate(R.layout.availablejournal_unit, null);
	    CheckedTextView title = (CheckedTextView) rowView.findViewById(R.id.availablejournal_text);
	    title.setText(view.JournalName);

	    // A row is greyed only when three things hold: the active-library setting is on, the
	    // journal is not marked as in the library (null counts as not), and the stored institution
	    // is not "anyType{}".
	    if(preferences.getBoolean("isInActiveLibrary", false)){
	    	if(data.get(position).isInLibrary == null || !data.get(position).isInLibrary){
	    		if(!"anyType{}".equals(institution)){
	    			title.setTextColor(context.getResources().getColor(R.color.gray_text));
	    		}
	    	}
	    }
	    rowView.setTag(view.JournalID);
	    if(context.getClass()==AvailableJournalActivity.class){
	    	// Each earlier selection checks its matching row once and is then removed, so a row
	    	// the user later unchecks is not checked again on redraw.
	    	for(int i=0;i<olddata.size();i++){
	    		if(olddata.get(i).JournalID==view.JournalID){
	    			listV.setItemChecked(position, true);
	    			title.setBackgroundColor(context.getResources().getColor(R.color.roboto_color));
	    			olddata.remove(i);
	    			break;
	    		}
	    	}
	    }
	    // Colour comes from the ListView's state each time, since rows are rebuilt and keep no
	    // colour of their own.
	    if(listV.isItemChecked(position)){
	    	title.setBackgroundColor(context.getResources().getColor(R.color.roboto_color));
	    }else{
	    	title.setBackgroundColor(context.getResources().getColor(R.color.white));
	    }

	    return rowView;
	}
	
	
	
	@Override
	public void add(Constants.MyPageView object) {
		super.add(object);
	}

	public int getPositionForSection(int section) {
        // Returns the first row of the section. Positions line up with letters only when data is
        // sorted by name, as AvailableJournalTask sorts it. For example, sections [#, A, B] with A
        // first at row 3 give 3 for section 1.
        return alphaIndexer.get(sections[section]);
	}

	public int getSectionForPosition(int arg0) {
		return 0;
	}

	public Object[] getSections() {
		return sections;
	}
}
