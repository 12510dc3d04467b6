/*
 * Tells the service whether one journal month is read or unread, and passes the server's status
 * text back to a UserJournalMonthReadLisener. The constructor sends the request immediately, with
 * the device GUID, journal, year and month as the given strings and blnRead as a boolean. On
 * success, the shared progress dialog is closed before the listener hears the status. On failure,
 * only the failure callback runs.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.SuccessResponseListener;
import com.renririo.listeners.UserJournalMonthReadLisener;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.net.URL;

import org.ksoap2.serialization.SoapObject;

public class UserJournalMonthRead_MarkRead implements SuccessResponseListener {
    private String soapAction = "http://tempuri.org/UserJournalMonthRead_MarkRead";
    private String methodName = "UserJournalMonthRead_MarkRead";
    private String nameSpace = "http://tempuri.org/";
    private SoapObject resultRequestSOAP = null;
    private String intJournalID;
    private String intYear;
    private String intMonth;
    private boolean blnRead;
    private Context context;
    private UserJournalMonthReadLisener listener;

    /**
     * Journal ID, year and month arrive as strings and are added to the request without
     * conversion, so the caller must already format them as the service expects.
     */
    public UserJournalMonthRead_MarkRead(Context context, UserJournalMonthReadLisener listener, String intJournalID, String intYear, String intMonth, boolean blnRead) {
        this.context = context;
        this.intJournalID = intJournalID;
        this.intYear = intYear;
        this.intMonth = intMonth;
        this.blnRead = blnRead;
        this.listener = listener;
        createSoapRequest();
    }

    private void createSoapRequest() {

        SoapObject request = new SoapObject(nameSpace, methodName);

        // A GUID saved in preferences overwrites the shared Constants.mobileGUID before it is
        // added. Without one, the current static value is sent, which may be null.
        SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
        String mobileID = preference.getString("mobileGUID", null);
        if (mobileID != null) {
            Constants.mobileGUID = preference.getString("mobileGUID", null);
        }
        request.addProperty("strGUID", Constants.mobileGUID);
        request.addProperty("intJournalID", intJournalID);
        request.addProperty("intYear", intYear);
        request.addProperty("intMonth", intMonth);
        request.addProperty("blnRead", blnRead);

        RenririoBaseWebservice webserviceCall = new RenririoBaseWebservice(request, context, soapAction, this, "https://api.mobile-service.example/services/ws_mobile_v3.asmx");
        webserviceCall.execute(new URL[]{});

    }

    @Override
    public void sucessResponse(SoapObject soapBody) {

        // The dialog is dismissed before the listener runs, so the listener already sees it
        // closed.
        RenririoUtilities.dismissProgressDialog();

        resultRequestSOAP = soapBody;
        // No success check is made here, so the listener has to interpret the returned text
        // itself.
        String status = resultRequestSOAP.getProperty("UserJournalMonthRead_MarkReadResult").toString();

        listener.UserJournalMonthRead(status);
    }

    @Override
    public void failedResponse() {
        listener.UserJournalMonthReadFailed();
    }

}
