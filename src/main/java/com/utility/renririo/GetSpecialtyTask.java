/*
 * Loads every specialty from the SOAP service and hands the result on in one of two ways, chosen
 * by which constructor was used. Without a listener it starts GetSpecialtyActivity with the
 * SpecialtyView list as the data extra. With a listener it calls specialitiesFetchSuccess with a
 * parallel list of MyPageView pages holding the same ids and names. Both constructors show a
 * progress dialog at once, and onPostExecute dismisses it on every path.
 */
package com.utility.renririo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.renririo.GetSpecialtyActivity;
import com.renririo.listeners.GetSpecialitiesListener;

import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class GetSpecialtyTask extends AsyncTask<URL, Void, Boolean>{
	private String nameSpace = "http://tempuri.org/";
	private String methodName = "Specialty_GetAll";
	private SoapObject resultRequestSOAP = null;
	/**
	 * data and specialtyPages are filled together, one entry per specialty, so index i in each
	 * list refers to the same item.
	 */
	private ArrayList<Constants.SpecialtyView> data = new ArrayList<Constants.SpecialtyView>();
	private ArrayList<Constants.MyPageView> specialtyPages = new ArrayList<Constants.MyPageView>();
	/**
	 * Null when the one-argument constructor is used; onPostExecute uses this to choose between
	 * opening an activity and calling back.
	 */
	private GetSpecialitiesListener listener;
	private Context context;
	public GetSpecialtyTask(Context context) {
		this.context = context;
		RenririoUtilities.showProgressDialog(context, "Getting Specialties..");
	}
	
	public GetSpecialtyTask(Context context,GetSpecialitiesListener listener) {
		this.context = context;
		RenririoUtilities.showProgressDialog(context, "Getting Categories..");
		this.listener = listener;
	}
	
	@Override
	protected Boolean doInBackground(URL... params) {
		Boolean result;
		try{
		
			// Specialty_GetAll is sent with no properties.
			SoapObject request = new SoapObject(nameSpace,methodName);
			System.out.println(request);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.headerOut = new Element [1];
			envelope.headerOut[0] = RenririoUtilities.buildAuthHeader(context);
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE("https://www.mobileservice.example/services/ws_mobile_v3.asmx", Constants.WebserviceTimeOut);
			androidHttpTransport.debug = false;
			androidHttpTransport.debug=false;
			
			androidHttpTransport.call(nameSpace + methodName, envelope);
			System.out.println(androidHttpTransport.requestDump);
			System.out.println(androidHttpTransport.responseDump);
			resultRequestSOAP = (SoapObject) envelope.bodyIn;
			SoapObject getSpecialtiesResult = (SoapObject) resultRequestSOAP.getProperty("Specialty_GetAllResult");
			int count = getSpecialtiesResult.getPropertyCount();
			
			for(int i = 0;i<count;i++)
			{
				Constants.SpecialtyView unit = new Constants.SpecialtyView();
				Constants.MyPageView page = new Constants.MyPageView();
				SoapObject IdVal = (SoapObject) getSpecialtiesResult.getProperty(i);
				// One id fills both views. For example, SpecialtyID 7 with Name X gives unit Id 7
				// and Val X, and page JournalID 7 and JournalName X.
				int Id = Integer.valueOf(IdVal.getProperty("SpecialtyID").toString());
				unit.Id=Id;
				page.JournalID = Id;
				String Val = IdVal.getProperty("Name").toString();
				unit.Val=Val;
				page.JournalName = Val;
				specialtyPages.add(page);
				data.add(unit);
				
				
			}
			result = true;

		}
		catch (SocketTimeoutException e) 
	    {
		    Log.i("Timeout", "" + e.toString());
	        result = false;
	    }   
		catch (Exception e) {

			e.printStackTrace();
			result = false;
		}
		return result;
	}

	
	@Override
	protected void onPostExecute(Boolean result) {
		
		// Wraps the whole hand-off, so an exception from starting the activity or from the
		// listener still dismisses the dialog, although no toast is shown in that case.
		try {
			if (result != null) {
				if (result) {
					RenririoUtilities.dismissProgressDialog();
					if(listener == null)
					{
						Intent intent = new Intent(context, GetSpecialtyActivity.class);
						intent.putExtra("data", data);
						context.startActivity(intent);
					}
					else
					{
						listener.specialitiesFetchSuccess(specialtyPages);
					}
				}
				else
				{
					RenririoUtilities.showToast(context, "Error in getting speciality.Please try again!");
					RenririoUtilities.dismissProgressDialog();
				}
					
			} 
			else 
			{
				RenririoUtilities.dismissProgressDialog();
				RenririoUtilities.showToast(context, "Network Error!");
			}
			
		} catch (Exception e) {
			RenririoUtilities.dismissProgressDialog();
			e.printStackTrace();
		}

	}
}
