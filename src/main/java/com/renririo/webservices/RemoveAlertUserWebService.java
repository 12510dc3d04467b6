/*
 * Removes one article from an alert term for the current user through the SOAP service. The
 * constructor takes the term id and the ArticleModel, copies the article's id and sends the
 * request at once. The request carries the device GUID, which is read from the "mobileGUID"
 * preferences into Constants.mobileGUID when stored, plus both ids. On success the listener gets
 * back the same ArticleModel instance that was passed in, and the reply's content is not read.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.RemoveArticleAlertListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.ArticleModel;
import com.utility.renririo.Constants;

import java.net.URL;

import org.ksoap2.serialization.SoapObject;

/**
 * Remove Article Alert on the server for a user.
 * 
 */
public class RemoveAlertUserWebService implements SuccessResponseListener {

	private String soapAction = "http://tempuri.org/AlertUser_Remove";
	private String methodName = "AlertUser_Remove";
	private String nameSpace = "http://tempuri.org/";
	private Context context;
	private int alertTermId;
	private int articleId;
	private ArticleModel articleModel;
	private RemoveArticleAlertListener listener;

	public RemoveAlertUserWebService(Context context, int alertTermId, ArticleModel articleModel, RemoveArticleAlertListener listener) {

		this.context = context;
		this.alertTermId = alertTermId;
		// The id is read here, so a null articleModel fails in the constructor before any request
		// is made.
		this.articleId = articleModel.getArticleID();
		this.listener = listener;
		this.articleModel = articleModel;
		createSoapRequest();
	}

	/**
	 * Create Soap Request.
	 */
	private void createSoapRequest() {

		SoapObject request = new SoapObject(nameSpace, methodName);
		SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
		// If no GUID is stored, the request uses whatever Constants.mobileGUID already holds.
		if (preference.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = preference.getString("mobileGUID", null);
		}
		request.addProperty("strGUID", Constants.mobileGUID);
		request.addProperty("intAlertTermID", alertTermId);
		request.addProperty("intArticleID", articleId);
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
		listener.removeArticleSuccess(articleModel);
	}

	/*
	 * (non-Javadoc)
	 * @see com.renririo.listeners.SuccessResponseListener#failedResponse()
	 */
	@Override
	public void failedResponse() {
		listener.removeArticleFailure();
	}

}
