/*
 * Tests forum groups, quizzes and document folders for enterprise users: each logs in through
 * Flows, opens an area by drawer row, walks screens by tapping list positions, and checks both the
 * texts shown and the rows the Server keeps. The drawer row of an area depends on the user: for
 * the second user 13 is quizzes and 14 forums, for the fourth 13 forums and 14 documents.
 * Documents opened in the viewer are checked by fetching the URL its WebView loaded and reading
 * the served page. The last tests open screens straight from links whose query parameters pick the
 * screen.
 */
package com.renririo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.docphinapp.R;
import com.renririo.ArticleDetailActivity;
import com.renririo.Flows;
import com.renririo.WebviewActivity;
import com.renririo.fragments.DocumentDetailsFragment;
import com.renririo.fragments.ForumTopicsFragment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;
import stubs.server.Row;
import stubs.server.Server;

/** Forums, quizzes and documents of enterprise users, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseJobsTest {

	@Before
	public void setUp() {
		Host.start();
	}

	/** Taps a row of a list on the screen and returns the screen the app then shows. */
	private static Activity pick(Activity screen, int listId, int position) {
		ListView list = (ListView) screen.findViewById(listId);
		// getView builds a fresh row for the position, so a row need not be laid out to be tapped;
		// the id passed equals the position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Host.settle();
		return Host.follow(screen);
	}

	private static boolean shows(Activity screen, String text) {
		// Texts are joined with newlines, so the argument may match part of a longer text.
		return String.join("\n", Host.texts(screen)).contains(text);
	}

	/** The page the viewer screen's WebView loaded, fetched from the stand-in's session service. */
	private static String viewerPage(Activity viewer) throws Exception {
		String url = Flows.loadedUrl(viewer);
		// The assertion message is the URL itself, which shows the loaded address when the prefix
		// check fails.
		assertTrue(url, url.startsWith("https://crocodoc.com/view/"));
		try (InputStream in = new URL(url).openStream()) {
			// Reads the whole response and decodes it as UTF-8.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void groupListsItsTopicsAndTopicItsPostsArticleAndAttachments() throws Exception {
		Activity main = Flows.logIn("bob@example.com", "secret2");
		Flows.drawer(main, 14);
		assertTrue(shows(main, "Cardiology Journal Club") && shows(main, "Residents Lounge"));
		Activity topics = pick(main, R.id.documents_list, 0);
		assertTrue(shows(topics, "Journal club schedule for April") && shows(topics, "Beta blockers after MI: still needed?"));
		// Position 1 is the second topic of the first group.
		Activity topic = pick(topics, R.id.forumpostdetails_list, 1);
		assertTrue(shows(topic, "Do we still give beta blockers to every patient after MI?"));
		assertTrue(shows(topic, "The trial above suggests a benefit for two years."));
		Activity attachments = Flows.tap(topic, R.id.attachmentFileName);
		assertEquals(AttachmentDetailsListActivity.class, attachments.getClass());
		Activity viewer = pick(attachments, R.id.documents_list, 0);
		assertEquals(WebviewActivity.class, viewer.getClass());
		assertTrue(viewerPage(viewer).contains("trial-summary.pdf"));
		// The topic screen is still tapped after the attachment viewer was opened from it.
		Activity article = Flows.tap(topic, R.id.articleFileName);
		assertEquals(ArticleDetailActivity.class, article.getClass());
		assertTrue(shows(article, "Beta blockers after myocardial infarction: a randomized trial"));
	}

	@Test
	public void replyIsListedUnderItsTopic() {
		Activity main = Flows.logIn("bob@example.com", "secret2");
		Flows.drawer(main, 14);
		Activity topic = pick(pick(main, R.id.documents_list, 0), R.id.forumpostdetails_list, 0);
		Activity reply = Flows.tap(topic, R.id.imageView2);
		assertEquals(ReplyToPostActivity.class, reply.getClass());
		Flows.type(reply, R.id.etreplyBody, "Tuesdays suit me.");
		// Posting finishes the reply screen; resuming the topic screen then lists the new reply.
		Flows.tap(reply, R.id.imageView2);
		assertTrue(reply.isFinishing());
		Host.back(topic, null);
		assertTrue(shows(topic, "Tuesdays suit me."));
	}

	@Test
	public void newTopicInTheChosenForumIsListed() {
		Activity main = Flows.logIn("bob@example.com", "secret2");
		Flows.drawer(main, 14);
		Activity create = Flows.tap(pick(main, R.id.documents_list, 0), R.id.imageView2);
		assertEquals(CreateTopicActivity.class, create.getClass());
		Activity picker = Flows.tap(create, R.id.postToLayout);
		pick(picker, R.id.documents_list, 1);
		// The picker's result is handed to the create screen by hand, taking the intent the picker
		// set with its result.
		Shadows.shadowOf(create).receiveResult(picker.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
		assertEquals("Residents Lounge", ((TextView) create.findViewById(R.id.etPostTo)).getText().toString());
		Flows.type(create, R.id.etTitle, "Handover checklist");
		Flows.type(create, R.id.etBody, "What do you put on yours?");
		Flows.tap(create, R.id.imageView2);
		assertTrue(create.isFinishing());
		// The new topic is listed when the second group is opened again from main.
		Activity lounge = pick(main, R.id.documents_list, 1);
		assertTrue(shows(lounge, "Handover checklist") && shows(lounge, "Night shift survival tips"));
	}

	@Test
	public void takenQuizShowsTheScoreItsAnswersEarnAndReopensAsReview() {
		Activity main = Flows.logIn("bob@example.com", "secret2");
		Flows.drawer(main, 13);
		Activity quiz = pick(main, R.id.documents_list, 0);
		assertEquals(QuizQuestionActivity.class, quiz.getClass());
		Flows.tap(quiz, R.id.optionTwo);
		Flows.tap(quiz, R.id.tvNextQuestion);
		Flows.tap(quiz, R.id.optionTwo);
		Flows.tap(quiz, R.id.tvNextQuestion);
		Flows.tap(quiz, R.id.optionOne);
		Activity score = Flows.tap(quiz, R.id.tvNextQuestion);
		assertEquals(QuizShowScoreActivity.class, score.getClass());
		assertTrue(shows(score, "66%"));
		// The taken table already holds one row, so this attempt sits at index 1; its answers
		// column is a comma-separated string.
		assertEquals("8,11,13", Server.rows("taken").get(1).s("answers"));
		// Opening the same quiz again shows the score screen with its explanations instead of the
		// questions.
		Activity review = pick(main, R.id.documents_list, 0);
		assertEquals(QuizShowScoreActivity.class, review.getClass());
		assertTrue(shows(review, "66%") && shows(review, "Thrombolysis may be given up to 4.5 hours after onset."));
	}

	@Test
	public void folderListsItsDocumentsAndEachOpeningIsRecorded() throws Exception {
		Activity main = Flows.logIn("carol@example.com", "secret3");
		Flows.drawer(main, 15);
		assertTrue(shows(main, "Heartland Health Group") && shows(main, "Riverside Physicians"));
		Activity folder = pick(main, R.id.documents_list, 0);
		// The nameless top level holds the organisation's folder.
		assertEquals("Heartland Health Group", folder.getActionBar().getTitle());
		// Opening a folder replaces the rows of this same screen; the helper's return value is not
		// used.
		pick(folder, R.id.document_list_details, 0);
		assertTrue(shows(folder, "Protocols") && shows(folder, "Welcome packet.pdf") && shows(folder, "Hospital intranet"));
		pick(folder, R.id.document_list_details, 0);
		assertTrue(shows(folder, "Sepsis protocol.pdf"));
		assertTrue(viewerPage(pick(folder, R.id.document_list_details, 0)).contains("Sepsis protocol.pdf"));
		// Back goes up one level, where row 2 is a web link and row 3 an article.
		folder.onBackPressed();
		Host.settle();
		Activity link = pick(folder, R.id.document_list_details, 2);
		assertEquals("https://www.medjournal.example/intranet", Flows.loadedUrl(link));
		assertEquals(ArticleDetailActivity.class, pick(folder, R.id.document_list_details, 3).getClass());
		List<Row> views = Server.rows("documentview");
		// Each of the three openings adds one documentview row, in the order the documents were
		// opened.
		assertEquals(3, views.size());
		assertEquals("4 2 3", views.get(0).s("document") + " " + views.get(1).s("document") + " " + views.get(2).s("document"));
		// Back to the top, then one more Back leaves Documents.
		folder.onBackPressed();
		Host.settle();
		assertEquals("Heartland Health Group", folder.getActionBar().getTitle());
		folder.onBackPressed();
		// Back at the top level finishes the screen.
		assertTrue(folder.isFinishing());
	}

	@Test
	public void linksOpenTheirScreens() {
		Flows.logIn("carol@example.com", "secret3");
		// Each parameter picks a screen: ftid a topic, fgidtl a group's topics, qid a quiz, and
		// qid=0 the quiz list.
		Activity topic = Flows.link("ftid=1&name=Journal%20Club");
		assertEquals(ForumPostDetailsActivity.class, topic.getClass());
		assertTrue(shows(topic, "Beta blockers after MI: still needed?"));
		Activity group = Flows.link("fgidtl=3&name=Riverside");
		assertEquals(ForumTopicsActivity.class, group.getClass());
		assertTrue(shows(group, "Clinic protocol changes"));
		Activity quiz = Flows.link("qid=1");
		assertEquals(QuizShowScoreActivity.class, quiz.getClass());
		// This user has taken quiz 1, so its link opens the score screen.
		assertTrue(shows(quiz, "50%") && shows(quiz, "The CHA2DS2-VASc score estimates stroke risk."));
		// An open quiz she has not taken opens its questions.
		assertEquals(QuizQuestionActivity.class, Flows.link("qid=2").getClass());
		Activity quizzes = Flows.link("qid=0");
		assertEquals(QuizListActivity.class, quizzes.getClass());
	}

	@Test
	public void unansweredQuestionBlocksSubmitAndInactiveQuizIsNotTaken() {
		Activity main = Flows.logIn("bob@example.com", "secret2");
		Flows.drawer(main, 13);
		Activity quiz = pick(main, R.id.documents_list, 0);
		Flows.tap(quiz, R.id.optionTwo);
		Flows.tap(quiz, R.id.tvNextQuestion);
		Flows.tap(quiz, R.id.tvNextQuestion);
		Flows.tap(quiz, R.id.optionTwo);
		// Question two was passed without an answer; after the last answer Next stays on this
		// screen and keeps its label, so nothing is submitted.
		assertSame(quiz, Flows.tap(quiz, R.id.tvNextQuestion));
		assertEquals(">", ((TextView) quiz.findViewById(R.id.tvNextQuestion)).getText().toString());
		// The quiz at row 1 is inactive: it opens the score screen saying it was not taken, and
		// the taken count stays at one.
		Activity closed = pick(main, R.id.documents_list, 1);
		assertEquals(QuizShowScoreActivity.class, closed.getClass());
		assertTrue(shows(closed, "You did not take this quiz") && shows(closed, "Beta blockers lower mortality after myocardial infarction."));
		assertEquals(1, Server.rows("taken").size());
	}

	@Test
	public void emptyReplyIsNotPosted() {
		Activity main = Flows.logIn("bob@example.com", "secret2");
		Flows.drawer(main, 14);
		Activity reply = Flows.tap(pick(pick(main, R.id.documents_list, 0), R.id.forumpostdetails_list, 0), R.id.imageView2);
		// A reply of only spaces is refused with a toast; the post table keeps its three rows.
		Flows.type(reply, R.id.etreplyBody, "   ");
		Flows.tap(reply, R.id.imageView2);
		assertFalse(reply.isFinishing());
		assertEquals("Please enter a reply.", ShadowToast.getTextOfLatestToast());
		assertEquals(3, Server.rows("post").size());
	}

	@Test
	public void userOfOneCustomerSkipsTheGroupAndCustomerLists() {
		Activity main = Flows.logIn("dan@example.com", "secret4");
		Flows.drawer(main, 13);
		// For a user of one customer the drawer opens the topics and folder fragments straight
		// away, held in the static RenririoBaseActivity.fragment.
		assertTrue(RenririoBaseActivity.fragment instanceof ForumTopicsFragment);
		assertTrue(shows(main, "Riverside Clinicians") && shows(main, "Clinic protocol changes"));
		Flows.drawer(main, 14);
		assertTrue(RenririoBaseActivity.fragment instanceof DocumentDetailsFragment);
		// The one organisation's page lists its folder, which opens on a screen that Back closes.
		Activity folder = pick(main, R.id.document_list_details, 0);
		assertTrue(shows(folder, "Riverside Library") && shows(folder, "Clinic handbook.pdf"));
		folder.onBackPressed();
		Host.settle();
		// Back on the folder screen finishes it at once, as it opened at the folder's own level.
		assertTrue(folder.isFinishing());
	}
}
