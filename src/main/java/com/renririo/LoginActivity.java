package com.renririo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.docphinapp.R;
import com.utility.renririo.ForgotPasswordTask;
import com.utility.renririo.LoginTask;

import java.net.URL;

/**
 * Log-in with e-mail and password through LoginTask, which opens the main screen. Forgot password
 * sends the e-mail typed here to ForgotPasswordTask. Sign up goes to LoginSignupOptionsActivity.
 */
public class LoginActivity extends Activity {

	private EditText emailET, passwordET;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setTitle(getResources().getString(R.string.log_in));
		setContentView(R.layout.activity_login);
		emailET = (EditText) findViewById(R.id.login_email_text);
		passwordET = (EditText) findViewById(R.id.login_password_text);
	}

	public void onClick(View view) {
		String email = emailET.getText().toString().trim();
		switch (view.getId()) {
		case R.id.login_button:
			new LoginTask(this, email, passwordET.getText().toString()).execute(new URL[0]);
			break;
		case R.id.forgot_password_text:
			new ForgotPasswordTask(this).execute(email);
			break;
		case R.id.login_signup_text:
			startActivity(new Intent(this, LoginSignupOptionsActivity.class));
			break;
		default:
			break;
		}
	}

}
