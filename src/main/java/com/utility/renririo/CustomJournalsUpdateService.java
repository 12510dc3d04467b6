/*
 * Runs as a background thread that sends the user's selected custom journal IDs to a SOAP web
 * service and reports the outcome. run builds a request from the mobile GUID and a comma-joined ID
 * list, adds an auth header built from the activity, calls the service and reads back a string
 * result. On "Success" it sends empty message 0 to the handler given at construction. Any other
 * result, a timeout or any exception instead dismisses the progress dialog and posts an error
 * toast on the activity's UI thread.
 */
package com.utility.renririo;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class CustomJournalsUpdateService extends Thread {

	private Handler handler;
	private String methodName = "Journal_UpdateAllCustomForUser";
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP = null;
	private Activity context;

	public CustomJournalsUpdateService(Handler handler, final Activity context) {
		super("UpdateJournals");
		this.handler = handler;
		this.context = context;
	}

	public void run() {
		try {
			SoapObject request = new SoapObject(nameSpace, methodName);

			// Comma-separated list of the selected journal IDs
			String jIDString = "" + ((Constants.MyPageView) Constants.CustomJournalList.getInstance().getSelectedData()
					.get(0)).JournalID;

			// The first ID is taken before the loop, so commas fall only between IDs; selected IDs
			// 4, 7, 9 give "4,7,9". An empty selection makes get(0) throw, which the generic catch
			// turns into the error toast.
			for (int i = 1; i < Constants.CustomJournalList.getInstance().getSelectedData().size(); i++) {
				jIDString = jIDString + "," + ((Constants.MyPageView) Constants.CustomJournalList.getInstance()
						.getSelectedData().get(i)).JournalID;
			}

			request.addProperty("strGUID", Constants.mobileGUID);
			request.addProperty("strJournalIDs", jIDString);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			// Sets the ksoap2 .NET flag so the envelope is serialized the way an ASMX service
			// expects.
			envelope.dotNet = true;
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = RenririoUtilities.buildAuthHeader(context);

			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					"https://www.journals-service.example/services/ws_mobile_v3.asmx", Constants.WebserviceTimeOut);

			androidHttpTransport.debug = true;
			androidHttpTransport.debug = true;

			// The SOAP action is the namespace joined to the method name.
			androidHttpTransport.call(nameSpace + methodName, envelope);
			System.out.println(androidHttpTransport.responseDump);
			// A fault response leaves bodyIn as something other than a SoapObject, so this cast
			// throws and the generic catch handles it.
			resultRequestSOAP = (SoapObject) envelope.bodyIn;
			SoapPrimitive UpdateCustomJournalsByMobileGUIDResult = (SoapPrimitive) resultRequestSOAP
					.getProperty("Journal_UpdateAllCustomForUserResult");

			String result = UpdateCustomJournalsByMobileGUIDResult.toString();
			// Only an exact "Success" notifies the handler; any other result dismisses the progress dialog and shows the error toast.
			if (result.equals("Success")) {
				handler.sendEmptyMessage(0);
			} else {
				RenririoUtilities.dismissProgressDialog();
				context.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						RenririoUtilities.showToast(context, "Error in connection.");

					}
				});
			}
			System.out.println("result:" + result);
		} catch (SocketTimeoutException e) {
			// A timeout gets the same user-facing handling as other failures; only the logging
			// differs.
			RenririoUtilities.dismissProgressDialog();
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					RenririoUtilities.showToast(context, "Error in connection.");

				}
			});
			Log.i("Timeout", "" + e.toString());
		} catch (Exception e) {
			RenririoUtilities.dismissProgressDialog();
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					RenririoUtilities.showToast(context, "Error in connection.");

				}
			});
			e.printStackTrace();
		}
	}

}
