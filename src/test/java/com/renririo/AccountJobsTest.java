/*
 * Drives the account flows through the app's real screens under Robolectric and checks three
 * things: the class of the screen reached, the text of the latest toast, and the rows of the
 * server stub's "user" table. Each test moves from screen to screen with Flows.type and Flows.tap.
 * Flows.tap returns the screen shown once the app has settled, so a screen that is refused is the
 * same object that was tapped. The private helpers set list, spinner and dialog values and then
 * settle, so every step sees the app's reaction to the one before.
 */
package com.renririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.docphinapp.R;
import com.renririo.activities.RenririoBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;
import stubs.server.Row;
import stubs.server.Server;

/** The start, sign-up, log-in, password reset and log-out, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * The toast text expected when a registered e-mail is offered, both on the first sign-up step
	 * and on the last.
	 */
	private static final String TAKEN = "This email address is already registered.";

	@Before
	public void setUp() {
		// Runs before every test, ahead of any launch or server-row change the test makes.
		Host.start();
	}

	@Test
	public void freshStartReachesSignUp() {
		// With nobody logged in by this test, a main-intent launch of the splash screen forwards
		// to SignupActivity.
		assertEquals(SignupActivity.class, Host.launch(Splashscreen.class, new Intent(Intent.ACTION_MAIN)).getClass());
	}

	/** In-list institution, a level with school and residency years, primary and other specialties; step 1's e-mail is kept. */
	@Test
	public void fullSignUpReachesMainScreenAndTheStoredGuidIsValid() {
		Activity screen = Host.launch(Splashscreen.class, new Intent(Intent.ACTION_MAIN));
		Flows.type(screen, R.id.signup_email_text, "frank@example.com");
		screen = Flows.tap(screen, R.id.signup_continue_button);
		screen = pick(screen, R.id.institution_list, "City Hospital", R.id.institution_select_button);
		screen = pick(screen, R.id.training_list, "Attending Physician", R.id.training_select_button);
		// Graduation 2005 and residency end 2009 pass the rule checked in
		// residencyEndMustBeAfterGraduation, because 2009 is later than 2005.
		year(screen, R.id.graduationyear_spinner, "2005");
		year(screen, R.id.residencetrainingyear_spinner, "2009");
		screen = Flows.tap(screen, R.id.graduation_select_button);
		// Both other specialties are only tapped, with no Continue, so they are chosen on the same
		// screen as the primary one picked next.
		choose(screen, R.id.otherspecialty_list, "Oncology");
		choose(screen, R.id.otherspecialty_list, "Surgery");
		screen = pick(screen, R.id.specialty_list, "Cardiology", R.id.specialty_select_button);
		Flows.type(screen, R.id.firstname_text, "Frank");
		Flows.type(screen, R.id.lastname_text, "Fisher");
		Flows.type(screen, R.id.password_text, "secret6");
		screen = Flows.tap(screen, R.id.signupconfirmation_select_button);

		assertEquals(RenririoBaseActivity.class, screen.getClass());
		Row frank = user("frank@example.com");
		// The four stored fields are joined with spaces so one assertion compares them all;
		// "others" holds two comma-separated values, one for each other specialty chosen.
		assertEquals("2 4 1 2,6", frank.s("institution") + " " + frank.s("profession") + " " + frank.s("specialty") + " " + frank.s("others"));
		// The next start finds the stored GUID valid and goes straight to the main screen.
		assertEquals(RenririoBaseActivity.class, Host.launch(Splashscreen.class, new Intent(Intent.ACTION_MAIN)).getClass());
	}

	@Test
	public void wrongPasswordIsRefusedAndTheRightOneReachesMainScreen() {
		// The wrong password leaves the app on the log-in screen with its toast.
		Activity screen = Flows.logIn("eve@example.com", "wrong1");
		assertEquals(LoginActivity.class, screen.getClass());
		assertEquals("Incorrect Login. Please try again!", ShadowToast.getTextOfLatestToast());

		// Only the password is retyped; the e-mail that Flows.logIn typed stays in its field.
		Flows.type(screen, R.id.login_password_text, "secret5");
		assertEquals(RenririoBaseActivity.class, Flows.tap(screen, R.id.login_button).getClass());
	}

	@Test
	public void versionTheDataDoesNotAllowShowsTheUpdateDialog() {
		// Every version row on the server is changed before the launch, so the splash screen reads
		// "2.0" whichever row it uses.
		for (Row version : Server.rows("version")) {
			version.put("version", "2.0");
		}
		Activity screen = Host.launch(Splashscreen.class, new Intent(Intent.ACTION_MAIN));
		// The app stays on the splash screen instead of moving on, and the update dialog is the
		// latest alert.
		assertEquals(Splashscreen.class, screen.getClass());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(Shadows.shadowOf(dialog).getTitle().toString().startsWith("Update"));
	}

	@Test
	public void passwordResetReachesAccountResetScreen() {
		// Launched straight onto the log-in screen, skipping the splash screen.
		Activity login = Host.launch(LoginActivity.class, new Intent());
		Flows.type(login, R.id.login_email_text, "bob@example.com");
		assertEquals(AccountResetActivity.class, Flows.tap(login, R.id.forgot_password_text).getClass());
	}

	@Test
	public void logOutClearsTheGuidAndReturnsToLogIn() {
		Activity main = Flows.logIn("eve@example.com", "secret5");
		// Flows.drawer does not follow a started screen, so main is still the main screen when its
		// sign-out row is clicked and the confirm dialog is accepted.
		Flows.drawer(main, 0);
		main.findViewById(R.id.signoutLayout).performClick();
		Flows.press(AlertDialog.BUTTON_POSITIVE);

		assertEquals(LoginActivity.class, Host.follow(main).getClass());
		// The default is null, so reading "" shows the GUID was overwritten with an empty string
		// and not removed.
		assertEquals("", main.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE).getString("mobileGUID", null));
	}

	/** Refused on the first step and again on the last one. */
	@Test
	public void anEmailAlreadyTakenIsRefused() {
		Activity screen = Host.launch(SignupActivity.class, new Intent());
		Flows.type(screen, R.id.signup_email_text, "alice@example.com");
		// assertSame proves that no next screen was started.
		assertSame(screen, Flows.tap(screen, R.id.signup_continue_button));
		assertEquals(TAKEN, ShadowToast.getTextOfLatestToast());

		// The last step is launched directly, so bob's taken address is checked there without the
		// steps in between.
		screen = Host.launch(SignupConfirmationActivity.class, new Intent());
		Flows.type(screen, R.id.firstname_text, "Bob");
		Flows.type(screen, R.id.lastname_text, "Again");
		Flows.type(screen, R.id.email_text, "bob@example.com");
		Flows.type(screen, R.id.password_text, "secret9");
		assertSame(screen, Flows.tap(screen, R.id.signupconfirmation_select_button));
		assertEquals(TAKEN, ShadowToast.getTextOfLatestToast());
		// The user table still has 5 rows after both refusals, so neither attempt stored a user.
		assertEquals(5, Server.rows("user").size());
	}

	/** A domain with a subdomain, a digit, a hyphen or capitals makes a valid address at both steps that ask for one. */
	@Test
	public void anAddressWithASubdomainIsValid() {
		Activity screen = Host.launch(SignupActivity.class, new Intent());
		// The address mixes capitals, a dot in the local part, a hyphen and a digit in the domain,
		// and a subdomain.
		Flows.type(screen, R.id.signup_email_text, "Hal.H@Mail-2.Example.org");
		assertEquals(GetInstitutionActivity.class, Flows.tap(screen, R.id.signup_continue_button).getClass());

		screen = Host.launch(SignupConfirmationActivity.class, new Intent());
		Flows.type(screen, R.id.firstname_text, "Hal");
		Flows.type(screen, R.id.lastname_text, "Hill");
		Flows.type(screen, R.id.email_text, "Hal.H@Mail-2.Example.org");
		Flows.type(screen, R.id.password_text, "secret8");
		assertEquals(RenririoBaseActivity.class, Flows.tap(screen, R.id.signupconfirmation_select_button).getClass());
	}

	@Test
	public void residencyEndMustBeAfterGraduation() {
		Activity screen = Host.launch(GetGraduationYearActivity.class, new Intent().putExtra("MODE", 2));
		year(screen, R.id.graduationyear_spinner, "2010");
		// An end year equal to graduation (2010) and one before it (2008) are both refused, so the
		// end must be strictly greater.
		for (String end : new String[] { "2010", "2008" }) {
			year(screen, R.id.residencetrainingyear_spinner, end);
			assertSame(screen, Flows.tap(screen, R.id.graduation_select_button));
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The year you finished training must be greater"));
		}
		year(screen, R.id.residencetrainingyear_spinner, "2013");
		assertEquals(GetSpecialtyActivity.class, Flows.tap(screen, R.id.graduation_select_button).getClass());
	}

	/** Each step refuses to go on while left empty; this run takes the not-listed institution and the "Other" profession. */
	@Test
	public void aStepLeftEmptyIsRefused() {
		Activity screen = Host.launch(SignupActivity.class, new Intent());
		// Continue with the e-mail field left empty.
		assertSame(screen, Flows.tap(screen, R.id.signup_continue_button));
		assertEquals("Please enter a valid email.", ShadowToast.getTextOfLatestToast());
		Flows.type(screen, R.id.signup_email_text, "gina@example.com");
		screen = Flows.tap(screen, R.id.signup_continue_button);

		assertSame(screen, Flows.tap(screen, R.id.institution_select_button));
		assertEquals("Please select an institution!", ShadowToast.getTextOfLatestToast());
		((CheckBox) screen.findViewById(R.id.institution_absent_checkbox)).setChecked(true);
		answer("Hillside Clinic");
		screen = Flows.tap(screen, R.id.institution_select_button);

		assertSame(screen, Flows.tap(screen, R.id.training_select_button));
		assertEquals("Please select a training level", ShadowToast.getTextOfLatestToast());
		choose(screen, R.id.training_list, "Other");
		// An empty answer to the "Other" dialog is refused with its own toast, separate from the
		// one for no selection.
		answer("");
		assertSame(screen, Flows.tap(screen, R.id.training_select_button));
		assertEquals("Please enter your profession", ShadowToast.getTextOfLatestToast());
		answer("Physiotherapist");
		screen = Flows.tap(screen, R.id.training_select_button);

		assertSame(screen, Flows.tap(screen, R.id.specialty_select_button));
		assertEquals("Please select your primary specialty", ShadowToast.getTextOfLatestToast());
		screen = pick(screen, R.id.specialty_list, "Pediatrics", R.id.specialty_select_button);

		assertSame(screen, Flows.tap(screen, R.id.signupconfirmation_select_button));
		// All three missing fields are reported in one toast, separated by newlines; the e-mail is
		// not listed because it was carried over from step 1.
		assertEquals("Please enter your First Name.\nPlease enter your Last Name .\nPlease enter your Password.",
				ShadowToast.getTextOfLatestToast());
		Flows.type(screen, R.id.firstname_text, "Gina");
		Flows.type(screen, R.id.lastname_text, "Gray");
		Flows.type(screen, R.id.password_text, "secret7");
		assertEquals(RenririoBaseActivity.class, Flows.tap(screen, R.id.signupconfirmation_select_button).getClass());
		Row gina = user("gina@example.com");
		// The not-listed institution and the "Other" profession are stored as these numbers, with
		// the typed texts in myInstitution and otherProfession.
		assertEquals("0 Hillside Clinic 10 Physiotherapist", gina.s("institution") + " " + gina.s("myInstitution") + " "
				+ gina.s("profession") + " " + gina.s("otherProfession"));
	}

	/** Picks the row showing the text in the list, then taps Continue. */
	private static Activity pick(Activity screen, int list, String text, int button) {
		choose(screen, list, text);
		return Flows.tap(screen, button);
	}

	/** Taps the list row showing the text, scrolled into view or not. */
	private static void choose(Activity screen, int id, String text) {
		ListView list = (ListView) screen.findViewById(id);
		// Rows are built through the adapter, not taken from the list's children, so rows scrolled
		// out of view are found too; every row whose text matches is clicked, not only the first.
		for (int i = 0; i < list.getCount(); i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list);
			if (row.getText().toString().equals(text)) {
				list.performItemClick(row, i, i);
			}
		}
		// Settling lets the screen react to the click before the caller taps or reads anything.
		Host.settle();
	}

	private static void year(Activity screen, int id, String year) {
		Spinner spinner = (Spinner) screen.findViewById(id);
		for (int i = 0; i < spinner.getCount(); i++) {
			// Items are compared by equals with the given String, so only an item equal to that
			// year string is selected; if no item matches, the selection stays as it was.
			if (spinner.getItemAtPosition(i).equals(year)) {
				spinner.setSelection(i);
			}
		}
		Host.settle();
	}

	/** Types into the free-text dialog (OtherInstitutionDialog) that is up and presses OK. */
	private static void answer(String text) {
		// Settles first so that the dialog opened by the previous action is the latest alert
		// dialog; its view is then used as the text field.
		Host.settle();
		((EditText) Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(text);
		Flows.press(AlertDialog.BUTTON_POSITIVE);
	}

	private static Row user(String email) {
		for (Row row : Server.rows("user")) {
			if (row.s("email").equals(email)) {
				return row;
			}
		}
		// Throws so the test fails with the e-mail named when sign-up stored no such user.
		throw new AssertionError("no user " + email);
	}
}
