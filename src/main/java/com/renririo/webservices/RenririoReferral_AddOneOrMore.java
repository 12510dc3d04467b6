/*
 * Sends a comma-joined string of email addresses, with the device GUID, to the referral service
 * through RenririoBaseWebservice as soon as it is constructed. On success, each child of the
 * result element is turned into a string, in server order, and the list goes to the listener's
 * success method. On failure, the listener's failure method is called with no data.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.RenririoRefferealSuccessListener;
import com.renririo.listeners.SuccessResponseListener;
import com.utility.renririo.Constants;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class RenririoReferral_AddOneOrMore implements SuccessResponseListener {

	private String methodName = "RenririoReferral_AddOneOrMore";
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP = null;
	private Context context;
	private RenririoRefferealSuccessListener listener;
	private String emailIDs;

	public RenririoReferral_AddOneOrMore(Context context,
			RenririoRefferealSuccessListener listener, String emailIDs) {
		this.context = context;
		this.listener = listener;
		this.emailIDs = emailIDs;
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
		// The addresses are sent exactly as given. No splitting, trimming or trailing comma is
		// added here, unlike the IDs string in Article_MoveSavedArticles.
		request.addProperty("strCommaDelimitedEmails", emailIDs);
		
		// The SOAP action is namespace plus method name, so renaming methodName changes both the
		// method element and the action header.
		RenririoBaseWebservice base = new RenririoBaseWebservice(request,
				context, nameSpace + methodName, this,
				"https://api.medreader.example/services/ws_mobile_v3.asmx");
		base.execute();
	}

	@Override
	public void sucessResponse(SoapObject soapBody) {
		resultRequestSOAP = soapBody;
		ArrayList<String> sendMailStatus = new ArrayList<String>();
		SoapObject getSendMailStatusResult = (SoapObject) resultRequestSOAP
				.getProperty("RenririoReferral_AddOneOrMoreResult");
		// There is one status entry per child. For example, a result with three children yields a
		// three-item list, and zero children yields an empty list that is still reported as
		// success.
		int count = getSendMailStatusResult.getPropertyCount();
		for (int i = 0; i < count; i++) {
			sendMailStatus.add(getSendMailStatusResult.getProperty(i)
					.toString());
		}
		// The listener receives the statuses as plain strings, in the same order as the result's
		// children.
		listener.renririoRefferealsuccessResult(sendMailStatus);
	}

	@Override
	public void failedResponse() {
		listener.renririoRefferealFailedResult();
	}

}
