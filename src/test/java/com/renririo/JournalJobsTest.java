/*
 * Drives the My Journals feature end to end: each test logs in through Flows, opens the journal
 * list from drawer row 3, works the app's screens with taps, swipes and menu clicks, and then
 * checks the shown texts and the rows the Server holds. The helpers at the bottom find list rows
 * by the text they show, scrolling as a finger would, so tests name rows by content and not by
 * position. Host.settle runs after every interaction. The app's journal-update thread is joined
 * separately by settleUpdate, which back calls, so server rows are read only after that thread
 * ends or its ten-second wait runs out.
 */
package com.renririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.docphinapp.R;
import com.renririo.fragments.MyJournalFragment;
import com.renririo.fragments.activities.JournalDetailsFragmentActivity;
import com.utility.renririo.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;
import stubs.server.Row;
import stubs.server.Server;

/** My Journals: add, find, remove, browse by specialty, read month by month, search in a journal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class JournalJobsTest {

	/**
	 * The journal most tests open; months always looks for the pager page that shows this exact
	 * title.
	 */
	private static final String CARDIOLOGY = "Journal of Cardiology Research";

	@Before
	public void setUp() {
		Host.start();
		// A fresh process: no journal list was edited yet.
		Constants.fromAddEditJournalActivity = false;
	}

	@Test
	public void addedJournalsAppearInMyJournalsAndOnTheServer() {
		// myJournals returns the main screen, not a new one, because the drawer helper does not
		// follow started screens.
		Activity main = myJournals("alice@example.com", "secret1");
		Activity add = popup(main, R.id.add_journals);
		// The high-impact journals, with her own (Heart Rhythm Letters is not high-impact) merged in.
		assertTrue(Host.texts(add).containsAll(Arrays.asList("Clinical Oncology Review", "Surgical Techniques", "Heart Rhythm Letters")));
		// A journal without full-text access shows a notice dialog; its text is checked and the
		// dialog is closed with the positive button before the next step.
		tapRow(list(add, R.id.available_journal_list), "Surgical Techniques");
		assertTrue(Host.texts(add).contains(add.getString(R.string.full_text_access_not_available)));
		Flows.press(DialogInterface.BUTTON_POSITIVE);
		// The first option starts the all-journals listing as a new intent; the next line hands
		// that intent to this same screen by hand.
		option(add, 0);
		// All journals come back to this same screen (single top).
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(add, Shadows.shadowOf(add).getNextStartedActivity());
		Host.settle();
		assertTrue(Host.texts(add).contains("General Medicine Weekly"));
		// The second option lists the institution's journals and replaces the earlier list:
		// Surgical Techniques, shown before, is gone.
		option(add, 1);
		List<String> institution = Host.texts(add);
		assertTrue(institution.contains("Neurology Today Journal") && !institution.contains("Surgical Techniques"));
		tapRow(list(add, R.id.available_journal_list), "Neurology Today Journal");
		// back also joins the update thread, so the server row checked below already holds both
		// additions.
		back(add, main);
		assertTrue(Host.texts(main).containsAll(Arrays.asList("Surgical Techniques", "Neurology Today Journal", CARDIOLOGY)));
		// The server keeps the ids as one comma-separated string; the two new ids follow the three
		// the user already had, in the order they were ticked.
		assertEquals("1,2,5,7,4", journalsOf("alice@example.com"));
	}

	@Test
	public void aRemovedJournalIsGone() {
		Activity main = myJournals("alice@example.com", "secret1");
		ListView journals = list(main, R.id.documents_list);
		// The swipe uncovers the row's delete button, which tapIn then presses.
		swipe(journals, "Heart Rhythm Letters");
		tapIn(journals, "Heart Rhythm Letters", R.id.deleteButton);
		// Without this join the server row could still hold the old list when it is read two lines
		// down.
		settleUpdate();
		assertFalse(Host.texts(main).contains("Heart Rhythm Letters"));
		assertEquals("1,5", journalsOf("alice@example.com"));
		Activity edit = popup(main, R.id.edit_journals);
		swipe(list(edit, R.id.addedit_journals_list), "Annals of Internal Practice");
		// The action bar's remove button.
		edit.getActionBar().getCustomView().findViewById(R.id.search_button).performClick();
		// The journal list and the server are read only after back has resumed main and waited for
		// the update thread.
		back(edit, main);
		assertFalse(Host.texts(main).contains("Annals of Internal Practice"));
		assertEquals("1", journalsOf("alice@example.com"));
	}

	@Test
	public void aNameSearchFindsAndAddsAJournal() {
		Activity main = myJournals("alice@example.com", "secret1");
		Activity add = popup(main, R.id.add_journals);
		// The menu's search item starts a separate search screen, which follow returns.
		Shadows.shadowOf(add).clickMenuItem(R.id.search_button);
		Host.settle();
		Activity search = Host.follow(add);
		Flows.type(search, R.id.search_text, "ped");
		// Both the action bar and the form carry a view with this id; looking under
		// android.R.id.content picks the form's button.
		search.findViewById(android.R.id.content).findViewById(R.id.search_button).performClick();
		Host.settle();
		// The query "ped" matches exactly one journal.
		assertEquals(1, list(search, R.id.journal_list).getCount());
		// Not in her institution's library: greyed.
		assertEquals(search.getResources().getColor(R.color.gray_text), ((TextView) row(list(search, R.id.journal_list),
				"Pediatric Care Quarterly").findViewById(R.id.search_journal_title)).getCurrentTextColor());
		tapRow(list(search, R.id.journal_list), "Pediatric Care Quarterly");
		assertTrue(Host.texts(search).contains(search.getString(R.string.full_text_access_not_available)));
		// The action bar's done button.
		search.getActionBar().getCustomView().findViewById(R.id.search_button).performClick();
		// The done button finishes the search screen; the journal then shows on main once the add
		// screen is backed out of.
		assertTrue(search.isFinishing());
		back(add, main);
		assertTrue(Host.texts(main).contains("Pediatric Care Quarterly"));
		// contains is used because only membership of id 6 is checked, not its place in the list.
		assertTrue(journalsOf("alice@example.com").contains("6"));
	}

	@Test
	public void aSpecialtyListsItsJournals() {
		Activity main = myJournals("alice@example.com", "secret1");
		// After this tap the list shows specialty rows, one of which is tapped next.
		main.findViewById(R.id.titlesButton).performClick();
		Host.settle();
		Activity specialty = tapRowAndFollow(main, list(main, R.id.documents_list), "Cardiology");
		List<String> shown = Host.texts(specialty);
		assertTrue(shown.containsAll(Arrays.asList("title: Cardiology", CARDIOLOGY, "Heart Rhythm Letters", "Annals of Internal Practice")));
		assertFalse(shown.contains("Clinical Oncology Review"));
	}

	@Test
	public void aJournalsMonthsListTheirArticlesAndAMonthMarkedReadStaysRead() {
		Activity main = myJournals("alice@example.com", "secret1");
		Activity journal = tapRowAndFollow(main, list(main, R.id.documents_list), CARDIOLOGY);
		// The page opens with the newest month expanded, so its two articles come between March
		// and February.
		ListView months = months(journal);
		inOrder(texts(months), "March 2014", "Beta blockers after myocardial infarction: a randomized trial",
				"Heart failure with preserved ejection fraction: a review", "February 2014", "January 2014", "December 2013");
		// Tapping another month expands it; its article must then come before the next older
		// month.
		tapRow(months, "January 2014");
		inOrder(texts(months), "January 2014", "Statin therapy in the elderly", "December 2013");
		tapIn(months, "Statin therapy in the elderly", R.id.favIcon);
		// savedBy matches the server's saved rows by user id and article id, both compared as
		// strings.
		assertTrue(savedBy("1", "3"));
		// The month's checkbox marks it read; after reopening, a read month's title is grey and an
		// unread one's black.
		tapIn(months, "March 2014", R.id.checkBox);
		// Leaving and reopening builds new views, so the colours below come from the stored read
		// state.
		journal.onBackPressed();
		months = months(tapRowAndFollow(main, list(main, R.id.documents_list), CARDIOLOGY));
		assertEquals(Color.GRAY, ((TextView) row(months, "March 2014").findViewById(R.id.itemName)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) row(months, "February 2014").findViewById(R.id.itemName)).getCurrentTextColor());
	}

	/** The system brings the journal pages back after their process died, from the state it saved. */
	@Test
	public void aJournalPageRestoredAfterItsProcessDiedListsItsMonths() {
		Activity main = myJournals("alice@example.com", "secret1");
		// The pages screen's own intent is used to rebuild it from saved state, as the system
		// would after the process ended.
		Intent pages = tapRowAndFollow(main, list(main, R.id.documents_list), CARDIOLOGY).getIntent();
		Activity restored = Host.restore(JournalDetailsFragmentActivity.class, pages);
		assertTrue(texts(months(restored)).contains("March 2014"));
	}

	@Test
	public void aSearchInsideAJournalFindsByTitleAndByAuthor() {
		Activity main = myJournals("alice@example.com", "secret1");
		Activity journal = tapRowAndFollow(main, list(main, R.id.documents_list), CARDIOLOGY);
		SearchView search = Flows.openSearch(journal);
		// Passing true submits the query, and the results fill the page's search_lv.
		search.setQuery("statin", true);
		Host.settle();
		List<String> found = texts(page(journal, CARDIOLOGY).findViewById(R.id.search_lv));
		assertTrue(found.contains("Statin therapy in the elderly") && !found.contains("Atrial fibrillation and stroke risk scores"));
		// This query matches by author: two articles appear, the title match of the first query
		// does not.
		search.setQuery("Smith", true);
		Host.settle();
		found = texts(page(journal, CARDIOLOGY).findViewById(R.id.search_lv));
		assertTrue(found.containsAll(Arrays.asList("Beta blockers after myocardial infarction: a randomized trial",
				"Atrial fibrillation and stroke risk scores")) && !found.contains("Statin therapy in the elderly"));
		// The second result opens its own article.
		List<String> opened = Host.texts(tapRowAndFollow(journal, (ListView) page(journal, CARDIOLOGY).findViewById(R.id.search_lv),
				"Atrial fibrillation and stroke risk scores"));
		assertTrue(opened.contains("Atrial fibrillation and stroke risk scores") && !opened.contains("Beta blockers after myocardial infarction: a randomized trial"));
	}

	@Test
	public void aJidLinkOpensThatJournal() {
		// The link is opened after logging in, so Splashscreen routes it straight to the journal's
		// articles screen.
		Flows.logIn("alice@example.com", "secret1");
		Activity screen = Flows.link("jid=4&name=Neurology%20Today%20Journal");
		assertTrue(screen instanceof MyPageArticlesActivity);
		inOrder(Host.texts(screen), "Neurology Today Journal", "March 2014", "Thrombolysis within four and a half hours of stroke",
				"February 2014", "January 2014");
		// A link with the id alone opens the same journal.
		screen = Flows.link("jid=4");
		assertTrue(screen instanceof MyPageArticlesActivity);
		// The name parameter is absent here, so the journal's name is not among the texts
		// asserted.
		inOrder(Host.texts(screen), "March 2014", "Thrombolysis within four and a half hours of stroke", "February 2014", "January 2014");
	}

	@Test
	public void removingTheLastJournalIsRefused() {
		// This user holds one journal, id 4, the case where every removal is refused.
		Activity main = myJournals("carol@example.com", "secret3");
		String refused = "Sorry!! Atleast one journal should be selected";
		swipe(list(main, R.id.documents_list), "Neurology Today Journal");
		// No update thread is joined, since the refused delete removes nothing.
		tapIn(list(main, R.id.documents_list), "Neurology Today Journal", R.id.deleteButton);
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		Activity edit = popup(main, R.id.edit_journals);
		ListView rows = list(edit, R.id.addedit_journals_list);
		swipe(rows, "Neurology Today Journal");
		tapIn(rows, "Neurology Today Journal", R.id.deleteButton);
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		back(edit, main);
		// Unticking the only journal on the add screen: back is refused.
		Activity add = popup(main, R.id.add_journals);
		// Tapping the only ticked row unticks it; back is then refused with a toast and the screen
		// keeps running.
		tapRow(list(add, R.id.available_journal_list), "Neurology Today Journal");
		add.onBackPressed();
		assertEquals("You must select atleast one Journal", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		// The server list is unchanged after all three refusals.
		assertEquals("4", journalsOf("carol@example.com"));
	}

	@Test
	public void aMonthWithNoArticlesAndASearchWithNoMatch() {
		Activity main = myJournals("alice@example.com", "secret1");
		Activity journal = tapRowAndFollow(main, list(main, R.id.documents_list), CARDIOLOGY);
		ListView months = months(journal);
		// February has no articles: expanding it leaves exactly the four month headers.
		tapRow(months, "February 2014");
		assertEquals(Arrays.asList("March 2014", "February 2014", "January 2014", "December 2013"), texts(months));
		assertFalse(Host.texts(journal).contains("dialog:"));
		SearchView search = Flows.openSearch(journal);
		search.setQuery("zzz", true);
		Host.settle();
		// A search with no match shows a toast, hides the result list, and leaves the month list
		// in place.
		assertEquals("No Results Found", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, page(journal, CARDIOLOGY).findViewById(R.id.search_lv).getVisibility());
		assertTrue(texts(months).contains("March 2014"));
	}

	/** Logs in and opens My Journals from the drawer; returns the main screen. */
	private static Activity myJournals(String email, String password) {
		// Row 3 of the drawer opens My Journals in the main screen.
		return Flows.drawer(Flows.logIn(email, password), 3);
	}

	/** Taps My Journals' add/edit button, then the popup's entry; returns the screen it opens. */
	private static Activity popup(Activity main, int entry) {
		// The add/edit item opens a popup held in a static field of MyJournalFragment; the entry
		// is found in its content view.
		Shadows.shadowOf(main).clickMenuItem(R.id.menu_add_journals);
		Host.settle();
		MyJournalFragment.optionspopupWindow.getContentView().findViewById(entry).performClick();
		Host.settle();
		return Host.follow(main);
	}

	/** Picks an entry of the add screen's options dialog. */
	private static void option(Activity add, int which) {
		Shadows.shadowOf(add).clickMenuItem(R.id.option_select);
		Host.settle();
		// getChildAt only reaches entries that are laid out, so which must be a visible entry of
		// the dialog.
		ListView options = ShadowAlertDialog.getLatestAlertDialog().getListView();
		options.performItemClick(options.getChildAt(which), which, which);
		Host.settle();
	}

	private static boolean savedBy(String user, String article) {
		// Scans every saved row; false when none matches both ids.
		for (Row saved : Server.rows("saved")) {
			if (saved.s("user").equals(user) && saved.s("article").equals(article)) {
				return true;
			}
		}
		return false;
	}

	private static String journalsOf(String email) {
		// Throws AssertionError naming the email when no user has it, so a wrong address fails the
		// test at once.
		for (Row user : Server.rows("user")) {
			if (user.s("email").equals(email)) {
				return user.s("journals");
			}
		}
		throw new AssertionError(email);
	}

	/** The journal pager's page of one journal. */
	private static View page(Activity journal, String name) {
		ViewPager pager = (ViewPager) journal.findViewById(R.id.pager);
		// Only pages the pager has built are its children; a page is matched by the journal name
		// it shows, else AssertionError.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (shows(pager.getChildAt(i).findViewById(R.id.mypage_article_journalname), name)) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page of " + name);
	}

	private static ListView months(Activity journal) {
		return (ListView) page(journal, CARDIOLOGY).findViewById(R.id.lvExp);
	}

	private static ListView list(Activity screen, int id) {
		return (ListView) screen.findViewById(id);
	}

	/** The row of a list that shows the text, scrolling down to it as a finger would. */
	private static View row(ListView list, String text) {
		// Each pass checks the rows laid out now; if none matches, setSelection puts the last
		// visible row at the top and the pass repeats. Example: 10 items with rows 0 to 3 shown,
		// setSelection(3) brings rows 3 to 6 into view. Once the last item is visible with no
		// match, it throws.
		while (true) {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (shows(list.getChildAt(i), text)) {
					return list.getChildAt(i);
				}
			}
			if (list.getLastVisiblePosition() >= list.getCount() - 1) {
				throw new AssertionError(text + " is not in the list");
			}
			list.setSelection(list.getLastVisiblePosition());
			Host.settle();
		}
	}

	/** Taps the row that shows the text: the row's own click, else the list's. */
	private static void tapRow(ListView list, String text) {
		View row = row(list, text);
		int position = list.getPositionForView(row);
		// performClick returns false when the row has no click listener of its own; the list's
		// item click then runs with the adapter's id for that position.
		if (!row.performClick()) {
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		}
		Host.settle();
	}

	private static Activity tapRowAndFollow(Activity screen, ListView list, String text) {
		tapRow(list, text);
		return Host.follow(screen);
	}

	/** Taps a view inside the row that shows the text. */
	private static void tapIn(ListView list, String text, int id) {
		row(list, text).findViewById(id).performClick();
		Host.settle();
	}

	/** Swipes the row that shows the text from right to left. */
	private static void swipe(ListView list, String text) {
		View row = row(list, text);
		// The finger runs along the row's middle from 90% to 10% of the list width: for width 400,
		// from 360 through 200 to 40.
		float y = row.getTop() + row.getHeight() / 2f, from = list.getWidth() * 0.9f, to = list.getWidth() * 0.1f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, to, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, y, 0));
		Host.settle();
	}

	private static boolean shows(View view, String text) {
		return texts(view).contains(text);
	}

	/** The texts of the shown text views inside a view, in order. */
	private static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// Views that are not visible add nothing, and neither do their children, so a hidden list
		// yields an empty result.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out;
	}

	private static void inOrder(List<String> shown, String... items) {
		// Each adjacent pair must appear in that order, not necessarily next to each other; a
		// missing item gives indexOf -1, which fails the check. Example: for shown [A, x, B],
		// inOrder(shown, A, B) passes since 0 < 2.
		for (int i = 1; i < items.length; i++) {
			assertTrue(items[i - 1] + " before " + items[i] + " in " + shown,
					shown.indexOf(items[i - 1]) >= 0 && shown.indexOf(items[i - 1]) < shown.indexOf(items[i]));
		}
	}

	/** Waits for the app's journal-update thread (a plain Thread, which Host does not count), then settles. */
	private static void settleUpdate() {
		// Joins every live thread named UpdateJournals, waiting up to ten seconds each; when none
		// is running nothing waits, and a timeout does not fail the test.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("UpdateJournals")) {
				try {
					thread.join(10000);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
		Host.settle();
	}

	/** The user goes back from screen to the one under it, which the system then restarts and resumes. */
	private static void back(Activity screen, Activity under) {
		screen.onBackPressed();
		Host.settle();
		// The update thread is joined only after main has been resumed.
		Host.back(under, null);
		settleUpdate();
	}
}
