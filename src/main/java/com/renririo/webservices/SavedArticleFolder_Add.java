/*
 * Creates a saved-article folder under a parent folder on the server and hands either the new
 * folder or an error message to a CreateFolderListener. The constructor stores the name and parent
 * id and sends the request immediately, and the SOAP action is the namespace joined with the
 * method name. sucessResponse reads the SavedArticleFolder_AddResult object. Its Success flag
 * decides between building a SavedArticleFolderModel from the nested Folder object and passing on
 * the server's Message text.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.CreateFolderListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.SavedArticleFolderModel;
import com.utility.renririo.Constants;

import java.net.URL;

import org.ksoap2.serialization.SoapObject;

/**
 * Create new folder of saved articles.
 * 
 */
public class SavedArticleFolder_Add implements SuccessResponseListener {

	private SoapObject resultRequestSOAP;
	private String methodName = "SavedArticleFolder_Add";
	private String nameSpace = "http://tempuri.org/";
	private String folderName;
	private String parentFolderID;
	private Context context;
	private CreateFolderListener listener;

	// Constructor.
	public SavedArticleFolder_Add(Context context, CreateFolderListener listener, String folderName, String parentFolderID) {
		this.context = context;
		this.listener = listener;
		this.folderName = folderName;
		this.parentFolderID = parentFolderID;
		createSoapRequest();
	}

	/**
	 * Soap request creator.
	 */
	private void createSoapRequest() {

		SoapObject request = new SoapObject(nameSpace, methodName);
		SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
		if (preference.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = preference.getString("mobileGUID", null);
		}
		request.addProperty("strGUID", Constants.mobileGUID);
		request.addProperty("strName", folderName);
		request.addProperty("intParentFolderID", parentFolderID);
		RenririoBaseWebservice renririoBaseWebservice = new RenririoBaseWebservice(request, context, nameSpace + methodName, this,
				"https://www.webservice.example/services/ws_mobile_v3.asmx");
		renririoBaseWebservice.execute(new URL[] {});
	}

	/*
	 * Success Response Listener.
	 * @see
	 * com.renririo.listeners.SuccessResponseListener#sucessResponse(org.ksoap2
	 * .serialization.SoapObject)
	 */
	@Override
	public void sucessResponse(SoapObject soapObject) {

		String message = ((SoapObject) soapObject.getProperty("SavedArticleFolder_AddResult")).getPropertyAsString("Success");
		resultRequestSOAP = (SoapObject) soapObject.getProperty("SavedArticleFolder_AddResult");
		// Only the exact text "true" after trimming counts, so " true " succeeds while "True" or
		// "1" goes to the failure branch.
		boolean status = message.trim().equals("true");
		if (status) {

			// Successfully created new folder.
			SavedArticleFolderModel folderDetails = new SavedArticleFolderModel();
			SoapObject folders = (SoapObject) resultRequestSOAP.getProperty("Folder");
			// Integer.valueOf throws NumberFormatException if the id is not plain decimal text,
			// which ends this callback before the listener is told anything.
			folderDetails.setSavedArticleFolderID(Integer.valueOf(folders.getProperty("SavedArticleFolderID").toString()));
			folderDetails.setUserID(Integer.valueOf(folders.getProperty("UserID").toString()));
			folderDetails.setFolderName(folders.getProperty("FolderName").toString());
			folderDetails.setPath(folders.getProperty("Path").toString());
			// setParentFolderID is not called here, unlike in SavedArticleFolder_GetAllForFolder.
			folderDetails.setFolder(true);
			listener.createFolderSuccess(folderDetails);
		} else {

			// Something went wrong.
			listener.createFolderFailed(resultRequestSOAP.getPropertyAsString("Message"));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.renririo.listeners.SuccessResponseListener#failedResponse()
	 */
	@Override
	public void failedResponse() {
		// Transport failures reach the same createFolderFailed callback as server refusals, but
		// with fixed text instead of a server message.
		listener.createFolderFailed("Error please try again");
	}
}
