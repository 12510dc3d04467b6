/*
 * Fetches all institutions from the SOAP service and opens GetInstitutionActivity with them. The
 * constructor shows the progress dialog, so the dialog appears when the task is created, before
 * execute. doInBackground fills data with one InstitutionView per entry. onPostExecute sends that
 * list in the intent together with a from extra: settings when the caller is exactly
 * RenririoBaseActivity, ArticleDetailActivity or ArticleDetailsFragmentActivity, and signup
 * otherwise.
 */
package com.utility.renririo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.renririo.ArticleDetailActivity;
import com.renririo.GetInstitutionActivity;
import com.renririo.activities.RenririoBaseActivity;
import com.renririo.fragments.activities.ArticleDetailsFragmentActivity;

import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class GetInstitutionTask extends AsyncTask<URL, Void, Boolean>{
	private String nameSpace = "http://tempuri.org/";
	private String methodName = "Institution_GetAll";
	private SoapObject resultRequestSOAP = null;
	Activity context;
	/**
	 * Filled on the background thread and read in onPostExecute. AsyncTask makes the writes
	 * visible to the UI thread, so no locking is needed.
	 */
	ArrayList<Constants.InstitutionView> data = new ArrayList<Constants.InstitutionView>();
	String username,password;
	public GetInstitutionTask(Context context) {
		// The cast requires an Activity, and any other Context throws ClassCastException here. An
		// Activity is needed later for startActivityForResult.
		this.context = (Activity) context;
		RenririoUtilities.showProgressDialog(context, "Getting Institutions..");
	}

	@Override
	protected void onPreExecute() {
		
	
	}

	@Override
	protected Boolean doInBackground(URL... urls) 
	{
		Boolean result;
		try{
		
			SoapObject request = new SoapObject(nameSpace,methodName);
			request.addProperty("username",username);
			request.addProperty("password",password);
			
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
			SoapObject getInstitutionsResult = (SoapObject) resultRequestSOAP.getProperty("Institution_GetAllResult");
			// Each child of the result is one institution. An empty result gives zero rows and
			// still counts as success.
			int count = getInstitutionsResult.getPropertyCount();
			
			for(int i = 0;i<count;i++)
			{
				Constants.InstitutionView unit = new Constants.InstitutionView();
				SoapObject IdVal = (SoapObject) getInstitutionsResult.getProperty(i);
				// A non-numeric InstitutionID throws NumberFormatException, which is caught below.
				// The whole call then reports false, and rows already added are not shown.
				int Id = Integer.valueOf(IdVal.getProperty("InstitutionID").toString());
				unit.Id=Id;
				String Val = IdVal.getProperty("Name").toString();
				unit.Val=Val;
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
	
		if (result != null) {
			if (result) {
				RenririoUtilities.dismissProgressDialog();
				Intent intent = new Intent(context, GetInstitutionActivity.class);
				// The ArrayList is sent as a Serializable extra, so its InstitutionView elements
				// must also be serializable.
				intent.putExtra("data", data);
				// getClass() equality matches only the exact class, so a subclass of any of these
				// three activities takes the signup branch.
				if(context.getClass()==RenririoBaseActivity.class || context.getClass() == ArticleDetailActivity.class ||context.getClass() == ArticleDetailsFragmentActivity.class)
				{
					// Clears the stored institution before a new choice is made. Request code 100
					// identifies the reply in the caller's onActivityResult.
					Constants.institution = "";
					intent.putExtra("from", "settings");
					context.startActivityForResult(intent, 100);
				}
				else
				{
					intent.putExtra("from", "signup");
					context.startActivity(intent);
				}
				
				
			}
			else
			{
				RenririoUtilities.showToast(context, "Error in getting institutions.Please try again!");
				RenririoUtilities.dismissProgressDialog();
			}
				
		} 
		else 
		{
			RenririoUtilities.dismissProgressDialog();
			RenririoUtilities.showToast(context, "Network Error!");
		}

	}

}
