/*
 * Reports to the SOAP service that an article was opened from an alert-term click, then tells the
 * listener the server's boolean answer. The constructor stores the two IDs and sends the request
 * immediately. sucessResponse dismisses the shared progress dialog before calling the listener,
 * while failedResponse only notifies the listener.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.AlertArticleClickAddListener;
import com.renririo.listeners.SuccessResponseListener;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.net.URL;

import org.ksoap2.serialization.SoapObject;

public class AlertArticleClick_Add implements SuccessResponseListener {
	
    private String soapAction = "http://tempuri.org/AlertArticleClick_Add";
    private String methodName = "AlertArticleClick_Add";
    private String nameSpace = "http://tempuri.org/";

    private Context context;
    /**
     * Keeps the last response body received by this instance.
     */
    private SoapObject resultRequestSOAP;
    private AlertArticleClickAddListener listener;
    private int intAlertTermClickID;
    private int intArticleID;
    
	public AlertArticleClick_Add(Context context,AlertArticleClickAddListener listener, int intAlertTermClickID,int intArticleID) {
        this.context = context;
        this.intAlertTermClickID = intAlertTermClickID;
        this.intArticleID = intArticleID;
        this.listener = listener;
        createSoapRequest();
	}

	private void createSoapRequest() {
    	SoapObject request = new SoapObject(nameSpace, methodName);
    	final SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
        if(preference.getString("mobileGUID",null)!=null){
        	// A stored GUID overwrites the shared static, so every later request in the app sends
        	// it too.
        	Constants.mobileGUID = preference.getString("mobileGUID",null);
    	}
        request.addProperty("strGUID", Constants.mobileGUID);
        request.addProperty("intAlertTermClickID", intAlertTermClickID);
        request.addProperty("intArticleID", intArticleID);
        // soapAction is spelled out in full and equals nameSpace plus methodName.
        RenririoBaseWebservice dbw = new RenririoBaseWebservice(request, context, soapAction, this, "https://ws.example/services/ws_mobile_v3.asmx");
        dbw.execute(new URL[] {});
	}	

	@Override
	public void sucessResponse(SoapObject soapBody) {
        RenririoUtilities.dismissProgressDialog();
        resultRequestSOAP=soapBody;
        // Boolean.valueOf yields true only for "true" in any letter case. Any other text, such as
        // "1" or "anyType{}", gives false.
        listener.alertArticleClickSuccess(Boolean.valueOf(resultRequestSOAP.getProperty(methodName+"Result").toString()));
	}

	@Override
	public void failedResponse() {
		listener.alertArticleClickFailed();
	}

}
