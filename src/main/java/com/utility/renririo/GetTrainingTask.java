/*
 * Fetches the professions from the SOAP service as TrainingView items and reports back only
 * through GetProfessionListener: getProfessionSuccess with the list, or getProfessionFailed. The
 * constructor shows the progress dialog, and onPostExecute dismisses it before calling the
 * listener. The listener must not be null, because onPostExecute calls it without a check.
 */
package com.utility.renririo;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.renririo.listeners.GetProfessionListener;

import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class GetTrainingTask extends AsyncTask<URL, Void, Boolean>{
	private String nameSpace = "http://tempuri.org/";
	private String methodName = "Profession_GetAll";
	private SoapObject resultRequestSOAP = null;
	private ArrayList<Constants.TrainingView> data;
	private Activity context;
	private GetProfessionListener listener;
	
	public GetTrainingTask(Context context,GetProfessionListener listener) {
		// The cast requires an Activity, which the progress dialog and toast then use.
		this.context = (Activity) context;
		this.listener = listener;
		RenririoUtilities.showProgressDialog(this.context, "Getting Tranings");
		// A new list is made for each task. An AsyncTask can run only once, so the list holds a
		// single response.
		data = new ArrayList<Constants.TrainingView>();
	}
	
	@Override
	protected Boolean doInBackground(URL... params) {
		Boolean result;
		try{
		
			// Profession_GetAll is sent with no parameters.
			SoapObject request = new SoapObject(nameSpace,methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.headerOut = new Element [1];
			envelope.headerOut[0] = RenririoUtilities.buildAuthHeader(context);
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE("https://www.mobileservice.example/services/ws_mobile_v3.asmx", Constants.WebserviceTimeOut);
			androidHttpTransport.debug = true;
			androidHttpTransport.debug=true;
			androidHttpTransport.call(nameSpace + methodName, envelope);
			resultRequestSOAP = (SoapObject) envelope.bodyIn;
			
			System.out.println(androidHttpTransport.responseDump);
			SoapObject getProfessionsResult = (SoapObject) resultRequestSOAP.getProperty("Profession_GetAllResult");
			int count = getProfessionsResult.getPropertyCount();
			
			for(int i = 0;i<count;i++)
			{
				Constants.TrainingView unit = new Constants.TrainingView();
				
				SoapObject IdVal = (SoapObject) getProfessionsResult.getProperty(i);
				// ProfessionID is parsed with Integer.valueOf. A non-numeric value goes to the
				// catch, and the task reports failure.
				int Id = Integer.valueOf(IdVal.getProperty("ProfessionID").toString());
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
				listener.getProfessionSuccess(data);
			}
			else
			{
				// On false the user sees a toast and the listener is told of the failure, with the
				// dialog dismissed before the callback.
				RenririoUtilities.showToast(context, "Error in getting training.Please try again!");
				RenririoUtilities.dismissProgressDialog();
				listener.getProfessionFailed();
			}
				
		} 
		else 
		{
			RenririoUtilities.dismissProgressDialog();
			listener.getProfessionFailed();
		}

	}

}
