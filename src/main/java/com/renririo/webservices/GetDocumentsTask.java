/*
 * Fetches the customers for which the user has active forum enterprise access. Depending on the
 * calling context, it either returns them to a listener or opens RenririoBaseActivity with extras
 * that summarize them. Either constructor sends the request at once, passing itself as the
 * callback for the reply. sucessResponse parses each record into a DocumentModel in documentList,
 * then branches on the exact class of the context. failedResponse always opens
 * RenririoBaseActivity, finishes the caller and shows an Authentication Failed toast.
 */
package com.renririo.webservices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.renririo.activities.RenririoBaseActivity;
import com.renririo.listeners.DocumentsTaskListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.DocumentModel;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * Loads the user's active forum enterprise customers. It either hands them to the listener or
 * routes to RenririoBaseActivity.
 */
public class GetDocumentsTask implements SuccessResponseListener {

    private String SOAP_ACTION = "http://tempuri.org/CustomerUser_GetAllActiveForumEnterpriseForUser";
    private String METHOD_NAME = "CustomerUser_GetAllActiveForumEnterpriseForUser";
    private String NAMESPACE = "http://tempuri.org/";

    private SoapObject resultRequestSOAP = null;
    private Context context;
    private DocumentsTaskListener listener;
    /**
     * Filled by sucessResponse; failedResponse also reads its size, which is zero unless a reply
     * was parsed earlier.
     */
    private ArrayList<DocumentModel> documentList = new ArrayList<DocumentModel>();

    /**
     * This constructor leaves listener null and shows no progress dialog. Use it only from a
     * context that is not exactly RenririoBaseActivity, where the result is routed by intent.
     */
    public GetDocumentsTask(Context context) {
        this.context = context;
        createSoapRequest();
    }

    public GetDocumentsTask(Context context, DocumentsTaskListener listener) {
        RenririoUtilities.showProgressDialog(context, "Fetching Documents.");
        this.context = context;
        this.listener = listener;
        createSoapRequest();
    }

    private void createSoapRequest() {
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
        // A stored GUID replaces the shared static Constants.mobileGUID; otherwise its existing
        // value is sent.
        if (preference.getString("mobileGUID", null) != null) {
            Constants.mobileGUID = preference.getString("mobileGUID", null);
        }
        request.addProperty("strGUID", Constants.mobileGUID);

        RenririoBaseWebservice renririoBaseWebservice = new RenririoBaseWebservice(request, context, SOAP_ACTION, this, "https://www.service-host.example/services/ws_mobile_v3.asmx");
        renririoBaseWebservice.execute();
    }

    @Override
    public void sucessResponse(SoapObject soapBody) {

        resultRequestSOAP = soapBody;

        SoapObject getAllActiveForumEnterpriseForUserResult = (SoapObject) resultRequestSOAP.getProperty("CustomerUser_GetAllActiveForumEnterpriseForUserResult");
        int count = 0;
        count = getAllActiveForumEnterpriseForUserResult.getPropertyCount();
        Log.i("count", "" + count);

        for (int i = 0; i < count; i++) {
            SoapObject idVal = (SoapObject) getAllActiveForumEnterpriseForUserResult.getProperty(i);
            DocumentModel model = new DocumentModel();
            // CustomerID uses Integer.valueOf and throws on non-numeric text. The flags use
            // Boolean.valueOf, so only the text true, in any case, gives true.
            model.setCustomerID(Integer.valueOf(idVal.getProperty("CustomerID").toString()));
            model.setCustomerName(idVal.getProperty("CustomerName").toString());
            model.setBillingAdmin(Boolean.valueOf(idVal.getProperty("BillingAdmin").toString()));
            model.setContentAdmin(Boolean.valueOf(idVal.getProperty("ContentAdmin").toString()));
            model.setStatsAdmin(Boolean.valueOf(idVal.getProperty("StatsAdmin").toString()));
            model.setQuizCustomer(Boolean.valueOf(idVal.getProperty("IsQuizCustomer").toString()));
            documentList.add(model);
        }
        // This is an exact class comparison, so a subclass of RenririoBaseActivity takes the intent
        // branch.
        if (context.getClass() == RenririoBaseActivity.class) {
            // listener must be non-null here, which holds only when the two-argument constructor
            // was used.
            listener.documentsData(documentList);
        } else {
            Intent intent = new Intent(context, RenririoBaseActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // With at least one customer, DisplayDocuments is false and isQuizCustomer comes from
            // the first customer only. For example, with two customers where only the second is a
            // quiz customer, isQuizCustomer is false. With no customers, DisplayDocuments is true
            // and isQuizCustomer is not set.
            if (documentList.size() > 0) {
                intent.putExtra("DisplayDocuments", false);
                if (documentList.get(0).isQuizCustomer()) {
                    intent.putExtra("isQuizCustomer", true);
                } else {
                    intent.putExtra("isQuizCustomer", false);
                }
            } else {
                intent.putExtra("DisplayDocuments", true);
            }
            // The new activity starts first, then the caller is finished; the cast requires the
            // context to be an Activity.
            context.startActivity(intent);
            ((Activity) context).finish();
        }
    }

    @Override
    public void failedResponse() {
        // Unlike the success path, this does not check the context class, so it runs the same way
        // when called from RenririoBaseActivity itself.
        Intent intent = new Intent(context, RenririoBaseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (documentList.size() > 0) {
            intent.putExtra("DisplayDocuments", false);
        } else {
            intent.putExtra("DisplayDocuments", true);
        }
        // NEW_TASK and CLEAR_TOP are added to SINGLE_TOP. CLEAR_TOP closes activities above an
        // existing RenririoBaseActivity in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        ((Activity) context).finish();
        // The toast uses the context that was just finished.
        Toast.makeText(context, "Authentication Failed", Toast.LENGTH_LONG).show();
    }

}
