/*
 * Fetches the list of publication types from a SOAP service and gives them to a filter listener as
 * category models. Creating an instance is what starts the call, because the constructor builds
 * and sends the request at once. Before sending, the shared GUID in Constants is refreshed from
 * shared preferences. When the response arrives, sucessResponse turns each child of the result
 * node into a CategoryModel holding an ID and a name. It then passes the whole list to the
 * listener in one call.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renririo.adapters.FilterListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.CategoryModel;
import com.utility.renririo.Constants;

import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GetPublicationType implements SuccessResponseListener{
	Context context;
	private SoapObject resultRequestSOAP = null; 
	private String methodName = "PublicationType_GetAll";
	private String soapAction = "http://tempuri.org/PublicationType_GetAll";
	private String nameSpace = "http://tempuri.org/";
	FilterListener listener;
	private ArrayList<CategoryModel> publicationTypes;
	public GetPublicationType(Context context, FilterListener listener)
	{
		this.context = context;
		this.listener = listener;
		// The list is created once here, before the request goes out, and sucessResponse appends
		// to it.
		publicationTypes = new ArrayList<CategoryModel>();
		createSoapRequest();
	}
	private void createSoapRequest()
	{
		SoapObject Request = new SoapObject(nameSpace, methodName);
		
		SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
		
		// The shared GUID is overwritten only when one is stored. Otherwise whatever value
		// Constants.mobileGUID already holds is sent.
		if(preference.getString("mobileGUID", null)!=null)
		{
			Constants.mobileGUID = preference.getString("mobileGUID", null);	
		}
		
		Request.addProperty("strGUID", Constants.mobileGUID);
		// This object is passed in as the callback, so the parsed results come back through
		// sucessResponse on this same instance.
		new RenririoBaseWebservice(Request, context, soapAction, this,"https://www.webservice.example/services/ws_mobile_v3.asmx").execute(new URL[0]);
		
	}	
	
	@Override
	public void sucessResponse(SoapObject soapBody) {
		 resultRequestSOAP = soapBody;
		 SoapObject getPublicationType = (SoapObject) resultRequestSOAP.getProperty("PublicationType_GetAllResult");
		 int count = getPublicationType.getPropertyCount();
		 Log.i("count", count+"");
		 
		 // Each child of the result node is one publication type. An empty result still reaches
		 // the listener, as an empty list.
		 for(int i=0; i<count; i++){
		 	SoapObject publications = (SoapObject) getPublicationType.getProperty(i);
		 	CategoryModel publication = new CategoryModel();
		 	
		 	publication.setCategoryID(Integer.parseInt(publications.getProperty("PublicationTypeId").toString()));
		 	publication.setCategoryName(publications.getProperty("Type").toString());
		 	
		 	publicationTypes.add(publication);
		 }
		 listener.filterData(publicationTypes);      
	}

	@Override
	public void failedResponse() {

	}
}
