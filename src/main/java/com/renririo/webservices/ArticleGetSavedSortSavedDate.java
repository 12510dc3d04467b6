/*
 * Loads one page of the articles saved in a folder, in the order the
 * Article_GetSavedForFolder_SortSavedArticleID method returns them. The articles go to a
 * SavedArticlesListener as SavedArticleFolderModel objects. The constructor sends the request at
 * once, and RenririoBaseWebservice calls back sucessResponse or failedResponse. Page, folder and
 * GUID are read when the request is built, and the GUID is refreshed from shared preferences into
 * Constants.mobileGUID.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.SavedArticlesListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.SavedArticleFolderModel;
import com.utility.renririo.Constants;

import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class ArticleGetSavedSortSavedDate implements SuccessResponseListener {

	private Context context;
	private int page;
	private int pageLen;

	private String methodName = "Article_GetSavedForFolder_SortSavedArticleID";
	private String nameSpace = "http://tempuri.org/";

	private SoapObject resultRequestSOAP = null;
	private int folderID;
	private SavedArticlesListener listener;
	private ArrayList<SavedArticleFolderModel> allArticles;

	public ArticleGetSavedSortSavedDate(Context context,
			SavedArticlesListener listener, int page, int pageLen, int folderID) {
		this.context = context;
		this.folderID = folderID;
		this.page = page;
		this.pageLen = pageLen;
		this.listener = listener;
		// The page length is both stored in the field and passed as the argument. Only the
		// argument is sent, so another call to createSoapRequest can ask for a different page size
		// with the same page and folder.
		createSoapRequest(pageLen);
	}

	@SuppressWarnings("static-access")
	public void createSoapRequest(int pageLen) {
		SoapObject request = new SoapObject(nameSpace, methodName);
		SharedPreferences preference = context.getSharedPreferences(
				"mobileGUID", context.MODE_PRIVATE);
		if (preference.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = preference.getString("mobileGUID",
					null);
		}
		request.addProperty("intPage", page);
		request.addProperty("intReturnCount", pageLen);
		request.addProperty("intSavedFolderID", folderID);
		request.addProperty("strGUID", Constants.mobileGUID);
		RenririoBaseWebservice myObj = new RenririoBaseWebservice(request,
				context, nameSpace + methodName,
				ArticleGetSavedSortSavedDate.this, "https://www.service.example/services/ws_mobile_v3.asmx");
		myObj.execute(new URL[] {});
	}

	@SuppressWarnings("static-access")
	public void sucessResponse(SoapObject response) {
		// A fresh list is made on every reply. Any list already handed to the listener is
		// therefore never changed by a later reply.
		allArticles = new ArrayList<SavedArticleFolderModel>();
		resultRequestSOAP = response;
		SoapObject getSavedArticleDetailsResult = (SoapObject) resultRequestSOAP
				.getProperty("Article_GetSavedForFolder_SortSavedArticleIDResult");

		int count = getSavedArticleDetailsResult.getPropertyCount();

		for (int i = 0; i < count; i++) {

			SoapObject articles = (SoapObject) getSavedArticleDetailsResult
					.getProperty(i);
			SavedArticleFolderModel article = new SavedArticleFolderModel();
			article.setArticleID(Integer.valueOf(articles
					.getProperty("ArticleID").toString()));
			article.setJournalID(Integer.valueOf(articles
					.getProperty("JournalID").toString()));
			article.setTitle(articles.getProperty("Title").toString());
			article.setPublicationDate(articles.getProperty("PublicationDate")
					.toString());
			article.setFolderPath(articles.getProperty("SavedPath").toString());
			article.setURL(articles.getProperty("URL").toString());
			article.setExternalId(articles.getProperty("ExternalId").toString());
			article.setPublicationType(articles.getPropertySafely(
					"PublicationType").toString());
			article.setSavedArticleFolderID(Integer.parseInt(articles
					.getPropertySafely("SavedArticleFolderID").toString()));
			// A null PdfUrl or ksoap2's empty-element text anyType{} both store null, which gives
			// callers a single test for "no PDF".
			if (articles.getProperty("PdfUrl") == null) {
				article.setPdfUrl(null);
			} else if (articles.getProperty("PdfUrl").toString()
					.equals("anyType{}")) {
				article.setPdfUrl(null);
			} else {
				article.setPdfUrl(articles.getProperty("PdfUrl").toString());
			}
			// Only the literal text false gives false; any other value is treated as true.
			if (articles.getProperty("PdfFree").toString().equals("false")) {
				article.setPdfFree(false);
			} else {
				article.setPdfFree(true);
			}
			article.setJournalName(articles.getProperty("JournalName")
					.toString());
			if (articles.getProperty("IsSaved").toString().equals("false")) {
				article.setIsSaved(false);
			} else {
				article.setIsSaved(true);
			}
			if (articles.getProperty("HasRead").toString().equals("false")) {
				article.setHasRead(false);
			} else {
				article.setHasRead(true);
			}
			// These numeric fields use getProperty and Integer.valueOf. A missing property throws
			// NullPointerException, and non-numeric text throws NumberFormatException, which stops
			// parsing of the whole page.
			article.setForumTopicCount(Integer.valueOf(articles.getProperty(
					"ForumTopicCount").toString()));
			article.setSavedArticleID(Integer.valueOf(articles.getProperty(
					"SavedArticleID").toString()));
			article.setArticleSearchID(Integer.valueOf(articles.getProperty(
					"ArticleSearchID").toString()));
			article.setArticleDetailURL(articles.getProperty(
					"ArticleDetailURL").toString());
			allArticles.add(article);
		}
		listener.articlesDataSuccess(allArticles);
	}

	@SuppressWarnings("static-access")
	public void failedResponse() {
		listener.articlesDataFailed();
	}
}
