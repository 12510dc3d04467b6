/*
 * Collects year and profession answers for one sign-up step. The MODE extra picks which sections
 * onCreate reveals through enable, and every year spinner shares one adapter built from the
 * graduation year array. Each spinner's listener parses its selected item into an int field, and
 * that field stays 0 until a selection arrives. The select button and the profession field's Done
 * or Go key both reach action. In the combined graduation and training mode, action requires the
 * training year to be later, then gotoSpecialty copies every field into the RegisterUserData
 * singleton and starts GetSpecialtyTask.
 */
package com.renririo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.docphinapp.R;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;
import com.utility.renririo.GetSpecialtyTask;
import com.utility.renririo.MyPageJournalTask;

import java.net.URL;

public class GetGraduationYearActivity extends Activity implements AdapterView.OnItemSelectedListener{

	protected MyPageJournalTask mypagejournalTask;
	private Context context = null;
	/**
	 * Holds the MODE extra and is matched against Constants.GetGraduationConstants both in
	 * onCreate and in action, so both must agree on its values.
	 */
	private int mode;
	private EditText profession_edit;
	private Spinner grad_spinner, training_spinner, adminssion_spinner;
	private ArrayAdapter<CharSequence> adapter;
	/**
	 * These start at 0 and are written to RegisterUserData as they stand, so a section that was
	 * never shown submits 0.
	 */
	private int grad_year = 0, training_year = 0, admission_year = 0;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle( getResources().getString(R.string.sign_up_page4));
		setContentView(R.layout.activity_getgraduationyear);

		// A missing MODE extra gives 0, and a value that matches no case in the switch below
		// reveals no section at all.
		mode = getIntent().getIntExtra("MODE", 0);

		// One adapter feeds all three spinners, so every array entry must be a numeric string,
		// because each listener runs Integer.parseInt on the selected item, which throws
		// NumberFormatException for any other text.
		adapter = ArrayAdapter.createFromResource(this, R.array.graduation_year_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// MODE : 1 - graduation year
		//        2 - residency training year. 
		//        3 - other profession.
		//        4 - admission year

		switch(mode){
		case Constants.GetGraduationConstants.GRAD_MODE : enable(1); 
		break;
		// Both section 1 and section 2 are enabled here, which is what lets action compare
		// grad_year with training_year.
		case Constants.GetGraduationConstants.GRAD_TRAINING_MODE : enable(1); enable(2);
		break;
		case Constants.GetGraduationConstants.OTHER_MODE : enable(3);
		break;
		case Constants.GetGraduationConstants.ADMISSION_MODE : enable(4);
		break;		
		}
	}

	/**
	 * Sections 1, 2 and 4 each make their label, year caption and separator visible, bind the
	 * shared adapter to their spinner, and attach a listener that writes one year field; section 3
	 * instead reveals the profession EditText, and any other number does nothing.
	 */
	void enable(int view_number){
		switch(view_number){
		case 1 :
			findViewById(R.id.step4_1_text).setVisibility(View.VISIBLE);
			findViewById(R.id.step4_1_year).setVisibility(View.VISIBLE);
			findViewById(R.id.step4_1_seprator).setVisibility(View.VISIBLE);
			grad_spinner = (Spinner) findViewById(R.id.graduationyear_spinner);
			grad_spinner.setAdapter(adapter);
			grad_spinner.setVisibility(View.VISIBLE);
			grad_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {	
					// For example, picking the entry "2012" stores 2012 in grad_year.
					grad_year = Integer.parseInt((String)parent.getItemAtPosition(position));
				}

				public void onNothingSelected(AdapterView<?> parent) {

				}});
			break;
		case 2 :
			findViewById(R.id.step4_2_text).setVisibility(View.VISIBLE);
			findViewById(R.id.step4_2_year).setVisibility(View.VISIBLE);
			findViewById(R.id.step4_2_seprator).setVisibility(View.VISIBLE);
			training_spinner = (Spinner) findViewById(R.id.residencetrainingyear_spinner);
			training_spinner.setAdapter(adapter);
			training_spinner.setVisibility(View.VISIBLE);
			training_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {	
					training_year = Integer.parseInt((String)parent.getItemAtPosition(position));
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}});
			break;
		case 3 :
			findViewById(R.id.profession_text).setVisibility(View.VISIBLE);
			findViewById(R.id.profession_name).setVisibility(View.VISIBLE);
			findViewById(R.id.profession_seprator).setVisibility(View.VISIBLE);
			profession_edit = (EditText)findViewById(R.id.profession_edit);
			profession_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					// Done and Go both run the same check and submit path as the select button.
					if (actionId == EditorInfo.IME_ACTION_DONE||actionId == EditorInfo.IME_ACTION_GO) {
						action();
					}
					// Returning false leaves the event unconsumed, so the editor's default
					// handling for the action still runs.
					return false;
				}
			});
			profession_edit.setVisibility(View.VISIBLE);
			break;
		case 4 : 
			findViewById(R.id.admissionyear_text).setVisibility(View.VISIBLE);
			findViewById(R.id.admissionyear_year).setVisibility(View.VISIBLE);
			findViewById(R.id.admissionyear_seprator).setVisibility(View.VISIBLE);
			adminssion_spinner = (Spinner) findViewById(R.id.admissionyear_spinner);
			adminssion_spinner.setAdapter(adapter);
			adminssion_spinner.setVisibility(View.VISIBLE);
			adminssion_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {	
					admission_year = Integer.parseInt((String)parent.getItemAtPosition(position));
				}

				public void onNothingSelected(AdapterView<?> parent) {

				}});
			break;
		}
	}

	/**
	 * Only the select button id is handled, and every other view id falls through with no effect.
	 */
	public void onClick(View view){
		switch(view.getId()){
		case R.id.graduation_select_button:
			action();
			break;
		}
	}

	void action(){

		// A training year equal to or earlier than the graduation year is rejected, for example
		// 2010 and 2010, or 2010 and a training year still at 0 because nothing was picked, while
		// 2010 and 2013 pass through to gotoSpecialty.
		if(mode == Constants.GetGraduationConstants.GRAD_TRAINING_MODE && grad_year >= training_year){
			RenririoUtilities.showToast(GetGraduationYearActivity.this, "The year you finished training must be greater than the year you graduated medical school");
		}
		else{	
			gotoSpecialty();
		}
	}

	void gotoSpecialty(){
		// All three years are written whatever the mode, so unused ones go in as 0.
		Constants.RegisterUserData.getInstance().setStartMedSchool(admission_year);
		Constants.RegisterUserData.getInstance().setEndMedSchool(grad_year);	
		Constants.RegisterUserData.getInstance().setEndResidency(training_year);
		// profession_edit is assigned only by enable(3), so the other profession is written only
		// in that mode.
		if(profession_edit != null)
			Constants.RegisterUserData.getInstance().setOtherProfession(profession_edit.getText().toString());
		// The task is started with an empty URL array, so it gets no URL arguments from here.
		new GetSpecialtyTask(context).execute(new URL[0]);	
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		switch(item.getItemId()) {

		case android.R.id.home:
			// Home finishes the activity, and super still receives the item afterwards.
			finish();
			break;

		default:
			break;

		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * The activity-level listener methods are empty, because each spinner reports through its own
	 * anonymous listener set in enable.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
