/*
 * Collects first name, last name, email and password for sign-up and validates them locally. It
 * then stores them on the shared Constants.RegisterUserData singleton and starts
 * IsEmailUniqueTask. That task's callbacks either start SetUserRegistrationTask or show a
 * duplicate-email toast. Links in the agreement text are rebuilt as CustomClickableSpan so tapping
 * them opens WebviewActivity, and a show/hide control toggles password masking.
 */
package com.renririo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renririo.listeners.EmailidValidationListener;
import com.docphinapp.R;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;
import com.utility.renririo.IsEmailUniqueTask;
import com.utility.renririo.SetUserRegistrationTask;

public class SignupConfirmationActivity extends Activity implements EmailidValidationListener {
	private Toast errorMessenger, errorToast;
	private Boolean isclicked = false;

	private EditText password_text;
	private TextView hide_text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// One toast is reused; action() replaces its text with the collected validation messages
		// before each show.
		errorMessenger = Toast.makeText(this, "Please select a training level",
				Toast.LENGTH_SHORT);

		getActionBar().setTitle(getResources().getString(R.string.sign_up_page_confirm));
		getActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.activity_signupconfirmation);
		

		TextView agreementText = (TextView) findViewById(R.id.signup_confirmation);
		// Spans in a TextView only receive taps when LinkMovementMethod is set.
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());

		// Replaces each URLSpan in the layout's agreement text with a CustomClickableSpan over the
		// same characters.
		agreementText.setText(RichTextUtils.replaceAll(
				(Spanned) agreementText.getText(), URLSpan.class,
				new URLSpanConverter()));

		password_text = (EditText) findViewById(R.id.password_text);
		password_text
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Done or Go on the keyboard submits the form; returning false still lets
						// the default editor action run.
						if (actionId == EditorInfo.IME_ACTION_DONE
								|| actionId == EditorInfo.IME_ACTION_GO) {
							action();
						}
						return false;
					}
				});
		hide_text = (TextView) findViewById(R.id.hide_text);
		((TextView) findViewById(R.id.email_text)).setText(Constants.RegisterUserData.getInstance().getEmail());
	}

	void action() {

		TextView firstname_text = (TextView) findViewById(R.id.firstname_text);
		String firstname = firstname_text.getText().toString().trim();
		TextView lastname_text = (TextView) findViewById(R.id.lastname_text);
		String lastname = lastname_text.getText().toString().trim();
		TextView email_text = (TextView) findViewById(R.id.email_text);
		String email = email_text.getText().toString().trim();
		TextView password_text = (TextView) findViewById(R.id.password_text);
		String password = password_text.getText().toString();

		String emailPattern = "[a-zA-Z0-9+._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
		// Every failed check appends its own line, so one toast lists all problems together.
		String errormessage = "";
		if (firstname.equals("")) {
			errormessage = errormessage + "Please enter your First Name.\n";
		}
		if (lastname.equals("")) {
			errormessage = errormessage + "Please enter your Last Name .\n";
		}

		if (!email.matches(emailPattern)) {
			errormessage = errormessage + "Please enter a valid email.\n";
		}
		if (password.equals("")) {
			errormessage = errormessage + "Please enter your Password.";
		} else if (!validatePassword(password)) {
			errormessage = errormessage
					+ getResources().getString(R.string.password_error);
		}

		// With no errors, the trimmed names and email and the untrimmed password go onto the
		// singleton before the uniqueness check starts.
		if (errormessage.equals("")) {
			Constants.RegisterUserData.getInstance().setFirstName(firstname);
			Constants.RegisterUserData.getInstance().setLastName(lastname);
			Constants.RegisterUserData.getInstance().setEmail(email);
			Constants.RegisterUserData.getInstance().setPassword(password);

			Log.e("reached", "signup");
			
			new IsEmailUniqueTask(this, this).execute();
			
		} else {
			errorMessenger.setText(errormessage);
			errorMessenger.show();
			isclicked = false;
		}
	}

	/**
	 * Checks only length: 6 to 20 characters inclusive, e.g. 5 fails and 20 passes; spaces count
	 * because the password is not trimmed.
	 */
	public boolean validatePassword(String input) {

		boolean validation = false;

		int length = input.length();

		if (length >= 6 && length <= 20)

			validation = true;

		return validation;

	}
	
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.hide_text:
			// Comparing by identity works because getInstance returns a shared instance. Each
			// branch saves the cursor position before changing masking and restores it afterwards.
			if (password_text.getTransformationMethod() == PasswordTransformationMethod
					.getInstance()) {

				int cursorPosition = password_text.getSelectionStart();
				password_text.setTransformationMethod(null);
				password_text
						.setInputType(InputType.TYPE_CLASS_TEXT);
				hide_text.setText(getResources().getString(
						R.string.hide_typing));
				password_text.setSelection(cursorPosition);
			} else {

				int cursorPosition = password_text.getSelectionStart();
				String text_temporary_stored = password_text.getText()
						.toString();
				password_text
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				password_text.setText(text_temporary_stored);
				hide_text.setText(getResources().getString(
						R.string.show_typing));
				password_text.setSelection(cursorPosition);
			}
			break;
		case R.id.signupconfirmation_select_button:
			action();
			break;
		default:
			break;
		}

	}

	/**
	 * Maps one span to a replacement span, used by replaceAll.
	 */
	public interface SpanConverter<A extends CharacterStyle, B extends CharacterStyle> {
		B convert(A span);
	}

	public static class RichTextUtils {

		/**
		 * Works on a copy of the text. For each span of sourceType it reads the start, end and
		 * flags, removes the span, and sets the converted span over the same range with the same
		 * flags. Spans of other types are kept.
		 */
		public static <A extends CharacterStyle, B extends CharacterStyle> Spannable replaceAll(
				Spanned original, Class<A> sourceType,
				SpanConverter<A, B> converter) {

			SpannableString result = new SpannableString(original);

			for (A span : result.getSpans(0, result.length(), sourceType)) {
				int start = result.getSpanStart(span);
				int end = result.getSpanEnd(span);
				int flags = result.getSpanFlags(span);

				result.removeSpan(span);

				result.setSpan(converter.convert(span), start, end, flags);
			}

			return result;
		}
	}

	/**
	 * Links whose URL contains "termsofuse" open with the title "Terms of use"; every other link
	 * gets "Privacy Policy". The URL itself is passed to WebviewActivity too.
	 */
	class CustomClickableSpan extends ClickableSpan {
		String url;

		public CustomClickableSpan(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			@SuppressWarnings("unused")
			TextView view = (TextView) widget;

			Intent webViewIntent = new Intent(
					SignupConfirmationActivity.this, WebviewActivity.class);

			if (url.contains("termsofuse")) {
				webViewIntent.putExtra("fileName", "Terms of use");
			} else {
				webViewIntent.putExtra("fileName", "Privacy Policy");
			}
			webViewIntent.putExtra("url", url);
			startActivity(webViewIntent);

		}
	}

	class URLSpanConverter implements
			SpanConverter<URLSpan, CustomClickableSpan> {

		@Override
		public CustomClickableSpan convert(URLSpan span) {
			return new CustomClickableSpan(span.getURL());
		}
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

	@Override
	public void emailIdAlreadyExist() {
		RenririoUtilities.showToast(SignupConfirmationActivity.this, getResources().getString(R.string.duplicate_email));
	}

	@Override
	public void emailValidationSuccess() {
		// Runs only after IsEmailUniqueTask reports the email as unused; the registration data is
		// already stored on the singleton.
		new SetUserRegistrationTask(SignupConfirmationActivity.this).execute();
	}

}
