/*
 * Tells the service that an article has been read. On success it closes the shared progress dialog
 * and notifies an ArticleRead listener. The constructor builds the request from the device GUID
 * and article ID and sends it at once. The call runs on AsyncTask.THREAD_POOL_EXECUTOR rather than
 * through plain execute, so it does not wait in the serial queue behind other AsyncTasks.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.renririo.listeners.ArticleRead;
import com.renririo.listeners.SuccessResponseListener;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.net.URL;

import org.ksoap2.serialization.SoapObject;

public class ArticleMark_Read implements SuccessResponseListener {

	private Context context;
	/**
	 * The SOAP action is written out in full. It has the same value as namespace plus method name,
	 * the form the other calls in this package build.
	 */
	private String soapAction = "http://tempuri.org/Article_MarkRead";
	private String methodName = "Article_MarkRead";
	private String nameSpace = "http://tempuri.org/";
	private String articleID;
	private ArticleRead listener;

	public ArticleMark_Read(Context context, String articleID,
			ArticleRead listener) {
		this.context = context;
		this.articleID = articleID;
		this.listener = listener;
		createSoapRequest();
	}

	@SuppressWarnings({ "static-access", "deprecation" })
	private void createSoapRequest() {
		SoapObject request = new SoapObject(nameSpace, methodName);
		SharedPreferences preference = context.getSharedPreferences(
				"mobileGUID", context.MODE_PRIVATE);
		if (preference.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = preference.getString("mobileGUID",
					null);
		}
		request.addProperty("strGUID", Constants.mobileGUID);
		request.addProperty("intArticleID", articleID);

		RenririoBaseWebservice myObj = new RenririoBaseWebservice(request,
				context, soapAction, ArticleMark_Read.this,
				"https://www.service.example/services/ws_mobile_v3.asmx");
		myObj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URL[] {});
	}

	@SuppressWarnings("static-access")
	@Override
	public void sucessResponse(SoapObject response) {
		// The response body is not read. Any successful reply closes the dialog and then signals
		// the listener.
		RenririoUtilities.dismissProgressDialog();
		listener.articleMarkReadSuccess();
	}

	@Override
	public void failedResponse() {
	}
}
