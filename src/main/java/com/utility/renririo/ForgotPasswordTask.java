/*
 * Runs a password-reset request off the UI thread. onPreExecute shows a progress dialog,
 * doInBackground makes the SOAP call with an auth header, and onPostExecute turns the three-valued
 * result into UI. True opens AccountResetActivity and finishes the calling activity, false shows a
 * toast, and null, from a timeout or any other exception, shows a network error. The dialog is
 * dismissed on all three paths.
 */
package com.utility.renririo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.renririo.AccountResetActivity;

import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

/**
 * Sends the e-mail in parameters[0] to the RenririoUser_ResetPassword SOAP method. The result is
 * true only when the service answers exactly "Success".
 */
public class ForgotPasswordTask  extends AsyncTask<String, Void, Boolean>{
	private String nameSpace = "http://tempuri.org/";
	private String methodName = "RenririoUser_ResetPassword";
	private SoapObject resultRequestSOAP = null;
	Activity context;
	
	public ForgotPasswordTask(Activity context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		RenririoUtilities.showProgressDialog(context, "Please wait..");
	
	}

	@Override
	protected Boolean doInBackground(String... parameters) {
		Boolean result;
		try {
			SoapObject request = new SoapObject(nameSpace,methodName);
			// parameters[0] must be present. Calling execute() with no arguments throws
			// ArrayIndexOutOfBoundsException here, which the general catch turns into null.
			request.addProperty("strEmail",parameters[0]);
			
			System.out.println(request);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet mode makes ksoap2 encode the request in the form an ASP.NET-style service
			// expects.
			envelope.dotNet = true;
			envelope.headerOut = new Element[1];
			// The one outgoing header is the auth element built by RenririoUtilities from this
			// activity.
			envelope.headerOut[0] = RenririoUtilities.buildAuthHeader(context);
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE("https://www.mobileservice.example/services/ws_mobile_v3.asmx", Constants.WebserviceTimeOut);
			androidHttpTransport.debug = true;
			androidHttpTransport.debug=true;
			
			// The SOAP action is the namespace followed directly by the method name.
			androidHttpTransport.call(nameSpace + methodName, envelope);
			System.out.println(androidHttpTransport.requestDump);
			System.out.println(androidHttpTransport.responseDump);
			resultRequestSOAP = (SoapObject) envelope.bodyIn;
			// If the body is not a SoapObject or the result is not a SoapPrimitive, the cast
			// throws and the catch returns null.
			SoapPrimitive resetPasswordResult = (SoapPrimitive) resultRequestSOAP.getProperty("RenririoUser_ResetPasswordResult");
			String value = resetPasswordResult.toString();
			
			// The comparison is exact and case-sensitive, so "success" or " Success" gives false.
			if (value.equals("Success"))
				result = true;
			else
				result = false;

		}

		catch (SocketTimeoutException e) 
	    {
		    Log.i("Timeout", "" + e.toString());
	        result = null;
	    }   
		
		catch (Exception e) {

			e.printStackTrace();
			result = null;
		}
		return result;
	}
	@Override
	protected void onPostExecute(Boolean result) {
		if (result != null) {
			if (result) {
				Intent intent = new Intent(context, AccountResetActivity.class);
				context.startActivity(intent);
				// Finishing the calling activity means Back from AccountResetActivity does not
				// return to it.
				context.finish();
			}
			else
			{
				// Only a reply other than "Success" ends up here; timeouts and exceptions come
				// back as null.
				RenririoUtilities.showToast(context, "Email doesn't exist.Try again!");
				
			}
			RenririoUtilities.dismissProgressDialog();
		} else {
			RenririoUtilities.dismissProgressDialog();
			RenririoUtilities.showToast(context, "Network Error!");
		}

	}

}
