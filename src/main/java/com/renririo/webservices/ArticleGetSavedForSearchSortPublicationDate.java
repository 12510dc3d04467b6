/*
 * Searches the articles saved in one folder for a search term, one page at a time. The matches go
 * to a SavedArticleSearchListener as SavedArticleFolderModel objects. Building an instance sends
 * the request at once through RenririoBaseWebservice, which later calls sucessResponse with the
 * SOAP reply or failedResponse. The device GUID is copied from the mobileGUID shared preferences
 * into the shared Constants.mobileGUID before the request, so later requests that read Constants
 * see it too.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.SavedArticleSearchListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.SavedArticleFolderModel;
import com.utility.renririo.Constants;

import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class ArticleGetSavedForSearchSortPublicationDate implements SuccessResponseListener {

	private Context context;
	private int page;

	private String methodName = "Article_GetSavedForSearchInFolder_SortPublicationDate";
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP;
	private String savedFolderId;
	private String searchTerm;
	private SavedArticleSearchListener listener;

	public ArticleGetSavedForSearchSortPublicationDate(Context context, String savedFolderId,
			String searchTerm, int page, SavedArticleSearchListener listener) {
		this.context = context;
		this.savedFolderId = savedFolderId;
		this.searchTerm = searchTerm;
		this.page = page;
		this.listener = listener;
		createSoapRequest();
	}

	@SuppressWarnings("static-access")
	private void createSoapRequest() {
		SoapObject request = new SoapObject(nameSpace, methodName);
		SharedPreferences preference = context.getSharedPreferences(
				"mobileGUID", context.MODE_PRIVATE);
		if (preference.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = preference.getString("mobileGUID",
					null);
		}
		request.addProperty("strGUID", Constants.mobileGUID);
		// The folder ID stays the caller's String and is sent unchanged. This class does not check
		// that it is numeric.
		request.addProperty("intSavedArticleFolderID", savedFolderId);
		request.addProperty("strSearch", searchTerm);
		request.addProperty("intPage", page);
		// The page size is fixed at 20; callers choose only the page number.
		request.addProperty("intReturnCount", 20);
		RenririoBaseWebservice myObj = new RenririoBaseWebservice(request,
				context, nameSpace + methodName,
				ArticleGetSavedForSearchSortPublicationDate.this,
				"https://www.service.example/services/ws_mobile_v3.asmx");
		myObj.execute(new URL[] {});
	}

	@SuppressWarnings("static-access")
	public void sucessResponse(SoapObject response) {
		ArrayList<SavedArticleFolderModel> allArticles = new ArrayList<SavedArticleFolderModel>();
		resultRequestSOAP = response;
		SoapObject getSavedArticleDetailsResult = (SoapObject) resultRequestSOAP
				.getProperty("Article_GetSavedForSearchInFolder_SortPublicationDateResult");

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
			// PublicationType and SavedArticleFolderID are read with getPropertySafely, while the
			// other fields use getProperty. The folder ID text must still parse as an int, or
			// Integer.parseInt throws.
			article.setPublicationType(articles.getPropertySafely(
					"PublicationType").toString());
			article.setSavedArticleFolderID(Integer.parseInt(articles
					.getPropertySafely("SavedArticleFolderID").toString()));
			// Both a missing PdfUrl and the text anyType{} become null. anyType{} is how ksoap2
			// prints an empty element. As a result, callers need only one null check to detect "no
			// PDF".
			if (articles.getProperty("PdfUrl") == null) {
				article.setPdfUrl(null);
			} else if (articles.getProperty("PdfUrl").toString().equals("anyType{}")) {
				article.setPdfUrl(null);
			} else {
				article.setPdfUrl(articles.getProperty("PdfUrl").toString());
			}
			// Flags are set to false only for the exact text false. Any other text, such as true,
			// sets them to true.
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
			article.setForumTopicCount(Integer.valueOf(articles.getProperty(
					"ForumTopicCount").toString()));
			article.setSavedArticleID(Integer.valueOf(articles.getProperty(
					"SavedArticleID").toString()));
			article.setArticleSearchID(Integer.valueOf(articles.getProperty(
					"ArticleSearchID").toString()));
			article.setArticleDetailURL(articles.getProperty("ArticleDetailURL")
					.toString());
			allArticles.add(article);
		}
		// The list is delivered even when the folder has no matches, so the listener sees an empty
		// list rather than a failure.
		listener.articlesSearchDataSuccess(allArticles);
	}

	@SuppressWarnings("static-access")
	public void failedResponse() {
		listener.articlesSearchDataFailed();
	}

}
