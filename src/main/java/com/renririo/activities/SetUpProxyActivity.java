/*
 * Edits the proxy username and password kept in the "RenririoSettings" preferences and, when new
 * credentials are saved, checks them online. Saving stores the username, the
 * SimpleCrypto-encrypted password and a zeroed "proxycount". ProxyTestGetAllURLs then hands test
 * URLs to proxyTestURLsSuccess, which fetches them one at a time with DownloadPDF tasks. The chain
 * stops when a download finishes or the array runs out, and each outcome ends in a dialog. The
 * save button's label doubles as mode state: "Edit Account" means saved with locked fields, "Save"
 * means editable. Both modes also write the shared RenririoBaseActivity.setProxyTV and
 * Constants.CHANGE_INSTITUTION.
 */
package com.renririo.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renririo.listeners.DownloadPDFListener;
import com.renririo.listeners.ProxyTestUrls;
import com.renririo.webservices.ProxyTestGetAllURLs;
import com.docphinapp.R;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;
import com.utility.renririo.DownloadPDF;
import com.utility.renririo.SimpleCrypto;

import java.net.URL;

/**
 * Stores proxy credentials in the "RenririoSettings" preferences, with the password encrypted.
 * Verifies them by downloading test URLs one after another until one succeeds or none are left.
 */
public class SetUpProxyActivity extends RenririoSessionActivity implements ProxyTestUrls,DownloadPDFListener{
	private SharedPreferences preferences;
	private String username,password,encryptPswd;
	private EditText usernameET, passwordET;
	private TextView cleardataTV;
	private Button saveButton;
    /**
     * The one editor from onCreate is reused for every save and clear, and each change is written
     * with commit.
     */
    private SharedPreferences.Editor edit;
    /**
     * Only one test download runs at a time, because starting the next one cancels the previous
     * task.
     */
    private DownloadPDF downldPdf;
    private String[] proxyUrlArray;
    /**
     * Index into proxyUrlArray of the download now running; onDownloadFailed reads it to choose
     * the next URL.
     */
    private int arrayIndex;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proxysetup);
		// The preferences and editor must exist before initViews, which reads the saved values
		// from them.
		preferences = getApplicationContext().getSharedPreferences("RenririoSettings", MODE_PRIVATE);
	    edit = preferences.edit();
		initViews();
		initClicklisteners();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("Setup Proxy");
		setOnSessionStartedListener(new SessionStartedListener() {
			
			@Override
			public void onSessionStarted() {
				Log.e("ApplicationSessionExample","Starting session.");
			}
		}, this);
		setOnSessionStoppedListener(new SessionStoppedListener() {
			
			@Override
			public void onSessionStopped() {
				Log.e("ApplicationSessionExample","Stopping session.");
			}
		});
		
	}

	@Override
    public void onStart() {
      super.onStart();
    }
	
	private void initViews() {
		// A stored encrypted password is what selects the locked "Edit Account" mode; a stored
		// username alone does not.
		username = preferences.getString("username", null);
		encryptPswd = preferences.getString("password", null);
		usernameET = (EditText) findViewById(R.id.proxyUsername);
		passwordET = (EditText) findViewById(R.id.proxyPassword);
		saveButton = (Button) findViewById(R.id.saveButton);
		cleardataTV = (TextView) findViewById(R.id.cleardata);
		usernameET.setHint(preferences.getString("LoginLabel",
				"Username"));
		passwordET.setHint(preferences.getString("PasswordLabel",
				"Password"));
		Log.e("Testtt",
				preferences.getString("LoginLabel", "Usssername") + "   "
						+ preferences.getString("PasswordLabel", "Passssword"));
		if (encryptPswd != null) {
			showEditAcount();
			try {
				// If decryption throws, password stays null, so the fields are left empty even
				// though the screen is in Edit Account mode.
				password = SimpleCrypto.decrypt("ENCRYPTION_KEY_PLACEHOLDER", encryptPswd);
			} catch (Exception e) {
				RenririoUtilities.showToast(this, "error in encrypting " + e);
			}
		} else {
			showSave();
		}
		// Both values are needed to prefill the fields; otherwise they stay blank.
		if (username != null && password != null) {
			usernameET.setText(username);
			passwordET.setText(password);

		}


	}

	private void initClicklisteners() {
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("", "authentication......");
				// Saving marks the institution as unchanged; clearing the data sets this back to
				// true.
				Constants.CHANGE_INSTITUTION = false;
				password = passwordET.getText().toString();
				username = usernameET.getText().toString();
				// Input made only of spaces counts as empty: it only shows the proxy_error toast
				// and nothing is stored.
				if (password != null && username != null & password.trim().length() > 0 && username.trim().length() > 0) {
					try {
						// If encryption throws, encryptPswd keeps its previous value, and that
						// value is what gets stored below.
						encryptPswd = SimpleCrypto.encrypt("ENCRYPTION_KEY_PLACEHOLDER", passwordET.getText().toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					edit.putString("username", usernameET.getText().toString());
					edit.putString("password", encryptPswd);
					edit.putInt("proxycount", 0);
					edit.commit();
					RenririoUtilities.trackEvent(SetUpProxyActivity.this, "Proxy set up category", "Proxy set up action", "Proxy set up ");
					// The label is read before it changes. "Edit Account" means the user is
					// unlocking the fields, so the click only switches to Save mode without
					// testing. "Save" means new credentials, so the fields are locked and
					// verification starts. The values were already stored above in both cases.
					if (saveButton.getText().equals("Edit Account")) {
						showSave();
						// This runs after showSave and overrides its "not set" text.
						RenririoBaseActivity.setProxyTV.setText(R.string.proxy_set);
					} else {
						showEditAcount();
						RenririoUtilities.showProgressDialog(SetUpProxyActivity.this, "Verifying Credentials");
						authenticateProxyWS();
						RenririoBaseActivity.setProxyTV.setText(R.string.proxy_set);
					}
				} else {
					Toast.makeText(SetUpProxyActivity.this, R.string.proxy_error, Toast.LENGTH_LONG).show();

				}
			}
		});
		cleardataTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				usernameET.setText("");
				passwordET.setText("");
				// Putting a null string removes the key, so on the next start initViews finds no
				// password and opens in Save mode.
				edit.putString("username", null);
				edit.putString("password", null);
				edit.commit();
				showSave();
				Constants.CHANGE_INSTITUTION = true;


			}
		});
		// Touching either field switches the button to Save styling. Returning false lets the
		// EditText still handle the touch itself.
		usernameET.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Undoes setFocusable(false) from showEditAcount so the field can take input
				// again.
				usernameET.setFocusableInTouchMode(true);
				saveButton.setText("Save");
				saveButton.setBackgroundResource(R.drawable.savebuttonclick);
				saveButton.setTextColor(Color.WHITE);

				return false;
			}
		});
		passwordET.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				passwordET.setFocusableInTouchMode(true);
				saveButton.setText("Save");
				saveButton.setBackgroundResource(R.drawable.savebuttonclick);
				saveButton.setTextColor(Color.WHITE);
				return false;
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 switch (item.getItemId()) {
	        case android.R.id.home:
	            finish();
	            break;
		 }
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Locks both fields and sets the "Edit Account" label that the save handler checks for.
	 */
	private void showEditAcount() {
		usernameET.setFocusable(false);
		passwordET.setFocusable(false);
		saveButton.setText("Edit Account");
		saveButton.setBackgroundResource(R.drawable.settings_buttonclick);
		saveButton.setTextColor(Color.BLACK);
		RenririoBaseActivity.setProxyTV.setText(R.string.proxy_set);
	}

	/**
	 * Focus is not restored here; the touch listeners do that.
	 */
	private void showSave() {
		saveButton.setText("Save");
		saveButton.setBackgroundResource(R.drawable.savebuttonclick);
		saveButton.setTextColor(Color.WHITE);
		RenririoBaseActivity.setProxyTV.setText(R.string.proxy_not_set);
	}

	private void authenticateProxyWS() {

		new ProxyTestGetAllURLs(this,this);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Hides the soft keyboard when the configuration changes while the activity stays alive.
		RenririoUtilities.hideSoftKeyboard(this);
	}
	
	@Override
	public void proxyTestURLsSuccess(String proxyUrls[]) {
		Log.e("Proxy Result","proxy url"+proxyUrls[2]);
		proxyUrlArray = proxyUrls;
		RenririoUtilities.showProgressDialog(this, "Verifying Credentials");
		// Starts the chain at the first URL; the array is kept for retries in onDownloadFailed.
		downloadPDFForAuthetication(proxyUrls,0);
			
	}
	private void downloadPDFForAuthetication(String proxyUrls[],int urlIndex) {
		Log.e("downloadPDFForAuthetication", "urlIndex=="+urlIndex+"url = "+proxyUrls[urlIndex]);
		// arrayIndex is set before the task starts so that a failure callback retries from the
		// right place.
		arrayIndex = urlIndex;
		String getAbbrevUrl = proxyUrls[urlIndex];
		if (downldPdf != null) {
			downldPdf.cancel(true); 
			downldPdf = null;
		}
		// This activity serves as both the context and the DownloadPDFListener that receives the
		// result.
		downldPdf = new DownloadPDF(proxyUrls[urlIndex], this,this, "Test");
		downldPdf.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URL[] {});
		downldPdf.isFromProxy = true;
	}
	
	@Override
	public void onDownloadFinish(Boolean state) {
		Log.e("onDownloadFinish", "state==="+state);
		RenririoUtilities.dismissProgressDialog();
		Dialog dialog = new Dialog(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Only a true state adds the success title, message and OK button before the dialog is
		// shown.
		if(state){
		String alertTitle = "Authentication Successful";
		String promoCodeMessage = "Your information has been saved. You can now access articles without typing in your password.";
		
		builder.setMessage(promoCodeMessage)
		.setTitle(alertTitle)
		.setCancelable(false)
		.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						dialog.dismiss();
						
					}
				});
		}
		AlertDialog diaBox = builder.create();
		diaBox.show();
	}
	
	@Override
	public void onDownloadTestPDFFinish(Boolean state) {
		Log.e("onDownloadTestPDFFinish", "state==="+state);
		RenririoUtilities.dismissProgressDialog();
	}
	
	@Override
	public void onDownloadTestPDFFailed(String message) {
		Log.e("onDownloadTestPDFFailed", "message==="+message);
		RenririoUtilities.dismissProgressDialog();
	}
	@Override
	public void onDownloadFailed(String message) {
		Log.e("onDownloadFailed", "message==="+message);
		// try the next proxy test URL until none is left
		if(arrayIndex+2 <=proxyUrlArray.length ){
			downloadPDFForAuthetication(proxyUrlArray,arrayIndex+1);
		}
		else{
			RenririoUtilities.dismissProgressDialog();
			Dialog dialog = new Dialog(this);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String alertTitle = "Authentication Unsuccessful";
			String promoCodeMessage = "We're unable to verify the information you provided. Would you like to edit your username/password or save anyways?";
		
			// Both choices keep the credentials already stored: Edit/Retry reopens Save mode, and
			// Save Anyways locks them as they are.
			builder.setMessage(promoCodeMessage)
			.setTitle(alertTitle)
			.setCancelable(false)
			.setPositiveButton("Edit/Retry",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							dialog.dismiss();
							showSave();
						}
					}).setNegativeButton("Save Anyways",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
									showEditAcount();
								}
							});	
		
			AlertDialog diaBox = builder.create();
			diaBox.show();
		}
	}
}
