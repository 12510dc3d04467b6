/*
 * Requests the proxy test URL from the SOAP service and passes the result string to a
 * GetTestURLListener. The constructor sends the request at once, and the webservice is kept in a
 * field so that cancelRunning can cancel it later. failedResponse does nothing, so on failure the
 * listener receives no call.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renririo.listeners.GetTestURLListener;
import com.renririo.listeners.SuccessResponseListener;
import com.utility.renririo.Constants;

import java.net.URL;

import org.ksoap2.serialization.SoapObject;

public class GetProxyTestURL implements SuccessResponseListener {

	/**
	 * Assigned in createSoapRequest, which the constructor always calls, so cancelRunning finds it
	 * set once construction has completed.
	 */
	private RenririoBaseWebservice webservice;
	private String methodName = "ProxyTest_GetURL";
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP = null;
	private Context context;
	private GetTestURLListener listener;

	/**
	 * constructor
	 * 
	 * @param context
	 */
	public GetProxyTestURL(Context context, GetTestURLListener listener) {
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
		if (preference.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = preference.getString(
					"mobileGUID", null);

		}
		request.addProperty("strGUID", Constants.mobileGUID);
		webservice = new RenririoBaseWebservice(request, context, nameSpace
				+ methodName, this, "https://www.soap-service.example/services/ws_mobile_v3.asmx");
		webservice.execute(new URL[] {});

	}

	@Override
	public void sucessResponse(SoapObject soapBody) {

		resultRequestSOAP = soapBody;
		listener.getTestURLSucess(resultRequestSOAP.getProperty(
				"ProxyTest_GetURLResult").toString());

	}

	@Override
	public void failedResponse() {
	}

	public void cancelRunning() {
		Log.e("called cancel", "called cancel");
		// Passes false to cancel on the webservice created by this instance's constructor.
		webservice.cancel(false);
	}

}
