/*
 * Drives Robolectric tests of alice's saved articles and folders. Each test seeds rows in the stub
 * server, logs in, and opens drawer row 4 through saved(). It then acts through the options menu,
 * a row's options dialog or an alert dialog, and checks both the texts on screen and the server's
 * tables. Host.settle() follows each UI action so queued work ends before anything is read, and
 * Host.follow returns the screen the action left in front. Rows are found among the list's
 * laid-out children, so a row must be on screen to be tapped.
 */
package com.renririo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.docphinapp.R;
import com.renririo.Flows;
import com.renririo.activities.SavedArticlesActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;
import stubs.server.Row;
import stubs.server.Server;

/**
 * Saved articles and folders (drawer row 4) of alice, who has "Cardiology reading" (sub-folder
 * "Arrhythmia") and the heart-failure review saved at the top level.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedArticlesJobsTest {

	/**
	 * Rows are matched on these full titles with equals, so each must equal the shown title
	 * exactly.
	 */
	private static final String REVIEW = "Heart failure with preserved ejection fraction: a review",
			BETA = "Beta blockers after myocardial infarction: a randomized trial", MIGRAINE = "Migraine prevention: an update";

	@Before
	public void setUp() {
		Host.start();
	}

	@Test
	public void savedArticleIsListedInEitherSortOrder() {
		// Saves article 10 at the top level (folder 0), and the test then expects MIGRAINE to be
		// listed beside REVIEW.
		save(10, 0);
		Activity main = saved();
		sortDialog(main).clickOnItem(1);
		Host.settle();
		List<String> texts = Host.texts(main);
		// The first check keeps a missing title, whose indexOf is -1, from passing the order
		// check.
		assertTrue(texts.indexOf(MIGRAINE) >= 0 && texts.indexOf(MIGRAINE) < texts.indexOf(REVIEW));
		// Option 0 of the sort dialog gives the reverse of option 1's order for these two rows.
		sortDialog(main).clickOnItem(0);
		Host.settle();
		texts = Host.texts(main);
		assertTrue(texts.indexOf(REVIEW) >= 0 && texts.indexOf(REVIEW) < texts.indexOf(MIGRAINE));
	}

	@Test
	public void newFolderAppearsRenamedKeepsContentsDeletedIsGone() {
		Activity main = saved();
		menu(main, R.id.add_folder);
		Flows.answerNameDialog("Reviews");
		assertTrue(Host.texts(main).contains("Reviews"));

		// The new folder is empty, so it goes at once, with no confirm dialog pressed in between.
		options(main, "Reviews", R.id.remove_from_saved);
		assertFalse(Host.texts(main).contains("Reviews"));
		assertFalse(Server.rows("folder").toString().contains("Reviews"));

		options(main, "Cardiology reading", R.id.rename_folder);
		Flows.answerNameDialog("Heart reading");
		assertFalse(Host.texts(main).contains("Cardiology reading"));
		// Reads folder row 0, which holds the renamed folder's name after the rename.
		assertEquals("Heart reading", Server.rows("folder").get(0).s("name"));
		List<String> inside = Host.texts(open(main, "Heart reading"));
		// The folder screen shows its name as the text "title: <name>".
		assertTrue(inside.contains("title: Heart reading"));
		assertTrue(inside.contains("Arrhythmia") && inside.contains(BETA));
	}

	@Test
	public void movedArticleAndFolderAreListedInTheirNewFolder() {
		// Adds a second top-level folder, id 3, for user 1, so there is a folder to move as well
		// as an article.
		Server.rows("folder").add(new Row("folder", "id", "3", "user", "1", "parent", "0", "name", "Reviews"));
		Activity main = saved();
		moveInto(main, REVIEW, "Cardiology reading");
		moveInto(main, "Reviews", "Cardiology reading");
		List<String> inside = Host.texts(open(main, "Cardiology reading"));
		assertTrue(inside.contains("Reviews") && inside.contains(REVIEW));
	}

	@Test
	public void articleRemovedFromOneOfTwoFoldersStaysInTheOther() {
		// Saves article 1 (BETA) at the top level too, so it sits in two places and removal must
		// ask which to leave.
		save(1, 0);
		Activity main = saved();
		options(main, BETA, R.id.remove_from_saved);
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(Shadows.shadowOf(choice).getMessage().toString().contains("following folders: Cardiology reading, Saved."));
		// Confirming removes BETA only from the top-level list; the folder's copy stays.
		Flows.press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(Host.texts(main).contains(BETA));
		assertTrue(Host.texts(open(main, "Cardiology reading")).contains(BETA));
	}

	@Test
	public void searchFindsSavedArticlesByTitle() {
		Activity main = saved();
		search(main, "arrhythm");
		List<String> texts = Host.texts(main);
		assertTrue(texts.contains("Ventricular arrhythmias in athletes"));
		assertFalse(texts.contains(REVIEW));
	}

	@Test
	public void folderLinkReachesTheServerForTheEmailsGiven() {
		Activity folder = open(saved(), "Cardiology reading");
		menu(folder, R.id.menu_share);
		Flows.type(folder, R.id.email_ids, "ann@example.org, ben@example.org");
		Flows.tap(folder, R.id.send_button);
		List<String> sent = new ArrayList<String>();
		for (Row share : Server.rows("share")) {
			sent.add(share.s("email") + " " + share.s("folder"));
		}
		// One share row per address, each naming folder 1, the id the folder opened above has on
		// the server.
		assertEquals("[ann@example.org 1, ben@example.org 1]", sent.toString());
	}

	/** A folder holding folders, or only articles, is removed (with all it holds) only once confirmed. */
	@Test
	public void folderThatStillHoldsArticlesOrFoldersIsDeletedOnlyOnceConfirmed() {
		Server.rows("folder").add(new Row("folder", "id", "3", "user", "1", "parent", "0", "name", "Reviews"));
		// Saves article 10 into folder 3, so Reviews holds only an article and still needs
		// confirming.
		save(10, 3);
		Activity main = saved();
		options(main, "Reviews", R.id.remove_from_saved);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(Shadows.shadowOf(confirm).getMessage().toString().startsWith("This folder contains articles or folders"));
		Flows.press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(Host.texts(main).contains("Reviews"));

		options(main, "Cardiology reading", R.id.remove_from_saved);
		confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(Shadows.shadowOf(confirm).getMessage().toString().startsWith("This folder contains articles or folders"));
		Flows.press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(Host.texts(main).contains("Cardiology reading"));
		// After Cardiology reading goes, only Reviews is left, and just two saved rows remain once
		// its contents go with it.
		assertEquals(1, Server.rows("folder").size());
		assertEquals(2, Server.rows("saved").size());
	}

	@Test
	public void searchUnderThreeCharactersIsRefused() {
		Activity main = saved();
		search(main, "ar");
		// The trailing space is part of the expected toast text.
		assertEquals("Minimum 3 characters required for search ", ShadowToast.getTextOfLatestToast());
		// A refused search leaves the unfiltered list, still showing the folder.
		assertTrue(Host.texts(main).contains("Cardiology reading"));
	}

	@Test
	public void lastPageOfAFolderEndsLoadMore() {
		// Saves 24 extra articles at the top level; with REVIEW that makes 25, more than the 20
		// one page holds.
		for (int id = 101; id <= 124; id++) {
			Server.rows("article").add(new Row("article", "id", "" + id, "journal", "1", "title", "Article " + id, "date", "2013-05-01"));
			save(id, 0);
		}
		Activity main = saved();
		ListView list = (ListView) main.findViewById(R.id.favrouite_article_list);
		assertEquals(1, list.getFooterViewsCount());
		// a folder, 20 articles and the footer
		assertEquals(1 + 20 + 1, list.getCount());
		ListAdapter rows = list.getAdapter();
		// The adapter's last position is the load-more footer; tapping it fetches the remaining 5
		// and, as the last page, drops the footer.
		rows.getView(rows.getCount() - 1, null, list).performClick();
		Host.settle();
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(1 + 25, list.getCount());
	}

	/** Alice's saved articles, reached from the app's start through the drawer. */
	private static Activity saved() {
		return Flows.drawer(Flows.logIn("alice@example.com", "secret1"), 4);
	}

	private static void save(int article, int folder) {
		// Each new row's id is 100 plus the current count of saved rows, so with 3 rows held the
		// next id is 103 and ids don't clash.
		Server.rows("saved").add(new Row("saved", "id", "" + (100 + Server.rows("saved").size()), "user", "1",
				"article", "" + article, "folder", "" + folder));
	}

	private static void menu(Activity screen, int id) {
		// Runs the menu item as if the user had chosen it.
		Shadows.shadowOf(screen).getOptionsMenu().performIdentifierAction(id, 0);
		Host.settle();
	}

	private static ShadowAlertDialog sortDialog(Activity main) {
		menu(main, R.id.sort_menu);
		return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	private static void search(Activity main, String text) {
		// The item is expanded first, then the query is set with submit true, as pressing search
		// would do.
		Shadows.shadowOf(main).getOptionsMenu().findItem(R.id.search_saved_articles).expandActionView();
		((SearchView) Shadows.shadowOf(main).getOptionsMenu().findItem(R.id.search_saved_articles).getActionView()).setQuery(text, true);
		Host.settle();
	}

	/** The row of the list on screen that shows the text. */
	private static View row(Activity screen, String text) {
		ListView list = (ListView) screen.findViewById(R.id.favrouite_article_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Folder rows show folder_name and article rows show mypage_article_title; whichever
			// the row has is compared.
			TextView name = (TextView) row.findViewById(R.id.folder_name);
			TextView title = (TextView) row.findViewById(R.id.mypage_article_title);
			if ((name != null ? name : title) != null && (name != null ? name : title).getText().toString().equals(text)) {
				return row;
			}
		}
		// A row scrolled off screen is not among the children and ends here.
		throw new AssertionError(text + " not listed");
	}

	/** Taps the row's options button, then one of the options. */
	private static Activity options(Activity screen, String text, int option) {
		View row = row(screen, text);
		// Folder and article rows use different ids for their options button.
		View button = row.findViewById(R.id.drop_down) != null ? row.findViewById(R.id.drop_down) : row.findViewById(R.id.drop_down_options);
		button.performClick();
		Host.settle();
		// The options appear in the newest dialog, whose view with the option's id is clicked.
		ShadowDialog.getLatestDialog().findViewById(option).performClick();
		Host.settle();
		return Host.follow(screen);
	}

	private static Activity open(Activity main, String folder) {
		row(main, folder).performClick();
		Host.settle();
		Activity screen = Host.follow(main);
		assertTrue(screen instanceof SavedArticlesActivity);
		return screen;
	}

	/** Moves a row into a top-level folder through the folder picker. */
	private static void moveInto(Activity main, String text, String folder) {
		Activity picker = options(main, text, R.id.move_folder);
		ListView folders = (ListView) picker.findViewById(R.id.favrouite_article_list);
		View target = row(picker, folder);
		// Asks the list for the row's position, so the click carries the adapter position even
		// with headers above it.
		int position = folders.getPositionForView(target);
		folders.performItemClick(target, position, position);
		Host.settle();
		// Tapping imageView2 confirms the chosen folder, and the picker is then expected to be
		// finishing.
		Flows.tap(picker, R.id.imageView2);
		assertTrue(picker.isFinishing());
	}
}
