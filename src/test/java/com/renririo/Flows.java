package com.renririo;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.docphinapp.R;

import stubs.host.Host;

/** What a user does often in the tests: type, tap, log in. */
public class Flows {

	/** Taps a view of the screen, lets the app work, and returns the screen it then shows. */
	public static Activity tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		Host.settle();
		return Host.follow(screen);
	}

	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Logs in through the app's log-in screen and returns the screen it lands on. */
	public static Activity logIn(String email, String password) {
		Activity login = Host.launch(LoginActivity.class, new Intent());
		type(login, R.id.login_email_text, email);
		type(login, R.id.login_password_text, password);
		return tap(login, R.id.login_button);
	}
}
