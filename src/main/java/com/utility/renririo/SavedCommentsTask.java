/*
 * Saves or unsaves one article on the server through the Article_Save SOAP call and then shows the
 * result in the UI. onPreExecute shows a progress dialog. doInBackground sends the article ID, a
 * 1/0 save flag and the global mobile GUID, and turns the reply into a boolean. onPostExecute
 * applies that result on the UI thread and closes the dialog. The constructor used sets the mode:
 * the MenuItem constructor updates the star icon and the read-later button, and the listener
 * constructor calls the listener instead.
 */
package com.utility.renririo;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import com.renririo.activities.LandMarkArticleListActivity;
import com.renririo.listeners.ArticleSavedListener;
import com.docphinapp.R;

import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class SavedCommentsTask extends AsyncTask<Void, Void, Boolean> {

	private Context context;
	private LandMarkArticleListActivity contextLandMarkActivity;
	private String mobileGUID, comment;
	private long articleID;
	private boolean IsSaved;
	private final String URL = "https://www.mobileservice.example/services/ws_mobile_v3.asmx";
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String METHOD_NAME = "Article_Save";
	private static final String SOAP_ACTION = "http://tempuri.org/Article_Save";
	private MenuItem item;
	private SoapObject resultRequestSOAP = null;
	private Button readLaterButton;
	boolean fromArticleDetailActivity;
	private ArticleSavedListener listener;

	/**
	 * Detail-screen mode: context must be an Activity whose current layout holds the read-later
	 * button, because it is cast and searched here. item must not be null, because onPostExecute
	 * sets its icon.
	 */
	public SavedCommentsTask(Context context, long articleID, boolean IsSaved,
			MenuItem item) {
		this.context = context;
		this.articleID = articleID;
		this.IsSaved = IsSaved;
		fromArticleDetailActivity = true;
		this.item = item;
		readLaterButton=(Button)((Activity)context).findViewById(R.id.readlater_button_articledetail);
	}

	/**
	 * Listener mode looks up no views. The listener is called after every successful save or
	 * removal.
	 */
	public SavedCommentsTask(Context context, long articleID, boolean IsSaved,
			 ArticleSavedListener listener) {
		this.context = context;
		this.articleID = articleID;
		this.IsSaved = IsSaved;
		fromArticleDetailActivity = false;
		this.listener=listener;

	}

	@Override
	protected void onPreExecute() {
		RenririoUtilities.showProgressDialog(this.context, "Loading.. ");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean success = false;
		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("intArticleID", articleID);
			// true is sent as 1 (save) and false as 0 (remove).
			request.addProperty("blnSave", IsSaved ? 1 : 0);
			request.addProperty("strGUID", Constants.mobileGUID);
			System.out.println(request);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the body the way ASP.NET services expect. The single
			// header element carries the authentication built from the context.
			envelope.dotNet = true;
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = RenririoUtilities.buildAuthHeader(context);
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
					Constants.WebserviceTimeOut);
			androidHttpTransport.debug = true;
			androidHttpTransport.debug = true;

			androidHttpTransport.call(SOAP_ACTION, envelope);

			System.out.println(androidHttpTransport.requestDump);
			System.out.println(androidHttpTransport.responseDump);

			resultRequestSOAP = (SoapObject) envelope.bodyIn;

			// Any exception here, such as a missing Article_SaveResult property or a body that is
			// not a SoapObject, goes to the generic catch and makes the result false.
			Object resultstring = resultRequestSOAP
					.getProperty("Article_SaveResult");
			// Only the exact, case-sensitive text Success counts. For example, success or Failed
			// both give false.
			success = resultstring.toString().equals("Success") ? true : false;

		} catch (SocketTimeoutException e) {

			Log.i("Timeout", "" + e.toString());
			success = false;
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	@Override
	protected void onPostExecute(final Boolean success) {
		if (success) {

			if(fromArticleDetailActivity)
			{
			// The shared detail state changes only after the server confirms, so a failed call
			// leaves it as it was.
			Constants.ArticleDetailView.IsSaved = IsSaved;
			if (Constants.ArticleDetailView.IsSaved == true) {
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.star_icon_pressed);

				item.setIcon(drawable);
				readLaterButton.setText("Saved");
				Toast.makeText(context, "Saved for later", Toast.LENGTH_SHORT)
						.show();
			} else {
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.star_icon);

				item.setIcon(drawable);
				readLaterButton.setText("Read later");
				Toast.makeText(context, "Removed from Saved Articles",
						Toast.LENGTH_SHORT).show();
			}
			}
			else
			{
				Constants.ArticleDetailView.IsSaved = IsSaved;
				if (Constants.ArticleDetailView.IsSaved == true) {

					Toast.makeText(context, "Saved for later", Toast.LENGTH_SHORT)
							.show();
					listener.articleSavedSucess();

				} else {


					Toast.makeText(context, "Removed from Saved Articles",
							Toast.LENGTH_SHORT).show();
					listener.articleSavedSucess();
				}

			}
		} else {
			Toast.makeText(context, "Error! Try again.", Toast.LENGTH_SHORT)
					.show();
		}
		// Runs after every branch, so the dialog shown in onPreExecute closes after both success
		// and error.
		RenririoUtilities.dismissProgressDialog();
	}
}
