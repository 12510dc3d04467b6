package com.renririo.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.docphinapp.R;
import com.parse.ParseInstallation;
import com.parse.ParsePush;

import java.util.List;

/**
 * Push notifications on or off for the two Parse channels the log-in subscribes, "Medstream" and
 * "Alerts". Each switch starts from the installation's channel list.
 */
public class NotificationSettings extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(getResources().getString(R.string.notification_settings));
		setContentView(R.layout.activity_notification_settings);

		List<String> channels = ParseInstallation.getCurrentInstallation().getList("channels");
		initSwitch((CompoundButton) findViewById(R.id.medstream_switch), "Medstream", channels);
		initSwitch((CompoundButton) findViewById(R.id.alerts_switch), "Alerts", channels);
	}

	private void initSwitch(CompoundButton button, final String channel, List<String> channels) {
		// Set before the listener, so showing the state subscribes nothing.
		button.setChecked(channels != null && channels.contains(channel));
		button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					ParsePush.subscribeInBackground(channel);
				else
					ParsePush.unsubscribeInBackground(channel);
			}
		});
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
