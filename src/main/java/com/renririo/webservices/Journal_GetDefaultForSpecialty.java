/*
 * Gets the default journals for one specialty and gives them to a listener as Constants.MyPageView
 * entries, each holding a journal ID and name. The constructor stores the specialty ID and sends
 * the request with the stored device GUID. sucessResponse walks the children of the result node,
 * parses JournalID as an integer and passes the list to the listener. failedResponse reports the
 * failure to the same listener instead.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.JournalsFromSpecialitiesListener;
import com.renririo.listeners.SuccessResponseListener;
import com.utility.renririo.Constants;

import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class Journal_GetDefaultForSpecialty implements SuccessResponseListener
{
	private Context context;
	private String methodName="Journal_GetDefaultForSpecialty";
	private String nameSpace = "http://tempuri.org/";
	private int intSpecialtyID;
	private SoapObject resultRequestSOAP;
	private JournalsFromSpecialitiesListener listener;
	
	public Journal_GetDefaultForSpecialty(Context context,JournalsFromSpecialitiesListener listener, int intSpecialtyID)
	{
		this.context = context;
		this.intSpecialtyID = intSpecialtyID;
		this.listener = listener;
		createSoapRequest();
	}
	
	private void createSoapRequest()
	{
		SoapObject Request = new SoapObject(nameSpace, methodName);
		SharedPreferences preference = context.getSharedPreferences(
				"mobileGUID", 0);
		if (preference.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = preference.getString("mobileGUID", null);
		}
		
		Request.addProperty("strGUID",
				Constants.mobileGUID);
		// The specialty ID is sent as an int, alongside the device GUID.
		Request.addProperty("intSpecialtyID", intSpecialtyID);
		
		new RenririoBaseWebservice(Request, context, nameSpace + methodName,
				this,"https://www.webservice.example/services/ws_mobile_v3.asmx")
		.execute(new URL[0]);
	}

	@Override
	public void sucessResponse(SoapObject soapBody) 
	{
		// Here resultRequestSOAP holds the result node itself, not the whole response body as in
		// the other tasks.
		resultRequestSOAP = (SoapObject) soapBody.getProperty("Journal_GetDefaultForSpecialtyResult");
		ArrayList<Constants.MyPageView> journals=new ArrayList<Constants.MyPageView>();
		
		// The property count is read again on each pass. An empty result sends an empty list to
		// the listener.
		for(int i=0;i<resultRequestSOAP.getPropertyCount();i++)
		{
			Constants.MyPageView journal=new Constants.MyPageView();
			
			SoapObject JournalData=(SoapObject) resultRequestSOAP.getProperty(i);
			journal.JournalID = Integer.parseInt(JournalData.getProperty("JournalID").toString());
			journal.JournalName = JournalData.getProperty("JournalName").toString();
			
			journals.add(journal);
		}
		
		listener.fetchJournalsFromspecialitiesSuccess(journals);
	}

	@Override
	public void failedResponse() 
	{
		listener.fetchJournalsFromspecialitiesFailed();
	}

}
