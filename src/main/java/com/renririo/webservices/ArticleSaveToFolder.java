/*
 * Saves an article into a folder through the Article_SaveToFolder SOAP method and reports the
 * outcome to an ArticleSavedListener. The constructor builds the request from the device GUID,
 * article ID and folder ID, and starts it at once. RenririoBaseWebservice then calls
 * sucessResponse or failedResponse on this object.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.ArticleSavedListener;
import com.renririo.listeners.SuccessResponseListener;
import com.utility.renririo.Constants;

import java.net.URL;

import org.ksoap2.serialization.SoapObject;

public class ArticleSaveToFolder implements SuccessResponseListener {

	private static final String METHOD_NAME = "Article_SaveToFolder";
	private static final String NAMESPACE = "http://tempuri.org/";
	private Context context;

	private SoapObject resultRequestSOAP;
	private long articleID;
	private long folderID;

	private ArticleSavedListener listener;

	boolean fromArticleDetailActivity;

	public ArticleSaveToFolder(ArticleSavedListener listener,
			Context context, long articleID, long folderID) {
		this.listener = listener;
		this.context = context;
		this.articleID = articleID;
		this.folderID = folderID;
		createSoapRequest();
	}

	@SuppressWarnings("static-access")
	private void createSoapRequest() {

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		SharedPreferences preference = context.getSharedPreferences(
				"mobileGUID", context.MODE_PRIVATE);
		if (preference.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = preference.getString("mobileGUID",
					null);
		}
		request.addProperty("strGUID", Constants.mobileGUID);
		// The long IDs are added to the request as they are, with no conversion to int.
		request.addProperty("intArticleID", articleID);
		request.addProperty("intFolderID", folderID);
		RenririoBaseWebservice myObj = new RenririoBaseWebservice(request,
				context, NAMESPACE + METHOD_NAME, ArticleSaveToFolder.this,
				"https://www.service.example/services/ws_mobile_v3.asmx");
		myObj.execute(new URL[] {});
	}

	@SuppressWarnings("static-access")
	public void sucessResponse(SoapObject response) {
		resultRequestSOAP = response;
		// The result property is passed on as plain text without being interpreted, so the
		// listener decides what the service's answer means.
		listener.articleSavedSucess(resultRequestSOAP.getProperty(
				"Article_SaveToFolderResult").toString());
	}

	@SuppressWarnings("static-access")
	public void failedResponse() {
		// Reports failure without any detail from the service.
		listener.articleSavedFailure();
	}
}
