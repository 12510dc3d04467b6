/*
 * Fetches the list of proxy test URLs for the current device id as soon as the object is built and
 * hands them to a ProxyTestUrls listener as a string array.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renririo.listeners.ProxyTestUrls;
import com.renririo.listeners.SuccessResponseListener;
import com.utility.renririo.Constants;

import org.ksoap2.serialization.SoapObject;

public class ProxyTestGetAllURLs implements SuccessResponseListener
{

	private String methodName = "ProxyTest_GetAllURLs";
	private String nameSpace = "http://tempuri.org/";
	private Context context;
	private ProxyTestUrls listener;
	public ProxyTestGetAllURLs(Context context,ProxyTestUrls ProxyTestUrl)
	{
		this.context=context;
		this.listener=ProxyTestUrl;
		createSoapRequest();
	}

	private void createSoapRequest() 
	{
		SoapObject request = new SoapObject(nameSpace, methodName);
		SharedPreferences settings = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
		if (settings.getString("mobileGUID",null) != null)
	    {
	    	Constants.mobileGUID = settings.getString("mobileGUID",null);
	    }
		request.addProperty("strGUID",Constants.mobileGUID);
		new RenririoBaseWebservice(request, context, nameSpace+methodName,
				ProxyTestGetAllURLs.this,"https://services.example/services/ws_mobile_v3.asmx").execute();
		
	}


	@Override
	public void sucessResponse(SoapObject soap) 
	{
	
		SoapObject Resultantsoap=(SoapObject)soap.getProperty("ProxyTest_GetAllURLsResult");
		int Count=Resultantsoap.getPropertyCount();
		Log.e("response","count"+Count);
		// The array is sized from the child count, so an empty result gives a zero-length array,
		// and each child's text lands at the same index it had in the reply.
		String[] Url=new String[Count];
		for(int i=0;i<Count;i++)
		
		{
			Url[i]=Resultantsoap.getProperty(i).toString();
		}
		this.listener.proxyTestURLsSuccess(Url);
	}


	/**
	 * A failed request is not reported, so in that case the listener gets no call at all.
	 */
	@Override
	public void failedResponse() 
	{
		
		
	}
	
	

}
