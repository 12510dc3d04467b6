/*
 * Asks the SOAP service to remove an article from the user's saved list and reports the outcome to
 * an ArticleSavedListener. Each constructor stores its arguments and immediately calls
 * createSoapRequest, which sends the device GUID and article ID through RenririoBaseWebservice
 * with this object as the callback. The base webservice then calls sucessResponse or
 * failedResponse. The constructor that takes a MenuItem also sets fromArticleDetailActivity, so a
 * successful reply changes that item's icon.
 */
package com.renririo.webservices;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.widget.Button;

import com.renririo.activities.LandMarkArticleListActivity;
import com.renririo.listeners.ArticleSavedListener;
import com.renririo.listeners.SuccessResponseListener;
import com.docphinapp.R;
import com.utility.renririo.Constants;

import java.net.URL;

import org.ksoap2.serialization.SoapObject;

public class UnSaveArticle implements SuccessResponseListener {

    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String METHOD_NAME = "Article_UnSave";
    private Context context;
    private SoapObject resultRequestSOAP;
    private ArticleSavedListener listener;
    private long  articleID;
    private boolean IsSaved;
    private String comment;
    private String mobileGUID;
    private Button readLaterButton;
    private LandMarkArticleListActivity contextLandMarkActivity;
    private MenuItem item;
    boolean fromArticleDetailActivity;

    /**
     * This constructor keeps no menu item, so fromArticleDetailActivity stays false and a success
     * only notifies the listener.
     */
    public UnSaveArticle(Context context, long  articleID, boolean IsSaved, ArticleSavedListener listener) {
        this.context = context;
        this.articleID = articleID;
        this.IsSaved = IsSaved;
        this.fromArticleDetailActivity = false;
        this.listener = listener;

        createSoapRequest();
    }
    public UnSaveArticle(Context context, long  articleID, boolean IsSaved, MenuItem item, ArticleSavedListener listener) {
        this.context = context;
        this.articleID = articleID;
        this.IsSaved = IsSaved;
        this.item = item;
        this.fromArticleDetailActivity = true;
        // The context must be an Activity here, because the cast throws ClassCastException for any
        // other Context.
        this.readLaterButton = (Button) ((Activity)context).findViewById(R.id.readlater_button_articledetail);
        this.listener = listener;

        createSoapRequest();
    }

    private void createSoapRequest() {

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        SharedPreferences preference=context.getSharedPreferences("mobileGUID",Context.MODE_PRIVATE);
        String mobileID = preference.getString("mobileGUID", null);
        // A GUID saved under "mobileGUID" replaces the shared static Constants.mobileGUID. If none
        // is saved, whatever that field already holds is sent, which may be null.
        if(mobileID != null){
            Constants.mobileGUID = preference.getString("mobileGUID", null);;
        }
        request.addProperty("strGUID", Constants.mobileGUID);
        request.addProperty("intArticleID", articleID);

        RenririoBaseWebservice baseWebservice = new RenririoBaseWebservice(request, context, NAMESPACE + METHOD_NAME, this, "https://api.mobile-service.example/services/ws_mobile_v3.asmx");
        baseWebservice.execute(new URL[]{});
    }

    @Override
    public void sucessResponse(SoapObject soapBody) {
        resultRequestSOAP = soapBody;
        String result = resultRequestSOAP.getProperty("Article_UnSaveResult").toString();

        // An empty result element, which ksoap2 renders as "anyType{}", counts as success just
        // like "Success". Any other text goes to the listener's String overload as the server's
        // message.
        if(result.equals("Success") || result.equals("") || result.equals("anyType{}")){
            if(fromArticleDetailActivity) {
                Drawable details_star_icon = context.getResources().getDrawable(R.drawable.star_icon);
                item.setIcon(details_star_icon);
            }
            listener.articleSavedSucess();
        } else {
            listener.articleSavedSucess(result);
        }
    }

    @Override
    public void failedResponse() {
        listener.articleSavedFailure();
    }

}
