/*
 * Signs a user in with email and password through the SOAP service on a background thread. On
 * success it stores the returned mobile GUID in Constants and in the "mobileGUID" preferences
 * file, which IsGuidValidTask later reads. onPreExecute opens the shared progress dialog and
 * onPostExecute closes it on every path. After a successful login the post step resets per-user
 * settings when a different user signs in, subscribes to two push channels and creates
 * GetDocumentsTask.
 */
package com.utility.renririo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.renririo.webservices.GetDocumentsTask;
import com.parse.ParseException;
import com.parse.ParsePush;
import com.parse.SaveCallback;

import java.net.SocketTimeoutException;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class LoginTask  extends AsyncTask<URL, Void, Boolean>{
	
	private Activity context;
	/**
	 * Static, so it is shared by all instances. Each constructor resets it to false and only a
	 * successful authentication sets it to true, on the background thread.
	 */
	public static boolean isFromLogin;
	private String username;
	private String password;
	
	private String methodName = "RenririoUser_Authenticate";
	private String nameSpace = "http://tempuri.org/";
	private SoapObject  resultRequestSOAP = null;
	private SharedPreferences.Editor edit;
	private SharedPreferences preferences;
	
	public LoginTask(Context context, String username, String password){
		this.context = (Activity) context;
		this.username = username;
		this.password = password;
		LoginTask.isFromLogin = false;
	}
	
	@Override
	protected void onPreExecute() {
		RenririoUtilities.showProgressDialog(context, "Signing in..");
	}
	
	@Override
	protected Boolean doInBackground(URL... params) {

		// Starts at false rather than null, so every caught exception returns false and
		// onPostExecute shows the incorrect-login toast. Its network-error branch is not reached
		// from this method.
		Boolean resultCheckStatus = false;
		String result = null;
		
		try{
			SoapObject request = new SoapObject(this.nameSpace, this.methodName);
	              
	        request.addProperty("strEmail", this.username);
	        request.addProperty("strPassword", this.password);

	        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;    
	        envelope.headerOut = new Element[1];
	        envelope.headerOut[0] =RenririoUtilities.buildAuthHeader(this.context);
	        envelope.setOutputSoapObject(request);

	        HttpTransportSE androidHttpTransport = new HttpTransportSE("https://www.medapp.example/services/ws_mobile_v3.asmx",Constants.WebserviceTimeOut);
	        androidHttpTransport.debug = true;

			androidHttpTransport.debug = true;

			androidHttpTransport.call(this.nameSpace + this.methodName, envelope);
	        
			resultRequestSOAP = (SoapObject)envelope.bodyIn;
	        
			result = resultRequestSOAP.getProperty(0).toString();
			// A reply equal to the fixed all-zero GUID or containing "Invalid" counts as rejected.
			// Any other text becomes the new mobile GUID.
			if (result.equals("00000000-0000-0000-0000-000000000000")||result.contains("Invalid")) {
	        	resultCheckStatus =false;
	        } else {
	        	resultCheckStatus =true;
				Constants.mobileGUID=new String(result);
				LoginTask.isFromLogin = true;
				// commit writes synchronously, which is acceptable on this background thread. The
				// same file and key are read by IsGuidValidTask.
				SharedPreferences preference = this.context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
		        SharedPreferences.Editor editPreference = preference.edit();
		        editPreference.putString("mobileGUID",Constants.mobileGUID);
		        editPreference.commit();
	        }
			 
		} catch(SocketTimeoutException e) {
			Log.i("Timeout", ""+e.toString());
			resultCheckStatus = false;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return resultCheckStatus;
	}
	@Override
	protected void onPostExecute(Boolean paramBoolean) {
		
		if(paramBoolean != null) {
			
			if (paramBoolean) {
				String label,Password;
				preferences = this.context.getSharedPreferences("RenririoSettings", Context.MODE_PRIVATE);				
				edit = preferences.edit();
				
				// Password holds the username here. It is compared with the last signed-in
				// username, so a switch from user a to user b resets the settings below and stores
				// b.
				label = preferences.getString("loginusername", "");
				Password = this.username;
				if (!label.equals(Password)) {
					Constants.FIRST_TIME_LOGIN = true;
					// Putting null removes each of these keys from the preferences.
					edit.putString("username",null);
					edit.putString("password",null);
					edit.putString("LoginLabel",null);	
					edit.putString("PasswordLabel",null);
					edit.putInt("proxycount",20);
					edit.putBoolean("apprated",false);
					edit.putInt("rateappcount", 0);
					edit.putString("loginusername",Password);
					edit.putInt("defaultpage",1);
					edit.commit();
				}
				
				// Subscriptions run asynchronously and their outcome is only logged, so the login
				// flow does not wait for them.
				this.subscribeToParse();
				// Only constructed here; this method does not call execute.
				new GetDocumentsTask(context);
				// Clears profilename on every successful login, even for the same user. It reuses
				// the editor, after any reset commit.
				edit.putString("profilename","");
				edit.commit();
			} else {
				RenririoUtilities.showToast(this.context, "Incorrect Login. Please try again!");
				 
			}
			// Dismisses the dialog after both success and rejection.
			RenririoUtilities.dismissProgressDialog();
		} else {
			RenririoUtilities.dismissProgressDialog();
			RenririoUtilities.showToast(context, "Network Error!");
		}
	}
	
	// subscribeToParse() method to subscribe the current installtion to the parse 
	// to receive push notification for individual channel :"Medstream"
	private void subscribeToParse() {
		// Each channel has its own callback, and both callbacks log the same messages, so the log
		// does not show which channel succeeded.
		ParsePush.subscribeInBackground("Medstream", new SaveCallback() {
			@Override
			public void done(ParseException e) {
				if (e == null) {
					Log.d("com.parse.push", "successfully subscribed to the broadcast channel.");
				} else {
					Log.e("com.parse.push", "failed to subscribe for push", e);
				}
			}
		});
		// subscribe to the "Alerts" channel
		ParsePush.subscribeInBackground("Alerts", new SaveCallback() {
			@Override
			public void done(ParseException e) {
				if (e == null) {
					Log.d("com.parse.push", "successfully subscribed to the broadcast channel.");
				} else {
					Log.e("com.parse.push", "failed to subscribe for push", e);
				}
			}
		});
	}
}
