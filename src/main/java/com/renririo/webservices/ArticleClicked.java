/*
 * Sends an ArticleClicked SOAP call with an article id to a separate article endpoint, and does so
 * as soon as the object is built. No device GUID is attached. Both callbacks have empty bodies, so
 * the caller gets nothing back whether the call succeeds or fails.
 */
package com.renririo.webservices;

import android.content.Context;

import com.renririo.listeners.SuccessResponseListener;

import java.net.URL;

import org.ksoap2.serialization.SoapObject;

public class ArticleClicked  implements SuccessResponseListener{
	private Context context;
	private int id;
	private String methodName = "ArticleClicked";
	private String nameSpace = "http://tempuri.org/";
	
	public ArticleClicked(Context context, int id){
		this.context = context;
		this.id = id;
		createSoapRequest();
	}
	
	private void createSoapRequest() {
		SoapObject request = new SoapObject(nameSpace,
				methodName);
		request.addProperty("id", id);
		RenririoBaseWebservice myObj = new RenririoBaseWebservice(request,context,nameSpace+methodName,ArticleClicked.this, "https://www.service.example/Services/ws_medstream-article.asmx");
		myObj.execute(new URL[] {});
	}
	
	public void sucessResponse(SoapObject response){
		
	}

	public void failedResponse() {
		
	}
}
