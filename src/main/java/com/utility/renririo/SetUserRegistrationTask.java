/*
 * Registers a new user account with the RenririoUser_Register SOAP call and, if that succeeds,
 * logs the same user in. The constructor shows the progress dialog and builds the whole request
 * from the RegisterUserData singleton. doInBackground only sends the request and reads back Status
 * and Message. onPostExecute either sets the sign-up flags and starts a LoginTask with the
 * registered email and password, or shows the server or exception message. RegisterUserData must
 * be fully filled in before the task is constructed, because its values are read then and not at
 * execute time.
 */
package com.utility.renririo;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.utility.renririo.Constants.SpecialtyView;

import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class SetUserRegistrationTask extends AsyncTask<URL, Void, Boolean> {

	private String methodName = "RenririoUser_Register";
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP = null;
	private SoapObject request;
	private Activity context;
	private int status;
	private String Message;

	ArrayList<SpecialtyView> data = new ArrayList<SpecialtyView>();

	public SetUserRegistrationTask(Context context) {
		// Passing a Context that is not an Activity throws ClassCastException here.
		this.context = (Activity) context;
		// The dialog appears as soon as the task is constructed, before execute. Every branch of
		// onPostExecute dismisses it.
		RenririoUtilities.showProgressDialog(context, "Registering your account");

		request = new SoapObject(nameSpace, methodName);
		request.addProperty("FirstName", Constants.RegisterUserData
				.getInstance().getFirstName());
		request.addProperty("LastName", Constants.RegisterUserData.getInstance()
				.getLastName());
		request.addProperty("Email", Constants.RegisterUserData.getInstance()
				.getEmail());
		request.addProperty("Password", Constants.RegisterUserData.getInstance()
				.getPassword());
		request.addProperty("Institution", Constants.RegisterUserData
				.getInstance().getInstitution());
		request.addProperty("MyInstitution", Constants.RegisterUserData
				.getInstance().getMyInstitution());
		request.addProperty("TrainingLevel", Constants.RegisterUserData
				.getInstance().getTrainingLevel());
		request.addProperty("PrimarySpecialty", Constants.RegisterUserData
				.getInstance().getPrimarySpecialty());

		SoapObject otherSpecialties = new SoapObject("", "");
		String specialities = "";
		int number = Constants.RegisterUserData.getInstance()
				.getOtherSpecialties().size();
		ArrayList<Integer> otherSpecialities = Constants.RegisterUserData
				.getInstance().getOtherSpecialties();

		// Joins the other-specialty IDs with commas and no spaces. For example, [3, 17, 42]
		// becomes "3,17,42", and an empty list becomes "".
		if (number > 0) {
			for (int i = 0; i < number; i++) {

				if (specialities.length() > 0) {

					specialities = specialities + ","
							+ String.valueOf(otherSpecialities.get(i));
				} else {
					specialities = "" + String.valueOf(otherSpecialities.get(i));
				}

			}
		} else {
			specialities = "";
		}
		System.out.println(specialities);
		request.addProperty("OtherSpecialties", specialities);// put otherspecialities
														// string here
		request.addProperty("StartMedSchool", Constants.RegisterUserData
				.getInstance().getStartMedSchool());
		request.addProperty("OtherProfession", Constants.RegisterUserData
				.getInstance().getOtherProfession());
		// Terms acceptance is always sent as true.
		request.addProperty("TermsChecked", true);

	}

	@Override
	protected Boolean doInBackground(URL... params) {

		Boolean retVal;

		try {
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = RenririoUtilities.buildAuthHeader(context);
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					"https://www.mobileservice.example/services/ws_mobile_v3.asmx",
					100000);
			androidHttpTransport.debug = true;
			androidHttpTransport.debug = true;

			// The SOAP action is the namespace followed by the method name.
			androidHttpTransport.call(nameSpace + methodName, envelope);

			System.out.println(androidHttpTransport.responseDump);

			resultRequestSOAP = (SoapObject) envelope.bodyIn;

			// The result is a complex object, not plain text. Its Status and Message children are
			// read below.
			SoapObject getUserRegistrationResult = (SoapObject) resultRequestSOAP
					.getProperty("RenririoUser_RegisterResult");

			// A Status that is not numeric makes parseInt throw. That lands in the generic catch,
			// which reports the exception text instead.
			status = Integer.parseInt(getUserRegistrationResult
					.getProperty("Status").toString());
			Message = getUserRegistrationResult.getProperty("Message")
					.toString();

			// Only Status 0 counts as success. Any other value leaves Message holding the server's
			// explanation, which onPostExecute shows as a toast.
			if (status == 0) {
				retVal = true;
			} else {
				retVal = false;
			}
		} catch (SocketTimeoutException e) {

			Log.i("Timeout", "" + e.toString());
			retVal = false;
		} catch (Exception e) {
			e.printStackTrace();
			// Message is replaced by the exception text so the failure toast has something to
			// show.
			Message = e.toString();
			retVal = false;
		}
		return retVal;
	}

	@Override
	protected void onPostExecute(final Boolean success) {
		if (success != null) {
			if (success) {
				 // The dialog closes before login starts. The login step uses the same stored
				 // email and password that were just registered.
				 RenririoUtilities.dismissProgressDialog();

				Constants.institutionNotselected=true;
				Constants.isFromSignup=true;
                //maintaining this variable to know if a user is coming from signup.
				
				//calling user auth from here	
				LoginTask task=new LoginTask(context,Constants.RegisterUserData
						.getInstance().getEmail(), Constants.RegisterUserData
						.getInstance().getPassword());
				task.execute(new URL[] {null,null,null});

			} else {
				
				Toast.makeText(context, Message, Toast.LENGTH_SHORT).show();
				RenririoUtilities.dismissProgressDialog();
			}

		} else {
			RenririoUtilities.dismissProgressDialog();
			Toast.makeText(context, "Network Error!", Toast.LENGTH_SHORT)
					.show();
		}
	}

}
