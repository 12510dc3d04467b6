/*
 * Asks the server to drop one article from the user's recommendations. The constructor sends the
 * device GUID and the article's ID through RenririoBaseWebservice. On return, the listener hears
 * success only when the result text is exactly Success, and it gets back the same model object it
 * supplied. Every other reply, and any transport failure, calls the no-argument failure method.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.RemoveRecommendedArticleListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.RecommendedArticlesModel;
import com.utility.renririo.Constants;

import org.ksoap2.serialization.SoapObject;

public class Article_RemoveRecommended implements SuccessResponseListener {

	private String soapAction = "http://tempuri.org/RecommendedArticle_Remove";
	private String methodName = "RecommendedArticle_Remove";
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP = null;
	private Context context;
	private RemoveRecommendedArticleListener listener;
	/**
	 * The model whose ID is sent. It is returned unchanged on success so the caller can find and
	 * remove that entry.
	 */
	private RecommendedArticlesModel article;

	public Article_RemoveRecommended(Context context,
			RemoveRecommendedArticleListener listener,
			RecommendedArticlesModel article) {
		this.context = context;
		this.listener = listener;
		this.article = article;
		createSoapRequest();

	}

	private void createSoapRequest() {

		SoapObject request = new SoapObject(nameSpace, methodName);
		SharedPreferences preference = context.getSharedPreferences(
				"mobileGUID", 0);

		if (preference.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = preference.getString(
					"mobileGUID", null);
		}

		request.addProperty("strGUID", Constants.mobileGUID);
		// Only the article ID is sent. The other fields of the model are not used in the request.
		request.addProperty("intArticleID", article.getArticleID());
		RenririoBaseWebservice base = new RenririoBaseWebservice(request,
				context, soapAction, this,
				"https://api.medreader.example/services/ws_mobile_v3.asmx");
		base.execute();
	}

	@Override
	public void sucessResponse(SoapObject soapBody) {
		resultRequestSOAP = soapBody;
		// The comparison is exact and case-sensitive, so success or an empty result counts as
		// failure.
		if (resultRequestSOAP
				.getProperty("RecommendedArticle_RemoveResult")
				.toString().equals("Success")) {
			listener.removeRecommendedArticleSuccess(article);
		} else {
			listener.removeRecommendedArticleFailure();
		}
	}

	@Override
	public void failedResponse() {
		// A transport failure and a non-Success reply lead to the same callback, so the listener
		// cannot tell them apart.
		listener.removeRecommendedArticleFailure();
	}

}
