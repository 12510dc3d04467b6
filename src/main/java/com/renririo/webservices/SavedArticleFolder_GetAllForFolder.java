/*
 * Fetches the folders the server returns for a given saved-article folder id and delivers them as
 * a list of SavedArticleFolderModel. The constructor stores the id and listener and sends the
 * request at once, using the device GUID from the "mobileGUID" preferences. sucessResponse walks
 * every child of SavedArticleFolder_GetAllForFolderResult in order, builds one model per child and
 * calls the listener once with the whole list. failedResponse calls the listener's failure method.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.SavedArticleFolderSuccessListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.SavedArticleFolderModel;
import com.utility.renririo.Constants;

import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * Get folder and Sub folder for given Folder Id.
 * 
 */
public class SavedArticleFolder_GetAllForFolder implements SuccessResponseListener {

	private String methodName = "SavedArticleFolder_GetAllForFolder";
	private String nameSpace = "http://tempuri.org/";
	private Context context;
	private SavedArticleFolderSuccessListener listener;
	private String folderID;
	private SoapObject resultRequestSOAP = null;

	/**
	 * @param context - Context.
	 * @param listener - Success Listener.
	 * @param folderID - Folder ID.
	 */
	public SavedArticleFolder_GetAllForFolder(Context context, SavedArticleFolderSuccessListener listener, String folderID) {

		this.context = context;
		this.listener = listener;
		this.folderID = folderID;
		createSoapRequest();
	}

	/**
	 * Create soap request.
	 */
	private void createSoapRequest() {

		SoapObject request = new SoapObject(nameSpace, methodName);
		SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
		if (preference.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = preference.getString("mobileGUID", null);
		}
		request.addProperty("strGUID", Constants.mobileGUID);
		request.addProperty("intSavedArticleFolderID", folderID);
		RenririoBaseWebservice renririoBaseWebservice = new RenririoBaseWebservice(request, context, nameSpace + methodName, this,
				"https://www.webservice.example/services/ws_mobile_v3.asmx");
		renririoBaseWebservice.execute(new URL[] {});
	}

	@Override
	public void sucessResponse(SoapObject soapObject) {

		ArrayList<SavedArticleFolderModel> allFolders = new ArrayList<SavedArticleFolderModel>();
		resultRequestSOAP = (SoapObject) soapObject.getProperty("SavedArticleFolder_GetAllForFolderResult");
		// With no children the loop is skipped and the listener receives an empty list.
		int count = resultRequestSOAP.getPropertyCount();
		for (int i = 0; i < count; i++) {

			SavedArticleFolderModel folderDetails = new SavedArticleFolderModel();
			// Each child is cast to SoapObject, so a child of any other type throws
			// ClassCastException.
			SoapObject folders = (SoapObject) resultRequestSOAP.getProperty(i);
			folderDetails.setSavedArticleFolderID(Integer.valueOf(folders.getProperty("SavedArticleFolderID").toString()));
			folderDetails.setUserID(Integer.valueOf(folders.getProperty("UserID").toString()));
			// A child without a ParentFolderID element gets parentFolderID 0 instead of causing a
			// NullPointerException on toString.
			if (folders.getProperty("ParentFolderID") != null) {
				folderDetails.setParentFolderID(Integer.valueOf(folders.getProperty("ParentFolderID").toString()));
			} else {
				folderDetails.setParentFolderID(0);
			}
			folderDetails.setFolderName(folders.getProperty("FolderName").toString());
			folderDetails.setPath(folders.getProperty("Path").toString());
			// Every entry is marked as a folder, the same as in SavedArticleFolder_Add.
			folderDetails.setFolder(true);
			allFolders.add(folderDetails);
		}
		listener.savedArticleFolderSuccess(allFolders);
	}

	@Override
	public void failedResponse() {
		listener.savedArticleFolderFailed();
	}
}
