/*
 * Fetches one page of articles in a landmark category from the SOAP service and returns them to an
 * ArticlesByAlertListener as ArticleModel objects. The constructor stores the category, page and
 * page length, then sends the request at once with the device GUID. sucessResponse turns each
 * returned article element into a model and passes the whole list on. failedResponse calls
 * articlesDataFailed instead.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renririo.listeners.ArticlesByAlertListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.ArticleModel;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GetLandmarkArticlesByCategory implements SuccessResponseListener {

	private String soapAction = "http://tempuri.org/Article_GetByLandmarkCategory";
	private String methodName = "Article_GetByLandmarkCategory";
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP = null;
	private Context context;
	private ArticlesByAlertListener listener;
	/**
	 * Sent unchanged as intCategoryID, intPage and intPageLen; no paging logic lives in this
	 * class.
	 */
	private int categoryId,page,pageLen;
	ArrayList<ArticleModel> allLandmarkArticles;

	/**
	 * constructor
	 * 
	 * @param context
	 */
	public GetLandmarkArticlesByCategory(Context context, ArticlesByAlertListener listener,int categoryId,
			int page, int pageLen) {
		this.context = context;
		this.categoryId = categoryId;
		this.page = page;
		this.listener = listener;
		this.pageLen = pageLen;
		// Created before the request is sent, so sucessResponse always has a list to append to.
		allLandmarkArticles = new ArrayList<ArticleModel>();
		createSoapRequest();

	}

	/**
	 * Method to create soap request
	 */
	private void createSoapRequest() {

		SoapObject request = new SoapObject(nameSpace, methodName);

		SharedPreferences preference = context.getSharedPreferences(
				"mobileGUID", 0);
		// A stored "mobileGUID" preference overwrites the shared Constants.mobileGUID; if none is
		// stored, the current static value is sent.
		if (preference.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = preference.getString(
					"mobileGUID", null);

		}

		request.addProperty("strGUID", Constants.mobileGUID);
		request.addProperty("intCategoryID", categoryId);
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
				.getProperty("Article_GetByLandmarkCategoryResult");
		// One child per article; a count of 0 yields an empty list for the listener.
		int count = landmarkArticlesSoap.getPropertyCount();
		Log.i("count", "" + count);
		for (int i = 0; i < count; i++) {
			SoapObject landmarkArticles = (SoapObject) landmarkArticlesSoap
					.getProperty(i);
			landMarkArticle = new ArticleModel();
			// Integer.valueOf throws NumberFormatException for a non-numeric value, which stops
			// parsing before the listener is reached.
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
			// A null PdfUrl and the literal "anyType{}", which is how ksoap2 prints an empty
			// element, both leave the model with a null PDF URL.
			if (landmarkArticles.getProperty("PdfUrl") == null) {
				landMarkArticle.setPdfUrl(null);
			} else if (landmarkArticles.getProperty("PdfUrl").toString()
					.equals("anyType{}")) {
				landMarkArticle.setPdfUrl(null);
			} else {
				landMarkArticle.setPdfUrl(landmarkArticles
						.getProperty("PdfUrl").toString());

			}
			// Only the exact text "false" maps to false. "true" or any other text, including
			// "False", maps to true. IsSaved and HasRead follow the same rule.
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
			// PublicationType is read with getPropertySafely, unlike the other fields, which go
			// through getProperty.
			landMarkArticle.setPublicationType(landmarkArticles
					.getPropertySafely("PublicationType").toString());
			landMarkArticle.setArticleDetailURL(landmarkArticles.getProperty(
					"ArticleDetailURL").toString());

			allLandmarkArticles.add(landMarkArticle);

		}

		listener.articlesDataSuccess(allLandmarkArticles);
		// This class never opens the progress dialog; it only dismisses the one RenririoUtilities
		// holds, and only on success.
		RenririoUtilities.dismissProgressDialog();
	}

	@Override
	public void failedResponse() {

		listener.articlesDataFailed();

	}

}
