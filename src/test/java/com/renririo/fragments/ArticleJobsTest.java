/*
 * Robolectric tests for an article's details and what can be done from it: opening by aid= and
 * jid= links, read marks and the recently viewed history, starring and saved folders, PDF download
 * through the institution's proxy, sharing, the PDF viewer and delete, and Dropbox upload. Both
 * PDF files, the static Constants flags and the dropbox.root system property outlive a single
 * test, so setUp resets them and tearDown removes the files and clears the property. Dropbox
 * uploads and new folders are checked as real files under a JUnit temporary folder. Server rows
 * named "read" and "saved" and the RenririoSettings preferences are the results the tests read
 * back.
 */
package com.renririo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.docphinapp.R;
import com.renririo.ArticleDetailWebViewActivity;
import com.renririo.Flows;
import com.renririo.activities.DropboxFolderListActivity;
import com.renririo.activities.SetUpProxyActivity;
import com.renririo.activities.ViewPDFPlugActivity;
import com.renririo.fragments.activities.ArticleDetailsFragmentActivity;
import com.utility.renririo.Constants;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;
import stubs.server.Row;
import stubs.server.Server;

@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

	/** Where the app keeps downloaded PDFs: /data/data/<package>/mydownload. */
	private static final File DOWNLOADS = new File("/data/data/com.docphinapp/mydownload");
	/**
	 * File names are the article titles without the colon plus ".pdf": "Beta blockers after
	 * myocardial infarction: a randomized trial" becomes this name.
	 */
	private static final File PAID = new File(DOWNLOADS, "Beta blockers after myocardial infarction a randomized trial.pdf");
	private static final File FREE = new File(DOWNLOADS, "Heart failure with preserved ejection fraction a review.pdf");

	@Rule
	public TemporaryFolder dropbox = new TemporaryFolder();

	@Before
	public void setUp() {
		Host.start();
		// A user who logged in, not one who has just signed up and chosen no institution yet
		// (the app keeps that in memory and asks for an institution on the next article).
		Constants.institutionNotselected = false;
		// Both static flags keep their values between tests in the same process, so they are set
		// here for every test.
		Constants.fromSelectInstitution = false;
		// Deleting both PDFs makes the exists checks depend only on what the current test
		// downloads.
		PAID.delete();
		FREE.delete();
		// Points dropbox.root at this test's own temporary folder; the upload test checks its
		// files there.
		System.setProperty("dropbox.root", dropbox.getRoot().getPath());
	}

	@After
	public void tearDown() {
		PAID.delete();
		FREE.delete();
		System.clearProperty("dropbox.root");
	}

	/** Follows a link to an article as the app is opened with it. */
	private static Activity open(int id) {
		// An aid link opens the details of the article with that id.
		return Flows.link("aid=" + id);
	}

	private static String button(Activity details) {
		return ((Button) details.findViewById(R.id.view_pdf)).getText().toString();
	}

	private static Row saved(int article) {
		for (Row row : Server.rows("saved")) {
			// User "1" is the logged-in user; the first matching row is returned, or null when the
			// article is not saved.
			if (row.s("user").equals("1") && row.s("article").equals("" + article)) {
				return row;
			}
		}
		return null;
	}

	/** alice sets up her institution's proxy account anew, then opens the paid article 1. */
	private static Activity paidArticleWithProxyPassword(String password) {
		Activity proxy = Host.launch(SetUpProxyActivity.class, new Intent());
		// Clearing the stored proxy account first makes each call start from an empty account.
		proxy.findViewById(R.id.cleardata).performClick();
		Flows.type(proxy, R.id.proxyUsername, "jdoe");
		Flows.type(proxy, R.id.proxyPassword, password);
		Flows.tap(proxy, R.id.saveButton);
		return open(1);
	}

	/** alice opens the free article 2, whose PDF downloads, views it and picks Dropbox in the viewer's menu. */
	private static Activity dropboxFromViewer() {
		Flows.logIn("alice@example.com", "secret1");
		// Article 2 is free, so its PDF downloads and the view button opens the viewer.
		Activity viewer = Flows.tap(open(2), R.id.view_pdf);
		// A Dropbox account linked in Settings earlier: its keys are stored, and no session is built yet.
		Constants.DropboxInfo.getInstance().storeKeys("key", "secret", viewer);
		// Setting mApi to null makes the app build its session from the stored keys.
		Constants.DropboxInfo.mApi = null;
		Shadows.shadowOf(viewer).clickMenuItem(R.id.menu_dropbox);
		Host.settle();
		return Host.follow(viewer);
	}

	/** Taps the button, types the name into the dialog it opens and presses OK. */
	private static void nameDialog(Activity screen, int button, String name) {
		screen.findViewById(button).performClick();
		Flows.answerNameDialog(name);
	}

	@Test
	public void linkAndListTapOpenTheArticleAndMarkItRead() {
		Flows.logIn("alice@example.com", "secret1");
		Activity details = open(1);
		assertTrue(Host.texts(details).contains("Beta blockers after myocardial infarction: a randomized trial"));
		assertTrue(Host.texts(details).contains("JOURNAL OF CARDIOLOGY RESEARCH"));
		// Opening the article must add exactly one read row, for article 1.
		assertEquals(1, Server.rows("read").size());
		assertEquals("1", Server.rows("read").get(0).s("article"));

		Activity month = Flows.link("jid=1&name=Cardiology");
		ExpandableListView list = (ExpandableListView) month.findViewById(R.id.lvExp);
		// The row at position 2 must open the pager at page 1, the second article, and mark
		// article 2 read.
		list.performItemClick(list.getChildAt(2), 2, 0);
		Host.settle();
		Activity pager = Host.follow(month);
		assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
		assertTrue(Host.texts(pager).contains("Heart failure with preserved ejection fraction: a review"));
		assertEquals("2", Server.rows("read").get(1).s("article"));
		((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(0);
		Host.settle();
		// Recently viewed: the article swiped to comes first.
		assertTrue(pager.getSharedPreferences("RenririoSettings", Context.MODE_PRIVATE).getString("viewedArticles", "").startsWith("1,2"));
	}

	/** The system brings the article pages back after their process died, from the state it saved. */
	@Test
	public void anArticlePageRestoredAfterItsProcessDiedLoadsItsArticle() {
		Flows.logIn("alice@example.com", "secret1");
		Activity month = Flows.link("jid=1&name=Cardiology");
		ExpandableListView list = (ExpandableListView) month.findViewById(R.id.lvExp);
		list.performItemClick(list.getChildAt(2), 2, 0);
		Host.settle();
		Intent pages = Host.follow(month).getIntent();
		// Host.restore recreates the pager from the same intent, as after the process died, and it
		// must load the article again.
		Activity restored = Host.restore(ArticleDetailsFragmentActivity.class, pages);
		assertTrue(Host.texts(restored).contains("Heart failure with preserved ejection fraction: a review"));
	}

	@Test
	public void starSavesAndUnstarRemoves() {
		Flows.logIn("alice@example.com", "secret1");
		Activity details = open(3);
		Shadows.shadowOf(details).clickMenuItem(R.id.menu_favrouite);
		Host.settle();
		// Starring alone saves the article in folder "0"; starring again deletes the row.
		assertEquals("0", saved(3).s("folder"));
		Shadows.shadowOf(details).clickMenuItem(R.id.menu_favrouite);
		Host.settle();
		assertEquals(null, saved(3));
	}

	@Test
	public void rightProxyCredentialsDownloadThePdfWrongOnesDoNot() {
		Flows.logIn("alice@example.com", "secret1");
		Activity details = paidArticleWithProxyPassword("wrongpass");
		// With the wrong password, the button must not read View PDF and no file may be written.
		assertNotEquals("View PDF", button(details));
		assertFalse(PAID.exists());
		details = paidArticleWithProxyPassword("libpass1");
		assertEquals("View PDF", button(details));
		assertTrue(PAID.exists());
	}

	@Test
	public void shareItemsBuildTheLinkAndCitation() {
		Flows.logIn("alice@example.com", "secret1");
		Activity details = open(3);
		Shadows.shadowOf(details).clickMenuItem(R.id.menu_more);
		// The More menu is the latest popup window; its items are clicked directly from its
		// content view.
		PopupWindow more = Shadows.shadowOf(details.getApplication()).getLatestPopupWindow();
		more.getContentView().findViewById(R.id.shareEmail).performClick();
		// Email and text shares start a chooser, whose EXTRA_INTENT extra holds the intent being
		// shared.
		Intent mail = Shadows.shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String text = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(text, text.contains("Statin therapy in the elderly"));
		more.getContentView().findViewById(R.id.copy_citation).performClick();
		ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
		// The citation copied to the clipboard is authors, title, journal and year, each ending
		// with a period.
		assertEquals("Nguyen T. Statin therapy in the elderly. Journal of Cardiology Research. 2014.",
				clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		more.getContentView().findViewById(R.id.shareText).performClick();
		Intent sms = Shadows.shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(sms.getStringExtra("sms_body").endsWith("http://short.medreader.example/n/3"));
	}

	@Test
	public void viewerOpensTheDownloadedPdfAndDeleteRemovesIt() {
		Flows.logIn("alice@example.com", "secret1");
		Activity details = open(2);
		Activity viewer = Flows.tap(details, R.id.view_pdf);
		assertTrue(viewer instanceof ViewPDFPlugActivity);
		assertTrue(Host.texts(viewer).contains(FREE.getName()));
		// The PDF options dialog on the details screen deletes the file, and the button falls back
		// to View Article.
		details.findViewById(R.id.pdf_options).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.deletePDF).performClick();
		assertFalse(FREE.exists());
		assertEquals("View Article", button(details));
	}

	@Test
	public void uploadLandsInTheChosenFolderAndANewFolderIsListed() {
		// Reading is made first, so it is the only folder and appears as row 0 of the list.
		assertTrue(new File(dropbox.getRoot(), "Reading").mkdir());
		Activity folders = dropboxFromViewer();
		assertTrue(folders instanceof DropboxFolderListActivity);
		// The upload dialog opens by itself at the top folder; the user goes into Reading first.
		Flows.press(DialogInterface.BUTTON_NEGATIVE);
		ListView list = (ListView) folders.findViewById(R.id.dropboxItemList);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Host.settle();
		nameDialog(folders, R.id.save_file, "Heart failure review");
		// The uploaded file must have the same size as the downloaded PDF.
		assertEquals(FREE.length(), new File(dropbox.getRoot(), "Reading/Heart failure review.pdf").length());
		nameDialog(folders, R.id.create_folder, "Cases");
		assertTrue(new File(dropbox.getRoot(), "Reading/Cases").isDirectory());
		assertTrue(Host.texts(folders).contains("Cases"));
		// A name left empty makes no folder.
		nameDialog(folders, R.id.create_folder, "");
		assertEquals("Please enter a valid folder name.", ShadowToast.getTextOfLatestToast());
		// Reading then holds exactly the uploaded file and Cases, so the empty name created
		// nothing.
		assertEquals(2, new File(dropbox.getRoot(), "Reading").list().length);
	}

	@Test
	public void articleInSeveralFoldersIsRemovedFromAllOfThemAfterAsking() {
		// Article 3 is seeded in folders 1 and 2, so unstarring must ask before removing it from
		// both.
		Server.rows("saved").add(new Row("saved", "id", 10, "user", 1, "article", 3, "folder", 1));
		Server.rows("saved").add(new Row("saved", "id", 11, "user", 1, "article", 3, "folder", 2));
		Flows.logIn("alice@example.com", "secret1");
		Activity details = open(3);
		Shadows.shadowOf(details).clickMenuItem(R.id.menu_favrouite);
		Host.settle();
		// The confirmation dialog names both folders, separated by a comma.
		assertTrue(Host.texts(details).toString(), Host.texts(details).toString().contains("Cardiology reading, Arrhythmia"));
		Flows.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(null, saved(3));
	}

	@Test
	public void articleWithoutPdfOffersItsPage() {
		Flows.logIn("alice@example.com", "secret1");
		Activity details = open(4);
		assertEquals("View Article", button(details));
		// The page is paid: the first view asks alice, who has no proxy password, to set one up.
		assertEquals(details, Flows.tap(details, R.id.view_pdf));
		Flows.press(DialogInterface.BUTTON_NEGATIVE);
		Activity page = Flows.tap(details, R.id.view_pdf);
		assertTrue(page instanceof ArticleDetailWebViewActivity);
		// The article URL is wrapped in the institution proxy's login URL.
		assertEquals("https://proxy.stateu.example/login?url=https://content.journals.example/article/4", page.getIntent().getStringExtra("URL"));
		// A page whose path, not its query, names a session.
		WebView web = (WebView) page.findViewById(R.id.webview);
		// A URL with session in its path must not make the page finish.
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://content.journals.example/session/4");
		assertFalse(page.isFinishing());
	}

	/** Recently viewed holds 30 articles: a new one drops the oldest, the last. */
	@Test
	public void aFullHistoryDropsItsOldestArticle() {
		Flows.logIn("alice@example.com", "secret1");
		// The history is built as 130, then 129 down to 101: 30 ids, the limit.
		StringBuilder history = new StringBuilder("130");
		for (int id = 129; id > 100; id--) {
			history.append(",").append(id);
		}
		SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("RenririoSettings", Context.MODE_PRIVATE);
		settings.edit().putString("viewedArticles", history.toString()).commit();
		open(1);
		// Opening article 1 puts it first and drops the last id, 101, so the list becomes
		// "1,130,...,102".
		assertEquals("1," + history.substring(0, history.lastIndexOf(",")), settings.getString("viewedArticles", ""));
	}
}
