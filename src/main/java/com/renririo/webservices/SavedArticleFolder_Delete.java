/*
 * Deletes one saved-article folder by id through the SOAP service and passes the server's result
 * text to a SavedArticleFolderDeleteListener. The constructor stores the id and listener and sends
 * the request right away, using the device GUID taken from the "mobileGUID" preferences into
 * Constants.mobileGUID when one is stored.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.SavedArticleFolderDeleteListener;
import com.renririo.listeners.SuccessResponseListener;
import com.utility.renririo.Constants;

import java.net.URL;

import org.ksoap2.serialization.SoapObject;

/**
 * Delete saved article folder.
 * 
 */
public class SavedArticleFolder_Delete implements SuccessResponseListener {

	private String methodName = "SavedArticleFolder_Delete";
	private String nameSpace = "http://tempuri.org/";
	private Context context;
	private int savedFolderID;
	private SavedArticleFolderDeleteListener listener;

	public SavedArticleFolder_Delete(Context context, int savedFolderID, SavedArticleFolderDeleteListener listener) {

		this.context = context;
		this.savedFolderID = savedFolderID;
		this.listener = listener;
		// The request is sent from the constructor, so each instance issues exactly one delete.
		createSoapRequest();
	}

	/**
	 * Create Soap Request
	 */
	private void createSoapRequest() {

		SoapObject request = new SoapObject(nameSpace, methodName);
		SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
		if (preference.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = preference.getString("mobileGUID", null);
		}
		request.addProperty("strGUID", Constants.mobileGUID);
		request.addProperty("intSavedArticleFolderID", savedFolderID);
		RenririoBaseWebservice renririoBaseWebservice = new RenririoBaseWebservice(request, context, nameSpace + methodName, this,
				"https://www.webservice.example/services/ws_mobile_v3.asmx");
		renririoBaseWebservice.execute(new URL[] {});
	}

	@Override
	public void sucessResponse(SoapObject soapObject) {
		// getPropertySafelyAsString does not throw when SavedArticleFolder_DeleteResult is
		// missing, unlike getPropertyAsString, so the listener is still called.
		listener.deleteStatus(soapObject.getPropertySafelyAsString("SavedArticleFolder_DeleteResult"));
	}

	/*
	 * (non-Javadoc)
	 * @see com.renririo.listeners.SuccessResponseListener#failedResponse()
	 */
	@Override
	public void failedResponse() {

	}
}
