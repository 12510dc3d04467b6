/*
 * Checks off the main thread whether the device's stored mobile GUID is still accepted by the SOAP
 * service. On true it creates GetDocumentsTask; on false it opens SignupActivity. The GUID comes
 * from the "mobileGUID" preferences file, the file LoginTask writes after a successful login, and
 * is sent as strGUID. The result is true, false (empty GUID, a non-"true" reply or a timeout), or
 * null after any other exception.
 */
package com.utility.renririo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.renririo.SignupActivity;
import com.renririo.webservices.GetDocumentsTask;

import java.net.SocketTimeoutException;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class IsGuidValidTask extends AsyncTask<URL, Void, Boolean>{

	private Activity context;
	private String methodName = "RenririoUser_IsGUIDValid";
	
	private String nameSpace = "http://tempuri.org/";
	private SoapObject  resultRequestSOAP = null;
	
	public IsGuidValidTask(Activity context){
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
	}
	
	@Override
	protected Boolean doInBackground(URL... params) {
		Boolean resultCheckStatus =null;
		try{
			 SoapObject  request = new SoapObject(this.nameSpace, this.methodName);
	            
			 // Constants.mobileGUID is overwritten before the empty check, so it is cleared
			 // whenever nothing is stored.
			 SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
			 String guid = preference.getString("mobileGUID", "");
			 Constants.mobileGUID=guid;
	       
			 // With no stored GUID the network call is skipped and the result is false, which
			 // leads to SignupActivity.
			 if (guid.equals("")) {
				 	resultCheckStatus = false;
		        } else {
		        	request.addProperty("strGUID", guid);
		        	System.out.println(request);
		        
		        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		        	envelope.dotNet = true;
		        
		        	envelope.headerOut =new Element[1];
		        	envelope.headerOut[0] =RenririoUtilities.buildAuthHeader(this.context);
		        
		        	envelope.setOutputSoapObject(request);
		      
		        	HttpTransportSE androidHttpTransport = new HttpTransportSE("https://www.medapp.example/services/ws_mobile_v3.asmx",Constants.WebserviceTimeOut);
		        	androidHttpTransport.debug = true;

					androidHttpTransport.debug = true;
							
		        	androidHttpTransport.call(this.nameSpace + this.methodName, envelope);
		        	System.out.println(androidHttpTransport.requestDump);
		        	System.out.println(androidHttpTransport.responseDump);
		        	
		        	resultRequestSOAP = (SoapObject)envelope.bodyIn;
		        
		        	resultCheckStatus = Boolean.parseBoolean(resultRequestSOAP.getProperty(0).toString());
		        	
		      }
		} catch(SocketTimeoutException e) {
			Log.i("Timeout", ""+e.toString());
			// A timeout gives false here, not null, so a slow network sends the user to sign-up
			// instead of showing the network-error toast.
			resultCheckStatus = false;
		} catch(Exception e) {
			// Any other exception leaves the result null, which shows the network-error toast.
			e.printStackTrace();
		}
		return resultCheckStatus;
	}

	@SuppressWarnings("static-access")
	@Override
	protected void onPostExecute(Boolean paramBoolean) {		
		
		if(paramBoolean != null){
			
			 if (paramBoolean) {
		       		// The task is only constructed here, with no execute call, and the progress
		       		// dialog is not dismissed on this branch.
		       		new GetDocumentsTask(context);
		        
		      } else {        	
		    	  // Starts sign-up without dismissing the progress dialog.
		    	  Intent intent = new Intent(context, SignupActivity.class);
		    		context.startActivity(intent);
		      }	
			
		}
		else{
			RenririoUtilities.dismissProgressDialog();
			RenririoUtilities.showToast(context, "Network Error!");
			
		}
	}
}
