/*
 * Builds the logout confirmation dialog. Confirming unsubscribes every push channel saved on the
 * current Parse installation, logs out through DropboxInfo and resets the settings label. It then
 * blanks the stored mobileGUID and resets the session, menu position and profile name in
 * RenririoSettings. Last, it opens LoginActivity and finishes the calling screen. The context
 * passed in must be an Activity, because it is cast to one for finish.
 */
package com.renririo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renririo.fragments.SettingsFragment;
import com.docphinapp.R;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.util.List;

public class LogoutDialog extends AlertDialog.Builder {

	public LogoutDialog(final Context context) {
		super(context);

		setMessage(R.string.logout_message);
		
		setPositiveButton(R.string.logout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            	
            	final List<String> channels = ParseInstallation.getCurrentInstallation().getList("channels");

            	// getList returns null when the installation has no saved channels, so the loop is
            	// skipped in that case.
            	if(channels != null) {
            		for(String channel : channels) {
            			ParsePush.unsubscribeInBackground(channel);
            		}
            	}
        		
            	Constants.DropboxInfo.getInstance().logOut(context);
    			// This writes to the static dropboxTV on SettingsFragment, so that view must
    			// already exist when logout is confirmed.
    			SettingsFragment.dropboxTV.setText("Setup Dropbox");
    			RenririoUtilities.trackEvent(context,"Login Page via Logout.", "Log Out action", "LogOut");
    			SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
    			SharedPreferences.Editor editPreference = preference.edit();
    			editPreference.putString("mobileGUID", "");
    			editPreference.commit();
    			SharedPreferences preferences = context.getSharedPreferences("RenririoSettings", Context.MODE_PRIVATE);
    			SharedPreferences.Editor edit = preferences.edit();
    			// "Nill" is the same session marker GetInstitutionActivity writes when it clears a
    			// login.
    			edit.putString("Sessions", "Nill");
    			edit.putInt("menuPosition", 1);
    			edit.putString("profilename", "Settings");
    			edit.commit();
    			Intent intent = new Intent(context, LoginActivity.class);
    			// The login screen is started before the current activity finishes, so the user
    			// lands on it rather than on an earlier screen.
    			context.startActivity(intent);
    			((Activity) context).finish();
            }
        });
		setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            	dialog.cancel();
            }
        });
	}
}
