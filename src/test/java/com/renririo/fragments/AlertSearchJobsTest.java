/*
 * Robolectric tests, on a tall screen, for the alerts, search and landmark sections and for the
 * ma= and atid= links, checked against the stub server's rows. The tests move between screens with
 * Flows and local helpers that tap list rows by their visible text, swipe rows with synthetic
 * touch events, choose year ranges and filters on chooser screens, and read the titles of the
 * laid-out article rows. Most helpers end in shown(), which settles the host and idles the main
 * looper before reading texts, so lists loaded in the background are complete before they are
 * read. When a started screen finishes, back() brings the screen under it to the front so it
 * reloads before the next step. Helpers only see children that are actually laid out, which is why
 * the tall-screen qualifier matters.
 */
package com.renririo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.docphinapp.R;
import com.renririo.Flows;
import com.renririo.activities.AddAlertActivity;
import com.renririo.activities.AdvancedSearchResultActivity;
import com.renririo.activities.AlertDetailsActivity;
import com.renririo.activities.LandMarkArticleListActivity;
import com.renririo.activities.RenririoBaseActivity;
import com.renririo.activities.SelectDateRangeActivity;
import com.renririo.activities.SelectSpecialtiesActivity;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;
import stubs.server.Row;
import stubs.server.Server;

/** Alerts, search, landmark articles and the ma= / atid= links. A tall screen keeps every row laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AlertSearchJobsTest {

	@Before
	public void start() {
		// Runs before each test, so every log-in and Server.rows call in a test comes after it.
		Host.start();
	}

	@Test
	public void anAddedTermListsItsArticlesAndADeletedOneIsGone() {
		// Drawer row 7 is the alerts section.
		Activity main = open(Flows.logIn("alice@example.com", "secret1"), 7);
		Activity add = addScreen(main);
		Flows.type(add, R.id.alertKeyword, "stroke");
		// Ticking the journal box limits the new alert to the user's own journals, which the check
		// on article titles below relies on.
		Flows.tap(add, R.id.journalCheckBox);
		// Tapping imageView2 saves the alert; the add screen must finish for the test to continue.
		Flows.tap(add, R.id.imageView2);
		assertTrue(add.isFinishing());
		back(main);
		// Title "stroke" in my journals only: article 9 is in a journal Alice does not follow.
		Activity alert = tapRow(main, list(main), "stroke");
		assertEquals("stroke", text(alert, R.id.mypage_article_journalname));
		assertEquals(Arrays.asList("Atrial fibrillation and stroke risk scores"), titles(alert));

		// The alert screen is finished and main is brought back, so the alerts list reloads before
		// the swipe.
		alert.finish();
		back(main);
		// Swiping the row reveals its delete button; tapShown then clicks the first visible one,
		// which belongs only to the swiped row.
		swipe(list(main), "stroke");
		tapShown(list(main), R.id.deleteButton);
		assertFalse(shown(main).contains("stroke"));
		// On the server, the user keeps the two seeded terms, in their original order.
		assertEquals(Arrays.asList("heart failure", "Smith"), terms("1"));
	}

	@Test
	public void anArticleSwipedOutOfAnAlertStaysOut() {
		Activity main = open(Flows.logIn("alice@example.com", "secret1"), 7);
		Activity alert = tapRow(main, list(main), "Smith");
		List<String> before = titles(alert);
		assertEquals(Arrays.asList("Hypertension targets in diabetes", "Beta blockers after myocardial infarction: a randomized trial",
				"Atrial fibrillation and stroke risk scores"), before);
		// Swiping a row to the right removes that article from the alert; the other two keep their
		// order.
		swipe((ListView) alert.findViewById(R.id.mypage_article_list), "Beta blockers after myocardial infarction: a randomized trial");
		assertEquals(Arrays.asList(before.get(0), before.get(2)), titles(alert));

		alert.finish();
		back(main);
		// The row's texts are the article count, the term and the Delete button's label, because
		// texts() also collects views that are not shown.
		assertEquals(Arrays.asList("2", "Smith", "Delete"), texts(row(list(main), "Smith")));
		Activity again = tapRow(main, list(main), "Smith");
		assertEquals(Arrays.asList(before.get(0), before.get(2)), titles(again));
		// Opening an article records that article (4) under the alert's latest click.
		tapRow(again, (ListView) again.findViewById(R.id.mypage_article_list), before.get(2));
		List<Row> clicks = Server.rows("alertclick"), opened = Server.rows("alertarticleclick");
		Row recorded = opened.get(opened.size() - 1);
		// The last click id and article 4 are joined into one string, so a failure shows both
		// values at once.
		assertEquals(clicks.get(clicks.size() - 1).s("id") + " 4", recorded.s("click") + " " + recorded.s("article"));
	}

	@Test
	public void aBasicAndAnAdvancedSearchReturnWhatTheDataHolds() {
		Activity main = search(Flows.logIn("alice@example.com", "secret1"));
		Flows.type(main, R.id.title, "stroke");
		Activity results = Flows.tap(main, R.id.search_button);
		assertEquals(Arrays.asList("Thrombolysis within four and a half hours of stroke", "Atrial fibrillation and stroke risk scores"),
				titles(results));
		// A basic search adds a month-count row with no advanced searches.
		assertEquals("0", Server.rows("monthcount").get(0).s("advanced"));
		// A result starred on its details screen: the list reloads on return and shows each result once.
		Activity details = tapRow(results, (ListView) results.findViewById(R.id.mypage_article_list), "Atrial fibrillation and stroke risk scores");
		// Stars the result from its details screen; the list must not show it twice when it
		// reloads on return.
		Shadows.shadowOf(details).clickMenuItem(R.id.menu_favrouite);
		details.finish();
		back(results);
		assertEquals(Arrays.asList("Thrombolysis within four and a half hours of stroke", "Atrial fibrillation and stroke risk scores"),
				titles(results));

		results.finish();
		back(main);
		// Year, specialty, type, PDF, journal: the first article meets every filter, each other one fails one.
		String[][] articles = { { "2014", "1", "1", "true", "1" }, { "2013", "1", "1", "true", "1" }, { "2014", "2", "1", "true", "1" },
				{ "2014", "1", "2", "true", "1" }, { "2014", "1", "1", "false", "1" }, { "2014", "1", "1", "true", "3" } };
		for (int i = 0; i < articles.length; i++) {
			String[] a = articles[i];
			Server.rows("article").add(new Row("article", "id", "" + (100 + i), "journal", a[4], "title", "Quinn study " + i, "authors", "Quinn Z",
					"abstract", "", "date", a[0] + "-02-01", "pubtype", a[2], "category", a[1], "landmark", "", "pdf", a[3], "free", "false"));
		}
		Flows.tap(main, R.id.titlesButton);
		// Clears the title "stroke" left from the basic search, so only the author and the filters
		// decide the result.
		Flows.type(main, R.id.title, "");
		Flows.type(main, R.id.author_name, "Quinn");
		years(main, "2014", "2014");
		pick(main, R.id.specialtiesLayout, "Cardiology");
		pick(main, R.id.articleTypeLayout, "Clinical Trial");
		pick(main, R.id.formatLayout, "PDF");
		pick(main, R.id.journalsLayout, "My Journals Only");
		assertEquals(Arrays.asList("Quinn study 0"), titles(Flows.tap(main, R.id.search_button)));
		// Running the advanced search raises the advanced count to "1".
		assertEquals("1", Server.rows("monthcount").get(0).s("advanced"));
	}

	@Test
	public void theSearchPastTheMonthlyLimitShowsThePremiumPage() {
		// Seeds this month's row with 10 advanced searches, using YearMonth.now so it names the
		// month the test runs in.
		Server.rows("monthcount").add(new Row("monthcount", "id", "1", "user", "1", "month", YearMonth.now().toString(), "insight", "0", "advanced", "10"));
		Activity main = search(Flows.logIn("alice@example.com", "secret1"));
		View premium = main.findViewById(R.id.nonPremiumWebView);
		Flows.tap(main, R.id.titlesButton);
		Flows.type(main, R.id.author_name, "Smith");
		Activity results = Flows.tap(main, R.id.search_button);
		assertTrue(results instanceof AdvancedSearchResultActivity);
		// This search still opens results and the premium view stays hidden; only after returning
		// does it show, and the next search stays on the page.
		assertEquals(View.GONE, premium.getVisibility());

		results.finish();
		back(main);
		assertEquals(View.VISIBLE, premium.getVisibility());
		// assertSame on main means the tap started no new screen.
		assertSame(main, Flows.tap(main, R.id.search_button));
		assertEquals(View.VISIBLE, premium.getVisibility());
	}

	@Test
	public void eachLandmarkTabListsItsCategoriesAndACategoryItsArticles() {
		Activity main = open(Flows.logIn("alice@example.com", "secret1"), 5);
		// The first tab lists specialities; the titles and drug class buttons switch to the other
		// category lists.
		assertTrue(shown(main).containsAll(Arrays.asList("Cardiology", "Oncology")));
		Flows.tap(main, R.id.titlesButton);
		assertTrue(shown(main).containsAll(Arrays.asList("Heart Failure", "Stroke Prevention")));
		Flows.tap(main, R.id.drugclassButton);
		assertTrue(shown(main).containsAll(Arrays.asList("Beta Blockers", "Statins")));

		Activity category = tapRow(main, list(main), "Statins");
		assertTrue(category instanceof LandMarkArticleListActivity);
		assertEquals("Statins", text(category, R.id.mypage_article_journalname));
		assertEquals(Arrays.asList("Statin therapy in the elderly"), titles(category));

		// A starred article: the list reloads on return and shows each article once.
		category.finish();
		back(main);
		Flows.tap(main, R.id.specialitiesButton);
		category = tapRow(main, list(main), "Oncology");
		Activity details = tapRow(category, (ListView) category.findViewById(R.id.mypage_article_list), "Immunotherapy in advanced melanoma");
		Shadows.shadowOf(details).clickMenuItem(R.id.menu_favrouite);
		details.finish();
		back(category);
		// After the details screen is closed, the list reloads and each article must appear only
		// once.
		assertEquals(Arrays.asList("Immunotherapy in advanced melanoma", "Screening for lung cancer with low-dose CT"), titles(category));
		// Pulled down, the list loads again and still shows each article once.
		Flows.drag((ListView) category.findViewById(R.id.mypage_article_list), 100, 5, 0, 300);
		assertEquals(Arrays.asList("Immunotherapy in advanced melanoma", "Screening for lung cancer with low-dose CT"), titles(category));
		// Each search shows its own results only, and a starred result its star.
		SearchView search = Flows.openSearch(category);
		// Passing true submits the query, so the list must hold only that query's results.
		search.setQuery("melanoma", true);
		assertEquals(Arrays.asList("Immunotherapy in advanced melanoma"), titles(category));
		search.setQuery("Walker", true);
		assertEquals(Arrays.asList("Screening for lung cancer with low-dose CT"), titles(category));
		ListView results = (ListView) category.findViewById(R.id.mypage_article_list);
		// Stars the only result shown; shown() then relays out the list before the star's drawable
		// is read.
		tapShown(results, R.id.favIcon);
		shown(category);
		ImageView star = (ImageView) row(results, "Screening for lung cancer with low-dose CT").findViewById(R.id.favIcon);
		// The star is identified by the drawable resource it was created from.
		assertEquals(R.drawable.yellow_star_icon, Shadows.shadowOf(star.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void maAndAtidLinksOpenAlertsAndThatAlert() {
		Flows.logIn("alice@example.com", "secret1");
		// Flows.link opens the app with the given link; ma=1 must show the alerts section with
		// both seeded terms.
		Activity alerts = Flows.link("ma=1");
		assertTrue(RenririoBaseActivity.fragment instanceof AlertsFragment);
		assertTrue(shown(alerts).containsAll(Arrays.asList("heart failure", "Smith")));

		Activity alert = Flows.link("atid=2&term=Smith");
		assertTrue(alert instanceof AlertDetailsActivity);
		assertEquals("Smith", text(alert, R.id.mypage_article_journalname));
		// The atid link opens that alert's details, showing the same three articles listed for it
		// in the swipe test.
		assertEquals(3, titles(alert).size());
	}

	@Test
	public void anEmptyTermIsRefused() {
		Activity main = open(Flows.logIn("alice@example.com", "secret1"), 7);
		Activity add = addScreen(main);
		// A term made only of spaces counts as empty: a toast appears, the screen stays open and
		// the server's terms are unchanged.
		Flows.type(add, R.id.alertKeyword, "   ");
		Flows.tap(add, R.id.imageView2);
		assertEquals("Keyword is empty.", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertEquals(Arrays.asList("heart failure", "Smith"), terms("1"));
	}

	@Test
	public void aBackwardYearRangeIsRefusedAndASearchWithNoResultSaysSo() {
		Activity main = search(Flows.logIn("alice@example.com", "secret1"));
		Flows.tap(main, R.id.titlesButton);
		// A start year after the end year must keep the range screen open with its error, and
		// leave the search page's year text unchanged.
		Activity range = years(main, "2014", "2013");
		assertTrue(range instanceof SelectDateRangeActivity);
		assertFalse(range.isFinishing());
		assertTrue(Host.texts(range).contains(range.getString(R.string.year_selection_error_message)));
		assertEquals("All Years", text(main, R.id.yearsTV));

		// The range screen is finished here because the refused choice left it open.
		range.finish();
		Flows.type(main, R.id.title, "appendicitis in space");
		// A search with no results stays on main and shows the no-articles text instead of opening
		// a results screen.
		assertSame(main, Flows.tap(main, R.id.search_button));
		assertTrue(Host.texts(main).contains("No articles found \nTry a different search"));
	}

	/** Chooses a drawer entry of the main screen. */
	private static Activity open(Activity main, int position) {
		// shown() lets the chosen section finish loading before the caller reads it.
		shown(Flows.drawer(main, position));
		return main;
	}

	/** The "+" of the alerts page. */
	private static Activity addScreen(Activity main) {
		// Opens the options-menu add item on main; Host.follow returns the screen that the click
		// started.
		Shadows.shadowOf(main).clickMenuItem(R.id.menu_add_button);
		Host.settle();
		Activity add = Host.follow(main);
		assertTrue(add instanceof AddAlertActivity);
		return add;
	}

	/** The search page, its filters put back as they start. */
	private static Activity search(Activity main) {
		open(main, 8);
		// Resets the filters so values left by earlier steps do not narrow the search.
		Flows.tap(main, R.id.resetTV);
		return main;
	}

	/** The screen comes to the front again, as when the one it started finishes. */
	private static void back(Activity a) {
		// No finished screen is passed, so only a itself is brought back before it is laid out
		// again.
		Host.back(a, null);
		shown(a);
	}

	/** Lets the app work, then lays the screen out, and returns what it shows. */
	private static List<String> shown(Activity a) {
		Host.settle();
		// Idling the main looper for a second also runs work posted with a delay.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return Host.texts(a);
	}

	private static ListView list(Activity main) {
		// Looks in the view of the fragment held by the base activity, so it follows whichever
		// section was opened last.
		return (ListView) RenririoBaseActivity.fragment.getView().findViewById(R.id.documents_list);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The titles of the article rows the screen shows. */
	private static List<String> titles(Activity a) {
		shown(a);
		ListView list = (ListView) a.findViewById(R.id.mypage_article_list);
		List<String> out = new ArrayList<String>();
		// Only laid-out children are read; rows without a title view are skipped.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.mypage_article_title);
			if (title != null) {
				out.add(title.getText().toString());
			}
		}
		return out;
	}

	/** The alert terms the server holds for a user. */
	private static List<String> terms(String user) {
		List<String> out = new ArrayList<String>();
		for (Row alert : Server.rows("alert")) {
			// User ids on the server are compared as strings, and terms are returned in row order.
			if (alert.s("user").equals(user)) {
				out.add(alert.s("term"));
			}
		}
		return out;
	}

	private static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		// Fails the test when no laid-out row contains the text anywhere in its view tree.
		throw new AssertionError("no row " + text);
	}

	private static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		// Depth first, parent text before its children's, with no visibility check, so hidden
		// labels such as Delete are included.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	private static Activity tapRow(Activity screen, ListView list, String text) {
		View row = row(list, text);
		// Position and id come from the list for this view, so the click gets what the adapter
		// would pass for that row.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		Host.settle();
		return Host.follow(screen);
	}

	/** Taps the first shown view with this id in the list's rows. */
	private static void tapShown(ListView list, int id) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i).findViewById(id);
			// The isShown check skips views hidden in the other rows, such as delete buttons that
			// have not been revealed.
			if (v != null && v.isShown()) {
				v.performClick();
				Host.settle();
				return;
			}
		}
		throw new AssertionError("nothing to tap");
	}

	/** A finger drawn to the right across the row. */
	private static void swipe(ListView list, String text) {
		View row = row(list, text);
		// Touches at the row's vertical middle and moves x from 20 to 120 to 270 before lifting,
		// each event time 50 ms after the previous.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		int[][] moves = { { MotionEvent.ACTION_DOWN, 20 }, { MotionEvent.ACTION_MOVE, 120 }, { MotionEvent.ACTION_MOVE, 270 },
				{ MotionEvent.ACTION_UP, 270 } };
		for (int[] move : moves) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, move[0], move[1], y, 0));
		}
		Host.settle();
	}

	/** Picks the range on the years screen and taps Done; returns the years screen. */
	private static Activity years(Activity main, String start, String end) {
		Activity range = Flows.tap(main, R.id.yearsLayout);
		select((Spinner) range.findViewById(R.id.startYearSpinner), start);
		select((Spinner) range.findViewById(R.id.endYearSpinner), end);
		// Clicks the Done menu item; the years screen is returned so callers can check whether it
		// refused the range.
		Shadows.shadowOf(range).clickMenuItem(R.id.menu_done_button);
		shown(range);
		return range;
	}

	private static void select(Spinner spinner, String item) {
		for (int i = 0; i < spinner.getCount(); i++) {
			// If no item matches, the spinner keeps its current selection.
			if (spinner.getItemAtPosition(i).equals(item)) {
				spinner.setSelection(i);
			}
		}
	}

	/** Opens a filter's choices from the search page and picks one. */
	private static void pick(Activity main, int filter, String choice) {
		Activity choices = Flows.tap(main, filter);
		// Every filter uses the same choices screen; clicking a row must finish it and show the
		// choice on the search page.
		assertTrue(choices instanceof SelectSpecialtiesActivity);
		shown(choices);
		ListView list = (ListView) choices.findViewById(R.id.specialist_listview);
		View row = row(list, choice);
		list.performItemClick(row, list.getPositionForView(row), 0);
		assertTrue(choices.isFinishing());
		assertTrue(shown(main).contains(choice));
	}
}
