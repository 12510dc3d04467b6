/*
 * Collects comma-separated email addresses, checks each one against a regex and sends them either
 * as referral invitations or as a share link for a saved folder, depending on isFromSavedFolder.
 * onResume merges any addresses held in the static emailId list into the text field and then
 * resets that list. A send shows a progress dialog, which the success or failure callback
 * dismisses. shareBenifit, isFromSavedFolder and folderID are saved to and restored from the
 * instance state Bundle.
 */
package com.renririo.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renririo.activities.MailContactSelectionActivity;
import com.renririo.listeners.RenririoRefferealSuccessListener;
import com.renririo.webservices.RenririoReferral_AddOneOrMore;
import com.renririo.webservices.SavedArticleFolder_ShareLink;
import com.docphinapp.R;
import com.utility.renririo.RenririoUtilities;

import java.util.ArrayList;

public class ShareRenririoFragment extends Fragment implements
		RenririoRefferealSuccessListener {

	private Context context;
	private TextView shareRenririoBenifit;
	private Button sendMailBtn;
	private EditText emails;
	private String emailIds;
	private String shareBenifit, folderID;
	/**
	 * Static list of addresses waiting to be merged into the field; each constructor replaces it
	 * with an empty list.
	 */
	public static ArrayList<String> emailId;
	private ImageView addContactsBtn;
	private boolean isFromSavedFolder;

	/**
	 * Folder-sharing form: uses the folder benefit text and the folder id that
	 * SavedArticleFolder_ShareLink receives.
	 */
	public ShareRenririoFragment(Context context, boolean isFromSavedFolder,
			String folderID) {
		this.context = context;
		emailId = new ArrayList<String>();
		this.shareBenifit = context.getResources().getString(
				R.string.share_folder_benifit);
		this.isFromSavedFolder = isFromSavedFolder;
		this.folderID = folderID;

	}

	/**
	 * Referral form: uses the referral benefit text and leaves folderID unset.
	 */
	public ShareRenririoFragment(Context context) {
		this.context = context;
		emailId = new ArrayList<String>();
		this.shareBenifit = context.getResources().getString(
				R.string.share_benifit);
		isFromSavedFolder = false;

	}

	public ShareRenririoFragment() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the fields only when shareBenifit is still null, so an instance that already
		// holds its values keeps them.
		if (savedInstanceState != null && shareBenifit == null) {
			shareBenifit = savedInstanceState.getString("shareBenifit");
			isFromSavedFolder = savedInstanceState.getBoolean("isFromSavedFolder");
			folderID = savedInstanceState.getString("folderID");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("shareBenifit", shareBenifit);
		outState.putBoolean("isFromSavedFolder", isFromSavedFolder);
		outState.putString("folderID", folderID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setRetainInstance(true);
		// Each new view starts with an empty buffer of pending addresses.
		emailIds = "";
		View rootView = inflater.inflate(R.layout.share_renririo_layout,
				container, false);
		initViews(rootView);
		initClickListeners();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (emailId != null) {
			for (String emailID : emailId) {
				if (!emails.getText().toString().contains(emailID))
					emailIds = emailIds + emailID + ", ";

			}
			if (emails.getText().toString().trim().length() < 1) {

				emails.setText(emailIds);

			} else if (emails.getText().toString().trim().endsWith(",")) {

				emails.setText(emails.getText().toString().trim() + emailIds);
			} else
				emails.setText(emails.getText().toString().trim() + ", "
						+ emailIds);

			// Empties the list and the buffer so the same addresses are not appended again on the
			// next resume.
			emailId = new ArrayList<String>();
			emailIds = "";

		}
	}

	private void initViews(View rootView) {

		shareRenririoBenifit = (TextView) rootView
				.findViewById(R.id.sharing_benifit_txt);
		sendMailBtn = (Button) rootView.findViewById(R.id.send_button);
		emails = (EditText) rootView.findViewById(R.id.email_ids);
		addContactsBtn = (ImageView) rootView
				.findViewById(R.id.add_contacts_icon);

		shareRenririoBenifit.setText(Html.fromHtml(shareBenifit));
	}

	private void initClickListeners() {

		addContactsBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MailContactSelectionActivity.class);
				((Activity) context).startActivityForResult(intent, 100);

			}
		});

		sendMailBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Splits the trimmed field on commas; validation skips entries that are empty
				// after trimming, so a trailing comma still passes.
				if (emailValidation(emails.getText().toString().trim()
						.split(","))) {
					RenririoUtilities.showProgressDialog(context,
							"Sending Mail ..");
					// Only the constructor is called; the object receives this fragment as the
					// listener that is given the result.
					if (!isFromSavedFolder)
						new RenririoReferral_AddOneOrMore(context,
								ShareRenririoFragment.this, emails.getText()
										.toString().trim());
					else
						new SavedArticleFolder_ShareLink(context,
								ShareRenririoFragment.this, emails.getText()
										.toString().trim(), folderID);
				}
			}
		});

	}

	protected Boolean emailValidation(String[] emailNames) {

		String emailPattern = "\\w+([-+.]\\w+)*\\@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

		// A single empty entry means the field was blank.
		if (emailNames.length == 1 && emailNames[0].trim().length() == 0) {
			Toast.makeText(context,
					"Please enter an email address to send an invitation",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		for (String email : emailNames) {
			// Stops at the first invalid entry and names it in the toast.
			if (email.trim().length() > 0 && !email.trim().matches(emailPattern)) {
				Toast.makeText(
						context,
						email
								+ " is not a valid email address. Please separate email addresses with a comma",
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		return true;
	}

	@Override
	public void renririoRefferealsuccessResult(ArrayList<String> result) {

		// Each result string without "sent" is shown as a toast. In referral mode an "Invitations
		// sent" toast follows every entry, so two results give two such toasts.
		for (String str : result) {
			if (!str.contains("sent"))
				Toast.makeText(context, str, Toast.LENGTH_SHORT).show();

			if (!isFromSavedFolder)
				Toast.makeText(context, "Invitations sent", Toast.LENGTH_SHORT)
						.show();

		}
		// Clears the field and dismisses the progress dialog opened by the send tap.
		emails.setText("");
		RenririoUtilities.dismissProgressDialog();
	}

	@Override
	public void renririoRefferealFailedResult() {
		// Dismisses the dialog but keeps the typed addresses so the user can send again.
		RenririoUtilities.dismissProgressDialog();
	}

}
