/*
 * Fetches the ad unit for one UI section type from the SOAP service and passes it to an
 * AdunitListener. The constructor fires the request at once, so creating an instance is the whole
 * call. The response comes back through sucessResponse or failedResponse, and both of them end in
 * a listener callback.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.AdunitListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.AdUnit;
import com.utility.renririo.Constants;

import java.net.URL;

import org.ksoap2.serialization.SoapObject;

public class AdUnitGetForUiSectionType implements SuccessResponseListener  {
	
	private String methodName = "AdUnit_GetForUiSectionType";
	private String nameSpace = "http://tempuri.org/";
    private String adUnitId;
    private Context context;
    private AdunitListener listener;


	public AdUnitGetForUiSectionType(String adUnitId, Context context, AdunitListener listener) {
    	this.adUnitId = adUnitId;
    	this.context = context;
        this.listener = listener;
        createSoapRequest();
	}

	private void createSoapRequest() {
    	SoapObject request = new SoapObject(nameSpace, methodName);
    	// When a GUID is stored, it overwrites the shared static Constants.mobileGUID. When none
    	// is stored, whatever value Constants already holds is sent.
    	final SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
        if(preference.getString("mobileGUID",null)!=null){
        	Constants.mobileGUID = preference.getString("mobileGUID",null);
    	}
        request.addProperty("strGUID", Constants.mobileGUID);
        // The ID is sent as the String it was given, even though the property name begins with
        // int.
        request.addProperty("intAdUiSectionTypeID", adUnitId);
        RenririoBaseWebservice dbw = new RenririoBaseWebservice(request, context, nameSpace + methodName, this, "https://ws.example/services/ws_mobile_v3.asmx");
        // The empty array carries no URLs because the endpoint is already passed to the
        // RenririoBaseWebservice constructor.
        dbw.execute(new URL[] {});	
	}	

	@Override
	public void sucessResponse(SoapObject soapBody) {
    	// Only a Success value whose text is exactly "true", together with a present AdUnit child,
    	// counts as success. Anything else, including "True", is routed to failedResponse.
    	if(((SoapObject)soapBody.getProperty(methodName+"Result")).getProperty("Success").toString().equals("true")&&((SoapObject)soapBody.getProperty(methodName+"Result")).hasProperty("AdUnit")){
        	SoapObject adUnit = (SoapObject)((SoapObject)soapBody.getProperty(methodName+"Result")).getProperty("AdUnit");
        	AdUnit adDetails = new AdUnit();
        	adDetails.setImageUrl(adUnit.getProperty("ImageUrl").toString());
        	// The response's RenririoUrl element becomes the model's redirect URL.
        	adDetails.setRedirectUrl(adUnit.getProperty("RenririoUrl").toString());
        	listener.AdRequestSuccess(adDetails);
    	}else{
    		failedResponse();	
    	}
	}

	@Override
	public void failedResponse() {
		listener.AdRequestFailed();
	}

}
