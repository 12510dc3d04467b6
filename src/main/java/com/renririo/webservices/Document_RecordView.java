/*
 * Sends one SOAP call that marks a document as viewed for the current mobile session, and starts
 * it as soon as the object is built. The constructor stores the context, listener and document ID,
 * then builds the request. That step copies the session GUID from preferences into the shared
 * Constants.mobileGUID and hands the request to RenririoBaseWebservice with this object as the
 * callback. The base service then answers through sucessResponse or failedResponse, and each
 * passes the outcome on to the listener.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.Document_RecordViewListener;
import com.renririo.listeners.SuccessResponseListener;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.net.URL;

import org.ksoap2.serialization.SoapObject;

/**
 * request of Document_RecordView to mark as
 * viewed.
 *
 */
public class Document_RecordView implements SuccessResponseListener{

    private String soapAction = "http://tempuri.org/Document_RecordView";
    private String methodName = "Document_RecordView";
    private String nameSpace = "http://tempuri.org/";
    private SoapObject resultRequestSOAP = null;
    private Context context;
    private Document_RecordViewListener listener;
    private int intDocumentID;

    public Document_RecordView(Context context, Document_RecordViewListener listener,int
            intDocumentID) {
        this.context = context;
        this.listener = listener;
        // The ID must be set before createSoapRequest runs, because the request reads it while it
        // is being built.
        this.intDocumentID=intDocumentID;
        createSoapRequest();
    }

    private void createSoapRequest() {

        SoapObject request = new SoapObject(nameSpace, methodName);
        //Adding params
        SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
        // A stored GUID overwrites the shared value; if none is stored, whatever
        // Constants.mobileGUID already holds is sent.
        if (preference.getString("mobileGUID", null) != null) {
            Constants.mobileGUID = preference.getString("mobileGUID", null);
        }
        request.addProperty("strGUID", Constants.mobileGUID);
        request.addProperty("intDocumentID",intDocumentID);
        //Adding soap action to the base webservice
        RenririoBaseWebservice webservice = new RenririoBaseWebservice(request, context, soapAction, this, "https://www.medical-service.example/services/ws_mobile_v3.asmx");
        webservice.execute(new URL[]{});
    }


    @Override
    public void sucessResponse(SoapObject soapBody) {
        RenririoUtilities.dismissProgressDialog();
        resultRequestSOAP = soapBody;
        // Only the text of the Document_RecordViewResult property is passed on, so the listener
        // gets a string rather than the SOAP tree.
        listener.Document_RecordViewSuccess(resultRequestSOAP.getProperty("Document_RecordViewResult").toString());
    }

    @Override
    public void failedResponse() {
        listener.Document_RecordViewFailed();
    }
}
