/*
 * Reports an institution name typed by the user, together with the device GUID, to the server
 * through RenririoBaseWebservice, starting in the constructor. There is no listener. Success
 * finishes the calling activity, and failure shows the error_message toast. The response body is
 * never read.
 */
package com.renririo.webservices;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.SuccessResponseListener;
import com.docphinapp.R;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import org.ksoap2.serialization.SoapObject;

public class RenririoUser_UpdateInstitution_NotInList implements SuccessResponseListener{


	private String methodName = "RenririoUser_UpdateInstitution_NotInList";
	private String nameSpace = "http://tempuri.org/";
	private Context context;
	/**
	 * Sent as given, as strInstitutionName.
	 */
	private String institutionName;

	public RenririoUser_UpdateInstitution_NotInList(Context context,String institutionName) {
		this.context = context;
		this.institutionName = institutionName;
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
		request.addProperty("strInstitutionName", institutionName);
		RenririoBaseWebservice base = new RenririoBaseWebservice(request,
				context, nameSpace + methodName, this,
				"https://api.medreader.example/services/ws_mobile_v3.asmx");
		base.execute();
	}

	/**
	 * Any successful call counts as success and the body is ignored. The context is cast to
	 * Activity here, so a non-Activity context throws ClassCastException.
	 */
	@Override
	public void sucessResponse(SoapObject soapBody) {
		((Activity)context).finish();
	}

	@Override
	public void failedResponse() {
		// If the context is exactly GetInstitutionActivity, RenririoBaseWebservice has already
		// cleared Constants.institution and finished that activity before this toast is shown.
		RenririoUtilities.showToast(context, context.getResources().getString(R.string.error_message));
	}

	
}
