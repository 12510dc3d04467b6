/*
 * Form for adding a keyword alert. The user types a keyword, picks title or author matching, may
 * tick the journal box, and saves from either the save view or the save menu item. Both save paths
 * send the trimmed keyword through AlertTerm_Add with this activity as listener. The result
 * returns through alertRemoveStatus or alertRemoveFailed, which set
 * Constants.LoadJournalsWebService and either close the form or keep it open. Title and author act
 * as a pair in which exactly one box stays checked.
 */
package com.renririo.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.renririo.listeners.RemoveAlertTermListener;
import com.renririo.webservices.AlertTerm_Add;
import com.docphinapp.R;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

public class AddAlertActivity extends RenririoSessionActivity implements RemoveAlertTermListener {
	
	private EditText alertKeyword;
	private CheckBox titleCheckBox,authorCheckBox,journalCheckBox;
	private RelativeLayout titleSelectionLayout, authorSelectionLayout, journalSelectionLayout;
	/**
	 * publicationType is set to 0 only in initViews and is sent unchanged with each save;
	 * alertTypeID is 1 for a title alert and 2 for an author alert.
	 */
	private int publicationType,alertTypeID;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addalert);
		initViews();
		initClickListeners();
		
		// Both session listeners only write log lines.
		setOnSessionStartedListener(new SessionStartedListener() {
            @Override
            public void onSessionStarted() {
                Log.e("ApplicationSessionExample","Starting session." );
            }
        }, this);
        setOnSessionStoppedListener(new SessionStoppedListener() {
            @Override
            public void onSessionStopped() {
                Log.e("ApplicationSessionExample","Stopping session." );
            }
        });
	}
	
	private void initViews()
	{
		getActionBar().setDisplayHomeAsUpEnabled(true);
		ActionBar actionBar;
		actionBar=getActionBar();
		
		View customNav=LayoutInflater.from(this).inflate(R.layout.save_button_layout, null);
		actionBar.setCustomView(customNav);
		// Toggle only the custom-view display option
		actionBar.setDisplayOptions(actionBar.getDisplayOptions()^ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
		
		alertKeyword=(EditText) findViewById(R.id.alertKeyword);
		titleCheckBox=(CheckBox)findViewById(R.id.titleCheckBox);
		journalCheckBox=(CheckBox)findViewById(R.id.journalCheckBox);
		authorCheckBox=(CheckBox)findViewById(R.id.authorCheckBox);
		titleSelectionLayout=(RelativeLayout)findViewById(R.id.titleSelectionLayout);
		authorSelectionLayout=(RelativeLayout)findViewById(R.id.authorSelectionLayout);
		journalSelectionLayout=(RelativeLayout)findViewById(R.id.journalSelectionLayout);
		publicationType=0;
		// Title starts selected, so saving without touching the pair creates a title alert.
		titleLayoutClick();
	}
	
	private void initClickListeners()
	{
		titleSelectionLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				titleLayoutClick();
			}
		});
		// A CheckBox flips its own state before this listener runs, and titleLayoutClick then
		// forces it back on, so tapping a checked title box cannot clear it; the author box
		// behaves the same way.
		titleCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				titleLayoutClick();
			}
		});
		
		journalSelectionLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The row toggles the journal box directly, unlike the title and author rows,
				// which select their option.
				journalCheckBox.toggle();
			}
		});
		journalCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// By now the widget has already flipped its state, and journalLayoutClick writes
				// that same state back, so a tap is one toggle.
				journalLayoutClick();
			}
		});
		authorSelectionLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				authorLayoutClick();
			}
		});
		authorCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				authorLayoutClick();
			}
		});
	}
	
	/**
	 * Save handler for the view with id imageView2, repeating the menu item's save path. A keyword
	 * of only spaces counts as empty and shows a toast without sending a request.
	 */
	public void onClick(View view)
	{
		if(view.getId()==R.id.imageView2)
		{
			String keyword=alertKeyword.getText().toString();
			
			if(keyword.trim().length()>0)
			{
				// The flag is set before the request, and the callbacks below keep it true only on
				// success.
				Constants.LoadJournalsWebService = true;
				if(titleCheckBox.isChecked())
				{
					alertTypeID=1;
					new AlertTerm_Add(this, this, alertTypeID, publicationType, keyword.trim(),journalCheckBox.isChecked());
				}
				else
				{
					// An unchecked title box means author is selected, since one of the pair is
					// always checked.
					alertTypeID=2;
					new AlertTerm_Add(this, this, alertTypeID, publicationType, keyword.trim(),journalCheckBox.isChecked());
				}
			}
			else
			{
				RenririoUtilities.showToast(this, "Keyword is empty.");
			}
		}
	}
	
	/**
	 * Makes title the only selected match field; authorLayoutClick does the reverse.
	 */
	private void titleLayoutClick()
	{
		authorCheckBox.setChecked(false);
		titleCheckBox.setChecked(true);
	}
	private void journalLayoutClick()
	{
		if(journalCheckBox.isChecked()==false){
			journalCheckBox.setChecked(false);
		}
		else{
			journalCheckBox.setChecked(true);
		}
	}
	
	private void authorLayoutClick()
	{
		titleCheckBox.setChecked(false);
		authorCheckBox.setChecked(true);
	}
	
	@Override 
	 public boolean onCreateOptionsMenu(Menu menu) {

	        return super.onCreateOptionsMenu(menu);
	    }
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
		case android.R.id.home:
			finish();
			break;
		// Same save path as onClick; after the break this item also reaches the super call.
		case R.id.menu_save_button:
			String keyword=alertKeyword.getText().toString();

			if(keyword.trim().length()>0)
			{
				Constants.LoadJournalsWebService = true;

				if(titleCheckBox.isChecked())
				{
					alertTypeID=1;
					new AlertTerm_Add(this, this, alertTypeID, publicationType, keyword.trim(), journalCheckBox.isChecked());
				}
				else		
				{
					alertTypeID=2;
					new AlertTerm_Add(this, this, alertTypeID, publicationType, keyword.trim(),journalCheckBox.isChecked());
				}
			}
			else
			{
				RenririoUtilities.showToast(this, "Keyword is empty.");
			}
			
			break;
		}
		
		
		return super.onOptionsItemSelected(item);
		
	}

	@Override
	public void alertRemoveStatus(boolean isRemoved) {
		// Success keeps the reload flag set and closes the form; an unsuccessful result leaves the
		// form open with the flag cleared and no message.
		if(isRemoved)
		{
			Constants.LoadJournalsWebService = true;
			finish();
		}
		else
		{
			Constants.LoadJournalsWebService = false;
		}
		
	}

	@Override
	public void alertRemoveFailed() {
		// Clears the flag and keeps the form open so the user can save again.
		Constants.LoadJournalsWebService = false;
		RenririoUtilities.showToast(this, "Alert not saved. Please try again.");
		
	}

	
}
