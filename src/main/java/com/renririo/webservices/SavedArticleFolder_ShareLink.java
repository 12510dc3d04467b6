/*
 * Asks the server to send a saved-folder link to a set of email addresses and returns the status
 * strings the server sends back. The constructor stores the addresses and folder id, then sends
 * the request at once with the device GUID. sucessResponse converts every child of
 * SavedArticleFolder_ShareLinkResult into a string, keeps the server's order and hands the list to
 * a RenririoRefferealSuccessListener. failedResponse calls that listener's failure method.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.RenririoRefferealSuccessListener;
import com.renririo.listeners.SuccessResponseListener;
import com.utility.renririo.Constants;

import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * Web service that share folder link with user using email address.
 */
public class SavedArticleFolder_ShareLink implements SuccessResponseListener {

	private String methodName = "SavedArticleFolder_ShareLink";
	private String nameSpace = "http://tempuri.org/";
	private Context context;
	private RenririoRefferealSuccessListener listener;
	private String folderID, emailIDs;
	private SoapObject resultRequestSOAP = null;

	/**
	 * Constructor.
	 * 
	 * @param context - Context.
	 * @param listener - Refferal Listener.
	 * @param emailIDs - Users Email ID's.
	 * @param savedfolderID - Folder ID to be shared.
	 */
	public SavedArticleFolder_ShareLink(Context context, RenririoRefferealSuccessListener listener, String emailIDs, String savedfolderID) {
		this.context = context;
		this.listener = listener;
		this.emailIDs = emailIDs;
		this.folderID = savedfolderID;
		createSoapRequest();

	}

	/**
	 * Create Soap Request.
	 */
	private void createSoapRequest() {

		SoapObject request = new SoapObject(nameSpace, methodName);
		SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
		if (preference.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = preference.getString("mobileGUID", null);
		}
		request.addProperty("strGUID", Constants.mobileGUID);
		// All addresses go out together as one strEmails string, in whatever format the caller
		// joined them.
		request.addProperty("strEmails", emailIDs);
		request.addProperty("intSavedArticleFolderID", folderID);

		RenririoBaseWebservice renririoBaseWebservice = new RenririoBaseWebservice(request, context, nameSpace + methodName, this,
				"https://www.webservice.example/services/ws_mobile_v3.asmx");
		renririoBaseWebservice.execute(new URL[] {});

	}

	@Override
	public void sucessResponse(SoapObject soapObject) {
		resultRequestSOAP = soapObject;
		ArrayList<String> sendMailStatus = new ArrayList<String>();
		SoapObject getSendMailStatusResult = (SoapObject) resultRequestSOAP.getProperty("SavedArticleFolder_ShareLinkResult");
		int count = getSendMailStatusResult.getPropertyCount();

		for (int i = 0; i < count; i++) {
			// toString is used on each child, so a nested object becomes its SoapObject text form
			// instead of failing; zero children give an empty list.
			sendMailStatus.add(getSendMailStatusResult.getProperty(i).toString());
		}
		listener.renririoRefferealsuccessResult(sendMailStatus);

	}

	/*
	 * (non-Javadoc)
	 * @see com.renririo.listeners.SuccessResponseListener#failedResponse()
	 */
	@Override
	public void failedResponse() {
		listener.renririoRefferealFailedResult();
	}
}
