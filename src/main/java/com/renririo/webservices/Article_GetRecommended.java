/*
 * Builds a request carrying the device GUID and a page number and size, then hands it to
 * RenririoBaseWebservice to run in the background. When the call succeeds, each child element of
 * the result becomes a RecommendedArticlesModel, and the finished list goes to the listener. A
 * failure is passed to the listener's failure method with no data. Reading the GUID may also
 * update the shared static Constants.mobileGUID, which the other request classes here read and
 * write in the same way.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renririo.listeners.RecommendedArticlesListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.RecommendedArticlesModel;
import com.utility.renririo.Constants;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches one page of recommended articles. The request is sent from the constructor, and the
 * parsed list is passed to the listener from RenririoBaseWebservice's main-thread callback.
 */
public class Article_GetRecommended implements SuccessResponseListener {

	private String soapAction = "http://tempuri.org/Article_GetRecommended";
	private String methodName = "Article_GetRecommended";
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP = null;
	/**
	 * sucessResponse fills this list, and the listener receives this same list object, not a copy.
	 * Each instance sends exactly one request, from its constructor, so the list is filled for one
	 * page only.
	 */
	private ArrayList<RecommendedArticlesModel> recommendedResultTypes = new ArrayList<RecommendedArticlesModel>();
	private Context context;
	private RecommendedArticlesListener listener;
	/**
	 * Together with pageLen, this is sent unchanged as intPage and intPageLen. No range check is
	 * done here.
	 */
	private int page;
	private int pageLen;

	public Article_GetRecommended(Context context,
			RecommendedArticlesListener listener, int page, int pageLen) {
		this.context = context;
		this.page = page;
		this.pageLen = pageLen;
		this.listener = listener;
		// This must run after the fields are assigned, because createSoapRequest reads context,
		// page and pageLen. AsyncTask.execute returns as soon as the task is queued, so the
		// constructor finishes before any response arrives.
		createSoapRequest();

	}

	private void createSoapRequest() {

		SoapObject request = new SoapObject(nameSpace, methodName);
		SharedPreferences preference = context.getSharedPreferences(
				"mobileGUID", 0);

		// Constants.mobileGUID is replaced only when the preference holds a value under mobileGUID.
		// Otherwise the value already in Constants is sent.
		if (preference.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = preference.getString(
					"mobileGUID", null);
		}
		
		request.addProperty("strGUID", Constants.mobileGUID);
		request.addProperty("intPage", page);
		request.addProperty("intPageLen", pageLen);

		// Passing this object as the callback means RenririoBaseWebservice later calls
		// sucessResponse or failedResponse on it from onPostExecute.
		RenririoBaseWebservice base = new RenririoBaseWebservice(request,
				context, soapAction, this,
				"https://api.medreader.example/services/ws_mobile_v3.asmx");
		base.execute();
	}

	@Override
	public void sucessResponse(SoapObject soapBody) {
		resultRequestSOAP = soapBody;
		// The result element holds one child element per article. With zero children the loop is
		// skipped and the listener receives an empty list.
		SoapObject getrecommendedResultType = (SoapObject) resultRequestSOAP
				.getProperty("Article_GetRecommendedResult");
		int count = getrecommendedResultType.getPropertyCount();
		Log.i("count", "" + count);
		for (int i = 0; i < count; i++) {
			SoapObject recommendedResults = (SoapObject) getrecommendedResultType
					.getProperty(i);
			RecommendedArticlesModel recommendedResult = new RecommendedArticlesModel();
			// Integer.parseInt throws NumberFormatException for text that is not a plain integer.
			// Nothing in this method catches it, so one such row ends the parse and the listener
			// is not called. The same applies to ForumTopicCount, SavedArticleID and
			// SavedArticleFolderID.
			recommendedResult.setArticleID(Integer
					.parseInt(recommendedResults
							.getProperty("ArticleID").toString()));
			recommendedResult.setJournalID(Integer
					.parseInt(recommendedResults
							.getProperty("JournalID").toString()));
			recommendedResult.setTitle(recommendedResults.getProperty(
					"Title").toString());
			recommendedResult.setPublicationDate(recommendedResults
					.getProperty("PublicationDate").toString());
			recommendedResult.setURL(recommendedResults.getProperty(
					"URL").toString());
			recommendedResult.setExternalId(recommendedResults.getProperty(
					"ExternalId").toString());
			// PdfUrl is set to null both when the property itself is null and when it holds the
			// empty-element marker. Any other text is kept as the URL.
			if (recommendedResults.getProperty("PdfUrl") == null) {
				recommendedResult.setPdfUrl(null);
			} else {
				// an empty SOAP element comes back as "anyType{}"
				if (recommendedResults.getProperty("PdfUrl")
						.toString().equals("anyType{}")) {
					recommendedResult.setPdfUrl(null);
				} else {
					recommendedResult.setPdfUrl(recommendedResults.getProperty(
							"PdfUrl").toString());
				}
			}

			// Only the exact text false gives false. Anything else, such as False or an empty
			// element, gives true. PdfFree, IsSaved and IsNews below follow the same rule.
			if (recommendedResults.getProperty("HasRead").toString()
					.equals("false")) {
				recommendedResult.setHasRead(false);
			} else {
				recommendedResult.setHasRead(true);
			}
			if (recommendedResults.getProperty("PdfFree").toString()
					.equals("false")) {
				recommendedResult.setPdfFree(false);
			} else {
				recommendedResult.setPdfFree(true);
			}
			recommendedResult.setJournalName(recommendedResults.getProperty(
					"JournalName").toString());

			System.out.println(recommendedResults.getProperty(
					"IsSaved").toString());
			if (recommendedResults
					.getProperty("IsSaved")
					.toString().equals("false")) {
				recommendedResult.setIsSaved(false);
			} else {
				recommendedResult.setIsSaved(true);
			}
			// PublicationType and the two PdfUpload fields are read with getPropertySafely, the
			// ksoap2 lookup meant for elements a row may not contain, rather than getProperty.
			recommendedResult.setPublicationType(recommendedResults
					.getPropertySafely("PublicationType").toString());
			recommendedResult.setForumTopicCount(Integer
					.parseInt(recommendedResults.getProperty(
							"ForumTopicCount").toString()));
			recommendedResult.setArticleDetailURL(recommendedResults
					.getProperty("ArticleDetailURL").toString());
			recommendedResult.setSavedArticleID(Integer
					.parseInt(recommendedResults.getProperty(
							"SavedArticleID").toString()));
			recommendedResult.setSavedArticleFolderID(Integer
					.parseInt(recommendedResults.getProperty(
							"SavedArticleFolderID").toString()));
			if (recommendedResults.getProperty("IsNews").toString()
					.equals("false")) {
				recommendedResult.setIsNews(false);
			} else {
				recommendedResult.setIsNews(true);
			}
			recommendedResult.setPdfUploadFileName(recommendedResults
					.getPropertySafely("PdfUploadFileName")
					.toString());
			recommendedResult.setPdfUploadAmazonPath(recommendedResults
					.getPropertySafely("PdfUploadAmazonPath")
					.toString());

			recommendedResultTypes.add(recommendedResult);
		}

		// This is reached only after every row has parsed. The listener is called once, with the
		// whole page.
		listener.recommendedArticlesSuccess(recommendedResultTypes);
	}

	@Override
	public void failedResponse() {
		// No error detail is passed on. Any captured detail is only in the static
		// RenririoBaseWebservice.errorResponse.
		listener.recommendedArticlesFailed();
	}

}
