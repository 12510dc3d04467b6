/*
 * Lets a new user pick one primary specialty and any number of other specialties from the single
 * list passed in the "data" extra. Each tap on either list writes straight into the
 * RegisterUserData singleton, which is the only place the choices live. The continue button reads
 * that singleton back. A primary of 0 stands for nothing chosen, so it blocks until a primary row
 * has been tapped.
 */
package com.renririo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.docphinapp.R;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;
import com.utility.renririo.GetOtherSpecialtyAdapter;
import com.utility.renririo.GetSpecialtyAdapter;

import java.util.ArrayList;

/**
 * Sign-up specialty step: one primary specialty and any other specialties from the "data" extra,
 * stored in RegisterUserData. Continue opens SignupConfirmationActivity.
 */
public class GetSpecialtyActivity extends Activity {

	private ArrayList<Constants.SpecialtyView> data = null;
	private ListView otherList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(getResources().getString(R.string.sign_up_page5));
		setContentView(R.layout.activity_getspecialty);
		data = getIntent().getParcelableArrayListExtra("data");

		// A new pass through this step starts with nothing chosen.
		if (savedInstanceState == null) {
			Constants.RegisterUserData.getInstance().setPrimarySpecialty(0);
			Constants.RegisterUserData.getInstance().getOtherSpecialties().clear();
		}

		ListView primaryList = (ListView) findViewById(R.id.specialty_list);
		// Single choice marks only the last tapped row, and each tap overwrites the stored primary
		// id with that row's tag.
		primaryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		primaryList.setAdapter(new GetSpecialtyAdapter(this, R.layout.speciality_unit, data));
		primaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row tag is the specialty id.
				Constants.RegisterUserData.getInstance().setPrimarySpecialty((Integer) view.getTag());
			}
		});

		otherList = (ListView) findViewById(R.id.otherspecialty_list);
		otherList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Both adapters get the same data list and their selections are stored apart, so one
		// specialty can be both primary and other.
		otherList.setAdapter(new GetOtherSpecialtyAdapter(this, R.layout.otherspeciality_unit, data));
		otherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int specialtyId = (Integer) view.getTag();
				// In multiple-choice mode the row's checked state is already toggled when this
				// runs, so checked means it was just added and unchecked means it was just
				// removed.
				if (otherList.isItemChecked(position))
					Constants.RegisterUserData.getInstance().addOtherSpecialties(specialtyId);
				else
					Constants.RegisterUserData.getInstance().getAndRemoveOtherSpecialtiesbyId(specialtyId);
			}
		});
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.specialty_select_button:
			// Example: with no primary row tapped, the value stays at the 0 set on entry, and only
			// the toast shows.
			if (Constants.RegisterUserData.getInstance().getPrimarySpecialty() == 0)
				RenririoUtilities.showToast(this, "Please select your primary specialty");
			else
				startActivity(new Intent(this, SignupConfirmationActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
