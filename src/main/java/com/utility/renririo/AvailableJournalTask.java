/*
 * Loads a list of journals from the web service and opens AvailableJournalActivity with it.
 * doInBackground calls the SOAP operation in methodName and turns each returned journal into a
 * MyPageView. It then appends earlier selections that the response did not include and sorts
 * everything by name, ignoring case. Subclasses choose a different operation through the protected
 * constructor; the action is NAMESPACE plus methodName, and the result node is methodName plus
 * "Result". The progress dialog shown before the call is dismissed after it, whether the call
 * succeeded or not.
 */
package com.utility.renririo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.renririo.AvailableJournalActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class AvailableJournalTask extends AsyncTask<URL,Void,Boolean> {
	private Context context;
	/**
	 * Built in doInBackground and sent whole as the "data" extra on success.
	 */
	protected ArrayList<Constants.MyPageView> data;
	/**
	 * A copy of the caller's list; entries are removed from it while merging, and the caller's
	 * list is left untouched.
	 */
	private ArrayList<Constants.MyPageView> olddata;

    private final static String METHOD_NAME = "Journal_GetAllHighImpact_SortAlpha";
    private final static String NAMESPACE = "http://tempuri.org/";
    /** The operation called: METHOD_NAME here, another list of journals in a subclass. */
    private String methodName = METHOD_NAME;
    private SoapObject resultRequestSOAP = null;

	public AvailableJournalTask(Context context,ArrayList<Constants.MyPageView> olddata) {
		this.context = context;
		this.olddata = new ArrayList<Constants.MyPageView>(olddata);
		this.data = new ArrayList<Constants.MyPageView>();
	}

	protected AvailableJournalTask(Context context,ArrayList<Constants.MyPageView> olddata,String methodName) {
		this(context, olddata);
		this.methodName = methodName;
	}

	@Override
	protected void onPreExecute() {
		RenririoUtilities.showProgressDialog(context, "Loading.. ");
	}

	@Override
	protected Boolean doInBackground(URL... path) {
		
		Boolean success;
		try {
	        SoapObject request = new SoapObject(NAMESPACE, methodName);
    		SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
    		// A saved GUID replaces the static one; otherwise the current Constants.mobileGUID is
    		// sent.
    		if(preference.getString("mobileGUID", null)!=null){
    			Constants.mobileGUID = preference.getString("mobileGUID", null);
    		}
    		request.addProperty("strGUID", Constants.mobileGUID);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.headerOut = new Element[1];
            envelope.headerOut[0] = RenririoUtilities.buildAuthHeader(context);
            
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://www.journalservice.example/services/ws_mobile_v3.asmx",Constants.WebserviceTimeOut);
            androidHttpTransport.debug = false;    
            androidHttpTransport.debug = false; 
            androidHttpTransport.call(NAMESPACE + methodName,envelope);
            System.out.println(androidHttpTransport.requestDump);  
            System.out.println(androidHttpTransport.responseDump); 
            
            resultRequestSOAP = (SoapObject)envelope.bodyIn;
            
            // For the default operation the node read is Journal_GetAllHighImpact_SortAlphaResult,
            // and each of its children is one journal.
            SoapObject getJournalsByImpactFactorResultNode = (SoapObject) resultRequestSOAP.getProperty(methodName + "Result");
            int count = getJournalsByImpactFactorResultNode.getPropertyCount();
            for(int i=0; i<count; i++){
            	  Constants.MyPageView unit = new Constants.MyPageView();
            	  SoapObject SimpleJournal = (SoapObject) getJournalsByImpactFactorResultNode.getProperty(i);
                  // A non-numeric JournalID throws here, which abandons the whole list and returns
                  // false.
                  int JournalID= Integer.valueOf(SimpleJournal.getProperty("JournalID").toString());
                  unit.JournalID = JournalID;
                  String JournalName = SimpleJournal.getProperty("JournalName").toString();
                  unit.JournalName = JournalName;
                  SharedPreferences preferences = context.getSharedPreferences("RenririoSettings", Context.MODE_PRIVATE);
                  // isInLibrary ends up with one of three values: the service's value when
                  // present, true when the stored institution is "anyType{}", and null otherwise,
                  // which the adapter treats as not in the library.
                  if(SimpleJournal.hasProperty("IsInLibrary") && SimpleJournal.getProperty("IsInLibrary")!=null){
	                  boolean isInLibrary = Boolean.valueOf(SimpleJournal.getProperty("IsInLibrary").toString());
	                  unit.isInLibrary = isInLibrary;
                  }else if("anyType{}".equals(preferences.getString("institution", "no"))){
                	  unit.isInLibrary = true;
                  }else{
                	  unit.isInLibrary = null;
                  }

                  data.add(unit);
                  // Drops the old entry matching this journal, so what remains in olddata are
                  // earlier choices the service did not list. For example, old IDs [5, 9] and
                  // response IDs [3, 5] leave [9], and data becomes 3, 5, 9 before sorting.
                  for(int j=0;j<olddata.size();j++){
                	  if(olddata.get(j).JournalID==unit.JournalID){	                		  
	                	  olddata.remove(j);
	                	  break;
                	  }
                  }
            }
            if(olddata.size()>0)
            	data.addAll(olddata);
            
            // Sorting last places the kept old entries among the new ones; a null JournalName
            // would make the comparator throw.
            Collections.sort(data, new CustomComparator());
            
            
            success = true;

        } catch (SocketTimeoutException e) {
        	Log.i("Timeout", ""+ e.toString());
        	success = false;
        }
        catch (Exception e) {
        	e.printStackTrace();
        	success = false;
        }
        return success;
	}
	
	protected void onProgressUpdate(Integer... values) {
		
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		if(result){
			Intent intent = new Intent(context,AvailableJournalActivity.class);
			// If AvailableJournalActivity is already on top, Android delivers the intent to that
			// instance instead of starting another.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("data", data);
			context.startActivity(intent);
		}else{
			RenririoUtilities.showToast(context,"Error! Please try again!");
		}
		RenririoUtilities.dismissProgressDialog();
	}
	
	 /**
	  * Downloads and decodes an image on the calling thread, so it must not run on the main
	  * thread. It returns null on an I/O error or when the data can't be decoded, and closes the
	  * stream and disconnects in finally blocks.
	  */
	 public Bitmap getBitmapFromURL(String src) {
	        HttpURLConnection connection = null;
	        try {
	            URL url = new URL(src);
	            connection = (HttpURLConnection)url.openConnection();
	            connection.setDoInput(true);
	            connection.connect();
	            InputStream input = connection.getInputStream();
	            try {
	                return BitmapFactory.decodeStream(input);
	            } finally {
	                input.close();
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	            return null;
	        } finally {
	            if (connection != null) {
	                connection.disconnect();
	            }
	        }
	    }

	class CustomComparator implements Comparator<Constants.MyPageView> {
	    @Override
	    public int compare(Constants.MyPageView object1, Constants.MyPageView object2) {
	        return object1.JournalName.compareToIgnoreCase(object2.JournalName);
	    }
	}

}
