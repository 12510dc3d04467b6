/*
 * Claims a promotion code for the current device id as soon as the object is built. It then passes
 * the server's message, success flag and free-month count to a PromotionCodeListener, or calls
 * PromotionCodeFailed on failure.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.PromotionCodeListener;
import com.renririo.listeners.SuccessResponseListener;
import com.utility.renririo.Constants;

import org.ksoap2.serialization.SoapObject;

public class PremiumUserPromotion_Claim implements SuccessResponseListener{
	
	private Context context;
	private String promocode;
	private PromotionCodeListener listener;
	private String methodName = "PremiumUserPromotion_Claim";
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP = null;
	
	public PremiumUserPromotion_Claim(Context context,String promocode, PromotionCodeListener listener) {
		this.context = context;
		this.promocode = promocode;
		this.listener = listener;
		createSoapRequest();
	}
	
	private void createSoapRequest() 
	{
		SoapObject request = new SoapObject(nameSpace, methodName);
		// Mode 0 is Context.MODE_PRIVATE, so this reads the same preferences file as the other
		// request classes.
		SharedPreferences settings = context.getSharedPreferences("mobileGUID", 0);
	    if (settings.getString("mobileGUID",null) != null)
	    {
	    	Constants.mobileGUID=settings.getString("mobileGUID",null);
	    }
		request.addProperty("strGUID",Constants.mobileGUID);
		request.addProperty("strCode",promocode);		
		
        new RenririoBaseWebservice(request, context, nameSpace+methodName, PremiumUserPromotion_Claim.this,"https://services.example/services/ws_mobile_v3.asmx").execute();
	}


	@Override
	public void sucessResponse(SoapObject soap) {
		resultRequestSOAP=soap;
		SoapObject promotionResponse=(SoapObject)resultRequestSOAP.getProperty("PremiumUserPromotion_ClaimResult");
		String message = promotionResponse.getProperty("Message").toString();
		// Boolean.valueOf returns true only for the text true in any letter case, so any other
		// value, such as 1, counts as a failed claim.
		Boolean success = Boolean.valueOf(promotionResponse.getProperty("Success").toString()).booleanValue();
		// FreeMonthCount must be integer text; otherwise Integer.parseInt throws and the listener
		// is not called.
		int freeMonthCount = Integer.parseInt(promotionResponse.getProperty("FreeMonthCount").toString());
		listener.PromotionCodeSuccess(message, success, freeMonthCount);
	}

	@Override
	public void failedResponse() {
		listener.PromotionCodeFailed();
	}

}
