/*
 * Shows six rows, each with a checkbox, and marks one of them as the chosen start page. onCreate
 * opens the preferences, reads the stored number (1 when none is stored), checks the matching box
 * through SetDefaultPage and then attaches the row listeners. Each row tap unchecks the other five
 * boxes, records that row's number and writes it at once through saveSelectedPage, so there is no
 * separate save step. The home button just finishes the activity.
 */
package com.renririo.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.docphinapp.R;

/**
 * Picks the app's default start page. The choice is stored as a number under "defaultpage" in the
 * "RenririoSettings" preferences.
 */
public class DefaultPageSelection extends Activity {

	private RelativeLayout medstreamLayout, alertLayout, searchLayout,
			savedLayot, journalLayout, landmarkArticleLayout;
	private CheckBox medstream, journals, alerts, search, saved,
			landmarkArticle;
	/**
	 * Row numbers: 1 medstream, 2 journals, 3 alerts, 4 search, 5 saved, 6 landmark articles. This
	 * starts at the stored page and changes only when an unchecked row is tapped.
	 */
	private int SelectedItem = 1;
	/**
	 * Set in onCreate before the listeners are attached, so every save has a preferences object to
	 * write to.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_page_settings);
		preferences = getApplicationContext().getSharedPreferences(
				"RenririoSettings", MODE_PRIVATE);
		// A missing key yields 1, so a first run starts on medstream.
		int defpage = preferences.getInt("defaultpage", 1);
		SelectedItem = defpage;
		medstreamLayout = (RelativeLayout) findViewById(R.id.medstream);
		journalLayout = (RelativeLayout) findViewById(R.id.journals);
		alertLayout = (RelativeLayout) findViewById(R.id.alerts);
		searchLayout = (RelativeLayout) findViewById(R.id.search);
		savedLayot = (RelativeLayout) findViewById(R.id.saved);
		landmarkArticleLayout = (RelativeLayout) findViewById(R.id.landmark);

		medstream = (CheckBox) findViewById(R.id.checkbox_medstream);
		journals = (CheckBox) findViewById(R.id.checkbox_journals);
		alerts = (CheckBox) findViewById(R.id.checkbox_alerts);
		search = (CheckBox) findViewById(R.id.checkbox_search);
		saved = (CheckBox) findViewById(R.id.checkbox_saved);
		landmarkArticle = (CheckBox) findViewById(R.id.checkbox_landmark_articles);
		initviews();
		// Must run after the checkbox lookups above, since it calls setChecked on those fields.
		SetDefaultPage(defpage);
		initializeListener();
	}

	private void initializeListener() {
		medstreamLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A tap on the row that is already checked changes nothing but still saves; a tap
				// on an unchecked row makes it the only checked box. For example, with journals
				// stored as 2, tapping medstream sets SelectedItem to 1, unchecks journals and the
				// rest, and saves 1.
				if (medstream.isChecked()) {
					if (SelectedItem == 1) {
						medstream.setChecked(true);
					}
				} else {
					SelectedItem = 1;
					medstream.setChecked(true);
					journals.setChecked(false);
					alerts.setChecked(false);
					search.setChecked(false);
					saved.setChecked(false);
					landmarkArticle.setChecked(false);
					

				}
				// Runs on every tap, so after any row is touched the stored value equals
				// SelectedItem.
				saveSelectedPage(SelectedItem);
			}
		});

		// The remaining five listeners repeat the medstream pattern, each with its own number and
		// box.
		journalLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (journals.isChecked()) {
					if (SelectedItem == 2) {
						journals.setChecked(true);
					}

				} else {
					SelectedItem = 2;
					journals.setChecked(true);
					medstream.setChecked(false);
					alerts.setChecked(false);
					search.setChecked(false);
					saved.setChecked(false);
					landmarkArticle.setChecked(false);
				}
				saveSelectedPage(SelectedItem);

			}
		});

		alertLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (alerts.isChecked()) {
					if (SelectedItem == 3) {
						alerts.setChecked(true);
					}

				}

				else {
					SelectedItem = 3;
					alerts.setChecked(true);
					medstream.setChecked(false);
					journals.setChecked(false);
					search.setChecked(false);
					saved.setChecked(false);
					landmarkArticle.setChecked(false);
				}
				saveSelectedPage(SelectedItem);

			}
		});

		searchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (search.isChecked()) {
					if ((SelectedItem == 4)) {
						search.setChecked(true);
					}
				} else {
					SelectedItem = 4;
					search.setChecked(true);
					medstream.setChecked(false);
					journals.setChecked(false);
					alerts.setChecked(false);
					saved.setChecked(false);
					landmarkArticle.setChecked(false);
				}
				saveSelectedPage(SelectedItem);

			}
		});

		savedLayot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (saved.isChecked()) {
					if ((SelectedItem) == 5) {
						saved.setChecked(true);
					}
				} else {
					SelectedItem = 5;
					saved.setChecked(true);
					medstream.setChecked(false);
					journals.setChecked(false);
					alerts.setChecked(false);
					search.setChecked(false);
					landmarkArticle.setChecked(false);
				}
				saveSelectedPage(SelectedItem);

			}
		});

		landmarkArticleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (landmarkArticle.isChecked()) {
					if ((SelectedItem) == 6) {
						landmarkArticle.setChecked(true);
					}
				} else {
					SelectedItem = 6;
					landmarkArticle.setChecked(true);
					medstream.setChecked(false);
					journals.setChecked(false);
					alerts.setChecked(false);
					search.setChecked(false);
					saved.setChecked(false);
				}
				saveSelectedPage(SelectedItem);

			}
		});
	}

	/**
	 * commit writes synchronously before returning, so the value is stored by the time the tap
	 * handler ends; its boolean result is not checked.
	 */
	protected void saveSelectedPage(int item) {
		edit = preferences.edit();

		// The log tag is the current SelectedItem; every caller passes that same value as item.
		Log.e(SelectedItem + "", "*****");
		edit.putInt("defaultpage", item);
		edit.commit();
	}

	// Method to set value to ActionBar //

	private void initviews() {
		getActionBar().setTitle("Default Page Section");

		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void SetDefaultPage(int defpg) {
		Log.e(defpg + "", "%%%%");
		// Only 1 to 6 match a case.
		switch (defpg) {

		case 1:
			medstream.setChecked(true);
			break;
		case 2:
			journals.setChecked(true);
			break;
		case 3:
			alerts.setChecked(true);
			break;
		case 4:
			search.setChecked(true);
			break;
		case 5:
			saved.setChecked(true);
			break;
		case 6:
			landmarkArticle.setChecked(true);
			break;
		// Any stored number outside 1 to 6, such as 0 or 9, falls back to checking medstream,
		// while SelectedItem still holds the stored number.
		default:
			medstream.setChecked(true);
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Nothing needs saving on the way out, because each row tap was already committed.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
