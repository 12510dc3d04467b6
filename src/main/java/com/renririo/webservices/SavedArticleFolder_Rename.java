/*
 * Renames a saved-article folder on the server and passes a result message to a
 * SavedArticleFolderRenameListener. Creating the object sends the request with the device GUID,
 * the folder id and the new name. Both outcomes go through renameFolderResult: success forwards
 * the SavedArticleFolder_RenameResult text and failure forwards a localized error_message
 * resource, so the listener receives a single string either way.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.docphinapp.R;
import com.renririo.listeners.SavedArticleFolderRenameListener;
import com.renririo.listeners.SuccessResponseListener;
import com.utility.renririo.Constants;

import java.net.URL;

import org.ksoap2.serialization.SoapObject;

/**
 * Class responsible for renaming folder name.
 * 
 */
public class SavedArticleFolder_Rename implements SuccessResponseListener {

	private String methodName = "SavedArticleFolder_Rename";
	private String nameSpace = "http://tempuri.org/";
	private Context context;
	private int savedFolderID;
	private SavedArticleFolderRenameListener listener;
	private String folderName;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            - Copntext.
	 * @param savedFolderID
	 *            - Saved folder ID to be renamed.
	 * @param folderName
	 *            - Folder new name.
	 * @param listener
	 *            - SavedArticleListener.
	 */
	public SavedArticleFolder_Rename(Context context, int savedFolderID, String folderName, SavedArticleFolderRenameListener listener) {
		this.context = context;
		this.savedFolderID = savedFolderID;
		this.listener = listener;
		this.folderName = folderName;
		// Called last, so folderName and savedFolderID are already set when the request is built.
		createSoapRequest();
	}

	/**
	 * Create Soap Request.
	 */
	private void createSoapRequest() {

		SoapObject request = new SoapObject(nameSpace, methodName);
		SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
		if (preference.getString("mobileGUID", null) != null) {
			// Refreshes the shared Constants.mobileGUID from storage; if nothing is stored, the
			// current static value is sent.
			Constants.mobileGUID = preference.getString("mobileGUID", null);
		}
		request.addProperty("strGUID", Constants.mobileGUID);
		request.addProperty("intSavedArticleFolderID", savedFolderID);
		request.addProperty("strName", folderName);
		RenririoBaseWebservice renririoBaseWebservice = new RenririoBaseWebservice(request, context, nameSpace + methodName, this,
				"https://www.webservice.example/services/ws_mobile_v3.asmx");
		renririoBaseWebservice.execute(new URL[] {});
	}

	@Override
	public void sucessResponse(SoapObject soapObject) {
		// A missing result causes no exception here, because getPropertySafelyAsString is used.
		listener.renameFolderResult(soapObject.getPropertySafelyAsString("SavedArticleFolder_RenameResult"));
	}

	@Override
	public void failedResponse() {
		// The listener shows this text as a toast, and the name stays.
		listener.renameFolderResult(context.getResources().getString(R.string.error_message));
	}
}
