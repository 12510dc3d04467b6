/*
 * Checks with the SOAP service whether the registration email is still free, off the main thread.
 * doInBackground sends the app GUID and the email from Constants.RegisterUserData with an auth
 * header, then reads the first reply property as a boolean. onPostExecute sends the outcome to the
 * listener, a toast, or a dismissal of the shared progress dialog. With the one-argument
 * constructor the listener stays null.
 */
package com.utility.renririo;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.renririo.SignupActivity;
import com.renririo.listeners.EmailidValidationListener;
import com.docphinapp.R;

import java.net.SocketTimeoutException;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

/**
 * Asks the SOAP service whether the email in Constants.RegisterUserData is unique. The result is
 * true if the address is free, false if it is taken, and null after any failure, including a
 * timeout.
 */
public class IsEmailUniqueTask extends AsyncTask<URL, Void, Boolean>{

	private Activity context;
	private String methodName = "RenririoUser_IsEmailUnique";
	private String nameSpace = "http://tempuri.org/";
	private EmailidValidationListener listener;
	private SoapObject  resultRequestSOAP = null;
	
	/**
	 * Opens the progress dialog as soon as the task is built, before execute is called. A free
	 * address then only dismisses it.
	 */
	public IsEmailUniqueTask(Activity context){
		this.context = context;
		RenririoUtilities.showProgressDialog(context, "Verifying Email..");
		
	}
	/**
	 * Shows no dialog. On a free address the listener is called and this task does not dismiss any
	 * open dialog, so closing it is left to the listener.
	 */
	public IsEmailUniqueTask(Activity context,EmailidValidationListener listener){
		this.context = context;
		this.listener=listener;
	}
	@Override
	protected void onPreExecute() {
	}
	
	@Override
	protected Boolean doInBackground(URL... params) {
		// Stays null when any exception, a timeout included, is caught, which onPostExecute reports
		// as a network error.
		Boolean resultCheckEmail = null;

		try {
			SoapObject request = new SoapObject(this.nameSpace, this.methodName);
            request.addProperty("strAppGUID", Constants.appGUID);
            // Read when the task runs, so the singleton's email must be set before execute.
            request.addProperty("strEmail", Constants.RegisterUserData.getInstance().getEmail());
            System.out.println(request);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = RenririoUtilities.buildAuthHeader(context);
			envelope.dotNet = true;			
			envelope.setOutputSoapObject(request);
		
			HttpTransportSE androidHttpTransport = new HttpTransportSE("https://www.medapp.example/services/ws_mobile_v3.asmx",Constants.WebserviceTimeOut);
			androidHttpTransport.debug = true;

			androidHttpTransport.debug = true;

			androidHttpTransport.call(this.nameSpace + this.methodName, envelope);
			System.out.println(androidHttpTransport.requestDump);
			System.out.println(androidHttpTransport.responseDump);
			resultRequestSOAP = (SoapObject) envelope.bodyIn;
			// parseBoolean is true only for the text "true" in any case. Any other reply reads as
			// false, which means taken.
			resultCheckEmail = Boolean.parseBoolean(resultRequestSOAP.getProperty(0).toString());
		} catch (SocketTimeoutException e) {
			Log.i("Timeout", ""+e.toString());
			// A timeout is reported as a network error.
			resultCheckEmail = null;
		} catch (Exception e) {
			// Other failures leave the result null, such as a body that is not a SoapObject
			// (ClassCastException) or a missing property.
			e.printStackTrace();
		}
		return resultCheckEmail;
	}

	@SuppressWarnings("static-access")
	@Override
	protected void onPostExecute(Boolean paramBoolean) {
		
		if(paramBoolean != null) {
			if (paramBoolean) {					
				if (listener != null) {
					listener.emailValidationSuccess();
				} else {
					RenririoUtilities.dismissProgressDialog();
				}
			}
			else if (context.getClass() == SignupActivity.class) {
				RenririoUtilities.dismissProgressDialog();
				listener.emailIdAlreadyExist();
			}
			else {
				RenririoUtilities.dismissProgressDialog();
				RenririoUtilities.showToast(context, context.getResources().getString(R.string.duplicate_email));
			}
		}
		else {
			RenririoUtilities.dismissProgressDialog();
			RenririoUtilities.showToast(context, "Network Error!");
		}
	}
}
