/*
 * Fetches the current user's alert terms from the SOAP mobile service and hands them to an
 * AlertsListener as AlertListModel objects. Building the object starts the call. The constructor
 * may show a progress dialog, then createSoapRequest adds the stored device GUID and runs the
 * request through RenririoBaseWebservice, with this object as the callback. The result comes back
 * through sucessResponse, which turns each result child into a model, or through failedResponse,
 * which only passes the failure on.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renririo.listeners.AlertsListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.AlertListModel;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GetAlertsTask  implements SuccessResponseListener {

	private Context context;
	private AlertsListener listener;
	// SOAP action of the Webservice function
	private String soapAction = "http://tempuri.org/AlertTerm_GetAllForUser";

	// Webservice Function to call
	private String methodName = "AlertTerm_GetAllForUser";

	// Namespace defined in Webservice
	// [They used the default namespace] so this is the same as soapAction minus
	// the function name
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP = null;
	/**
	 * Results build up here. Each instance sends exactly one request from its constructor, so this
	 * list holds the alerts of one response.
	 */
	private ArrayList<AlertListModel> alertListModel = new ArrayList<AlertListModel>();


	/**
	 * The flag only decides whether a progress dialog appears; the request is sent either way.
	 */
	public GetAlertsTask(Context c, AlertsListener list,
			boolean isProgressDialogAvailavble) {
		if (isProgressDialogAvailavble) {
			RenririoUtilities.showProgressDialog(c, "Getting Alerts.");
		}
		this.context = c;
		this.listener = list;
		createSoapRequest();
	}

	private void createSoapRequest() {
		SoapObject request = new SoapObject(nameSpace, methodName);

		SharedPreferences prefs = context.getSharedPreferences("mobileGUID",
				Context.MODE_PRIVATE);
		String mobileGUID = prefs.getString("mobileGUID", null);
		// The stored preference supplies the GUID when it exists. If it was never saved, the
		// static Constants.mobileGUID keeps whatever value it already had, possibly null, and that
		// value is sent.
		if (mobileGUID != null) {
			Constants.mobileGUID = prefs.getString("mobileGUID", null);
		}

		request.addProperty("strGUID", Constants.mobileGUID);
		RenririoBaseWebservice renririoBaseWebserviceListFetchCall = new RenririoBaseWebservice(
				request, context, soapAction, this,
				"https://www.mobile-ws.example/services/ws_mobile_v3.asmx");
		// The call runs asynchronously, so the constructor returns before any response arrives.
		renririoBaseWebserviceListFetchCall.execute(new URL[0]);
	}

	@Override
	public void sucessResponse(SoapObject soapObject) {
		resultRequestSOAP = soapObject;
	
		// Each child of AlertTerm_GetAllForUserResult is one alert. A result with no children
		// gives an empty list, which is still delivered as a success.
		SoapObject getAlertsByMobileGUIDResult = (SoapObject) resultRequestSOAP
			.getProperty("AlertTerm_GetAllForUserResult");
	int sizeOfSavedArticlesList = getAlertsByMobileGUIDResult.getPropertyCount();

		Log.i("count", "" + sizeOfSavedArticlesList);
		for (int articlesIndex = 0; articlesIndex < sizeOfSavedArticlesList; articlesIndex++) {

			SoapObject alertListItem = (SoapObject) getAlertsByMobileGUIDResult
					.getProperty(articlesIndex);
			AlertListModel alertsListModelObject = new AlertListModel();

			// Numeric fields are parsed from their text, so a non-numeric value throws
			// NumberFormatException and the whole list is lost.
			alertsListModelObject.setAlertTermId(Integer
					.valueOf(alertListItem.getProperty("AlertTermId")
							.toString()));
			alertsListModelObject.setAlertTermTypeID(Integer
					.valueOf(alertListItem.getProperty("AlertTermTypeID")
							.toString()));
			alertsListModelObject.setCount(Integer.valueOf(alertListItem
					.getProperty("Count").toString()));
			Log.e("AlertTermId", "" + alertsListModelObject.getAlertTermId());
			
			alertsListModelObject.setTerm(alertListItem.getProperty("Term")
					.toString());
			
			alertListModel.add(alertsListModelObject);

		}

		Log.i("count", "" + alertListModel.size());
		listener.getAlertsListSuccess(alertListModel);
	}

	@Override
	public void failedResponse() {
		listener.getAlertsListFailed();

	}

}
