/*
 * Searches articles by title or author within one landmark category through the SOAP service and
 * returns a page of ArticleModel results to a LandmarkArticlesSearchAlertListener. The constructor
 * stores the search text, category, page and page length, then sends the request at once with the
 * device GUID. sucessResponse converts every returned article element field by field and reports
 * the list; failedResponse reports landmarkArticlesSearchDataFailed. Only the success path
 * dismisses the progress dialog held by RenririoUtilities, and this class never shows one.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renririo.listeners.LandmarkArticlesSearchAlertListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.ArticleModel;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GetLandmarkArticlesByTitleOrAuthorSearch implements
		SuccessResponseListener {

	private String soapAction = "http://tempuri.org/Article_GetByTitleOrAuthorSearch_InLandmarkCategory";
	private String methodName = "Article_GetByTitleOrAuthorSearch_InLandmarkCategory";
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP = null;
	private Context context;
	private LandmarkArticlesSearchAlertListener listener;

	/**
	 * Sent unchanged as intLandmarkCategoryID, intPage and intPageLen.
	 */
	private int page, pageLen, landMarkCategoryId;
	private String titleOrAuthor;
	ArrayList<ArticleModel> allLandMarkArticles;

	/**
	 * constructor
	 * 
	 * @param context
	 */
	public GetLandmarkArticlesByTitleOrAuthorSearch(Context context,
			LandmarkArticlesSearchAlertListener listener, String titleOrAuthor,
			int landMarkCategoryId, int page, int pageLen) {
		this.context = context;
		this.listener = listener;
		this.titleOrAuthor = titleOrAuthor;
		this.landMarkCategoryId = landMarkCategoryId;
		this.page = page;
		this.pageLen = pageLen;
		allLandMarkArticles = new ArrayList<ArticleModel>();
		createSoapRequest();

	}

	/**
	 * Method to create soap request
	 */
	private void createSoapRequest() {

		SoapObject request = new SoapObject(nameSpace, methodName);

		SharedPreferences preference = context.getSharedPreferences(
				"mobileGUID", 0);
		// A stored "mobileGUID" preference overwrites the shared Constants.mobileGUID; otherwise
		// the value already in Constants is sent.
		if (preference.getString("mobileGUID", null) != null) {
				
			Constants.mobileGUID = preference.getString(
					"mobileGUID", null);

		}

		request.addProperty("strGUID", Constants.mobileGUID);
		// The search text is sent exactly as given, with no trimming or null check in this class.
		request.addProperty("strTitleOrAuthor", titleOrAuthor);
		request.addProperty("intLandmarkCategoryID", landMarkCategoryId);
		request.addProperty("intPage", page);
		request.addProperty("intPageLen", pageLen);

		RenririoBaseWebservice webservice = new RenririoBaseWebservice(request,
				context, soapAction, this, "https://www.soap-service.example/services/ws_mobile_v3.asmx");
		webservice.execute(new URL[] {});
	}

	@Override
	public void sucessResponse(SoapObject soapBody) {

		resultRequestSOAP = soapBody;
		ArticleModel landMarkArticle;
		SoapObject landmarkArticlesSoap = (SoapObject) resultRequestSOAP
				.getProperty("Article_GetByTitleOrAuthorSearch_InLandmarkCategoryResult");
		// The child count is read again on each pass; zero children give the listener an empty
		// list.
		for (int i = 0; i < landmarkArticlesSoap.getPropertyCount(); i++) {
			SoapObject landmarkArticles = (SoapObject) landmarkArticlesSoap
					.getProperty(i);
			landMarkArticle = new ArticleModel();
			// A non-numeric ID makes Integer.valueOf throw NumberFormatException, which ends
			// parsing before any listener call.
			landMarkArticle.setArticleID(Integer
					.valueOf(landmarkArticles.getProperty("ArticleID")
							.toString()));
			landMarkArticle.setJournalID(Integer
					.valueOf(landmarkArticles.getProperty("JournalID")
							.toString()));
			landMarkArticle.setTitle(landmarkArticles.getProperty("Title")
					.toString());
			landMarkArticle
					.setPublicationDate(landmarkArticles.getProperty(
							"PublicationDate").toString());
			landMarkArticle.setURL(landmarkArticles.getProperty("URL")
					.toString());
			landMarkArticle.setExternalId(landmarkArticles.getProperty(
					"ExternalId").toString());
			// A null PdfUrl and the text "anyType{}", ksoap2's rendering of an empty element, both
			// store a null PDF URL.
			if (landmarkArticles.getProperty("PdfUrl") == null) {
				landMarkArticle.setPdfUrl(null);
			} else if (landmarkArticles.getProperty("PdfUrl").toString()
					.equals("anyType{}")) {
				landMarkArticle.setPdfUrl(null);
			} else {
				landMarkArticle.setPdfUrl(landmarkArticles
						.getProperty("PdfUrl").toString());

			}
			// Only the exact string "false" gives false; anything else, such as "true" or "False",
			// gives true. IsSaved and HasRead follow the same rule.
			if (landmarkArticles.getProperty("PdfFree").toString()
					.equals("false")) {
				landMarkArticle.setPdfFree(false);
			} else {
				landMarkArticle.setPdfFree(true);
			}
			landMarkArticle.setJournalName(landmarkArticles
					.getProperty("JournalName").toString());
			Log.i("sss1", "" + landmarkArticles.getProperty("JournalName"));
			if (landmarkArticles.getProperty("IsSaved").toString()
					.equals("false")) {
				landMarkArticle.setIsSaved(false);
			} else {
				landMarkArticle.setIsSaved(true);
			}
			if (landmarkArticles.getProperty("HasRead").toString()
					.equals("false")) {
				landMarkArticle.setHasRead(false);
			} else {
				landMarkArticle.setHasRead(true);
			}
			landMarkArticle.setForumTopicCount(Integer.valueOf(landmarkArticles
					.getProperty("ForumTopicCount").toString()));
			landMarkArticle.setArticleSearchID(Integer
					.valueOf(landmarkArticles.getProperty("ArticleSearchID")
							.toString()));
			// getPropertySafely is used only for this field; every other field goes through
			// getProperty.
			landMarkArticle.setPublicationType(landmarkArticles
					.getPropertySafely("PublicationType").toString());
			landMarkArticle.setArticleDetailURL(landmarkArticles.getProperty(
					"ArticleDetailURL").toString());

			allLandMarkArticles.add(landMarkArticle);
			

		}
		// The listener runs before the dialog is dismissed.
		listener.landmarkArticlesSearchDataSuccess(allLandMarkArticles);
		RenririoUtilities.dismissProgressDialog();
	}

	@Override
	public void failedResponse() {
		
		listener.landmarkArticlesSearchDataFailed();

	}

}
