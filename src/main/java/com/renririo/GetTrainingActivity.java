/*
 * Shows the training levels from the "data" extra in a single-choice list. A tapped row's Integer
 * tag goes into id and its text view into item, and the row labelled "Other" also opens
 * OtherInstitutionDialog with false. The continue button then takes one of two paths. For id 10 it
 * needs a non-blank other profession already in RegisterUserData before starting GetSpecialtyTask.
 * For every other id it stores the level and hands the row label to SignupActivity.openYears.
 */
package com.renririo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.docphinapp.R;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;
import com.utility.renririo.GetSpecialtyTask;
import com.utility.renririo.GetTrainingAdapter;
import com.utility.renririo.MyPageJournalTask;

import java.net.URL;
import java.util.ArrayList;

public class GetTrainingActivity extends FragmentActivity {

	protected MyPageJournalTask mypagejournalTask;
	private Context context = null;
	private TextView otherTV = null;
	private EditText otherET = null;
	private ArrayList<Constants.TrainingView> data = null;
	private CheckedTextView item;
	/**
	 * Holds the tag of the last tapped row, and is read only once item is non-null.
	 */
	private int id;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle( getResources().getString(R.string.sign_up_page3));
		setContentView(R.layout.activity_gettraininglevel);
		data = getIntent().getParcelableArrayListExtra("data");
		otherTV = (TextView) findViewById(R.id.otherText);
		otherET = (EditText) findViewById(R.id.otherEditText);
		otherTV.setVisibility(View.GONE);
		otherET.setVisibility(View.GONE);
		GetTrainingAdapter adapter = new GetTrainingAdapter(this,R.layout.traininglevel_unit,data);

		ListView listView = (ListView) findViewById(R.id.training_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				id = (Integer) view.getTag();
				item =  (CheckedTextView) view.findViewById(R.id.traininglevel_text);
				// The match is exact and case-sensitive, so only a label of precisely "Other"
				// opens the dialog.
				if(item.getText().toString().equals("Other"))
				{					new OtherInstitutionDialog(false, GetTrainingActivity.this).show(getSupportFragmentManager(), "institutions");
				}			
			}
		});
		listView.setAdapter(adapter);
	}

	public void onClick(View view){
		switch(view.getId()){
		case R.id.training_select_button:
			// item stays null until a row is tapped, which is what blocks continuing without a
			// choice.
			if(item == null)
				RenririoUtilities.showToast(context, "Please select a training level");
			else {
				if(id == 10){
					// A blank profession fails this check, for example "  " trims to length 0; the
					// user then gets a toast and the profession dialog is reopened, and the level
					// is not saved.
					if(Constants.RegisterUserData.getInstance().getOtherProfession().trim().length() != 0){
					Constants.RegisterUserData.getInstance().setTrainingLevel(id);
					new GetSpecialtyTask(context).execute(new URL[0]);
					}
					else{
					Toast.makeText(this, "Please enter your profession", Toast.LENGTH_LONG).show();
					new OtherInstitutionDialog(false, GetTrainingActivity.this).show(getSupportFragmentManager(), "institutions");                    
					}
				}
				else {
					// All other ids go on to the years step their level asks for.
					Constants.RegisterUserData.getInstance().setTrainingLevel(id);
					SignupActivity.openYears(this, item.getText().toString());
				}
			}
			break;
		}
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
			finish();
			break;

		default:
			break;

		}

		return super.onOptionsItemSelected(item);
	}

}
