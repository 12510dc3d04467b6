/*
 * Sends the device GUID to the UserMonthActionCount_AddAdvancedSearch operation and turns the
 * returned record into a UserMonthActionModel for a UserMonthActionListener. The constructor
 * starts the call at once. createSoapRequest refreshes Constants.mobileGUID from preferences and
 * launches RenririoBaseWebservice with this object as the callback. sucessResponse reads six
 * integer fields from the result element, keeps the model in result and passes it to the listener.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.SuccessResponseListener;
import com.renririo.listeners.UserMonthActionListener;
import com.renririo.models.UserMonthActionModel;
import com.utility.renririo.Constants;

import java.net.URL;

import org.ksoap2.serialization.SoapObject;

public class UserMonthActionCountAddAdvancedSearch implements SuccessResponseListener {

    private String methodName = "UserMonthActionCount_AddAdvancedSearch";
    private String nameSpace = "http://tempuri.org/";
    private SoapObject resultRequestSOAP;
    private Context context;
    private UserMonthActionListener listener;
    private UserMonthActionModel result;

    public UserMonthActionCountAddAdvancedSearch(Context context, UserMonthActionListener lisetner) {

        this.context = context;
        this.listener = lisetner;
        this.resultRequestSOAP = null;
        createSoapRequest();
    }

    private void createSoapRequest() {

        SoapObject request = new SoapObject(nameSpace, methodName);

        // A GUID stored under "mobileGUID" replaces the static Constants.mobileGUID. Otherwise the
        // existing static value is sent, which may be null.
        SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
        String mobileID = preference.getString("mobileGUID", null);
        if (mobileID != null) {
            Constants.mobileGUID = preference.getString("mobileGUID", null);
        }


        request.addProperty("strGUID", Constants.mobileGUID);

        // The SOAP action is nameSpace joined directly to methodName, which relies on the trailing
        // slash already present in nameSpace.
        RenririoBaseWebservice baseWebservice = new RenririoBaseWebservice(request, context, nameSpace+methodName, this, "https://api.mobile-service.example/services/ws_mobile_v3.asmx");
        baseWebservice.execute(new URL[]{});
    }

    @Override
    public void sucessResponse(SoapObject soapBody) {

        resultRequestSOAP = soapBody;
        SoapObject response = (SoapObject) resultRequestSOAP.getProperty("UserMonthActionCount_AddAdvancedSearchResult");
        result = new UserMonthActionModel();
        // Every field is parsed with Integer.parseInt, so non-numeric text throws
        // NumberFormatException and the listener is never called for that reply.
        result.setUserMonthActionCountID(Integer.parseInt(response.getProperty("RenririoUserMonthActionCountID").toString()));
        result.setUserID(Integer.parseInt(response.getProperty("UserID").toString()));
        result.setMonth(Integer.parseInt(response.getProperty("Month").toString()));
        result.setYear(Integer.parseInt(response.getProperty("Year").toString()));
        result.setInsightViews(Integer.parseInt(response.getProperty("InsightViews").toString()));
        result.setAdvancedSearches(Integer.parseInt(response.getProperty("AdvancedSearches").toString()));

        listener.userMonthActionDetailsSuccessResult(result);
    }

    @Override
    public void failedResponse() {
    }
}
