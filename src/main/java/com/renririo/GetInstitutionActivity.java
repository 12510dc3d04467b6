/*
 * Lets the user choose one institution from a list, or tick a checkbox for none. The list comes
 * from the "data" extra and is sorted by name before display. The "from" extra decides what a
 * choice does. For "signup", the continue button stores the choice in RegisterUserData and moves
 * on through SignupActivity.openTraining. For "settings", picking a row or ticking the box acts at
 * once: it clears the stored vpnset flag and, if a username is stored, asks for confirmation and
 * wipes the stored credentials and session before constructing SetInstitutionTask. For any other
 * value the button is hidden. lastClickedView and lastClickedPosition hold the current list
 * choice, which the row handler, the checkbox and the button all read and clear.
 */
package com.renririo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.renririo.webservices.SetInstitutionTask;
import com.docphinapp.R;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;
import com.utility.renririo.GetInstitutionAdapter;
import com.utility.renririo.MyPageJournalTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class GetInstitutionActivity extends FragmentActivity{

	protected MyPageJournalTask mypagejournalTask;
	private Context context = null;
	private ListView listView = null;
	/**
	 * Used only by removeSelection, to uncheck the row again in the ListView.
	 */
	private int lastClickedPosition;
	/**
	 * Null means no row is currently chosen, and both the continue button and the checkbox handler
	 * test for this.
	 */
	private CheckedTextView lastClickedView;
	private TextView MyInstitution;
	private ArrayList<Constants.InstitutionView> data = null;
	private CheckBox checkBox;
	private Button continueBTN;
	private Intent intent;
	/**
	 * Sized at twice the item count in onCreate and filled with first characters of names by
	 * sortAlphabetically, with arraySize counting the slots used.
	 */
	private char[] firstCharArray = null;
	private int arraySize = 0, count = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		getActionBar().setDisplayHomeAsUpEnabled(true);

		intent = getIntent();
		setContentView(R.layout.activity_getinstitution);
		checkBox = (CheckBox) findViewById(R.id.institution_absent_checkbox);
		continueBTN = (Button) findViewById(R.id.institution_select_button);

		// The "from" extra is expected on every launch, because equals is called on it directly
		// here and again in both click handlers.
		if(intent.getStringExtra("from").equals("signup")){
			getActionBar().setTitle( getResources().getString(R.string.sign_up_page2));
		}
		
		else{
			getActionBar().setTitle( getResources().getString(R.string.institutions));
			continueBTN.setVisibility(View.GONE);
		}

		data = intent.getParcelableArrayListExtra("data");
		
		// count must be taken before sorting, because sortAlphabetically writes into
		// firstCharArray, which is sized from it.
		count = data.size();
		firstCharArray = new char[count*2];		 
		// Sorting happens before the adapter is built, so the list shows names in case-insensitive
		// order.
		data = sortAlphabetically(data);
		GetInstitutionAdapter adapter = new GetInstitutionAdapter(this,R.layout.institution_unit,data);
		listView = (ListView) findViewById(R.id.institution_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each row view is cast to CheckedTextView, and its tag carries the Integer
				// institution id later passed on or stored.
				lastClickedView = (CheckedTextView) view;
				lastClickedPosition = position;

				// Choosing a row unticks the checkbox, so a list choice and "no institution" are
				// never both selected.
				if(checkBox.isChecked()){
					checkBox.setChecked(false);
				}
				
				MyInstitution = (TextView) view.findViewById(R.id.institution_text);
				Log.i("im", MyInstitution.getText().toString()+"   ="+Constants.institution);
				// Only the settings flow acts on a tap; in the signup flow the tap just records
				// the row for the continue button.
				if(intent.getStringExtra("from").equals("settings")){
					// Tapping the institution already held in Constants.institution skips the
					// confirmation and the credential reset.
					if(!Constants.institution.equals(MyInstitution.getText().toString())){					

						final SharedPreferences preferences = getApplicationContext().getSharedPreferences("RenririoSettings",Context.MODE_PRIVATE);
						final SharedPreferences.Editor edit = preferences.edit();
						// vpnset is committed as false before any dialog appears, so it stays
						// false even if the user then presses Cancel.
						edit.putBoolean("vpnset", false).commit();

						// A stored username decides whether the change needs confirmation, since
						// confirming logs that account out.
						if(preferences.getString("username", null) != null) {
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(GetInstitutionActivity.this);

							alertDialog.setMessage(getResources().getString(R.string.institution_change_message));


							alertDialog.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {


									// Stored credentials are cleared, the proxy count is reset and
									// the session is set to the "Nill" marker, the same value
									// LogoutDialog writes.
									edit.putString("username", null);
									edit.putString("password", null);
									edit.putInt("proxycount", 0);
									edit.putString("Sessions", "Nill");
									edit.commit();
									// The new name is recorded only after confirmation, so Cancel
									// leaves Constants.institution unchanged.
									Constants.institution = MyInstitution.getText().toString();
									Constants.CHANGE_INSTITUTION = true;
									new SetInstitutionTask((Integer) lastClickedView.getTag(), GetInstitutionActivity.this);
								}});



							alertDialog.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Cancel unchecks the tapped row and forgets it, so the list
									// again shows no choice.
									removeSelection();
									dialog.cancel();
								}
							});


							alertDialog.show();
						}
						else{
							// With no stored login there is nothing to reset, so the change flag
							// is set and the task is built without asking.
							Constants.CHANGE_INSTITUTION = true;
							new SetInstitutionTask((Integer) lastClickedView.getTag(), GetInstitutionActivity.this);
						}
					}
					else{
						// Re-picking the current institution still builds SetInstitutionTask with
						// the row id, but sets no change flag.
						new SetInstitutionTask((Integer) lastClickedView.getTag(), GetInstitutionActivity.this);
					}
				}
			}
		});
		listView.setAdapter(adapter);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only ticking reacts; unticking, including the Cancel path below, does nothing.
				if(isChecked){
					// Ticking clears any row choice, keeping the two options exclusive.
					if(lastClickedView != null)
						removeSelection();

					Log.e("settings", intent.getStringExtra("from"));
					if(intent.getStringExtra("from").equals("settings")){

						final SharedPreferences preferences = getApplicationContext().getSharedPreferences("RenririoSettings",Context.MODE_PRIVATE);
						final SharedPreferences.Editor edit = preferences.edit();
						edit.putBoolean("vpnset", false).commit();	

						if(preferences.getString("username", null) != null) {

							AlertDialog.Builder alertDialog = new AlertDialog.Builder (GetInstitutionActivity.this);

							alertDialog.setMessage(getResources().getString(R.string.institution_change_message));

							alertDialog.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {

									edit.putString("username", null);
									edit.putString("password", null);
									edit.putInt("proxycount", 0);
									edit.putString("Sessions", "Nill");
									edit.commit();
									// The stored institution name becomes the unaffiliated string,
									// and the id sent falls back to 0 when no row is held, the
									// same id the signup path stores for "none".
									Constants.institution = getResources().getString(R.string.un_affiliated);
									if(lastClickedView != null)
										new SetInstitutionTask((Integer) lastClickedView.getTag(), GetInstitutionActivity.this);
									else
										new SetInstitutionTask(0, GetInstitutionActivity.this);
								}});

							alertDialog.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Unticking here re-enters the listener with isChecked false,
									// which returns without doing anything.
									checkBox.setChecked(false);
									dialog.cancel();
								}
							});

							alertDialog.show();
						}
						else{
							// With no stored login, or outside the settings flow, ticking opens
							// OtherInstitutionDialog with true rather than asking for
							// confirmation.
							new OtherInstitutionDialog(true, GetInstitutionActivity.this).show(getSupportFragmentManager(), "institutions");
						}
					}
					else{
						new OtherInstitutionDialog(true, GetInstitutionActivity.this).show(getSupportFragmentManager(), "institutions");
					}
				}
			}
		});
	}

	@Override
	public void onBackPressed(){
		// Back clears fromSelectInstitution, as the home button does.
		Constants.fromSelectInstitution = false;
		super.onBackPressed();
	}
	
	void removeSelection(){
		listView.setItemChecked(lastClickedPosition, false);
		lastClickedView = null;
	}

	public void onClick(View view){
		switch(view.getId()){
		case R.id.institution_select_button:
			// Continuing needs either a row choice or the ticked box; if both are somehow set, the
			// checkbox wins below and id 0 is stored.
			if ( lastClickedView == null && !checkBox.isChecked()){
				RenririoUtilities.showToast(context, "Please select an institution!");
			}
			else{
				if(checkBox.isChecked()){
					Constants.RegisterUserData.getInstance().setInstitution(0);
				}
				else{
					// The name is read from the row's institution_text child, and the id from the
					// row's tag.
					MyInstitution = (TextView) lastClickedView.findViewById(R.id.institution_text);
					Constants.RegisterUserData.getInstance().setMyInstitution(MyInstitution.getText().toString());
					Constants.RegisterUserData.getInstance().setInstitution((Integer) lastClickedView.getTag());
				}					
				SignupActivity.openTraining(this);
			}
			break;
		}
	}


	@Override
	public void onPause(){
		super.onPause();
	}

	@Override
	public void onStop(){
		super.onStop();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		switch(item.getItemId()) {

		case android.R.id.home:
			Constants.fromSelectInstitution = false;
			finish();
				break;

		default:
				break;

			}

		return super.onOptionsItemSelected(item);
	}
	/**
	 * Sorts the list in place case-insensitively on Val and returns the same list. As a side
	 * effect, the comparator records first characters of compared names into firstCharArray. Every
	 * Val must be non-empty, because charAt(0) is taken from each compared name.
	 */
	public ArrayList<Constants.InstitutionView> sortAlphabetically(ArrayList<Constants.InstitutionView> sortList)
	{
		arraySize = 0;
		// Collections.sort never calls the comparator for a single element, so that element's
		// first character is recorded here instead.
		if(sortList.size() == 1){
			firstCharArray[arraySize] = sortList.get(0).Val.charAt(0);
			arraySize++;
		}
		Collections.sort(sortList, new Comparator<Object>()
		{
			public int compare(Object object1, Object object2)
			{
				Constants.InstitutionView compareObject1 = (Constants.InstitutionView) object1;
				Constants.InstitutionView compareObject2 = (Constants.InstitutionView) object2;
				// The array is sorted before each lookup because Arrays.binarySearch only gives a
				// meaningful answer on sorted input; a negative result means the character is not
				// yet present.
				Arrays.sort(firstCharArray);
				
		        if(Arrays.binarySearch(firstCharArray, compareObject1.Val.charAt(0)) < 0){
					firstCharArray[arraySize] = compareObject1.Val.charAt(0);
					Log.e("chara array", new String(firstCharArray));
					arraySize++;
				    }
				else if(Arrays.binarySearch(firstCharArray, compareObject2.Val.charAt(0)) < 0){
					firstCharArray[arraySize] = compareObject2.Val.charAt(0);
						             arraySize++;
					        }
				// For example, "boston" against "Austin" returns a positive value, so Austin is
				// placed first whatever the letter case.
				return compareObject1.Val.compareToIgnoreCase(compareObject2.Val);
				}
			});
		return sortList;
	}
}
