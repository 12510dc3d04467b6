/*
 * Looks up one article by ID on the SOAP article service and opens it in
 * ArticleDetailWebViewActivity. The constructor sends the request at once with the stored device
 * GUID through RenririoBaseWebservice, with this object as the callback. On success it starts the
 * viewer with the article's SourceUrl and Title, then finishes the calling screen. On failure
 * nothing happens.
 */
package com.renririo.webservices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renririo.ArticleDetailWebViewActivity;
import com.renririo.listeners.SuccessResponseListener;
import com.utility.renririo.Constants;

import java.net.URL;

import org.ksoap2.serialization.SoapObject;

public class GetArticleMedstream implements SuccessResponseListener {

	private Context context;
	// SOAP action of the Webservice function
	private String soapAction = "http://tempuri.org/GetArticle";

	// Webservice Function to call
	private String methodName = "GetArticle";

	// Namespace defined in Webservice
	// [They used the default namespace] so this is the same as soapAction minus
	// the function name
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP = null;
	private String intArticleID;

	public GetArticleMedstream(Context c, String articleID) {
		this.context = c;
		this.intArticleID = articleID;
		createSoapRequest();
	}

	private void createSoapRequest() {
		SoapObject request = new SoapObject(nameSpace, methodName);

		SharedPreferences prefs = context.getSharedPreferences("mobileGUID",
				Context.MODE_PRIVATE);
		String mobileGUID = prefs.getString("mobileGUID", null);
		// When no GUID is stored, the earlier static Constants.mobileGUID is sent as it is,
		// possibly null.
		if (mobileGUID != null) {
			Constants.mobileGUID = prefs.getString("mobileGUID", null);
		}

		request.addProperty("strGUID", Constants.mobileGUID);
		// The article ID is sent as given, as a string, under the property name id.
		request.addProperty("id", intArticleID);
		RenririoBaseWebservice renririoBaseWebserviceListFetchCall = new RenririoBaseWebservice(
				request, context, soapAction, this,
				"https://www.mobile-ws.example/Services/ws_medstream-article.asmx");
		renririoBaseWebserviceListFetchCall.execute(new URL[0]);
	}

	@Override
	public void sucessResponse(SoapObject soapObject) {
		resultRequestSOAP = soapObject;

		SoapObject sourceData = (SoapObject) resultRequestSOAP
				.getProperty("GetArticleResult");
		// Only SourceUrl and Title from GetArticleResult are used. They reach the viewer as the
		// URL and title extras.
		Intent securityIntent = new Intent(context,
				ArticleDetailWebViewActivity.class);
		securityIntent.putExtra("URL", sourceData.getProperty("SourceUrl")
				.toString());
		securityIntent.putExtra("title", sourceData.getProperty("Title")
				.toString());

		// The next line casts context to Activity, so the Context given to the constructor must be
		// an Activity. Any other Context throws ClassCastException there, after the viewer has
		// already started.
		context.startActivity(securityIntent);
		((Activity) context).finish();

	}

	@Override
	public void failedResponse() {

	}

}
