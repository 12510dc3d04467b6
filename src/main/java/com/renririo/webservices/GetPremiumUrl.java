/*
 * Asks the SOAP service for the premium URL and hands it to a GetPremiumUrlListener. The
 * constructor sends the request at once with the device GUID, using namespace plus method name as
 * the SOAP action. The reply arrives either at sucessResponse, which passes the
 * GoPremiumUrl_GetResult value as a string, or at failedResponse, which calls
 * GetPremiumUrlFailedResult.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.GetPremiumUrlListener;
import com.renririo.listeners.SuccessResponseListener;
import com.utility.renririo.Constants;

import java.net.URL;

import org.ksoap2.serialization.SoapObject;

public class GetPremiumUrl implements SuccessResponseListener {

	private String methodName = "GoPremiumUrl_Get";
	private String nameSpace = "http://tempuri.org/";
	private Context context;
	private GetPremiumUrlListener listener;

	/**
	 * constructor
	 * 
	 * @param context
	 */
	public GetPremiumUrl(Context context, GetPremiumUrlListener listener) {
		this.context = context;
		this.listener = listener;
		createSoapRequest();
	}

	/**
	 * Method to create soap request
	 */
	private void createSoapRequest() {

		SoapObject request = new SoapObject(nameSpace, methodName);
		SharedPreferences preference = context.getSharedPreferences(
				"mobileGUID", 0);
		// A saved "mobileGUID" preference replaces Constants.mobileGUID, which is shared static
		// state, before the GUID is sent.
		if (preference.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = preference.getString(
					"mobileGUID", null);

		}
		request.addProperty("strGUID", Constants.mobileGUID);
		RenririoBaseWebservice webservice = new RenririoBaseWebservice(request,
				context, nameSpace + methodName, this, "https://www.soap-service.example/services/ws_mobile_v3.asmx");
		webservice.execute(new URL[] {});
	}

	@Override
	public void sucessResponse(SoapObject soapBody) {

		listener.GetPremiumUrlSuccessResult(soapBody.getProperty(
				"GoPremiumUrl_GetResult").toString());
	}

	@Override
	public void failedResponse() {
		listener.GetPremiumUrlFailedResult();
	}

}
