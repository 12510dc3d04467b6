package com.utility.renririo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.renririo.AvailableJournalActivity;
import com.renririo.listeners.AllAvailableJournalListner;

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

/**
 * Loads every journal, not only the high-impact ones, sorted by name. With a listener the list
 * goes to it (JournalSearchActivity). Otherwise earlier selections the server did not return are
 * merged in and AvailableJournalActivity is reopened with the list, as AvailableJournalTask does.
 */
public class AllAvailableJournalTask extends AsyncTask<URL,Void,Boolean> {
	private Context context;
	private AllAvailableJournalListner listener;
	private ArrayList<Constants.MyPageView> data;
	private ArrayList<Constants.MyPageView> olddata;

	private final static String METHOD_NAME = "Journal_GetAll_SortAlpha";
	private final static String NAMESPACE = "http://tempuri.org/";
	private final static String SOAP_ACTION = "http://tempuri.org/Journal_GetAll_SortAlpha";
	private SoapObject resultRequestSOAP = null;

	public AllAvailableJournalTask(Context context,ArrayList<Constants.MyPageView> olddata) {
		this.context = context;
		// Copied, so that removals during the merge leave the caller's list unchanged.
		this.olddata = new ArrayList<Constants.MyPageView>(olddata);
		this.data = new ArrayList<Constants.MyPageView>();
	}

	public AllAvailableJournalTask(Context context,AllAvailableJournalListner listener) {
		this.context = context;
		this.listener = listener;
		this.olddata = new ArrayList<Constants.MyPageView>();
		this.data = new ArrayList<Constants.MyPageView>();
	}

	@Override
	protected void onPreExecute() {
		RenririoUtilities.showProgressDialog(context, "Loading.. ");
	}

	@Override
	protected Boolean doInBackground(URL... path) {
		Boolean success;
		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			SharedPreferences preference = context.getSharedPreferences("mobileGUID", 0);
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
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION,envelope);

			resultRequestSOAP = (SoapObject)envelope.bodyIn;
			SoapObject journalsNode = (SoapObject) resultRequestSOAP.getProperty(METHOD_NAME + "Result");
			SharedPreferences preferences = context.getSharedPreferences("RenririoSettings", 0);
			int count = journalsNode.getPropertyCount();
			for(int i=0; i<count; i++){
				Constants.MyPageView unit = new Constants.MyPageView();
				SoapObject SimpleJournal = (SoapObject) journalsNode.getProperty(i);
				unit.JournalID = Integer.valueOf(SimpleJournal.getProperty("JournalID").toString());
				unit.JournalName = SimpleJournal.getProperty("JournalName").toString();
				// The same IsInLibrary rule as AvailableJournalTask.
				if(SimpleJournal.getProperty("IsInLibrary")!=null){
					unit.isInLibrary = Boolean.valueOf(SimpleJournal.getProperty("IsInLibrary").toString());
				}else if("anyType{}".equals(preferences.getString("institution", "no"))){
					unit.isInLibrary = true;
				}else{
					unit.isInLibrary = null;
				}
				data.add(unit);
				for(int j=0;j<olddata.size();j++){
					if(olddata.get(j).JournalID==unit.JournalID){
						olddata.remove(j);
						break;
					}
				}
			}
			if(olddata.size()>0)
				data.addAll(olddata);
			Collections.sort(data, new Comparator<Constants.MyPageView>() {
				@Override
				public int compare(Constants.MyPageView object1, Constants.MyPageView object2) {
					return object1.JournalName.compareToIgnoreCase(object2.JournalName);
				}
			});
			success = true;
		} catch (SocketTimeoutException kuch) {
			Log.i("Timeout", ""+ kuch.toString());
			success = false;
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if(listener!=null){
			if(result)
				listener.allAvailableJournalSuccessListener(data);
			else
				listener.allAvailableJournalFailedListener();
		}else if(result){
			Intent intent = new Intent(context,AvailableJournalActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("data", data);
			context.startActivity(intent);
		}else{
			RenririoUtilities.showToast(context,"Error! Please try again!");
		}
		RenririoUtilities.dismissProgressDialog();
	}
}
