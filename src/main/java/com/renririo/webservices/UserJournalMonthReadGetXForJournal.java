/*
 * Fetches the per-month read flags of one journal and delivers them as JournalMonthReadGetXModel
 * objects. The constructor starts the request at once through createSoapRequest, which sends the
 * device GUID, the journal ID, page 1 and the requested count. sucessResponse turns every child of
 * the result element into a model, appends it to listDataHeader and then hands the whole list to
 * the listener. failedResponse forwards the base webservice's shared error text, and cancelTask
 * can stop a call that is still pending.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.renririo.listeners.JournalMonthReadGetXListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.JournalMonthReadGetXModel;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class UserJournalMonthReadGetXForJournal implements SuccessResponseListener{
    private RenririoBaseWebservice webserviceCall;
    private String soapAction = "http://tempuri.org/UserJournalMonthRead_GetXForJournal";
    private String methodName = "UserJournalMonthRead_GetXForJournal";
    private String nameSpace = "http://tempuri.org/";
    private SoapObject resultRequestSOAP = null;
    /**
     * This list is created once in the constructor and only ever appended to.
     */
    private List<JournalMonthReadGetXModel>listDataHeader;
    private Context context;
    private JournalMonthReadGetXListener listener;
    private int journalID;
    private int returncount;

    public UserJournalMonthReadGetXForJournal(Context context,JournalMonthReadGetXListener listener,int intJournalID, int returnCount){

        this.context = context;
        this.listener = listener;
        this.journalID=intJournalID;
        listDataHeader = new ArrayList<JournalMonthReadGetXModel>();
        this.returncount=returnCount;
        createSoapRequest();

    }

    private void createSoapRequest() {

        SoapObject request = new SoapObject(nameSpace, methodName);
        // With a null context no request is built and webserviceCall is never assigned, so
        // cancelTask may only be used on objects constructed with a context.
        if (context != null) {
            SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
            String mobileID = preference.getString("mobileGUID", null);
            if (mobileID != null) {
                Constants.mobileGUID = preference.getString("mobileGUID", null);
            }
            request.addProperty("strGUID", Constants.mobileGUID);
            request.addProperty("intJournalID", journalID);
            // The page number is fixed at 1, so callers choose only intReturnCount.
            request.addProperty("intPage", 1);
            request.addProperty("intReturnCount", returncount);

            webserviceCall = new RenririoBaseWebservice(request, context, soapAction, this, "https://api.mobile-service.example/services/ws_mobile_v3.asmx");
            // The call runs on the thread-pool executor, so it can run alongside other tasks
            // instead of waiting behind them on the default serial executor.
            webserviceCall.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URL[]{});
        }
    }

    @Override
    public void sucessResponse(SoapObject soapBody) {

        resultRequestSOAP = soapBody;
        SoapObject getsearchResultType = (SoapObject)resultRequestSOAP.getProperty("UserJournalMonthRead_GetXForJournalResult");
        int count = getsearchResultType.getPropertyCount();
        // Each child is one month entry. For Month "3" and Year "2020", the label becomes
        // getMonth(3) followed by " 2020".
        for (int cnt = 0; cnt < count; cnt++) {
            SoapObject searchResults = (SoapObject) getsearchResultType.getProperty(cnt);
            JournalMonthReadGetXModel journalMonthModel = new JournalMonthReadGetXModel();

            // Month must be an integer string; RenririoUtilities.getMonth turns it into the label
            // that is joined to Year with one space.
            journalMonthModel.setMonth(Integer.parseInt(searchResults.getProperty("Month").toString()));
            journalMonthModel.setMonthAndYear(RenririoUtilities.getMonth(Integer.parseInt(searchResults.getProperty("Month").toString()))+" "+searchResults.getProperty("Year").toString());
            journalMonthModel.setJournalID(searchResults.getProperty("JournalID").toString());
            // Only the exact text "true" marks a month as read, so "True", an empty value or any
            // other text yields false.
            if( searchResults.getProperty("HasRead").toString().equals("true")) {
                journalMonthModel.setHasRead(true);
            } else {
                journalMonthModel.setHasRead(false);
            }
            listDataHeader.add(journalMonthModel);

        }
        listener.journalMonthReadSuccess(listDataHeader);

    }

    @Override
    public void failedResponse() {
        // errorResponse is a static field of RenririoBaseWebservice, so the text passed on is
        // whatever that class last stored there.
        listener.journalMonthReadFailed(RenririoBaseWebservice.errorResponse);
    }

    public void cancelTask() {
        // cancel(false) does not interrupt background work that is already running; it only marks
        // the task as cancelled.
        webserviceCall.cancel(false);
    }
}
