package com.renririo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.renririo.webservices.RenririoUser_UpdateInstitution_NotInList;
import com.utility.renririo.Constants;

/**
 * Free-text entry. For the training step (isInstitution false) it stores the other profession.
 * For the institution step it stores the typed institution when signing up; from settings it
 * sends it through RenririoUser_UpdateInstitution_NotInList, which closes the host on reply.
 */
@SuppressLint("ValidFragment")
public class OtherInstitutionDialog extends DialogFragment {

	private boolean isInstitution;
	private Activity host;

	public OtherInstitutionDialog() {
	}

	public OtherInstitutionDialog(boolean isInstitution, Activity host) {
		this.isInstitution = isInstitution;
		this.host = host;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (host == null)
			host = getActivity();
		final EditText nameET = new EditText(host);
		AlertDialog.Builder builder = new AlertDialog.Builder(host);
		if (isInstitution) {
			builder.setTitle("Enter your institution");
		} else {
			builder.setTitle("Enter your profession");
			nameET.setText(Constants.RegisterUserData.getInstance().getOtherProfession());
		}
		builder.setView(nameET);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String name = nameET.getText().toString().trim();
				if (!isInstitution) {
					Constants.RegisterUserData.getInstance().setOtherProfession(name);
				} else if (host.getIntent().getStringExtra("from").equals("signup")) {
					// Continue then stores institution id 0 next to this name.
					Constants.RegisterUserData.getInstance().setMyInstitution(name);
				} else {
					// Shown in the settings row when the picker returns.
					Constants.institution = name;
					new RenririoUser_UpdateInstitution_NotInList(host, name);
				}
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		return builder.create();
	}

}
