/*
 * Records a click on an alert term through the SOAP service and passes back the integer the server
 * returns. The constructor shows a progress dialog first, then sends the request. Neither response
 * path in this class dismisses that dialog, so the listener's callbacks are where it would be
 * closed.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.AlertTermClickAddListener;
import com.renririo.listeners.SuccessResponseListener;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.net.URL;

import org.ksoap2.serialization.SoapObject;

public class AlertTermClickAdd implements SuccessResponseListener{
    private String soapAction = "http://tempuri.org/AlertTermClick_Add";
    private String methodName = "AlertTermClick_Add";
    private String nameSpace = "http://tempuri.org/";

    private Context context;
    private SoapObject resultRequestSOAP = null;
    private AlertTermClickAddListener listener;
    private int alertTermId;
    
	public AlertTermClickAdd(Context context, AlertTermClickAddListener listener, int alertTermId) {
		// The dialog is shown from the context argument before any field is set, so it appears
		// even before the request is built.
		RenririoUtilities.showProgressDialog(context, " Getting Alert Details...");
		this.context = context;
        this.listener = listener;
        this.alertTermId = alertTermId;
        createSoapRequest();
	}
	
	private void createSoapRequest() {
    	SoapObject request = new SoapObject(nameSpace, methodName);

    	final SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
        if(preference.getString("mobileGUID",null)!=null){
        	// A GUID found in preferences overwrites the shared static; otherwise the current
        	// static value is sent.
        	Constants.mobileGUID = preference.getString("mobileGUID",null);
    	}
        request.addProperty("strGUID", Constants.mobileGUID);
        request.addProperty("intAlertTermID", alertTermId);
        RenririoBaseWebservice dbw = new RenririoBaseWebservice(request, context, soapAction, this, "https://ws.example/services/ws_mobile_v3.asmx");
        dbw.execute(new URL[] {});
	}	

	@Override
	public void sucessResponse(SoapObject soapBody) {
        resultRequestSOAP = soapBody;
        // Integer.parseInt throws NumberFormatException when the result text is not an integer,
        // and in that case alertTermClickSuccess is never called.
        listener.alertTermClickSuccess(Integer.parseInt(resultRequestSOAP.getProperty(methodName+"Result").toString()));
	}

	@Override
	public void failedResponse() {
		listener.alertTermClickFailed();
	}

}
