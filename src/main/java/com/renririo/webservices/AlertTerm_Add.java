/*
 * Creates a new alert term through the SOAP service and reports whether the server accepted it.
 * The constructor shows a progress dialog, stores the term settings and sends the request. On a
 * response, the dialog is dismissed and the integer result is mapped to a boolean for the
 * listener. The listener type and its callbacks carry "remove" names even though this request adds
 * a term.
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

public class AlertTerm_Add implements SuccessResponseListener {
	
    private String soapAction = "http://tempuri.org/AlertTerm_Add2";
    private String methodName = "AlertTerm_Add2";
    private String nameSpace = "http://tempuri.org/";

    private Context context;
    private SoapObject resultRequestSOAP = null;
    private int intAlertTypeID;
    private String term;
    private int intPublicationType;
    private boolean blnMyJournalsOnly;
    private RemoveAlertTermListener listener;

	public AlertTerm_Add(Context context,RemoveAlertTermListener listener,int intAlertTermClickID,int intArticleID,String term,boolean blnMyJournalsOnly) {
		RenririoUtilities.showProgressDialog(context, "Creating New Alert");
		this.context = context;
		// The third constructor argument is what ends up in the intAlertTypeID request property.
		intAlertTypeID = intAlertTermClickID;
		// The publication type is fixed at 0 for every request this class builds.
		intPublicationType=0;
		this.listener = listener;
		this.term = term;
		this.blnMyJournalsOnly = blnMyJournalsOnly;
		createSoapRequest();
	}

	private void createSoapRequest() {
    	SoapObject request = new SoapObject(nameSpace, methodName);
    	final SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
        if(preference.getString("mobileGUID",null)!=null){
        	Constants.mobileGUID = preference.getString("mobileGUID",null);
    	}
        request.addProperty("strGUID", Constants.mobileGUID);
        request.addProperty("strTerm", term);
        request.addProperty("intAlertTypeID", intAlertTypeID);
        request.addProperty("intPublicationType", intPublicationType);
        request.addProperty("blnMyJournalsOnly", blnMyJournalsOnly);
        RenririoBaseWebservice dbw = new RenririoBaseWebservice(request, context, soapAction, this, "https://ws.example/services/ws_mobile_v3.asmx");
        dbw.execute(new URL[] {});
	}
	
	@Override
	public void sucessResponse(SoapObject soapBody) {
		// Dismissing comes before parsing, so the dialog closes even when the parse below throws.
		RenririoUtilities.dismissProgressDialog();
        resultRequestSOAP = soapBody;
       	int i = Integer.parseInt(resultRequestSOAP.getProperty(methodName+"Result").toString());
       	// Zero and positive results, e.g. 0 or 42, report true. Negative results, e.g. -1, report
       	// false.
       	if(i>=0)
       		listener.alertRemoveStatus(true);
		else {
       		listener.alertRemoveStatus(false);
		}
	}

	@Override
	public void failedResponse() {
		// The failure path does not dismiss the dialog shown in the constructor.
		listener.alertRemoveFailed();
	}

}
