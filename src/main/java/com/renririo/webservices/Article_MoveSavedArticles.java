/*
 * Moves saved articles into another folder. The constructor builds a request with the device GUID,
 * the article IDs as one comma-joined string, and the target folder ID, then sends it through
 * RenririoBaseWebservice. Both outcomes reach the listener's single deleteStatus method as a
 * String: the server's result text on success, or the app's error message on failure.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.SavedArticleFolderDeleteListener;
import com.renririo.listeners.SuccessResponseListener;
import com.docphinapp.R;
import com.utility.renririo.Constants;

import org.ksoap2.serialization.SoapObject;

public class Article_MoveSavedArticles implements SuccessResponseListener {

	private String methodName = "Article_MoveSavedArticles";
	private String nameSpace = "http://tempuri.org/";
	private Context context;
	private SavedArticleFolderDeleteListener listener;
	private int savedArticleFolderID;
	/**
	 * A comma-joined list of saved-article IDs, passed through as given apart from the trailing
	 * comma added when sending.
	 */
	private String savedArticleIDs;

	public Article_MoveSavedArticles(Context context, int savedArticleFolderID,
			String savedArticleIDs,
			SavedArticleFolderDeleteListener listener) {
		this.context = context;
		this.savedArticleFolderID = savedArticleFolderID;
		this.savedArticleIDs = savedArticleIDs;
		this.listener = listener;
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
		// A comma is always appended, so "12,15" is sent as "12,15,". An empty string is sent as
		// ",".
		request.addProperty("strCommaDelimitedSavedArticleIDs",
				savedArticleIDs + ",");
		request.addProperty("intNewSavedArticleFolderID",
				savedArticleFolderID);
		// The SOAP action is built as namespace plus method name, which matches the form the other
		// request classes write out in full.
		RenririoBaseWebservice base = new RenririoBaseWebservice(request,
				context, nameSpace + methodName, this,
				"https://api.medreader.example/services/ws_mobile_v3.asmx");
		base.execute();
	}

	@Override
	public void sucessResponse(SoapObject soapBody) {
		// The server's text is passed on without being interpreted.
		listener.deleteStatus(soapBody.getPropertyAsString("Article_MoveSavedArticlesResult"));
	}

	@Override
	public void failedResponse() {
		// Failure also arrives as a plain string. The listener can only tell it from success by
		// comparing it with the error_message resource text.
		listener.deleteStatus(context.getResources().getString(R.string.error_message));
	}

}
