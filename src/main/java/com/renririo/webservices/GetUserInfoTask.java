/*
 * Fetches the signed-in user's profile for the stored device GUID and delivers it as a
 * UserInfoModel. The constructor sends the request at once. The preferences handle opened for the
 * request is kept in a field, because sucessResponse later writes the library-active flag back
 * into it. All parsing sits inside one try block, so any error while reading the response becomes
 * a call to failedResponse. That method notifies the listener and dismisses the shared progress
 * dialog.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.SuccessResponseListener;
import com.renririo.listeners.UserInfoTaskListener;
import com.renririo.models.UserInfoModel;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.net.URL;

import org.ksoap2.serialization.SoapObject;

public class GetUserInfoTask implements SuccessResponseListener {

	/**
	 * Assigned in createSoapRequest and used again in sucessResponse. This works only because the
	 * constructor always builds the request before any response can be handled.
	 */
	SharedPreferences preference;
	private String methodName = "RenririoUser_Get";
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP = null;
	private UserInfoModel userinfo;
	private Context context;
	private UserInfoTaskListener listener;

	public GetUserInfoTask(Context context,UserInfoTaskListener listener) {
		this.context = context;
		this.listener = listener;
		
		createSoapRequest();
	}

	private void createSoapRequest() {

		SoapObject Request = new SoapObject(nameSpace, methodName);
		preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);

		if (preference.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = preference.getString("mobileGUID", null);
		}

		Request.addProperty("strGUID", Constants.mobileGUID);
		new RenririoBaseWebservice(Request, context, nameSpace + methodName,
				this,"https://www.webservice.example/services/ws_mobile_v3.asmx").execute(new URL[0]);
	}

	@Override
	public void sucessResponse(SoapObject soapBody) 
	{
		
		resultRequestSOAP = soapBody;
		try {
			SoapObject getSimpleUserInfoResultNode = (SoapObject) resultRequestSOAP
					.getProperty("RenririoUser_GetResult");
			userinfo = new UserInfoModel();

			userinfo.setFirstName(getSimpleUserInfoResultNode
					.getProperty("FirstName").toString());
			userinfo.setLastName(getSimpleUserInfoResultNode
					.getProperty("LastName").toString());
			userinfo.setEmail(getSimpleUserInfoResultNode.getProperty("Email")
					.toString());
			userinfo.setInstitution(getSimpleUserInfoResultNode.getProperty(
					"Institution").toString());
			userinfo.setProxyTypeID(Integer.parseInt(getSimpleUserInfoResultNode
					.getProperty("ProxyTypeID").toString()));
			userinfo.setUserID(getSimpleUserInfoResultNode.getProperty("UserID")
					.toString());

			// User proxy type information
			if (userinfo.getProxyTypeID() == 1) {

				userinfo.setLoginLabel(getSimpleUserInfoResultNode.getProperty(
						"LoginLabel").toString());
				userinfo.setPasswordLabel(getSimpleUserInfoResultNode
						.getProperty("PasswordLabel").toString());

			}

			userinfo.setSpecialities(getSimpleUserInfoResultNode.getProperty(
					"Specialties").toString());

			if (userinfo.getProxyTypeID() == 7) {

				userinfo.setVpnURL(getSimpleUserInfoResultNode.getProperty("VpnInstructionsURL").toString());

			}

			// IsPremium and IsCustomer are true unless their text is exactly "false".
			if (getSimpleUserInfoResultNode.getProperty("IsPremium").toString().equals("false")) {
				userinfo.setPremiumUser(false);
			} else {
				userinfo.setPremiumUser(true);
			}

			if (getSimpleUserInfoResultNode.getProperty("IsCustomer").toString().equals("false")) {
				userinfo.setCustomerUser(false);
			} else {
				userinfo.setCustomerUser(true);
			}

			// The library-active flag is also saved under "isInActiveLibrary" in the same
			// preferences file as the GUID. commit writes it synchronously, before the listener is
			// called.
			if (getSimpleUserInfoResultNode.getProperty("IsInActiveLibrary").toString().equals("false")) {

				userinfo.setInActiveLibrary(false);
				preference.edit().putBoolean("isInActiveLibrary", false).commit();
			} else {

				userinfo.setInActiveLibrary(true);
				preference.edit().putBoolean("isInActiveLibrary", true).commit();

			}
			// On success the dialog is dismissed before the listener runs. On failure the order is
			// reversed.
			RenririoUtilities.dismissProgressDialog();
			listener.userInfoData(userinfo);
		} catch (Exception e) {
			System.out.println(e);
			failedResponse();
		}
	}

	@Override
	public void failedResponse() {
		listener.userInfofetchFailed();
		RenririoUtilities.dismissProgressDialog();
	}
	
}
