/*
 * Saves the user's institution on the server, stores the proxy type id the server returns, and
 * closes the calling Activity with RESULT_OK. The constructor shows a progress dialog and sends
 * the request immediately with the device GUID and the institution id. The parameter must be an
 * Activity because sucessResponse calls setResult and finish on it.
 */
package com.renririo.webservices;

import android.app.Activity;
import android.content.SharedPreferences;

import com.renririo.listeners.SuccessResponseListener;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.net.URL;

import org.ksoap2.serialization.SoapObject;

/**
 * Set User Institution.
 * 
 */
public class SetInstitutionTask implements SuccessResponseListener {

	private String methodName = "RenririoUser_UpdateInstitution_ReturnProxyTypeID";
	private String nameSpace = "http://tempuri.org/";
	private int institutionID;
	private Activity context;

	public SetInstitutionTask(int institutionID, Activity context) {

		this.institutionID = institutionID;
		this.context = context;
		RenririoUtilities.showProgressDialog(context, "Saving institution");
		createSoapRequest();
	}

	/**
	 * Create soap request.
	 */
	private void createSoapRequest() {

		SoapObject request = new SoapObject(nameSpace, methodName);
		SharedPreferences preference = context.getSharedPreferences("mobileGUID", Activity.MODE_PRIVATE);
		if (preference.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = preference.getString("mobileGUID", null);
		}
		request.addProperty("strGUID", Constants.mobileGUID);
		request.addProperty("intInstitutionID", institutionID);
		RenririoBaseWebservice renririoBaseWebservice = new RenririoBaseWebservice(request, context, nameSpace + methodName, this,
				"https://www.webservice.example/services/ws_mobile_v3.asmx");
		renririoBaseWebservice.execute(new URL[] {});
	}

	@Override
	public void sucessResponse(SoapObject soapObject) {
		// The reply is written into the shared static Constants.proxy_Type, where other code reads
		// it. parseInt throws NumberFormatException on non-numeric text, and the Activity is then
		// not finished.
		Constants.proxy_Type = Integer.parseInt(soapObject.getProperty("RenririoUser_UpdateInstitution_ReturnProxyTypeIDResult").toString());
		context.setResult(Activity.RESULT_OK);
		context.finish();
	}

	@Override
	public void failedResponse() {

	}
}
