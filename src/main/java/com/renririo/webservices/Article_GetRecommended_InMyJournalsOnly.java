/*
 * Follows the same request-and-parse flow as Article_GetRecommended but calls the
 * Article_GetRecommended_InMyJournalsOnly SOAP method and reads its result element. The
 * constructor stores the context, listener and paging values, then at once sends the GUID, page
 * and page length through RenririoBaseWebservice. On success, each child of the result becomes a
 * RecommendedArticlesModel and the list goes to RecommendedArticlesListener. On failure, only the
 * failure method is called. Because both classes report to the same listener type, a caller cannot
 * tell from the callback which one produced the list.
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

public class Article_GetRecommended_InMyJournalsOnly implements
		SuccessResponseListener {

	private String soapAction = "http://tempuri.org/Article_GetRecommended_InMyJournalsOnly";
	private String methodName = "Article_GetRecommended_InMyJournalsOnly";
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP = null;
	/**
	 * Filled once by sucessResponse and given to the listener as the same object, so the listener
	 * owns it from then on.
	 */
	private ArrayList<RecommendedArticlesModel> recommendedResultTypes = new ArrayList<RecommendedArticlesModel>();
	private Context context;
	private RecommendedArticlesListener listener;
	private int page;
	/**
	 * This is the rows-per-page count, sent as intPageLen next to the page index intPage. Neither
	 * value is range-checked before sending.
	 */
	private int pageLen;

	public Article_GetRecommended_InMyJournalsOnly(Context context,
			RecommendedArticlesListener listener, int page, int pageLen) {
		this.context = context;
		this.page = page;
		this.pageLen = pageLen;
		this.listener = listener;
		// This sends the request from inside the constructor, so fields must already be set. The
		// response comes back later on the main thread through sucessResponse or failedResponse.
		createSoapRequest();

	}

	private void createSoapRequest() {

		SoapObject request = new SoapObject(nameSpace, methodName);
		SharedPreferences preference = context.getSharedPreferences(
				"mobileGUID", 0);

		// Constants.mobileGUID is overwritten only when a value exists under mobileGUID. Otherwise
		// the GUID already held in Constants is sent.
		if (preference.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = preference.getString(
					"mobileGUID", null);
		}

		request.addProperty("strGUID", Constants.mobileGUID);
		request.addProperty("intPage", page);
		request.addProperty("intPageLen", pageLen);

		RenririoBaseWebservice base = new RenririoBaseWebservice(request,
				context, soapAction, this,
				"https://api.medreader.example/services/ws_mobile_v3.asmx");
		base.execute();
	}

	@Override
	public void sucessResponse(SoapObject soapBody) {
		resultRequestSOAP = soapBody;
		// The property name must match the method name plus Result. If it does not, getProperty
		// fails and no callback reaches the listener.
		SoapObject getrecommendedResultType = (SoapObject) resultRequestSOAP
				.getProperty("Article_GetRecommended_InMyJournalsOnlyResult");
		// This is the number of article rows. A count of 0 gives an empty list, which is still
		// delivered as a success.
		int count = getrecommendedResultType.getPropertyCount();
		Log.i("count", "" + count);
		for (int i = 0; i < count; i++) {
			SoapObject recommendedResults = (SoapObject) getrecommendedResultType
					.getProperty(i);
			RecommendedArticlesModel recommendedResult = new RecommendedArticlesModel();
			// A row whose numeric field is not plain integer text makes parseInt throw, which ends
			// the whole parse.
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
			// A null PdfUrl and the empty-element marker both store null. Only real text is kept.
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

			// This test, and the PdfFree, IsSaved and IsNews tests, treat only the exact string
			// false as false. For example, an empty element yields true.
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
			// These three fields use getPropertySafely, the ksoap2 variant meant for elements that
			// may be missing from the row.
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

		// The listener gets the whole page once all rows have parsed.
		listener.recommendedArticlesSuccess(recommendedResultTypes);
	}

	@Override
	public void failedResponse() {
		listener.recommendedArticlesFailed();
	}

}
