package com.renririo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.docphinapp.R;
import com.renririo.ArticleDetailActivity;
import com.renririo.ArticleDetailWebViewActivity;
import com.renririo.Flows;
import com.renririo.MyPageArticlesActivity;
import com.renririo.WebviewActivity;
import com.renririo.activities.QuizQuestionActivity;
import com.renririo.activities.QuizShowScoreActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.Host;
import stubs.server.Row;
import stubs.server.Server;

/** Medstream, recommended articles, recently viewed and the in-house ad. */
@RunWith(RobolectricTestRunner.class)
public class MedstreamJobsTest {

	@Before
	public void start() {
		Host.start();
	}

	/**
	 * Bob's feed holds his alert, journals, quiz, forum topics and the picks, under the in-house ad; each kind
	 * of row opens its screen, and the linked web page is shared by e-mail.
	 */
	@Test
	public void feedListsTheUsersItemsAndEachKindOpensItsScreen() {
		Activity main = Flows.logIn("bob@example.com", "secret2");
		ListView feed = (ListView) main.findViewById(R.id.lvExpMedstream);
		List<String> rows = rows(feed);
		assertEquals(1, feed.getHeaderViewsCount());
		assertEquals(1, count(rows, "for your alert"));
		assertEquals(1, count(rows, "melanoma Alert"));
		assertEquals(2, count(rows, "new article in"));
		assertEquals(1, count(rows, "Clinical Oncology Review My Journals"));
		assertEquals(1, count(rows, "Annals of Internal Practice My Journals"));
		assertEquals(1, count(rows, "A new quiz is ready: 03/01/2014 Quiz"));
		assertEquals(1, count(rows, "Night shift survival tips Residents Lounge"));
		assertEquals(0, count(rows, "Clinic protocol changes"));

		assertTrue(Host.texts(tapRow(main, feed, "for your alert")).contains("melanoma"));
		Activity journal = tapRow(main, feed, "new article in");
		assertTrue(journal instanceof MyPageArticlesActivity && Host.texts(journal).contains("Clinical Oncology Review"));
		assertTrue(tapRow(main, feed, "A new quiz") instanceof QuizQuestionActivity);
		assertTrue(Host.texts(tapRow(main, feed, "Night shift")).contains("Share what keeps you going on nights."));
		Activity article = tapRow(main, feed, "Immunotherapy");
		assertTrue(article instanceof ArticleDetailActivity && Host.texts(article).contains("Immunotherapy in advanced melanoma"));
		Activity page = tapRow(main, feed, "This week's digest");
		assertTrue(page instanceof WebviewActivity);
		assertEquals("https://www.medjournal.example/weekly-digest", Flows.loadedUrl(page));
		page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.shareEmail).performClick();
		Intent mail = Shadows.shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(Html.toHtml((Spanned) mail.getCharSequenceExtra(Intent.EXTRA_TEXT)).contains("https://www.medjournal.example/weekly-digest"));

		Server.rows("taken").add(new Row("taken", "user", "2", "quiz", "2", "answers", "8,11,7"));
		Activity score = tapRow(main, feed, "A new quiz");
		assertTrue(score instanceof QuizShowScoreActivity && Host.texts(score).toString().contains("66%"));
	}

	/**
	 * My Journals lists only recommendations in alice's journals; one swiped away is removed on the server, stays
	 * gone after a pull-to-refresh and is not in All Journals either.
	 */
	@Test
	public void dismissedRecommendationIsGoneAfterRefresh() {
		Activity main = drawer(Flows.logIn("alice@example.com", "secret1"), 6);
		ListView list = (ListView) main.findViewById(R.id.mypage_article_list);
		assertEquals(8, count(rows(list), " -- "));
		assertEquals(1, count(rows(list), "Hypertension targets in diabetes"));
		assertEquals(0, count(rows(list), "New guidance on antibiotic stewardship"));

		View row = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			List<String> texts = new ArrayList<String>();
			collect(list.getChildAt(i), texts);
			row = texts.contains("Hypertension targets in diabetes") ? list.getChildAt(i) : row;
		}
		Flows.drag(list, row.getLeft() + 10, row.getTop() + 10, 250, 0);
		assertEquals(1, Server.rows("recremoved").size());
		assertEquals(0, count(rows(list), "Hypertension targets in diabetes"));

		Flows.drag(list, 100, 5, 0, 300);
		List<String> rows = rows(list);
		assertEquals(7, count(rows, " -- "));
		assertEquals(0, count(rows, "Hypertension targets in diabetes"));

		Flows.tap(main, R.id.titlesButton);
		rows = rows(list);
		assertEquals(1, count(rows, "New guidance on antibiotic stewardship"));
		assertEquals(0, count(rows, "Hypertension targets in diabetes"));
	}

	/** The articles opened show in Recently viewed, the last one first. */
	@Test
	public void viewedArticlesShowInRecentlyViewedNewestFirst() {
		List<String> rows = recentlyViewed("Hypertension targets", "Beta blockers after");
		assertEquals(2, rows.size());
		assertTrue(rows.get(0).startsWith("Beta blockers after myocardial infarction"));
		assertTrue(rows.get(1).startsWith("Hypertension targets in diabetes"));
	}

	/** On a device set to French the server's English dates still read, and the article is listed. */
	@Test
	@Config(qualifiers = "fr")
	public void recentlyViewedListsTheArticleInAnotherLanguage() {
		assertTrue(recentlyViewed("Hypertension targets").get(0).startsWith("Hypertension targets in diabetes"));
	}

	/** A star set in Recently viewed leaves the next row tapped there to open its article. */
	@Test
	public void aRecentlyViewedRowOpensAfterAStarIsSet() {
		Activity main = Flows.logIn("alice@example.com", "secret1");
		tapRow(main, (ListView) main.findViewById(R.id.lvExpMedstream), "Hypertension targets");
		ListView viewed = (ListView) drawer(main, 9).findViewById(R.id.favrouite_article_list);
		viewed.getAdapter().getView(viewed.getHeaderViewsCount(), null, viewed).findViewById(R.id.favIcon).performClick();
		Host.settle();
		assertTrue(tapRow(main, viewed, "Hypertension targets") instanceof ArticleDetailActivity);
	}

	/** Deep link maid=: the app starts, fetches the news article and shows its page. */
	@Test
	public void maidLinkOpensTheWebArticle() {
		Flows.logIn("alice@example.com", "secret1");
		Activity page = Flows.link("maid=2");
		assertTrue(page instanceof ArticleDetailWebViewActivity);
		assertEquals("Guideline update on stroke care", page.getActionBar().getTitle());
		assertEquals("https://www.medjournal.example/news/2", Flows.loadedUrl(page));
	}

	/** A feed with nothing in it: no sections, and the loading dialog is gone. */
	@Test
	public void emptyFeedShowsNoSections() {
		Server.rows("article").clear();
		Server.rows("pick").clear();
		Activity main = Flows.logIn("eve@example.com", "secret5");
		ListView feed = (ListView) main.findViewById(R.id.lvExpMedstream);
		assertEquals("Medstream", main.getActionBar().getTitle());
		assertEquals(0, rows(feed).size());
		assertEquals(1, feed.getCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** An article opened again moves to the top of Recently viewed and is listed once. */
	@Test
	public void articleSeenTwiceIsListedOnceAtTheTop() {
		List<String> rows = recentlyViewed("Beta blockers after", "Hypertension targets", "Beta blockers after");
		assertEquals(2, rows.size());
		assertTrue(rows.get(0).startsWith("Beta blockers after myocardial infarction"));
		assertTrue(rows.get(1).startsWith("Hypertension targets in diabetes"));
	}

	/** A premium user's Medstream has no in-house ad. */
	@Test
	public void premiumUserSeesNoAd() {
		Server.setPremium("alice@example.com", true);
		ListView feed = (ListView) Flows.logIn("alice@example.com", "secret1").findViewById(R.id.lvExpMedstream);
		assertEquals(0, feed.getHeaderViewsCount());
		assertTrue(rows(feed).size() > 0);
	}

	/** Opens a drawer entry of the main screen. */
	private static Activity drawer(Activity main, int position) {
		return Host.follow(Flows.drawer(main, position));
	}

	/** alice opens the feed rows showing these texts, in turn; returns the rows of her Recently viewed. */
	private static List<String> recentlyViewed(String... opened) {
		Activity main = Flows.logIn("alice@example.com", "secret1");
		ListView feed = (ListView) main.findViewById(R.id.lvExpMedstream);
		for (String text : opened) {
			tapRow(main, feed, text);
		}
		return rows((ListView) drawer(main, 9).findViewById(R.id.favrouite_article_list));
	}

	/** The texts of each item row of a list (headers and footers left out), as scrolling through it shows them. */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			List<String> texts = new ArrayList<String>();
			collect(list.getAdapter().getView(i, null, list), texts);
			out.add(String.join(" ", texts).replaceAll("\\s+", " ").trim());
		}
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), out);
		}
	}

	private static int count(List<String> rows, String part) {
		int n = 0;
		for (String row : rows) {
			n += row.contains(part) ? 1 : 0;
		}
		return n;
	}

	/** Taps the first row showing the text and returns the screen it opens. */
	private static Activity tapRow(Activity screen, ListView list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			List<String> texts = new ArrayList<String>();
			collect(row, texts);
			if (String.join(" ", texts).contains(text)) {
				list.performItemClick(row, i, i);
				Host.settle();
				return Host.follow(screen);
			}
		}
		throw new AssertionError("no row shows " + text);
	}
}
