/*
 * Asks the SOAP service to remove one alert term for the current device user and reports whether
 * it worked. The constructor shows a progress dialog, stores the listener and term id, then builds
 * and sends the request immediately, so creating the object is the whole call. The device GUID
 * comes from the "mobileGUID" preferences and is copied into the shared Constants.mobileGUID when
 * one is stored. A reply lands in sucessResponse, which closes the dialog and turns the result
 * text into a boolean for the listener; failedResponse only notifies the listener.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.RemoveAlertTermListener;
import com.renririo.listeners.SuccessResponseListener;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.net.URL;

import org.ksoap2.serialization.SoapObject;

/**
 * Class responsible for removing alert from server on basis of Alert Term Id.
 * 
 */
public class RemoveAlertTermFromUser implements SuccessResponseListener {

	private String soapAction = "http://tempuri.org/AlertTerm_Remove";
	private String methodName = "AlertTerm_Remove";
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP = null;
	private RemoveAlertTermListener listener;
	private Context context;
	private int alertTermId;

	public RemoveAlertTermFromUser(Context context, RemoveAlertTermListener listener, int id) {

		RenririoUtilities.showProgressDialog(context, "Removing Alert.");
		this.context = context;
		this.listener = listener;
		alertTermId = id;
		// Must run after the fields are assigned, because building the request reads alertTermId
		// and context.
		createSoapRequest();
	}

	/**
	 * Create soap request.
	 */
	private void createSoapRequest() {

		SoapObject request = new SoapObject(nameSpace, methodName);
		SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
		if (preference.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = preference.getString("mobileGUID", null);
		}
		request.addProperty("strGUID", Constants.mobileGUID);
		request.addProperty("intAlertTermID", alertTermId);
		RenririoBaseWebservice renririoBaseWebservice = new RenririoBaseWebservice(request, context, soapAction, this,
				"https://www.webservice.example/services/ws_mobile_v3.asmx");
		renririoBaseWebservice.execute(new URL[] {});
	}

	/*
	 * Success Response Listener.
	 * 
	 * (non-Javadoc)
	 * @see
	 * com.renririo.listeners.SuccessResponseListener#sucessResponse(org.ksoap2
	 * .serialization.SoapObject)
	 */
	@Override
	public void sucessResponse(SoapObject soapObject) {
		RenririoUtilities.dismissProgressDialog();
		resultRequestSOAP = soapObject;
		// Boolean.valueOf ignores case, so "true" or "TRUE" gives true, while "1", "false" or any
		// other text gives false.
		listener.alertRemoveStatus(Boolean.valueOf(resultRequestSOAP.getProperty("AlertTerm_RemoveResult").toString()));
	}

	@Override
	public void failedResponse() {
		listener.alertRemoveFailed();
	}
}
