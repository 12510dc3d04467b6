/*
 * Lists every e-mail address in the device's contacts, one row per address, sorted by display
 * name, and lets the user check several. Two lists run in parallel: the shown row text and the
 * bare address share an index. Done uses that index to pick the checked addresses. Nothing goes
 * back in the result intent; the chosen addresses travel through the fragment's static list.
 */
package com.renririo.activities;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renririo.fragments.ShareRenririoFragment;
import com.docphinapp.R;

import java.util.ArrayList;

/**
 * The device's contacts that have an e-mail address. Done adds the checked addresses to
 * ShareRenririoFragment.emailId, which the share screen merges into its field on resume.
 */
public class MailContactSelectionActivity extends Activity {

	private ListView listView;
	private ArrayList<String> emails = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("Select Contacts");
		setContentView(R.layout.activity_mail_contact_selection);

		// One row per address: the name over the address.
		ArrayList<String> rows = new ArrayList<String>();
		Cursor cursor = getContentResolver().query(
				ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				new String[] { ContactsContract.Contacts.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Email.ADDRESS }, null, null,
				ContactsContract.Contacts.DISPLAY_NAME + " ASC");
		// A contact with two addresses gives two rows. A null cursor leaves both lists empty, so
		// Done adds nothing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				rows.add(cursor.getString(0) + "\n" + cursor.getString(1));
				emails.add(cursor.getString(1));
			}
			cursor.close();
		}

		listView = (ListView) findViewById(R.id.contact_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, rows));
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.contacts_done_button:
			// The loop runs over emails, not the adapter, and relies on row i holding
			// emails.get(i).
			for (int i = 0; i < emails.size(); i++) {
				if (listView.isItemChecked(i))
					ShareRenririoFragment.emailId.add(emails.get(i));
			}
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Going up leaves without touching the shared list, so any checked rows are dropped.
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
