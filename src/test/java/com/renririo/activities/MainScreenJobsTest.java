/*
 * Robolectric tests that drive the main screen's navigation drawer and the settings screens opened
 * from it, then check the result in the app and on the stub server. Each test logs in a seeded
 * user through Flows, taps drawer rows or buttons, and reads back the fragment shown, the
 * action-bar title, stored preferences, toasts and Server rows. The section on screen is read from
 * the static RenririoBaseActivity.fragment, so it can still be read after a new screen such as
 * Splashscreen is launched. Drawer rows are built from the drawer's adapter rather than taken from
 * the laid-out children, so every row can be read whether or not it is on screen.
 */
package com.renririo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.docphinapp.R;
import com.renririo.Flows;
import com.renririo.Splashscreen;
import com.renririo.fragments.AlertsFragment;
import com.renririo.fragments.AppHistoryFragment;
import com.renririo.fragments.DocumentDetailsFragment;
import com.renririo.fragments.ForumFragment;
import com.renririo.fragments.LandMarksFragment;
import com.renririo.fragments.MedstreamFragment;
import com.renririo.fragments.MyJournalFragment;
import com.renririo.fragments.QuizFragment;
import com.renririo.fragments.RecommendedArticlesFragment;
import com.renririo.fragments.SavedArticlesFragment;
import com.renririo.fragments.SearchFragment;
import com.renririo.fragments.SettingsFragment;
import com.renririo.fragments.ShareRenririoFragment;
import com.renririo.fragments.WebViewFragment;
import com.utility.renririo.SimpleCrypto;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;
import stubs.server.Row;
import stubs.server.Server;

@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

	@Before
	public void setUp() {
		// Host.start runs before each test, so every log-in, drawer tap and Server.rows call in a
		// test comes after it.
		Host.start();
	}

	/** A drawer row's text view, as the drawer draws it. */
	private static TextView rowView(Activity main, int position, int id) {
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		// Passing null as the convertView makes the adapter build a fresh row, so the text is what
		// the drawer would draw at that position even if the row is off screen.
		return (TextView) drawer.getAdapter().getView(position, null, drawer).findViewById(id);
	}

	private static int rows(Activity main) {
		// The count comes from the adapter, so rows that are not laid out are included: 12 for the
		// plain user and 16 for the enterprise user.
		return ((ListView) main.findViewById(R.id.left_drawer)).getAdapter().getCount();
	}

	private static Object section() {
		// Returns the class of the static fragment field, so tests compare it with fragment
		// classes, and it stays readable after another activity is launched.
		return RenririoBaseActivity.fragment.getClass();
	}

	@Test
	public void eachDrawerRowOpensItsSectionForAPlainUser() {
		Activity main = Flows.logIn("alice@example.com", "secret1");
		// Row 0 of the drawer shows the user's full name as its text.
		assertEquals(12, rows(main));
		assertEquals("Alice Adams", rowView(main, 0, R.id.drawerText).getText().toString());
		// Row 2 is a caption: the section before it stays.
		Class<?>[] sections = { SettingsFragment.class, MedstreamFragment.class, MedstreamFragment.class, MyJournalFragment.class,
				SavedArticlesFragment.class, LandMarksFragment.class, RecommendedArticlesFragment.class, AlertsFragment.class,
				SearchFragment.class, AppHistoryFragment.class, WebViewFragment.class, ShareRenririoFragment.class };
		String[] titles = { "Alice Adams's profile", "Medstream", "Medstream", "My Journals", "Saved Articles", "Landmark Articles",
				"Recommended Articles", "Alerts", "Search", "Recently Viewed", "CME", "Share Renririo" };
		// Rows are tapped in ascending order, and row 2 is a caption, so sections[2] and titles[2]
		// repeat the Medstream values left by row 1; reordering the loop would break that
		// expectation.
		for (int i = 0; i < sections.length; i++) {
			Flows.drawer(main, i);
			assertEquals("row " + i, sections[i], section());
			assertEquals("row " + i, titles[i], main.getActionBar().getTitle());
			// Row 10 is CME, where an unpaid user gets the go-premium URL; the enterprise test
			// checks the other URL on the same row.
			if (i == 10) {
				// An unpaid user is offered premium.
				assertEquals("https://www.medjournal.example/mobile-go-premium-cme", Flows.loadedUrl(main));
			}
		}
		// The last row tapped, 11 (Share), must have started a chooser intent.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void eachDrawerRowOpensItsSectionForEnterpriseUsers() {
		Activity main = Flows.logIn("bob@example.com", "secret2");
		// The enterprise user has four more rows than the plain user; rows 13 to 15 are checked
		// below.
		assertEquals(16, rows(main));
		// A quiz customer; his one customer's document library opens at once.
		Class<?>[] quizCustomer = { QuizFragment.class, ForumFragment.class, DocumentDetailsFragment.class };
		for (int i = 0; i < quizCustomer.length; i++) {
			// Index 0, 1 and 2 map to drawer rows 13, 14 and 15, which must open the quiz, forum
			// and document details sections in that order.
			Flows.drawer(main, 13 + i);
			assertEquals("row " + (13 + i), quizCustomer[i], section());
		}
		// A customer is not offered premium.
		Flows.drawer(main, 10);
		// This is the same row 10 as the plain user's, but a customer gets the your-premium URL
		// instead.
		assertEquals("https://www.medjournal.example/mobile-your-premium", Flows.loadedUrl(main));
	}

	@Test
	public void theDefaultPageChosenIsThePageTheNextStartOpens() {
		Activity main = Flows.logIn("alice@example.com", "secret1");
		Flows.drawer(main, 0);
		// Flows.tap returns the screen opened from the default-page row of the settings section,
		// where Alerts is then chosen.
		Activity pages = Flows.tap(main, R.id.default_selection);
		Flows.tap(pages, R.id.alerts);
		// Reopened, the row already chosen is tapped again.
		Flows.tap(Flows.tap(main, R.id.default_selection), R.id.alerts);
		// Launching Splashscreen stands in for the next start; the static fragment then holds
		// whatever section it opened.
		Activity next = Host.launch(Splashscreen.class, new Intent());
		assertEquals(AlertsFragment.class, section());
		assertEquals("Alerts", next.getActionBar().getTitle());
	}

	@Test
	public void settingsShowTheProfileTheServerHolds() {
		Activity main = Flows.logIn("alice@example.com", "secret1");
		// The server row is changed after log-in, so the profile shown must come from data fetched
		// when settings open, not from what log-in returned.
		Server.rows("user").get(0).put("first", "Alicia");
		Flows.drawer(main, 0);
		List<String> texts = Host.texts(main);
		assertEquals("title: Alicia Adams's profile", texts.get(0));
		// Each value must appear somewhere among the texts on the settings screen; the order is
		// not checked.
		for (String shown : new String[] { "Alicia Adams", "alice@example.com", "Cardiology", "State University Medical Center", "Proxy login" }) {
			assertTrue(shown, texts.contains(shown));
		}
	}

	@Test
	public void aChangedInstitutionIsTheOneTheServerThenReturnsWithItsProxyType() {
		Activity main = Flows.logIn("alice@example.com", "secret1");
		Flows.drawer(main, 0);
		Activity picker = Flows.tap(main, R.id.institutionLayout);
		ListView list = (ListView) picker.findViewById(R.id.institution_list);
		// Row 0 is built from the adapter and then clicked with its own position, so the click
		// works without a layout pass.
		View city = list.getAdapter().getView(0, null, list);
		assertEquals("City Hospital", ((TextView) city.findViewById(R.id.institution_text)).getText().toString());
		list.performItemClick(city, 0, 0);
		// Settling lets the picker finish its work before the test checks that it is finishing.
		Host.settle();
		assertTrue(picker.isFinishing());
		// Brings main back to the front with the finished picker, so its texts reflect the new
		// institution.
		Host.back(main, picker);
		List<String> texts = Host.texts(main);
		assertTrue(texts.contains("City Hospital"));
		// Proxy type 2 needs no proxy log-in.
		assertFalse(texts.contains("Proxy login"));
		// getInt defaults to 0 here, so reading 2 proves the proxy type was written from the
		// server's answer.
		assertEquals(2, main.getSharedPreferences("RenririoSettings", Context.MODE_PRIVATE).getInt("proxytype", 0));
	}

	@Test
	public void rightProxyCredentialsPassTheTestAndWrongOnesFailIt() throws Exception {
		Activity main = Flows.logIn("alice@example.com", "secret1");
		Flows.drawer(main, 0);
		Activity proxy = Flows.tap(main, R.id.setupproxyLayout);
		Flows.type(proxy, R.id.proxyUsername, "jdoe");
		Flows.type(proxy, R.id.proxyPassword, "wrongpass");
		// The wrong password must produce the failure dialog, which is dismissed before the
		// password field is retyped; the username stays as typed.
		Flows.tap(proxy, R.id.saveButton);
		assertTrue(Host.texts(proxy).contains("Authentication Unsuccessful"));
		Flows.press(DialogInterface.BUTTON_POSITIVE);
		Flows.type(proxy, R.id.proxyPassword, "libpass1");
		Flows.tap(proxy, R.id.saveButton);
		assertTrue(Host.texts(proxy).contains("Authentication Successful"));
		SharedPreferences settings = main.getSharedPreferences("RenririoSettings", Context.MODE_PRIVATE);
		assertEquals("jdoe", settings.getString("username", null));
		// The stored password must not contain the plain text; decrypting it with the app's key
		// must give it back exactly.
		assertFalse(settings.getString("password", null).contains("libpass1"));
		assertEquals("libpass1", SimpleCrypto.decrypt("ENCRYPTION_KEY_PLACEHOLDER", settings.getString("password", null)));
	}

	@Test
	public void anUnknownPromotionCodeIsRefused() {
		Activity main = Flows.logIn("alice@example.com", "secret1");
		Flows.drawer(main, 0);
		Activity promo = Flows.tap(main, R.id.promocode_layout);
		Flows.type(promo, R.id.email_ids, "SPRING2014");
		Flows.tap(promo, R.id.send_button);
		assertTrue(Host.texts(promo).contains("The promotion code is not valid."));
		// A refused code must leave the promotion table empty.
		assertTrue(Server.rows("promotion").isEmpty());
	}

	@Test
	public void invitationsReachTheServer() {
		Activity main = Flows.logIn("alice@example.com", "secret1");
		Flows.drawer(main, 11);
		// Two comma-separated addresses must become two referral rows, in typed order, each tied
		// to user id "1", the logged-in user.
		Flows.type(main, R.id.email_ids, "ann@example.org, ben@example.org");
		Flows.tap(main, R.id.send_button);
		assertEquals("Invitations sent", ShadowToast.getTextOfLatestToast());
		List<Row> sent = Server.rows("referral");
		assertEquals(2, sent.size());
		assertEquals("ann@example.org", sent.get(0).s("email"));
		assertEquals("ben@example.org", sent.get(1).s("email"));
		assertEquals("1", sent.get(0).s("user"));
	}

	@Test
	public void theBadgeSumsTheAlertCountsUpTo20() {
		Activity main = Flows.logIn("alice@example.com", "secret1");
		// One new article on heart failure, three by Smith in her journals.
		TextView badge = rowView(main, 7, R.id.dCount);
		// The badge on row 7 is the sum of the seeded alert counts: 1 for the first alert plus 3
		// for the second gives "4".
		assertEquals("4", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());
		// Adds alerts with ids 10 and 11 whose one-letter term pushes the sum past 20, so the
		// badge must switch to the capped text with its trailing space.
		for (int i = 10; i < 12; i++) {
			Server.rows("alert").add(new Row("alert", "id", "" + i, "user", "1", "term", "a", "type", "1", "myJournalsOnly", "false"));
		}
		// Opening another section makes the drawer show the new counts before row 7 is read again.
		Flows.drawer(main, 1);
		assertEquals("20+ ", rowView(main, 7, R.id.dCount).getText().toString());
	}

	@Test
	public void aUserWithNoInstitutionIsNotAskedForAProxyLogIn() {
		Activity main = Flows.logIn("carol@example.com", "secret3");
		// A user with no institution has no Setup Proxy entry on the main screen, and settings
		// show Not Affiliated with no proxy line.
		assertFalse(Host.texts(main).contains("Setup Proxy"));
		Flows.drawer(main, 0);
		List<String> texts = Host.texts(main);
		assertTrue(texts.contains("Not Affiliated"));
		assertFalse(texts.contains("Proxy login"));
	}

	@Test
	public void anEmptyInvitationListIsNotSent() {
		Activity main = Flows.logIn("alice@example.com", "secret1");
		Flows.drawer(main, 11);
		// Sending with the field left empty must show the toast and create no referral row.
		Flows.tap(main, R.id.send_button);
		assertEquals("Please enter an email address to send an invitation", ShadowToast.getTextOfLatestToast());
		assertTrue(Server.rows("referral").isEmpty());
	}
}
