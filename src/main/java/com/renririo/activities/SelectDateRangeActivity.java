/*
 * Lets the user pick a start year and an end year for the search filter. A valid choice is written
 * into the static Constants.StartYear, EndYear and YearsFilter, copied into
 * SearchFragment.tvYears, and the screen then finishes. The spinner positions are kept in static
 * fields so the next visit restores the last accepted choice. Position 0 is "All Years" and later
 * positions hold years in descending order.
 */
package com.renririo.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.renririo.fragments.SearchFragment;
import com.docphinapp.R;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.util.ArrayList;
import java.util.Calendar;

public class SelectDateRangeActivity extends RenririoSessionActivity {
	/**
	 * These are static, so they outlive the activity. They are written only when Done accepts a
	 * selection.
	 */
	public static int startYearSpinnerPosition;
	public static int endYearSpinnerPosition;
	private Spinner startYearSpinner, endYearSpinner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_range);
		initViews();

		this.setOnSessionStartedListener(new SessionStartedListener() {

			@Override
			public void onSessionStarted() {
				Log.e("ApplicationSessionExample", "Starting session.");
			}
		}, this);

		this.setOnSessionStoppedListener(new SessionStoppedListener() {

			@Override
			public void onSessionStopped() {
				Log.e("ApplicationSessionExample", "Stopping session.");
			}
		});
	}

	private void initViews() {
		getActionBar().setTitle(getResources().getString(R.string.date_range));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		startYearSpinner = (Spinner) findViewById(R.id.startYearSpinner);
		endYearSpinner = (Spinner) findViewById(R.id.endYearSpinner);
		startYearSpinner.setBackgroundColor(getResources().getColor(
				R.color.invisible));
		endYearSpinner.setBackgroundColor(getResources().getColor(
				R.color.invisible));
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		ArrayList<String> dateArray = new ArrayList<String>();
		dateArray.add("All Years");
		// If the current year is Y, position 1 holds Y and position k holds Y−k+1, ending at 2000.
		// A larger position therefore means an older year.
		for (int i = year; i >= 2000; i--) {
			dateArray.add("" + i);
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, dateArray);
		// Drop down layout style
		dataAdapter.setDropDownViewResource(R.layout.spinner_item);

		// attaching data adapter to spinner
		startYearSpinner.setAdapter(dataAdapter);
		// Both spinners share one adapter, so the same position means the same year in each.
		endYearSpinner.setAdapter(dataAdapter);
		startYearSpinner.setSelection(startYearSpinnerPosition);
		endYearSpinner.setSelection(endYearSpinnerPosition);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.done_actionbar_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();

			break;

		case R.id.menu_done_button:
			Log.i("pos", "start" + startYearSpinner.getSelectedItemPosition()
					+ "endYear" + endYearSpinner.getSelectedItemPosition());
			// Equal positions mean either both are "All Years", which stores 0 and 0 and the text
			// "All Years", or both are the same year, which gives a single-year range such as "Y
			// to Y".
			if (startYearSpinner.getSelectedItemPosition() == endYearSpinner
					.getSelectedItemPosition()) {
				if (startYearSpinner.getSelectedItemPosition() == 0) {
					Constants.StartYear = 0;
					Constants.EndYear = 0;
					Constants.YearsFilter = startYearSpinner.getSelectedItem()
							.toString();
				} else if (startYearSpinner.getSelectedItemPosition() != 0) {

					Constants.StartYear = Integer.parseInt(startYearSpinner
							.getSelectedItem().toString());
					Constants.EndYear = Integer
							.parseInt(endYearSpinner.getSelectedItem()
									.toString());
					Constants.YearsFilter = Constants.StartYear + " to "
							+ Constants.EndYear;

				}

			} else {

				// An end of "All Years" with a specific start is rejected.
				if (endYearSpinner.getSelectedItemPosition() == 0) {

					RenririoUtilities.showAlertDialog(this,
							getResources().getString(
									R.string.year_selection_error_message));
					// Returning here skips the finish call, so the screen stays open for
					// correction.
					return super.onOptionsItemSelected(item);
				}

				// Because years descend, the start position must be greater than the end position.
				// With start at position 2 (Y−1) and end at position 1 (Y), the choice is
				// accepted; the reverse is rejected. This also rejects a start of "All Years"
				// paired with a specific end year.
				if (startYearSpinner.getSelectedItemPosition() <= endYearSpinner
						.getSelectedItemPosition()) {

					RenririoUtilities.showAlertDialog(this,
							getResources().getString(
									R.string.year_selection_error_message));
					return super.onOptionsItemSelected(item);
				}

				Constants.StartYear = Integer.parseInt(startYearSpinner
						.getSelectedItem().toString());
				Constants.EndYear = Integer.parseInt(endYearSpinner
						.getSelectedItem().toString());
				Constants.YearsFilter = Constants.StartYear + " to "
						+ Constants.EndYear;
			}

			// SearchFragment.tvYears must already exist when Done is pressed.
			SearchFragment.tvYears.setText(Constants.YearsFilter);
			// Positions are saved only after a valid choice, so a rejected choice does not change
			// what is restored next time.
			startYearSpinnerPosition = startYearSpinner
					.getSelectedItemPosition();
			endYearSpinnerPosition = endYearSpinner.getSelectedItemPosition();
			finish();

			break;

		}

		return super.onOptionsItemSelected(item);
	}

}
