/*
 * Fetches one page of the saved articles in a folder, sorted by publication date, and delivers
 * them as SavedArticleFolderModel objects. The constructor stores the page, page length and folder
 * ID, then calls createSoapRequest. That method resets the article list, refreshes the shared
 * device GUID from preferences and sends the request. sucessResponse maps each result child into a
 * model, turning text flags into booleans and an empty PDF link into null, then hands the list to
 * the listener. failedResponse reports failure to the same listener.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renririo.listeners.SavedArticlesListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.SavedArticleFolderModel;
import com.utility.renririo.Constants;

import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GetSavedArticleDetails implements SuccessResponseListener
{
	private SoapObject resultRequestSOAP = null;
	private String methodName = "Article_GetSavedForFolder_SortPublicationDate";
	private String nameSpace = "http://tempuri.org/";
	private ArrayList<SavedArticleFolderModel> allArticles;
	
	private Context context;
	private int page;
	private int pageLen;
	private int folderID;
	private SavedArticlesListener listener;
	
	public GetSavedArticleDetails(Context context, SavedArticlesListener listener, int page, int pageLen, int folderID)
	{
		this.context=context;
		this.listener=listener;
		this.page = page;
		this.pageLen = pageLen;
		this.folderID = folderID;
		
		createSoapRequest(pageLen);
	}

	public void createSoapRequest(int pageLen) {

		SoapObject Request = new SoapObject(nameSpace, methodName);
		SharedPreferences preference = context.getSharedPreferences(
				"mobileGUID", 0);
		allArticles = new ArrayList<SavedArticleFolderModel>();

		if (preference.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = preference.getString("mobileGUID", null);
		}

		// Request parameters: page number, how many articles to return, which saved folder to
		// read, and the device GUID.
		Request.addProperty("intPage", page);
		Request.addProperty("intReturnCount", pageLen);
		Request.addProperty("intSavedFolderID", folderID);
		Request.addProperty("strGUID", Constants.mobileGUID);

		new RenririoBaseWebservice(Request, context, nameSpace + methodName,
				this,"https://www.webservice.example/services/ws_mobile_v3.asmx")
				.execute(new URL[0]);

	}

	@Override
	public void sucessResponse(SoapObject soapBody)
	{
		resultRequestSOAP = soapBody;
		SoapObject getSavedArticleDetailsResult = (SoapObject) resultRequestSOAP
				.getProperty("Article_GetSavedForFolder_SortPublicationDateResult");
		int count = getSavedArticleDetailsResult.getPropertyCount();
		Log.i("count", count + "");

		for (int i = 0; i < count; i++) {
			SoapObject articles = (SoapObject) getSavedArticleDetailsResult
					.getProperty(i);
			SavedArticleFolderModel article = new SavedArticleFolderModel();

			article.setArticleID(Integer.valueOf(articles.getProperty(
					"ArticleID").toString()));
			article.setJournalID(Integer.valueOf(articles.getProperty(
					"JournalID").toString()));
			article.setTitle(articles.getProperty("Title").toString());
			article.setPublicationDate(articles.getProperty("PublicationDate")
					.toString());

			article.setURL(articles.getProperty("URL").toString());
			article.setExternalId(articles.getProperty("ExternalId").toString());
			// PublicationType is read with getPropertySafely, unlike the other fields here, which
			// all use getProperty.
			article.setPublicationType(articles.getPropertySafely("PublicationType").toString());

			// PdfUrl becomes null in two cases: when it is absent, or when its text is
			// "anyType{}", the form ksoap2 gives an empty element. Any other text is kept as the
			// link.
			if (articles.getProperty("PdfUrl") == null) {
				article.setPdfUrl(null);
			}

			else if (articles.getProperty("PdfUrl").toString()
					.equals("anyType{}")) {
				article.setPdfUrl(null);
			} else {
				article.setPdfUrl(articles.getProperty("PdfUrl").toString());
			}

			// PdfFree, IsSaved and HasRead all follow the same rule: each is true unless its text
			// is exactly "false". Text such as "False" or an empty string therefore reads as true.
			if (articles.getProperty("PdfFree").toString().equals("false")) {
				article.setPdfFree(false);
			} else {
				article.setPdfFree(true);
			}

			article.setJournalName(articles.getProperty("JournalName")
					.toString());
			article.setSavedArticleID(Integer.valueOf(articles.getProperty(
					"SavedArticleID").toString()));

			if (articles.getProperty("IsSaved").toString().equals("false")) {
				article.setIsSaved(false);
			} else {
				article.setIsSaved(true);
			}

			if (articles.getProperty("HasRead").toString().equals("false")) {
				article.setHasRead(false);
				Log.e("hasread", "false");
			} else {
				Log.e("hasread", "true");
				article.setHasRead(true);

			}

			article.setForumTopicCount(Integer.valueOf(articles.getProperty(
					"ForumTopicCount").toString()));
			article.setArticleSearchID(Integer.valueOf(articles.getProperty(
					"ArticleSearchID").toString()));

			article.setArticleDetailURL(articles.getProperty("ArticleDetailURL")
					.toString());

			// Articles are kept in response order, which is the publication-date order the service
			// sorted them in.
			allArticles.add(article);

		}
		listener.articlesDataSuccess(allArticles);
	}

	@Override
	public void failedResponse() 
	{
		listener.articlesDataFailed();
	}

}
