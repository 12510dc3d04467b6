/*
 * Part of the stand-in for the app's .NET SOAP back-end (see Server): its operations, each doing its
 * work on the data in memory. call() gets an operation's parameters by local name and returns the
 * value Server writes as <Op>Result (see Row.xml); a user-scoped operation with a GUID no log-in
 * issued answers with a SOAP fault.
 */
package stubs.server;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class Soap {

	static final class Fault extends RuntimeException {
		Fault(String message) {
			super(message);
		}
	}

	private static final String LIST_DATE = "MMM dd yyyy", MONTH_DATE = "MM/dd/yyyy", DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";
	private static final String IMAGES = "https://www.medapp.example/images/";
	private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
	/** Orders rows by the key each gets. */
	private abstract static class By implements Comparator<Row> {
		abstract Comparable key(Row row);

		@SuppressWarnings("unchecked")
		public int compare(Row a, Row b) {
			return key(a).compareTo(key(b));
		}
	}

	/** Forum topics, latest post first. */
	private static final Comparator<Row> LAST_POST = new By() {
		Comparable key(Row topic) {
			return lastPost(topic);
		}
	}.reversed();
	private final Map<String, String> p;
	private Row me;
	private int feedItems;

	private Soap(Map<String, String> p) {
		this.p = p;
	}

	static Object call(String op, Map<String, String> params) {
		if (op == null) {
			throw new Fault("No operation in the request.");
		}
		return new Soap(params).run(op);
	}

	private Object run(String op) {
		switch (op) {
		// A. Start-up, sign-up, log-in.
		case "AllowedMobileVersion_IsAllowed":
			for (Row row : where("version", "platform", s("strPlatform"))) {
				if (sameVersion(row.s("version"), s("decVersion"))) {
					return true;
				}
			}
			return false;
		case "RenririoUser_IsGUIDValid":
			return !s("strGUID").isEmpty() && one("guid", "guid", s("strGUID")) != null;
		case "RenririoUser_Authenticate": {
			Row user = one("user", "email", s("strEmail").trim());
			if (user == null || !user.s("password").equals(s("strPassword"))) {
				return "00000000-0000-0000-0000-000000000000";
			}
			return add("guid", "guid", UUID.randomUUID().toString(), "user", user.s("id")).s("guid");
		}
		case "RenririoUser_IsEmailUnique":
			return one("user", "email", s("strEmail").trim()) == null;
		case "RenririoUser_Register": {
			String email = s("Email").trim(), message = null;
			if (!email.matches(EMAIL)) {
				message = "Please enter a valid e-mail address.";
			} else if (one("user", "email", email) != null) {
				message = "An account with this e-mail address already exists.";
			} else if (s("Password").isEmpty() || s("FirstName").trim().isEmpty() || s("LastName").trim().isEmpty()) {
				message = "Please enter your name and a password.";
			}
			if (message != null) {
				return new Row("RegisterResult", "Status", 1, "Message", message);
			}
			List<String> journals = new ArrayList<String>();
			for (Row journal : specialtyJournals(s("PrimarySpecialty"))) {
				journals.add(journal.s("id"));
			}
			add("user", "email", email, "password", s("Password"), "first", s("FirstName").trim(), "last", s("LastName").trim(),
					"institution", "" + n("Institution"), "myInstitution", s("MyInstitution"), "profession", "" + n("TrainingLevel"),
					"otherProfession", s("OtherProfession"), "specialty", "" + n("PrimarySpecialty"), "others", s("OtherSpecialties"),
					"startMedSchool", "" + n("StartMedSchool"), "customers", "", "journals", String.join(",", journals));
			return new Row("RegisterResult", "Status", 0, "Message", "Success");
		}
		case "RenririoUser_ResetPassword":
			return one("user", "email", s("strEmail").trim()) != null ? "Success" : "Email does not exist.";
		case "RenririoUser_Get": {
			Row user = me(), institution = institution(user), specialty = one("specialty", "id", user.s("specialty"));
			int type = institution == null ? 0 : institution.i("proxyType");
			return new Row("RenririoUser", "UserID", user.i("id"), "FirstName", user.s("first"), "LastName", user.s("last"),
					"Email", user.s("email"), "Institution", institution != null ? institution.s("name") : user.s("myInstitution"),
					"ProxyTypeID", type, "LoginLabel", institution == null ? "" : institution.s("loginLabel"),
					"PasswordLabel", institution == null ? "" : institution.s("passwordLabel"),
					"Specialties", specialty == null ? "" : specialty.s("name"), "VpnInstructionsURL", institution == null ? "" : institution.s("vpnUrl"),
					"IsPremium", isPremium(user), "IsCustomer", !user.list("customers").isEmpty(),
					"IsInActiveLibrary", institution != null && !institution.list("library").isEmpty());
		}
		case "RenririoUser_RecordLogin":
			add("login", "user", me().s("id"), "date", LocalDateTime.now().toString());
			return "Success";
		case "CustomerUser_GetAllActiveForumEnterpriseForUser": {
			List<Row> out = new ArrayList<Row>();
			for (String id : me().list("customers")) {
				Row customer = one("customer", "id", id);
				out.add(new Row("CustomerUser", "CustomerID", customer.i("id"), "CustomerName", customer.s("name"),
						"BillingAdmin", customer.b("billingAdmin"), "ContentAdmin", customer.b("contentAdmin"),
						"StatsAdmin", customer.b("statsAdmin"), "IsQuizCustomer", customer.b("quiz")));
			}
			return out;
		}
		case "Institution_GetAll":
			return idNames("institution", "Institution", "InstitutionID", "Name");
		case "RenririoUser_UpdateInstitution_ReturnProxyTypeID": {
			Row institution = n("intInstitutionID") == 0 ? null : one("institution", "id", s("intInstitutionID"));
			if (n("intInstitutionID") != 0 && institution == null) {
				throw new Fault("No institution " + s("intInstitutionID"));
			}
			me().put("institution", "" + n("intInstitutionID"));
			me().put("myInstitution", "");
			return institution == null ? 0 : institution.i("proxyType");
		}
		case "RenririoUser_UpdateInstitution_NotInList":
			me().put("institution", "0");
			me().put("myInstitution", s("strInstitutionName").trim());
			return "Success";
		case "Specialty_GetAll":
			return idNames("specialty", "Specialty", "SpecialtyID", "Name");
		case "Profession_GetAll":
			return idNames("profession", "Profession", "ProfessionID", "Name");

		// B. Journals.
		case "Journal_GetCustomForUser":
			return journalRows(journalsOf(me()), false);
		case "Journal_UpdateAllCustomForUser": {
			List<String> ids = new ArrayList<String>();
			for (String id : s("strJournalIDs").split(",")) {
				if (one("journal", "id", id.trim()) != null && !ids.contains(id.trim())) {
					ids.add(id.trim());
				}
			}
			me().put("journals", String.join(",", ids));
			return "Success";
		}
		case "Journal_GetAllHighImpact_SortAlpha":
		case "Journal_GetAllHighImpact_SortAlpha_ExcludeNotInLibrary":
		case "Journal_GetAll_SortAlpha": {
			Row institution = institution(me());
			List<Row> journals = new ArrayList<Row>();
			for (Row journal : t("journal")) {
				if ((op.equals("Journal_GetAll_SortAlpha") || journal.b("highImpact")) && (!op.endsWith("ExcludeNotInLibrary")
						|| institution != null && institution.list("library").contains(journal.s("id")))) {
					journals.add(journal);
				}
			}
			journals.sort(new By() {
				Comparable key(Row journal) {
					return journal.s("name").toLowerCase();
				}
			});
			return journalRows(page(journals, n("intPage"), n("intReturnCount")), true);
		}
		case "Journal_GetDefaultForSpecialty":
			return journalRows(specialtyJournals(s("intSpecialtyID")), false);
		case "UserJournalMonthRead_GetXForJournal": {
			List<Row> articles = where("article", "journal", s("intJournalID"));
			List<Row> out = new ArrayList<Row>();
			if (articles.isEmpty()) {
				return out;
			}
			sortNewest(articles);
			YearMonth newest = month(articles.get(0)), oldest = month(articles.get(articles.size() - 1));
			int count = n("intReturnCount") > 0 ? n("intReturnCount") : 12;
			for (int k = (Math.max(n("intPage"), 1) - 1) * count; out.size() < count && !newest.minusMonths(k).isBefore(oldest); k++) {
				YearMonth month = newest.minusMonths(k);
				out.add(new Row("UserJournalMonthRead", "JournalID", n("intJournalID"), "Month", month.getMonthValue(),
						"Year", month.getYear(), "HasRead", monthRead(me(), s("intJournalID"), month) != null));
			}
			return out;
		}
		case "UserJournalMonthRead_MarkRead": {
			YearMonth month = YearMonth.of(n("intYear"), n("intMonth"));
			remove("monthread", "user", me().s("id"), "journal", "" + n("intJournalID"), "month", month.toString());
			if (b("blnRead")) {
				add("monthread", "user", me().s("id"), "journal", "" + n("intJournalID"), "month", month.toString());
			}
			return "Success";
		}
		case "Article_GetByJournalAndMonth": {
			List<Row> articles = new ArrayList<Row>();
			for (Row article : where("article", "journal", "" + n("intJournalID"))) {
				if (month(article).equals(YearMonth.of(n("intYear"), n("intMonth")))) {
					articles.add(article);
				}
			}
			return articleRows(sortNewest(articles), n("intPage"), n("intPageLen"), MONTH_DATE);
		}
		case "Article_GetByTitleOrAuthorSearch_InJournal": {
			List<Row> articles = new ArrayList<Row>();
			for (Row article : where("article", "journal", "" + n("intJournalID"))) {
				if (titleOrAuthor(article, s("strTitleOrAuthor"))) {
					articles.add(article);
				}
			}
			return articleRows(sortNewest(articles), n("intPage"), n("intPageLen"), LIST_DATE);
		}

		// C. Articles.
		case "Article_Get": {
			Row article = one("article", "id", "" + n("intArticleID"));
			if (article == null) {
				return new Row("Article", "ArticleID", 0);
			}
			Row out = article(article, 1, LIST_DATE);
			Row journal = one("journal", "id", article.s("journal"));
			out.put("CitationTextComplete", article.s("authors") + ". " + article.s("title") + ". " + journal.s("name") + ". "
					+ article.s("date").substring(0, 4) + ".");
			out.put("ShareUrl", "http://short.medreader.example/n/" + article.s("id"));
			return out;
		}
		case "Article_MarkRead":
			if (one("read", "user", me().s("id"), "article", "" + n("intArticleID")) == null) {
				add("read", "user", me().s("id"), "article", "" + n("intArticleID"));
			}
			return "Success";
		case "Article_GetByIDList": {
			List<Row> articles = new ArrayList<Row>();
			for (String id : s("strCommaDelimitedIDs").split(",")) {
				Row article = id.trim().equals("NIL") ? null : one("article", "id", id.trim());
				if (article != null && !articles.contains(article)) {
					articles.add(article);
				}
			}
			return articleRows(articles, 1, 0, LIST_DATE);
		}
		case "Article_GetRecommended":
		case "Article_GetRecommended_InMyJournalsOnly":
			return articleRows(recommended(me(), op.endsWith("InMyJournalsOnly")), n("intPage"), n("intPageLen"), LIST_DATE);
		case "RecommendedArticle_Remove":
			add("recremoved", "user", me().s("id"), "article", "" + n("intArticleID"));
			return "Success";

		// D. Medstream / feed.
		case "FeedItem_GetAllForUser":
			return feed(me());
		case "MedstreamItem_GetPage": {
			me();
			List<Row> out = new ArrayList<Row>();
			for (Row news : page(t("news"), n("intPage"), n("intPageLen"))) {
				out.add(new Row("MedstreamItem", "MedstreamArticle", news(news, true)));
			}
			return out;
		}
		case "GetPageOfArticles": {
			List<Row> out = new ArrayList<Row>();
			for (Row news : page(t("news"), n("page"), n("pageLen"))) {
				out.add(news(news, true));
			}
			return out;
		}
		case "GetArticle": {
			Row news = one("news", "id", "" + n("id"));
			if (news == null) {
				throw new Fault("No article " + s("id"));
			}
			return news(news, false);
		}
		case "ArticleClicked": {
			Row news = one("news", "id", "" + n("id"));
			if (news != null) {
				news.put("views", "" + (news.i("views") + 1));
			}
			return true;
		}

		// E. Saved articles and their folders (folder 0 is the top "Saved" level).
		case "Article_Save": {
			String user = me().s("id"), article = "" + n("intArticleID");
			if (one("article", "id", article) == null) {
				throw new Fault("No article " + article);
			}
			if (n("blnSave") == 0) {
				remove("saved", "user", user, "article", article);
			} else if (one("saved", "user", user, "article", article, "folder", "0") == null) {
				add("saved", "user", user, "article", article, "folder", "0");
			}
			return "Success";
		}
		case "Article_UnSave": {
			List<Row> saved = where("saved", "user", me().s("id"), "article", "" + n("intArticleID"));
			if (saved.size() > 1) {
				List<String> folders = new ArrayList<String>();
				for (Row row : saved) {
					folders.add(row.s("folder") + ":" + folderName(row.s("folder")));
				}
				return String.join(";", folders);
			}
			remove("saved", "user", me().s("id"), "article", "" + n("intArticleID"));
			return "Success";
		}
		case "Article_SaveToFolder":
			if (one("saved", "user", me().s("id"), "article", "" + n("intArticleID"), "folder", "" + n("intFolderID")) == null) {
				add("saved", "user", me().s("id"), "article", "" + n("intArticleID"), "folder", "" + folder(n("intFolderID")));
			}
			return "Success";
		case "Article_UnSaveFromFolder":
			remove("saved", "user", me().s("id"), "article", "" + n("intArticleID"), "folder", "" + n("intFolderID"));
			return "Success";
		case "Article_MoveSavedArticles": {
			int target = folder(n("intNewSavedArticleFolderID"));
			for (String id : s("strCommaDelimitedSavedArticleIDs").split(",")) {
				Row saved = id.trim().isEmpty() ? null : one("saved", "id", id.trim(), "user", me().s("id"));
				Row there = saved == null ? null : one("saved", "user", me().s("id"), "article", saved.s("article"), "folder", "" + target);
				if (there == null && saved != null) {
					saved.put("folder", "" + target);
				} else if (there != saved) {
					remove("saved", "id", saved.s("id"));
				}
			}
			return "Success";
		}
		case "SavedArticleFolder_GetAllForFolder": {
			List<Row> out = new ArrayList<Row>();
			List<Row> folders = where("folder", "user", me().s("id"), "parent", "" + n("intSavedArticleFolderID"));
			folders.sort(new By() {
				Comparable key(Row folder) {
					return folder.s("name").toLowerCase();
				}
			});
			for (Row folder : folders) {
				out.add(folderRow(folder));
			}
			return out;
		}
		case "Article_GetSavedForFolder_SortSavedArticleID":
		case "Article_GetSavedForFolder_SortPublicationDate":
		case "Article_GetSavedForSearchInFolder_SortPublicationDate": {
			boolean search = op.contains("Search");
			List<String> folders = search ? subtree("" + n("intSavedArticleFolderID")) : Arrays.asList("" + n("intSavedFolderID"));
			List<Row> saved = new ArrayList<Row>();
			for (Row row : where("saved", "user", me().s("id"))) {
				if (folders.contains(row.s("folder")) && (!search || titleOrAuthor(one("article", "id", row.s("article")), s("strSearch")))) {
					saved.add(row);
				}
			}
			if (op.endsWith("SortSavedArticleID")) {
				saved.sort(new By() {
					Comparable key(Row row) {
						return row.i("id");
					}
				}.reversed());
			} else {
				saved.sort(new By() {
					Comparable key(Row row) {
						return one("article", "id", row.s("article")).s("date");
					}
				}.reversed());
			}
			List<Row> out = new ArrayList<Row>();
			int index = (Math.max(n("intPage"), 1) - 1) * n("intReturnCount");
			for (Row row : page(saved, n("intPage"), n("intReturnCount"))) {
				Row article = article(one("article", "id", row.s("article")), ++index, LIST_DATE);
				article.put("SavedArticleID", row.i("id"));
				article.put("SavedArticleFolderID", row.i("folder"));
				article.put("SavedPath", path(row.s("folder")));
				out.add(article);
			}
			return out;
		}
		case "SavedArticleFolder_Add": {
			String name = s("strName").trim(), parent = "" + folder(n("intParentFolderID"));
			String message = name.isEmpty() ? "Please enter a folder name."
					: one("folder", "user", me().s("id"), "parent", parent, "name", name) != null ? "A folder with this name already exists." : null;
			if (message != null) {
				return new Row("Result", "Success", false, "Message", message);
			}
			Row folder = add("folder", "user", me().s("id"), "parent", parent, "name", name);
			return new Row("Result", "Success", true, "Message", "Success", "Folder", folderRow(folder));
		}
		case "SavedArticleFolder_Delete": {
			Row folder = one("folder", "id", "" + n("intSavedArticleFolderID"), "user", me().s("id"));
			if (folder == null) {
				return "No such folder.";
			}
			for (String id : subtree(folder.s("id"))) {
				remove("saved", "user", me().s("id"), "folder", id);
				remove("folder", "id", id);
			}
			return "Success";
		}
		case "SavedArticleFolder_Rename": {
			Row folder = one("folder", "id", "" + n("intSavedArticleFolderID"), "user", me().s("id"));
			if (folder == null || s("strName").trim().isEmpty()) {
				return folder == null ? "No such folder." : "Please enter a folder name.";
			}
			Row same = one("folder", "user", me().s("id"), "parent", folder.s("parent"), "name", s("strName").trim());
			if (same != null && same != folder) {
				return "A folder with this name already exists.";
			}
			folder.put("name", s("strName").trim());
			return "Success";
		}
		case "SavedArticleFolder_Move": {
			Row folder = one("folder", "id", "" + n("intSavedArticleFolderID"), "user", me().s("id"));
			int parent = folder(n("intParentFolderID"));
			if (folder == null) {
				return "No such folder.";
			}
			for (String at = "" + parent; !at.equals("0"); at = one("folder", "id", at).s("parent")) {
				if (at.equals(folder.s("id"))) {
					return "A folder cannot be moved into itself.";
				}
			}
			folder.put("parent", "" + parent);
			return "Success";
		}
		case "SavedArticleFolder_ShareLink": {
			Row folder = n("intSavedArticleFolderID") == 0 ? null : one("folder", "id", "" + n("intSavedArticleFolderID"), "user", me().s("id"));
			if (n("intSavedArticleFolderID") != 0 && folder == null) {
				throw new Fault("No such folder.");
			}
			return send("share", s("strEmails"), "folder", "" + n("intSavedArticleFolderID"));
		}

		// F. Alerts.
		case "AlertTerm_GetAllForUser": {
			List<Row> out = new ArrayList<Row>();
			for (Row alert : where("alert", "user", me().s("id"))) {
				out.add(new Row("AlertTerm", "AlertTermId", alert.i("id"), "AlertTermTypeID", alert.i("type"), "Count", unread(me(), alert),
						"Term", alert.s("term")));
			}
			return out;
		}
		case "AlertTerm_Add2": {
			String term = s("strTerm").trim();
			if (term.isEmpty() || n("intAlertTypeID") < 1 || n("intAlertTypeID") > 2) {
				return -1;
			}
			if (one("alert", "user", me().s("id"), "term", term, "type", "" + n("intAlertTypeID")) != null) {
				return -2;
			}
			return add("alert", "user", me().s("id"), "term", term, "type", "" + n("intAlertTypeID"),
					"myJournalsOnly", "" + b("blnMyJournalsOnly"), "pubtype", "" + n("intPublicationType")).i("id");
		}
		case "AlertTerm_Remove":
			if (one("alert", "id", "" + n("intAlertTermID"), "user", me().s("id")) == null) {
				return false;
			}
			remove("alert", "id", "" + n("intAlertTermID"));
			return true;
		case "AlertTermClick_Add":
			return add("alertclick", "user", me().s("id"), "alert", "" + n("intAlertTermID")).i("id");
		case "Article_GetForAlertTermID": {
			Row alert = one("alert", "id", "" + n("intAlertTermID"), "user", me().s("id"));
			return articleRows(alert == null ? new ArrayList<Row>() : alertArticles(alert), n("intPage"), n("intPageLen"), LIST_DATE);
		}
		case "AlertArticleClick_Add":
			add("alertarticleclick", "user", me().s("id"), "click", "" + n("intAlertTermClickID"), "article", "" + n("intArticleID"));
			return true;
		case "AlertUser_Remove":
			if (one("alert", "id", "" + n("intAlertTermID"), "user", me().s("id")) == null) {
				throw new Fault("No such alert.");
			}
			add("alertremoved", "alert", "" + n("intAlertTermID"), "article", "" + n("intArticleID"));
			return "Success";

		// G. Search.
		case "Article_GetBySearch":
		case "Article_GetBySearch_InMyJournals":
		case "Article_GetBySearch_InLandmark": {
			List<String> mine = me().list("journals");
			List<Row> articles = new ArrayList<Row>();
			for (Row article : t("article")) {
				Row journal = one("journal", "id", article.s("journal"));
				int year = Integer.parseInt(article.s("date").substring(0, 4));
				if ((!op.endsWith("InMyJournals") || mine.contains(article.s("journal")))
						&& (!op.endsWith("InLandmark") || !article.list("landmark").isEmpty())
						&& (n("intJournalID") == 0 || article.i("journal") == n("intJournalID"))
						&& contains(journal.s("name"), s("strJournalName")) && contains(article.s("title"), s("strTitle"))
						&& contains(article.s("authors"), s("strAuthor")) && (n("intStartYear") == 0 || year >= n("intStartYear"))
						&& (n("intEndYear") == 0 || year <= n("intEndYear"))
						&& (n("intArticleCategoryID") == 0 || article.i("category") == n("intArticleCategoryID"))
						&& (n("intPublicationTypeID") == 0 || article.i("pubtype") == n("intPublicationTypeID"))
						&& (!b("blnPdf") || article.b("pdf")) && (!b("blnFreePdf") || article.b("pdf") && article.b("free"))) {
					articles.add(article);
				}
			}
			return articleRows(sortNewest(articles), n("intPage"), n("intPageLen"), LIST_DATE);
		}
		case "ArticleCategories_GetAll":
			me();
			return idNames("category", "ArticleCategory", "ArticleCategoryID", "CategoryName");
		case "PublicationType_GetAll":
			me();
			return idNames("pubtype", "PublicationType", "PublicationTypeId", "Type");

		// H. Monthly counts and premium.
		case "UserMonthActionCount_Get":
		case "UserMonthActionCount_AddAdvancedSearch": {
			YearMonth now = YearMonth.now();
			Row count = one("monthcount", "user", me().s("id"), "month", now.toString());
			if (count == null) {
				count = add("monthcount", "user", me().s("id"), "month", now.toString(), "insight", "0", "advanced", "0");
			}
			if (op.endsWith("AddAdvancedSearch")) {
				count.put("advanced", "" + (count.i("advanced") + 1));
			}
			return new Row("RenririoUserMonthActionCount", "RenririoUserMonthActionCountID", count.i("id"), "UserID", me().i("id"),
					"Month", now.getMonthValue(), "Year", now.getYear(), "InsightViews", count.i("insight"), "AdvancedSearches", count.i("advanced"));
		}
		case "GoPremiumUrl_Get":
			me();
			return Server.setting("goPremiumUrl");
		case "PremiumUserPromotion_Claim": {
			String code = s("strCode").trim();
			if (!Server.promotions.containsKey(code)) {
				return new Row("Result", "Success", false, "Message", "The promotion code is not valid.", "FreeMonthCount", 0);
			}
			if (one("promotion", "user", me().s("id"), "code", code) != null) {
				return new Row("Result", "Success", false, "Message", "You have already claimed the promotion.", "FreeMonthCount", 0);
			}
			add("promotion", "user", me().s("id"), "code", code);
			return new Row("Result", "Success", true, "Message", "The promotion has been applied to your account.",
					"FreeMonthCount", Server.promotions.get(code));
		}

		// I. Landmark articles.
		case "LandmarkArticleCategory_GetAll": {
			me();
			List<Row> out = new ArrayList<Row>();
			for (Row row : t("landmark")) {
				out.add(new Row("LandmarkArticleCategory", "LandmarkArticleCategoryId", row.i("id"),
						"LandmarkArticleCategoryCategoryID", row.i("group"), "Category", row.s("name")));
			}
			return out;
		}
		case "Article_GetByLandmarkCategory":
		case "Article_GetByTitleOrAuthorSearch_InLandmarkCategory": {
			me();
			String category = "" + (op.contains("Search") ? n("intLandmarkCategoryID") : n("intCategoryID"));
			List<Row> articles = new ArrayList<Row>();
			for (Row article : t("article")) {
				if (article.list("landmark").contains(category) && (!op.contains("Search") || titleOrAuthor(article, s("strTitleOrAuthor")))) {
					articles.add(article);
				}
			}
			return articleRows(sortNewest(articles), n("intPage"), n("intPageLen"), LIST_DATE);
		}

		// J. Forums.
		case "ForumGroup_GetAllForUser": {
			List<Row> out = new ArrayList<Row>();
			for (Row group : groups(me())) {
				out.add(new Row("ForumGroup", "CustomerID", group.i("customer"), "ForumGroupMemberTypeID", group.i("memberType"),
						"ForumGroupID", group.i("id"), "Name", group.s("name")));
			}
			return out;
		}
		case "ForumTopic_GetForGroup": {
			List<Row> topics = new ArrayList<Row>();
			if (groups(me()).contains(one("forumgroup", "id", "" + n("intForumGroupID")))) {
				for (Row topic : where("topic", "group", "" + n("intForumGroupID"))) {
					if (contains(topic.s("title") + " " + topic.s("body"), s("strSearch").trim())) {
						topics.add(topic);
					}
				}
			}
			topics.sort(LAST_POST);
			List<Row> out = new ArrayList<Row>();
			for (Row topic : page(topics, n("intPage"), n("intPageLen"))) {
				out.add(topic(topic));
			}
			return out;
		}
		case "ForumTopic_Get": {
			Row topic = topic();
			Row out = topic(topic);
			out.put("ForumPosts", posts(topic));
			List<Row> attachments = new ArrayList<Row>();
			for (Row attachment : where("attachment", "topic", topic.s("id"), "post", "0")) {
				attachments.add(new Row("ForumTopicAttachment", "ForumTopicAttachmentID", attachment.i("id"), "ForumTopicID", topic.i("id"),
						"FileName", attachment.s("file"), "Code", attachment.s("code"), "FileType", attachment.s("type")));
			}
			out.put("Attachments", attachments);
			return out;
		}
		case "ForumPost_GetAllForForumTopic": {
			Row topic = topic();
			return posts(topic);
		}
		case "ForumTopic_Add": {
			if (!groups(me()).contains(one("forumgroup", "id", "" + n("intForumGroupID")))) {
				throw new Fault("Not a member of this forum.");
			}
			if (s("strTitle").trim().isEmpty() || s("strBody").trim().isEmpty()) {
				throw new Fault("A topic needs a title and a message.");
			}
			return add("topic", "group", "" + n("intForumGroupID"), "user", me().s("id"), "title", s("strTitle").trim(),
					"body", s("strBody"), "date", now(), "article", "" + n("intArticleID")).i("id");
		}
		case "ForumPost_Add": {
			Row topic = topic();
			if (s("strBody").trim().isEmpty()) {
				throw new Fault("A reply needs a message.");
			}
			return add("post", "topic", topic.s("id"), "user", me().s("id"), "body", s("strBody"), "date", now()).i("id");
		}

		// K. Documents.
		case "DocumentFolder_Get": {
			if (!me().list("customers").contains("" + n("intCustomerID"))) {
				throw new Fault("Not a member of this organisation.");
			}
			// Folder 0 is the organisation's nameless top level.
			Row folder = n("intFolderID") == 0 ? new Row("docfolder", "id", "0", "parent", "0", "name", "")
					: one("docfolder", "id", "" + n("intFolderID"), "customer", "" + n("intCustomerID"));
			if (folder == null) {
				throw new Fault("No such folder.");
			}
			List<Row> children = new ArrayList<Row>(), documents = new ArrayList<Row>();
			for (Row child : where("docfolder", "customer", "" + n("intCustomerID"), "parent", folder.s("id"))) {
				children.add(new Row("DocumentFolder", "DocumentFolderID", child.i("id"), "ParentFolderID", child.i("parent"),
						"FolderName", child.s("name"), "Path", docPath(child)));
			}
			for (Row document : where("document", "folder", folder.s("id"))) {
				documents.add(new Row("Document", "DocumentID", document.i("id"), "DocumentFolderID", document.i("folder"),
						"FileName", document.s("file"), "Code", document.s("code"), "UploadDate", date(document.s("date"), MONTH_DATE),
						"URL", "https://www.medapp.example/documents/" + document.s("id"), "IconImage", IMAGES + "filetype/" + document.s("type") + ".png",
						"Path", docPath(folder) + "/" + document.s("file"), "FileType", document.s("type"), "Tags", document.s("tags"),
						"ArticleID", document.i("article") == 0 ? null : document.i("article"), "Link", document.s("link")));
			}
			return new Row("DocumentFolder", "DocumentFolderID", folder.i("id"), "ParentFolderID", folder.i("parent"),
					"FolderName", folder.s("name"), "ChildFolders", children, "Documents", documents);
		}
		case "Document_RecordView": {
			Row document = one("document", "id", "" + n("intDocumentID"));
			if (document == null || !me().list("customers").contains(one("docfolder", "id", document.s("folder")).s("customer"))) {
				throw new Fault("No such document.");
			}
			add("documentview", "user", me().s("id"), "document", document.s("id"), "date", now());
			return "Success";
		}

		// L. Quizzes.
		case "Quiz_Get": {
			Row quiz = quiz();
			return new Row("Quiz", "QuizID", quiz.i("id"), "Active", quiz.b("active"), "UserScore", score(me(), quiz));
		}
		case "Quiz_GetPage":
		case "Quiz_GetCurrent": {
			List<Row> quizzes = new ArrayList<Row>();
			for (Row quiz : t("quiz")) {
				if (me().list("customers").contains(quiz.s("customer")) && (op.endsWith("Page") || quiz.b("active")
						&& !LocalDate.parse(quiz.s("release")).isAfter(LocalDate.now()))) {
					quizzes.add(quiz);
				}
			}
			quizzes.sort(new By() {
				Comparable key(Row quiz) {
					return quiz.s("release");
				}
			}.reversed());
			List<Row> out = new ArrayList<Row>();
			for (Row quiz : page(quizzes, op.endsWith("Page") ? n("intPage") : 1, op.endsWith("Page") ? n("intPageLen") : 1)) {
				out.add(new Row("Quiz", "QuizID", quiz.s("id"), "ReleaseDate", date(quiz.s("release"), MONTH_DATE),
						"CutoffDate", date(quiz.s("cutoff"), MONTH_DATE), "Active", quiz.b("active"),
						"QuizQuestionCount", where("question", "quiz", quiz.s("id")).size(), "UserScore", score(me(), quiz),
						"CustomerNames", one("customer", "id", quiz.s("customer")).s("name")));
			}
			if (op.endsWith("Page")) {
				return out;
			}
			return out.isEmpty() ? new Row("Quiz", "QuizID", "0", "Active", false) : out.get(0);
		}
		case "QuizAnswer_GetAllUserAnswersForQuiz": {
			Row taken = one("taken", "user", me().s("id"), "quiz", quiz().s("id"));
			List<Row> out = new ArrayList<Row>();
			for (String id : taken == null ? new ArrayList<String>() : taken.list("answers")) {
				out.add(answer(one("answer", "id", id)));
			}
			return out;
		}
		case "QuizQuestion_GetAllForQuiz": {
			List<Row> questions = where("question", "quiz", quiz().s("id"));
			questions.sort(new By() {
				Comparable key(Row question) {
					return question.i("n");
				}
			});
			List<Row> out = new ArrayList<Row>();
			for (Row question : questions) {
				List<Row> answers = new ArrayList<Row>();
				for (Row answer : where("answer", "question", question.s("id"))) {
					answers.add(answer(answer));
				}
				out.add(new Row("QuizQuestion", "QuizQuestionID", question.i("id"), "InQuizCount", question.i("n"),
						"QuizQuestionCategoryID", question.i("category"), "Question", question.s("question"),
						"Explanation", question.s("explanation"), "ImagePath", IMAGES + "quiz/" + question.s("id") + ".png", "QuizAnswers", answers));
			}
			return out;
		}
		case "Quiz_Take": {
			Row quiz = quiz();
			if (!quiz.b("active")) {
				return "This quiz is no longer active.";
			}
			if (one("taken", "user", me().s("id"), "quiz", quiz.s("id")) != null) {
				return "You have already taken this quiz.";
			}
			List<String> answers = new ArrayList<String>(), questions = new ArrayList<String>();
			for (String id : s("strCommaDelimitedAnswerIDs").split(",")) {
				Row answer = one("answer", "id", id.trim());
				Row question = answer == null ? null : one("question", "id", answer.s("question"), "quiz", quiz.s("id"));
				if (question != null && !questions.contains(question.s("id"))) {
					questions.add(question.s("id"));
					answers.add(answer.s("id"));
				}
			}
			return scoreOf(add("taken", "user", me().s("id"), "quiz", quiz.s("id"), "answers", String.join(",", answers)), quiz);
		}

		// M. Ads, proxy access, invitations.
		case "AdUnit_GetForUiSectionType": {
			Row ad = one("adunit", "section", "" + n("intAdUiSectionTypeID"));
			if (isPremium(me()) || ad == null) {
				return new Row("Result", "Success", false, "Message", isPremium(me()) ? "No ads for premium users." : "No ad for this section.");
			}
			return new Row("Result", "Success", true, "Message", "Success",
					"AdUnit", new Row("AdUnit", "ImageUrl", ad.s("image"), "RenririoUrl", ad.s("url")));
		}
		case "ProxyTest_GetAllURLs": {
			List<String> out = new ArrayList<String>();
			for (int i = 1; i <= 3; i++) {
				out.add(viaProxy("https://" + Server.setting("pdfHost") + "/pdf/test" + i + ".pdf"));
			}
			return out;
		}
		case "ProxyTest_GetURL":
			me();
			return "https://" + Server.setting("pdfHost") + "/pdf/vpntest.pdf";
		case "InstitutionPostFieldNames_GetAll": {
			return new Row("Result", "LoginFieldNames", fieldNames("loginFields"), "PasswordFieldName", fieldNames("passwordFields"));
		}
		case "RenririoReferral_AddOneOrMore":
			return send("referral", s("strCommaDelimitedEmails"), "folder", "");
		default:
			throw new Fault("Server did not recognize the value of HTTP Header SOAPAction: http://tempuri.org/" + op + ".");
		}
	}

	// Parameters, by local name; numbers come as text.

	private String s(String key) {
		String value = p.get(key);
		return value == null ? "" : value;
	}

	private int n(String key) {
		String value = s(key).trim();
		if (value.isEmpty() || value.equalsIgnoreCase("false")) {
			return 0;
		}
		if (value.equalsIgnoreCase("true")) {
			return 1;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new Fault("Input string was not in a correct format: " + key);
		}
	}

	private boolean b(String key) {
		return s(key).trim().equalsIgnoreCase("true") || s(key).trim().equals("1");
	}

	/** The user of strGUID: a GUID a log-in issued. */
	private Row me() {
		if (me == null) {
			Row guid = s("strGUID").isEmpty() ? null : one("guid", "guid", s("strGUID"));
			me = guid == null ? null : one("user", "id", guid.s("user"));
			if (me == null) {
				throw new Fault("Invalid GUID.");
			}
		}
		return me;
	}

	// Rows.

	private static List<Row> t(String table) {
		return Server.rows(table);
	}

	/** The form-field names a setting lists, as InstitutionPostFieldNames_GetAll answers them. */
	private static List<Row> fieldNames(String setting) {
		List<Row> out = new ArrayList<Row>();
		for (String name : Server.setting(setting).split(",")) {
			out.add(new Row("InstitutionPostFieldName", "PostFieldName", name.trim()));
		}
		return out;
	}

	/** A table's rows as the id and name pairs its _GetAll operation answers with. */
	private static List<Row> idNames(String table, String type, String idKey, String nameKey) {
		List<Row> out = new ArrayList<Row>();
		for (Row row : t(table)) {
			out.add(new Row(type, idKey, row.i("id"), nameKey, row.s("name")));
		}
		return out;
	}

	private static List<Row> where(String table, Object... pairs) {
		List<Row> out = new ArrayList<Row>();
		for (Row row : t(table)) {
			if (Server.matches(row, pairs)) {
				out.add(row);
			}
		}
		return out;
	}

	private static Row one(String table, Object... pairs) {
		return Server.find(table, pairs);
	}

	/** Adds a row with the next free id. */
	private static Row add(String table, Object... pairs) {
		int id = 0;
		for (Row row : t(table)) {
			id = Math.max(id, row.i("id"));
		}
		Row row = new Row(table, "id", "" + (id + 1));
		row.putAll(new Row(table, pairs));
		t(table).add(row);
		return row;
	}

	private static void remove(String table, Object... pairs) {
		for (Iterator<Row> rows = t(table).iterator(); rows.hasNext();) {
			if (Server.matches(rows.next(), pairs)) {
				rows.remove();
			}
		}
	}

	/** Page page (from 1) of len items; len 0 means all. */
	private static <T> List<T> page(List<T> items, int page, int len) {
		if (len <= 0) {
			return items;
		}
		int from = Math.min(items.size(), (Math.max(page, 1) - 1) * len);
		return new ArrayList<T>(items.subList(from, Math.min(items.size(), from + len)));
	}

	private static boolean contains(String text, String part) {
		return text.toLowerCase().contains(part.trim().toLowerCase());
	}

	private static String date(String date, String format) {
		return (date.length() > 10 ? LocalDateTime.parse(date.replace(' ', 'T')) : LocalDate.parse(date).atStartOfDay())
				.format(DateTimeFormatter.ofPattern(format, Locale.US));
	}

	private static String now() {
		return LocalDateTime.now().withNano(0).toString().replace('T', ' ');
	}

	private static boolean sameVersion(String a, String b) {
		try {
			return new BigDecimal(a.trim()).compareTo(new BigDecimal(b.trim())) == 0;
		} catch (NumberFormatException e) {
			return a.trim().equals(b.trim());
		}
	}

	// Users, journals, articles.

	private static Row institution(Row user) {
		return one("institution", "id", user.s("institution"));
	}

	private static boolean isPremium(Row user) {
		return Server.premium.contains(user.s("email").toLowerCase());
	}

	private static List<Row> journalsOf(Row user) {
		List<Row> out = new ArrayList<Row>();
		for (String id : user.list("journals")) {
			out.add(one("journal", "id", id));
		}
		return out;
	}

	private static List<Row> specialtyJournals(String specialty) {
		List<Row> out = new ArrayList<Row>();
		for (Row journal : t("journal")) {
			if (journal.list("specialties").contains(specialty.trim())) {
				out.add(journal);
			}
		}
		return out;
	}

	/** JournalID and JournalName, with IsInLibrary (nil without an institution) when asked. */
	private List<Row> journalRows(List<Row> journals, boolean library) {
		Row institution = library ? institution(me()) : null;
		List<Row> out = new ArrayList<Row>();
		for (Row journal : journals) {
			Row row = new Row("Journal", "JournalID", journal.i("id"), "JournalName", journal.s("name"));
			if (library) {
				row.put("IsInLibrary", institution == null ? null : institution.list("library").contains(journal.s("id")));
			}
			out.add(row);
		}
		return out;
	}

	private static YearMonth month(Row article) {
		return YearMonth.from(LocalDate.parse(article.s("date")));
	}

	private static Row monthRead(Row user, String journal, YearMonth month) {
		return one("monthread", "user", user.s("id"), "journal", journal.trim(), "month", month.toString());
	}

	private static List<Row> sortNewest(List<Row> articles) {
		articles.sort(new By() {
			Comparable key(Row article) {
				return article.s("date") + String.format("%09d", article.i("id"));
			}
		}.reversed());
		return articles;
	}

	private static boolean titleOrAuthor(Row article, String text) {
		return contains(article.s("title"), text) || contains(article.s("authors"), text);
	}

	/** A link to the article's page or PDF for this user: through the user's institution proxy when the article is not free. */
	private String access(Row article, String url) {
		return article.b("free") ? url : viaProxy(url);
	}

	/** The link through the log-in of the user's institution proxy, or url itself without one. */
	private String viaProxy(String url) {
		Row institution = institution(me());
		return institution == null || institution.s("proxyHost").isEmpty() ? url
				: "https://" + institution.s("proxyHost") + "/login?url=" + url;
	}

	/** An article as the lists and the detail read it, at position index of its list. */
	private Row article(Row article, int index, String dateFormat) {
		String id = article.s("id"), url = "https://" + Server.setting("pdfHost") + "/article/" + id;
		Row type = one("pubtype", "id", article.s("pubtype"));
		Row saved = one("saved", "user", me().s("id"), "article", id);
		return new Row("Article", "ArticleSearchID", article.i("id"), "Row", index, "ArticleID", article.i("id"),
				"JournalID", article.i("journal"), "JournalName", one("journal", "id", article.s("journal")).s("name"),
				"Title", article.s("title"), "Authors", article.s("authors"), "Abstract", article.s("abstract"),
				"PublicationDate", date(article.s("date"), dateFormat), "PublicationType", type == null ? "" : type.s("name"),
				"URL", access(article, url), "SourceURL", url, "PdfUrl", article.b("pdf") ? access(article, Server.pdfUrl(article)) : "", "PdfFree", article.b("pdf") && article.b("free"),
				"IsSaved", saved != null, "HasRead", one("read", "user", me().s("id"), "article", id) != null, "IsNews", article.b("news"),
				"ForumTopicCount", where("topic", "article", id).size(), "ArticleDetailURL", "/article/" + id,
				"ExternalId", article.s("externalId"), "SavedArticleID", saved == null ? 0 : saved.i("id"),
				"SavedArticleFolderID", saved == null ? 0 : saved.i("folder"));
	}

	private List<Row> articleRows(List<Row> articles, int page, int len, String dateFormat) {
		List<Row> out = new ArrayList<Row>();
		int index = len <= 0 ? 0 : (Math.max(page, 1) - 1) * len;
		for (Row article : page(articles, page, len)) {
			out.add(article(article, ++index, dateFormat));
		}
		return out;
	}

	/** Articles of the user's specialties (primary and others), newest first, without those the user dismissed. */
	private static List<Row> recommended(Row user, boolean myJournalsOnly) {
		List<String> specialties = user.list("others");
		specialties.add(user.s("specialty"));
		List<Row> out = new ArrayList<Row>();
		for (Row article : t("article")) {
			Row journal = one("journal", "id", article.s("journal"));
			if (!Collections.disjoint(specialties, journal.list("specialties"))
					&& (!myJournalsOnly || user.list("journals").contains(journal.s("id")))
					&& one("recremoved", "user", user.s("id"), "article", article.s("id")) == null) {
				out.add(article);
			}
		}
		return sortNewest(out);
	}

	/** The articles an alert term matches (title or author), newest first, without those removed from it. */
	private static List<Row> alertArticles(Row alert) {
		Row user = one("user", "id", alert.s("user"));
		List<Row> out = new ArrayList<Row>();
		for (Row article : t("article")) {
			if (contains(article.s(alert.i("type") == 2 ? "authors" : "title"), alert.s("term"))
					&& (!alert.b("myJournalsOnly") || user.list("journals").contains(article.s("journal")))
					&& (alert.i("pubtype") == 0 || alert.i("pubtype") == article.i("pubtype"))
					&& one("alertremoved", "alert", alert.s("id"), "article", article.s("id")) == null) {
				out.add(article);
			}
		}
		return sortNewest(out);
	}

	// Saved-article folders.

	/** A folder id of this user (0 for the top level). */
	private int folder(int id) {
		if (id != 0 && one("folder", "id", "" + id, "user", me().s("id")) == null) {
			throw new Fault("No such folder.");
		}
		return id;
	}

	private static String folderName(String id) {
		return id.equals("0") ? "Saved" : one("folder", "id", id).s("name");
	}

	/** "Saved/Parent/Child". */
	private static String path(String id) {
		return id.equals("0") ? "Saved" : path(one("folder", "id", id).s("parent")) + "/" + folderName(id);
	}

	private static Row folderRow(Row folder) {
		return new Row("SavedArticleFolder", "SavedArticleFolderID", folder.i("id"), "UserID", folder.i("user"),
				"ParentFolderID", folder.i("parent") == 0 ? null : folder.i("parent"), "FolderName", folder.s("name"), "Path", path(folder.s("id")));
	}

	/** Records a mail to each address of a comma list; one status text per address ("... sent" when done). */
	private List<String> send(String table, String emails, String key, String value) {
		List<String> out = new ArrayList<String>();
		for (String email : emails.split(",")) {
			if (email.trim().isEmpty()) {
				continue;
			}
			if (email.trim().matches(EMAIL)) {
				add(table, "user", me().s("id"), "email", email.trim(), key, value);
				out.add("Mail to " + email.trim() + " sent");
			} else {
				out.add(email.trim() + " is not a valid e-mail address");
			}
		}
		return out;
	}

	// The feed.

	private Row feedItem(int type, int subtype, String kind, Row row, String text, String source, String url) {
		return new Row("FeedItem", "FeedItemID", ++feedItems, "FeedItemTypeID", type, "FeedItemSubTypeID", subtype,
				"AlertTermID", kind.equals("alert") ? row.i("id") : null, "JournalID", kind.equals("journal") ? row.i("id") : null,
				"QuizID", kind.equals("quiz") ? row.i("id") : null, "ArticleID", kind.equals("article") ? row.i("id") : null,
				"ForumTopicID", kind.equals("topic") ? row.i("id") : null, "UserID", me().i("id"), "ExternalUrl", url,
				"IconImageUrl", IMAGES + "feed/" + kind + ".png", "ItemText", text, "ItemText2", source, "Source", source,
				"CreateDate", date(LocalDate.now().toString(), LIST_DATE));
	}

	private Row articleItem(int type, int subtype, Row article) {
		return feedItem(type, subtype, "article", article, article.s("title"), one("journal", "id", article.s("journal")).s("name"), null);
	}

	/** How many of an alert's articles the user has not read. */
	private static int unread(Row user, Row alert) {
		int count = 0;
		for (Row article : alertArticles(alert)) {
			count += one("read", "user", user.s("id"), "article", article.s("id")) == null ? 1 : 0;
		}
		return count;
	}

	private Row feed(Row user) {
		List<Row> alerts = new ArrayList<Row>(), journals = new ArrayList<Row>(), quizzes = new ArrayList<Row>();
		List<Row> global = new ArrayList<Row>(), inJournals = new ArrayList<Row>(), topics = new ArrayList<Row>();
		List<Row> recommended = new ArrayList<Row>(), picks = new ArrayList<Row>(), institutionItems = new ArrayList<Row>();
		for (Row alert : where("alert", "user", user.s("id"))) {
			int count = unread(user, alert);
			if (count > 0) {
				alerts.add(feedItem(1, 2, "alert", alert, count + (count == 1 ? " new article" : " new articles") + " for your alert <b>" + alert.s("term") + "</b>", "Alert", null));
			}
		}
		for (Row journal : journalsOf(user)) {
			List<Row> articles = sortNewest(where("article", "journal", journal.s("id")));
			int count = 0;
			for (Row article : articles) {
				count += month(article).equals(month(articles.get(0))) && monthRead(user, journal.s("id"), month(article)) == null
						&& one("read", "user", user.s("id"), "article", article.s("id")) == null ? 1 : 0;
			}
			if (count > 0) {
				journals.add(feedItem(2, 0, "journal", journal, count + (count == 1 ? " new article" : " new articles") + " in <b>" + journal.s("name") + "</b>", "My Journals", null));
			}
		}
		for (Row quiz : t("quiz")) {
			if (user.list("customers").contains(quiz.s("customer")) && quiz.b("active") && score(user, quiz).isEmpty()) {
				quizzes.add(feedItem(3, 0, "quiz", quiz, "A new quiz is ready: " + date(quiz.s("release"), MONTH_DATE) + " Quiz",
						one("customer", "id", quiz.s("customer")).s("name"), null));
			}
		}
		List<Row> trending = new ArrayList<Row>(t("article"));
		trending.sort(new By() {
			Comparable key(Row article) {
				return article.i("views") + where("read", "article", article.s("id")).size();
			}
		}.reversed());
		for (Row article : trending) {
			if (global.size() < 3) {
				global.add(articleItem(4, 0, article));
			}
			if (inJournals.size() < 3 && user.list("journals").contains(article.s("journal"))) {
				inJournals.add(articleItem(5, 0, article));
			}
		}
		List<Row> groupTopics = new ArrayList<Row>();
		for (Row group : groups(user)) {
			groupTopics.addAll(where("topic", "group", group.s("id")));
		}
		groupTopics.sort(LAST_POST);
		for (Row topic : page(groupTopics, 1, 3)) {
			topics.add(feedItem(6, 0, "topic", topic, topic.s("title"), one("forumgroup", "id", topic.s("group")).s("name"), null));
		}
		for (Row article : page(recommended(user, false), 1, 3)) {
			recommended.add(articleItem(7, 1, article));
		}
		for (Row pick : t("pick")) {
			Row article = one("article", "id", pick.s("article"));
			picks.add(article != null ? articleItem(8, 0, article) : feedItem(8, 0, "pick", pick, pick.s("text"), pick.s("source"), pick.s("url")));
		}
		Row institution = institution(user);
		List<Row> library = new ArrayList<Row>();
		for (Row article : t("article")) {
			if (institution != null && institution.list("library").contains(article.s("journal"))) {
				library.add(article);
			}
		}
		for (Row article : page(sortNewest(library), 1, 3)) {
			institutionItems.add(articleItem(9, 0, article));
		}
		return new Row("FeedItems", "NewAlertFeedItems", alerts, "NewArticlesForJournalItems", journals, "NewQuizItems", quizzes,
				"TrendingGloballyArticlesItems", global, "TrendingInJournalsArticleItems", inJournals, "ForumTopicItems", topics,
				"RecommendedArticleItems", recommended, "RenririoPickItems", picks, "ArticlesForInstitutionItems", institutionItems);
	}

	/** A news (medstream) article, with its related ones when asked. */
	private static Row news(Row news, boolean related) {
		Row out = new Row("ArticleView", "ArticleId", news.i("id"), "Views", news.i("views"), "Title", news.s("title"),
				"PublicationDate", date(news.s("date"), LIST_DATE), "Source", news.s("source"), "SourceUrl", news.s("sourceUrl"),
				"ImageUrl", IMAGES + "news/" + news.s("id") + ".png", "IconImageUrl", IMAGES + "news/icon.png",
				"ResearchArticleID", news.i("article"));
		if (related) {
			List<Row> others = new ArrayList<Row>();
			for (String id : news.list("related")) {
				others.add(news(one("news", "id", id), false));
			}
			out.put("RelatedArticles", others);
		}
		return out;
	}

	// Forums.

	private static List<Row> groups(Row user) {
		List<Row> out = new ArrayList<Row>();
		for (Row group : t("forumgroup")) {
			if (user.list("customers").contains(group.s("customer"))) {
				out.add(group);
			}
		}
		return out;
	}

	private static String lastPost(Row topic) {
		String last = topic.s("date");
		for (Row post : where("post", "topic", topic.s("id"))) {
			last = post.s("date").compareTo(last) > 0 ? post.s("date") : last;
		}
		return last;
	}

	private static String name(String userId) {
		Row user = one("user", "id", userId);
		return user == null ? "" : user.s("first") + " " + user.s("last");
	}

	private static Row topic(Row topic) {
		Row article = one("article", "id", topic.s("article"));
		return new Row("ForumTopic", "ForumTopicID", topic.i("id"), "InstitutionID", null, "ForumGroupID", topic.i("group"),
				"ArticleID", article == null ? null : article.i("id"), "PostedByUserID", topic.i("user"),
				"AttachmentCount", where("attachment", "topic", topic.s("id")).size(), "PostCount", where("post", "topic", topic.s("id")).size(),
				"PostedByImageRevision", 0, "Title", topic.s("title"), "Body", topic.s("body"), "PostedByName", name(topic.s("user")),
				"PostedTo", one("forumgroup", "id", topic.s("group")).s("name"), "ArticleTitle", article == null ? "" : article.s("title"),
				"PostedByPublicURL", "https://www.medapp.example/profile/" + topic.s("user"), "PostDate", date(topic.s("date"), DATE_TIME),
				"LastPostDate", date(lastPost(topic), DATE_TIME));
	}

	private static List<Row> posts(Row topic) {
		List<Row> out = new ArrayList<Row>();
		for (Row post : where("post", "topic", topic.s("id"))) {
			List<Row> attachments = new ArrayList<Row>();
			for (Row attachment : where("attachment", "post", post.s("id"))) {
				attachments.add(new Row("ForumPostAttachment", "ForumPostAttachmentID", attachment.i("id"), "ForumPostID", post.i("id"),
						"FileName", attachment.s("file"), "Code", attachment.s("code"), "FileType", attachment.s("type"),
						"IconImage", IMAGES + "filetype/" + attachment.s("type") + ".png"));
			}
			out.add(new Row("ForumPost", "Index", out.size() + 1, "ForumPostID", post.i("id"), "ForumTopicID", topic.i("id"),
					"PostedByUserID", post.i("user"), "PostedByName", name(post.s("user")), "Body", post.s("body"),
					"PostDateString", date(post.s("date"), "MMM dd, yyyy hh:mm a"),
					"PostedByPublicURL", "https://www.medapp.example/profile/" + post.s("user"), "PostedByImageRevision", 0, "Attachments", attachments));
		}
		return out;
	}

	// Documents.

	private static String docPath(Row folder) {
		Row parent = one("docfolder", "id", folder.s("parent"));
		return (parent == null ? "" : docPath(parent)) + "/" + folder.s("name");
	}

	/** A saved-article folder's id and the ids of all the user's folders below it. */
	private List<String> subtree(String id) {
		List<String> out = new ArrayList<String>();
		out.add(id);
		for (int i = 0; i < out.size(); i++) {
			for (Row child : where("folder", "user", me().s("id"), "parent", out.get(i))) {
				out.add(child.s("id"));
			}
		}
		return out;
	}

	/** The topic asked for, in one of the user's forums. */
	private Row topic() {
		Row topic = one("topic", "id", "" + n("intForumTopicID"));
		if (topic == null || !groups(me()).contains(one("forumgroup", "id", topic.s("group")))) {
			throw new Fault("No such topic.");
		}
		return topic;
	}

	// Quizzes.

	/** A quiz of one of the user's organisations. */
	private Row quiz() {
		Row quiz = one("quiz", "id", "" + n("intQuizID"));
		if (quiz == null || !me().list("customers").contains(quiz.s("customer"))) {
			throw new Fault("No such quiz.");
		}
		return quiz;
	}

	/** The user's score ("67%"), "" when the quiz was not taken. */
	private static String score(Row user, Row quiz) {
		Row taken = one("taken", "user", user.s("id"), "quiz", quiz.s("id"));
		return taken == null ? "" : scoreOf(taken, quiz);
	}

	private static String scoreOf(Row taken, Row quiz) {
		int right = 0, questions = where("question", "quiz", quiz.s("id")).size();
		for (String id : taken.list("answers")) {
			right += one("answer", "id", id).b("correct") ? 1 : 0;
		}
		return (questions == 0 ? 0 : right * 100 / questions) + "%";
	}

	private static Row answer(Row answer) {
		return new Row("QuizAnswer", "QuizAnswerID", answer.i("id"), "Answer", answer.s("text"), "Letter", answer.s("letter"),
				"IsCorrect", answer.b("correct"));
	}
}
