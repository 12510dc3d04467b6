/*
 * Tells the service that the device with the stored id has logged in, sending the request as soon
 * as the object is built. Nothing is read back: both callbacks are empty, so success and failure
 * look the same to the caller.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.SuccessResponseListener;
import com.utility.renririo.Constants;

import org.ksoap2.serialization.SoapObject;

public class RecordLoginTask implements SuccessResponseListener {

	private String methodName = "RenririoUser_RecordLogin";
	private String nameSpace = "http://tempuri.org/";
	private Context context;
	
	/**
	 * Building the object is the whole call, and the instance need not be kept because it has no
	 * result to report.
	 */
	public RecordLoginTask(Context context)
	{
		this.context=context;
		createSoapRequest();
	}


	private void createSoapRequest() 
	{
		SoapObject request = new SoapObject(nameSpace, methodName);	
		SharedPreferences settings = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
		if (settings.getString("mobileGUID",null) != null)
		{
			Constants.mobileGUID=settings.getString("mobileGUID",null);
		}
		request.addProperty("strGUID",Constants.mobileGUID);
		
		new RenririoBaseWebservice(request, context, nameSpace+methodName,
				RecordLoginTask.this,"https://services.example/services/ws_mobile_v3.asmx").execute();
	}

	
	@Override
	public void sucessResponse(SoapObject soap) 
	{
		
	}

	@Override
	public void failedResponse() {
		
	}


}
