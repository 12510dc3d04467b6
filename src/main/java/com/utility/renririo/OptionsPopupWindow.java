/*
 * Shows a popup with add-journal and edit-journal actions. On a tap, both read the selected
 * journals from the CustomJournalList singleton and dismiss the popup first. Add logs an analytics
 * event and runs AvailableJournalTask with that list. Edit opens AddEditJournalActivity with the
 * list as a parcelable extra.
 */
package com.utility.renririo;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renririo.AddEditJournalActivity;
import com.docphinapp.R;
import com.utility.renririo.Constants.MyPageView;

import java.net.URL;
import java.util.ArrayList;

/**
 * This class holds the popup window functionality with the add and edit journal options
 * 
 *
 */
public class OptionsPopupWindow extends PopupWindow implements View.OnClickListener, View.OnTouchListener {
	
	TextView add_journals_view;
	TextView editJournalsView;
	Context context;
	View view;
	ArrayList<MyPageView> data = null;
	
	public OptionsPopupWindow(Context context,View v){
		// Built non-focusable and sized to its content; both rows use this popup as their click
		// listener.
		super(v, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, false);
		this.context=context;
		add_journals_view =(TextView) v.findViewById(R.id.add_journals);
		editJournalsView =(TextView) v.findViewById(R.id.edit_journals);
        editJournalsView.setOnClickListener(this);
		add_journals_view.setOnClickListener(this);
		add_journals_view.setFocusable(true);
	}

	/**
	 * Any touch dismisses the popup and leaves the event unconsumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.dismiss();
		return false;
	}

	@Override
	public void onClick(View v) {
		
		
		// The selection is read when an option is tapped: My Journals replaces the list object
		// once its journals arrive, after this popup was built.
		data = Constants.CustomJournalList.getInstance().getSelectedData();
		switch(v.getId())
		{
		
		case R.id.add_journals:
            dismiss(); 
            RenririoUtilities.trackEvent(context, "Add journal category", "Add journal action", "Add journal label");
			AvailableJournalTask task = new AvailableJournalTask(context,data);
			// The task is given no URLs; the context and the selected list reach it through its
			// constructor.
			task.execute(new URL[]{});
			break;
		
		case R.id.edit_journals:
            dismiss();
			Intent intent = new Intent(context, AddEditJournalActivity.class);
			// putParcelableArrayListExtra requires MyPageView to be Parcelable; the list travels
			// under the key "data".
			intent.putParcelableArrayListExtra("data", data);
			context.startActivity(intent);
			break;
		
		
		
			
		}
		
	}
}
