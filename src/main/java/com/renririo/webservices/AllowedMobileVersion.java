/*
 * Asks the SOAP service whether this app version is still allowed on Android and reports the
 * answer to the listener. The constructor sends the request immediately. Unlike the other requests
 * here, no GUID is sent, only the platform name and the version.
 */
package com.renririo.webservices;

import android.content.Context;

import com.renririo.listeners.AllowedMobileVersionsListener;
import com.renririo.listeners.SuccessResponseListener;
import com.docphinapp.R;

import java.net.URL;

import org.ksoap2.serialization.SoapObject;

public class AllowedMobileVersion implements SuccessResponseListener {
    private String methodName = "AllowedMobileVersion_IsAllowed";
    private String nameSpace = "http://tempuri.org/";
    private Context context;
    private AllowedMobileVersionsListener listener;

    
	public AllowedMobileVersion(Context context, AllowedMobileVersionsListener listener) {
		this.context = context;
        this.listener = listener;
        createSoapRequest();
	}
	
	private void createSoapRequest() {
    	SoapObject request = new SoapObject(nameSpace, methodName);
    	request.addProperty("strPlatform", "android");
		// The version sent is the app_version string resource, passed as text.
		request.addProperty("decVersion", context.getString(R.string.app_version));
        RenririoBaseWebservice dbw = new RenririoBaseWebservice(request, context, nameSpace + methodName, this,"https://ws.example/services/ws_mobile_v3.asmx");
        dbw.execute(new URL[] {});
	}

	@Override
	public void sucessResponse(SoapObject soapBody) {
		// Only the exact text "false" denies the version. Any other result text, including
		// unexpected values, is reported as allowed.
		if ("false".equals(soapBody.getProperty(methodName+"Result").toString())) {
			listener.AllowedMobileVersionsListenerSuccess(false);
		}
		else
		{
			listener.AllowedMobileVersionsListenerSuccess(true);
		}
	}

	@Override
	public void failedResponse() {
		listener.AllowedMobileVersionsListenerFailed();
	}

}
