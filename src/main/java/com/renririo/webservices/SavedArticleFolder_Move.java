/*
 * Moves a saved-article folder under another folder through the SOAP service and reports the
 * outcome as text through a SavedArticleFolderDeleteListener. The constructor stores both ids and
 * the listener, then sends the request straight away with the device GUID from the "mobileGUID"
 * preferences. Both outcomes call deleteStatus. Success passes the SavedArticleFolder_MoveResult
 * text, and failure passes the app's error_message string resource.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.SavedArticleFolderDeleteListener;
import com.renririo.listeners.SuccessResponseListener;
import com.docphinapp.R;
import com.utility.renririo.Constants;

import java.net.URL;

import org.ksoap2.serialization.SoapObject;

/**
 * Move a saved article folder to another folder.
 * 
 */
public class SavedArticleFolder_Move implements SuccessResponseListener {

	private String methodName = "SavedArticleFolder_Move";
	private String nameSpace = "http://tempuri.org/";
	private Context context;
	private int savedArticleFolderID;
	private String parentFolderID;
	private SavedArticleFolderDeleteListener listener;

	/**
	 * Construcor.
	 * 
	 * @param context - Context.
	 * @param savedArticleFolderID - Sent as the request's intParentFolderID.
	 * @param parentFolderID - Sent as the request's intSavedArticleFolderID.
	 * @param listener - DeleteListener.
	 */
	public SavedArticleFolder_Move(Context context, int savedArticleFolderID, String parentFolderID, SavedArticleFolderDeleteListener listener) {

		this.context = context;
		this.savedArticleFolderID = savedArticleFolderID;
		this.parentFolderID = parentFolderID;
		this.listener = listener;
		createSoapRequest();
	}

	/**
	 * Create Soap request.
	 */
	private void createSoapRequest() {

		SoapObject request = new SoapObject(nameSpace, methodName);
		SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
		if (preference.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = preference.getString("mobileGUID", null);
		}
		request.addProperty("strGUID", Constants.mobileGUID);
		request.addProperty("intSavedArticleFolderID", parentFolderID);
		request.addProperty("intParentFolderID", savedArticleFolderID);
		RenririoBaseWebservice renririoBaseWebservice = new RenririoBaseWebservice(request, context, nameSpace + methodName, this,
				"https://www.webservice.example/services/ws_mobile_v3.asmx");
		renririoBaseWebservice.execute(new URL[] {});
	}

	@Override
	public void sucessResponse(SoapObject soapObject) {
		// getPropertyAsString throws a RuntimeException if SavedArticleFolder_MoveResult is
		// absent, and in that case the listener is not called.
		listener.deleteStatus(soapObject.getPropertyAsString("SavedArticleFolder_MoveResult"));
	}

	@Override
	public void failedResponse() {
		// The listener cannot tell a failure from a server reply by which method is called, only
		// by the text it receives.
		listener.deleteStatus(context.getResources().getString(R.string.error_message));
	}
}
