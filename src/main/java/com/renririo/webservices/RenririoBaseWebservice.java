/*
 * Runs one SOAP 1.1 call on a background thread and reports the outcome to a
 * SuccessResponseListener on the main thread. doInBackground builds the envelope with an auth
 * header, posts it, and keeps the response body. Any exception makes it return false.
 * onPostExecute then calls sucessResponse with that body, or calls failedResponse. A static
 * errorResponse string collects the SOAP action, request and response dumps, or the exception
 * text, for later inspection.
 */
package com.renririo.webservices;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.renririo.GetInstitutionActivity;
import com.renririo.listeners.SuccessResponseListener;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.net.SocketTimeoutException;
import java.net.URL;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class RenririoBaseWebservice extends AsyncTask<URL, Void, Boolean> {

	private SoapObject resultRequestSOAP = null;
	private SuccessResponseListener listener;
	private SoapObject request;
	private Context context;
	private String soapAction;
	private String URL;
	/**
	 * This is static, so every instance shares it. Each constructor resets it, so it reflects the
	 * request built most recently plus whatever that or a still-running task appends later.
	 */
	public static String errorResponse;

	public RenririoBaseWebservice(SoapObject request, Context context,
			String soapAction, SuccessResponseListener listener, String URL) {
		this.request = request;
		this.context = context;
		this.soapAction = soapAction;
		this.listener = listener;
		this.URL = URL;
		// The trace starts with the SOAP action. doInBackground later appends either the request
		// and response dumps or the exception text.
		errorResponse = soapAction + "\n";
	}

	@Override
	protected Boolean doInBackground(URL... urls) {
		boolean result = false;
		try {
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			// The envelope carries exactly one header element, the one returned by buildAuthHeader
			// for this context.
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = RenririoUtilities
					.buildAuthHeader(context);
			// The ksoap2 dotNet flag switches to the encoding style that .NET-hosted services
			// expect.
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			System.out.println(request.toString());
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
					Constants.WebserviceTimeOut);

			// With debug on, ksoap2 keeps requestDump and responseDump, which are copied into
			// errorResponse below.
			androidHttpTransport.debug = true;
			androidHttpTransport.call(soapAction, envelope);
			errorResponse = errorResponse + "\n\n"+ androidHttpTransport.requestDump + "\n\n";
			errorResponse = errorResponse + androidHttpTransport.responseDump;
			System.out.println(androidHttpTransport.responseDump);
			// The body is cast to SoapObject. A ClassCastException, like any other exception in
			// this block, lands in the generic catch and returns false.
			resultRequestSOAP = (SoapObject) envelope.bodyIn;
			result = true;
						
		} catch (SocketTimeoutException e) {
			
			errorResponse = errorResponse + e.toString();
			Log.i("Timeout", "" + e.toString());
		} catch (Exception e) {
			e.printStackTrace();
			errorResponse = errorResponse + e.toString();
		}

		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// On success, sucessResponse runs on the main thread and the progress dialog is left for
		// the callback to handle. On failure, the dialog is dismissed here.
		if (result != null) {
			if (result) {
				listener.sucessResponse(resultRequestSOAP);
			} else {
				// The class check is exact, so a subclass of GetInstitutionActivity does not
				// match. For that activity, Constants.institution is cleared and the activity is
				// finished before the listener hears of the failure.
				if (context.getClass() == GetInstitutionActivity.class) {
					Constants.institution = null;
					((Activity) context).finish();
				}
				listener.failedResponse();
				RenririoUtilities.dismissProgressDialog();
			}
		} else {
			RenririoUtilities.dismissProgressDialog();
			listener.failedResponse();
		}
	}

}
