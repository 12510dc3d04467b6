package com.renririo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renririo.listeners.EmailidValidationListener;
import com.renririo.listeners.GetProfessionListener;
import com.docphinapp.R;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;
import com.utility.renririo.GetInstitutionTask;
import com.utility.renririo.GetSpecialtyTask;
import com.utility.renririo.GetTrainingTask;
import com.utility.renririo.IsEmailUniqueTask;

import java.net.URL;
import java.util.ArrayList;

/**
 * Sign-up step 1: the e-mail, checked by IsEmailUniqueTask before the institution step opens. It
 * also holds the joins of the later steps: institution to training level, and training level to
 * the years step.
 */
public class SignupActivity extends Activity implements EmailidValidationListener {

	private EditText emailET;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setTitle(getResources().getString(R.string.sign_up_page1));
		setContentView(R.layout.activity_signup);
		emailET = (EditText) findViewById(R.id.signup_email_text);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.signup_continue_button:
			String email = emailET.getText().toString().trim();
			// The same pattern SignupConfirmationActivity checks.
			if (!email.matches("[a-zA-Z0-9+._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+")) {
				RenririoUtilities.showToast(this, "Please enter a valid email.");
			} else {
				// IsEmailUniqueTask reads the address from RegisterUserData.
				Constants.RegisterUserData.getInstance().setEmail(email);
				RenririoUtilities.showProgressDialog(this, "Verifying Email..");
				new IsEmailUniqueTask(this, this).execute(new URL[0]);
			}
			break;
		case R.id.signup_login_text:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void emailValidationSuccess() {
		RenririoUtilities.dismissProgressDialog();
		// Opens GetInstitutionActivity with from="signup".
		new GetInstitutionTask(this).execute(new URL[0]);
	}

	@Override
	public void emailIdAlreadyExist() {
		RenririoUtilities.showToast(this, getResources().getString(R.string.duplicate_email));
	}

	/**
	 * Institution step done (GetInstitutionActivity's Continue): loads the training levels and
	 * opens GetTrainingActivity with them.
	 */
	static void openTraining(final Activity host) {
		new GetTrainingTask(host, new GetProfessionListener() {

			@Override
			public void getProfessionSuccess(ArrayList<Constants.TrainingView> models) {
				Intent intent = new Intent(host, GetTrainingActivity.class);
				intent.putExtra("data", models);
				host.startActivity(intent);
			}

			@Override
			public void getProfessionFailed() {
			}
		}).execute(new URL[0]);
	}

	/**
	 * Training level chosen (GetTrainingActivity's Continue): a student gives the admission year, a
	 * resident or fellow the graduation year, a physician the graduation and residency years.
	 * Other levels go straight on to the specialties.
	 */
	static void openYears(Activity host, String trainingLevel) {
		int mode = 0;
		if (trainingLevel.contains("Student"))
			mode = Constants.GetGraduationConstants.ADMISSION_MODE;
		else if (trainingLevel.contains("Resident") || trainingLevel.contains("Fellow"))
			mode = Constants.GetGraduationConstants.GRAD_MODE;
		else if (trainingLevel.contains("Physician") || trainingLevel.contains("Attending"))
			mode = Constants.GetGraduationConstants.GRAD_TRAINING_MODE;

		if (mode == 0) {
			new GetSpecialtyTask(host).execute(new URL[0]);
		} else {
			Intent intent = new Intent(host, GetGraduationYearActivity.class);
			intent.putExtra("MODE", mode);
			host.startActivity(intent);
		}
	}

}
