/*
 * Sends the device GUID and a journal-ID string to the Journal_UpdateAllCustomForUser method
 * through RenririoBaseWebservice, starting in the constructor. On success, the server's result
 * text and the caller's list position go to DeleteJournalSuccess. A failure calls
 * DeleteJournalFailed with no data.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.DeleteJournalListener;
import com.renririo.listeners.SuccessResponseListener;
import com.utility.renririo.Constants;

import org.ksoap2.serialization.SoapObject;

public class DeleteJournalTask implements SuccessResponseListener {

	private String soapAction = "http://tempuri.org/Journal_UpdateAllCustomForUser";
	private String methodName = "Journal_UpdateAllCustomForUser";
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP;
	private Context context;

	private String journalID;
	private DeleteJournalListener listener;
	/**
	 * This value is never sent to the server. It is only handed back on success so the caller
	 * knows which list row the reply belongs to.
	 */
	private int position;

	public DeleteJournalTask(Context context, String journalID,
			DeleteJournalListener listener, int position) {
		this.context = context;
		this.journalID = journalID;
		this.listener = listener;
		this.position = position;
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
		// The journal ID string is sent as given, with no validation or trailing separator.
		request.addProperty("strJournalIDs", journalID);
		RenririoBaseWebservice base = new RenririoBaseWebservice(request,
				context, soapAction, this,
				"https://api.medreader.example/services/ws_mobile_v3.asmx");
		base.execute();
	}

	@Override
	public void sucessResponse(SoapObject soapBody) {
		resultRequestSOAP = soapBody;
		// The listener receives the raw result text, not a boolean, so it must check the content
		// itself.
		listener.DeleteJournalSuccess(
				resultRequestSOAP
						.getProperty("Journal_UpdateAllCustomForUserResult")
						.toString(), position);
	}

	@Override
	public void failedResponse() {
		listener.DeleteJournalFailed();
	}

}
