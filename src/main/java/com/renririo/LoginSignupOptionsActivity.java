/*
 * Serves as an entry screen whose only handled click, the sign-up button, records an analytics
 * event and then opens SignupActivity.
 */
package com.renririo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.docphinapp.R;
import com.utility.renririo.RenririoUtilities;

public class LoginSignupOptionsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_signup);
	}

	/**
	 * Any view id other than the sign-up button is ignored.
	 */
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.option_signup_button:
				
				RenririoUtilities.trackEvent(LoginSignupOptionsActivity.this,"Sign-up page.", "Sign-up action", "SignUp");
				Intent signupIntent = new Intent(LoginSignupOptionsActivity.this, SignupActivity.class);
				startActivity(signupIntent);
				break;
		}
	}


}
