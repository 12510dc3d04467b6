/*
 * Fetches the user's custom journals from a SOAP web service on a background thread and passes
 * them to a MyJournalTaskListener. doInBackground sends the device GUID with an auth header and
 * turns each returned journal node into a MyPageView added to data. onPostExecute runs on the UI
 * thread. It hands data to the listener on success, or reports failure with a toast, and dismisses
 * the shared progress dialog on both paths.
 */
package com.utility.renririo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.renririo.listeners.MyJournalTaskListener;
import com.utility.renririo.Constants.MyPageView;

import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

/**
 * This task fetches the user's custom journals and notifies the listener.
 *
 */
public class MyPageJournalTask extends AsyncTask<URL, Void,Boolean>{

    private Context context;
    /**
     * The operation name joined to the namespace also forms the SOAPAction sent with the call.
     */
    private String methodName = "Journal_GetCustomForUser";
    private String nameSpace = "http://tempuri.org/";
    private SoapObject resultRequestSOAP = null;

    private boolean mFinishStat = true;

	/**
	 * Filled only by doInBackground and read by onPostExecute after it; each task instance starts
	 * with an empty list.
	 */
	private ArrayList<MyPageView> data;
	MyJournalTaskListener listener;

    public MyPageJournalTask(Context context){
        this.context = context;
        this.data = new ArrayList<MyPageView>();
    }

    public MyPageJournalTask(Context context, MyJournalTaskListener listener) {
        this.context = context;
        this.listener = listener;
        this.data = new ArrayList<MyPageView>();
    }

	protected void onPreExecute() {

    }

    protected void onProgressUpdate( Integer... values ) {

    }


    @Override
    protected  void onPostExecute(final Boolean success) {

              // The listener receives the list only when the call and every node parse finished
              // without an exception.
              if (success) {
            	  
            	  listener.myJournalsData(data);
            	  
              }  
              else {
            	  listener.myJournalsFailed();
            	  
                    Toast.makeText( context, "Error! Please try again!", Toast.LENGTH_SHORT).show();
            }
              RenririoUtilities.dismissProgressDialog();
    }


	public void setFinishFalse() {
		 mFinishStat = false;		
	}

    /**
     *
     * Send the request to the server and store the returned journals in the list
     */

	@Override
	protected Boolean doInBackground(URL... arg0) {
        boolean success;
		try {

            SoapObject request = new SoapObject(nameSpace, methodName);

            // A GUID saved under "mobileGUID" overwrites the static Constants.mobileGUID; when
            // none is saved, the static value already held is sent.
            SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);

            if(preference.getString("mobileGUID", null) != null){
                Constants.mobileGUID = preference.getString("mobileGUID",null);
            }

			request.addProperty("strGUID", Constants.mobileGUID);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			// dotNet makes ksoap2 encode the request in the form ASP.NET services expect.
			envelope.dotNet = true;
			
			Element authHeader =  RenririoUtilities.buildAuthHeader(context);

			Element[] header = new Element[1];

			header[0] = authHeader;

			envelope.headerOut = header;
			envelope.setOutputSoapObject(request);

			// The timeout comes from Constants.WebserviceTimeOut; exceeding it leads to the
			// SocketTimeoutException branch.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    "https://www.medreader.example/services/ws_mobile_v3.asmx", Constants.WebserviceTimeOut);
            androidHttpTransport.debug = true;
            androidHttpTransport.debug = true;

            androidHttpTransport.call(nameSpace + methodName, envelope);

			System.out.println(androidHttpTransport.responseDump);

            this.resultRequestSOAP = (SoapObject) envelope.bodyIn;
            

            // The result node holds one child per journal, and each child must carry JournalID and
            // JournalName properties.
            SoapObject customJournalsNode = (SoapObject) resultRequestSOAP.getProperty("Journal_GetCustomForUserResult");
 
            int count = customJournalsNode.getPropertyCount();

            for (int i = 0; i < count; i++) {

                MyPageView unit = new MyPageView();

                SoapObject journalNode = (SoapObject) customJournalsNode.getProperty(i);

                // A missing property or a non-numeric JournalID throws, so the task reports
                // failure even if some journals were already added.
                int JournalID = Integer.valueOf(journalNode.getProperty("JournalID").toString());
                unit.JournalID = JournalID;
                
                String JournalName = journalNode.getProperty("JournalName").toString();
                unit.JournalName = JournalName;

                data.add(unit);

            }
            
            
            
            success = true;
            
		} 
		catch (SocketTimeoutException e) {
            // Timeouts are only logged, while other exceptions print their stack trace; both
            // return false.
            Log.i("Timeout", "" + e.toString());
            success = false;
		}
		catch (Exception e) {
			e.printStackTrace();
			 success = false;
		}

		return success;
	}



}
