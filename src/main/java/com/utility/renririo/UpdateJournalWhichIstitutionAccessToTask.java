/*
 * Loads the full journal list from the SOAP service, sorts it by name, and swaps it into an
 * AvailableJournalActivity screen. The mobile GUID is first refreshed from SharedPreferences. The
 * service is then asked for page 1 with up to 10000 entries. Each returned journal becomes a
 * MyPageView with an ID, a name and an isInLibrary flag that can be true, false or null. The list
 * is sorted case-insensitively and built on the background thread. On success, onPostExecute
 * copies it into the activity's data, rebuilds the adapter, hides the load-more view and changes
 * the title. The progress dialog opened in onPreExecute is closed in both outcomes.
 */
package com.utility.renririo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renririo.AvailableJournalActivity;
import com.renririo.listeners.AllAvailableJournalListner;
import com.docphinapp.R;
import com.utility.renririo.Constants.MyPageView;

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

public class UpdateJournalWhichIstitutionAccessToTask extends
		AsyncTask<URL, Void, Boolean> {

	private Activity context;
	private String methodName = "Journal_GetAllHighImpact_SortAlpha_ExcludeNotInLibrary";
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP = null;
	private ArrayList<MyPageView> olddata;
	
	private ArrayList<MyPageView> data;
	private AllAvailableJournalListner listener;

	public UpdateJournalWhichIstitutionAccessToTask(Activity context,
			ArrayList<MyPageView> olddata) {
		this.context = context;
		this.olddata = olddata;
		this.data = new ArrayList<MyPageView>();
	}

	@Override
	protected void onPreExecute() {
		RenririoUtilities.showProgressDialog(this.context, "Loading.. ");
	}

	@Override
	protected Boolean doInBackground(URL... params) {
		Boolean retVal = false;
		try {

			SoapObject request = new SoapObject(nameSpace, methodName);

			
			SharedPreferences preference = context.getSharedPreferences("mobileGUID",
					context.MODE_PRIVATE);
			// The preference replaces Constants.mobileGUID only when it holds a value. Otherwise
			// the GUID already in Constants is sent.
			if(preference.getString("mobileGUID", null)!=null)
			{
				
				Constants.mobileGUID=preference.getString("mobileGUID", null);
			
			}
			request.addProperty("strGUID", Constants.mobileGUID);
			request.addProperty("intPage", 1);
			// Asks for page 1 with up to 10000 entries, so the list comes back in a single call.
			request.addProperty("intReturnCount", 10000);
			Log.e("reached", "called result");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = RenririoUtilities.buildAuthHeader(context);
			envelope.setOutputSoapObject(request);


			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					"https://www.mobileservice.example/services/ws_mobile_v3.asmx",
					Constants.WebserviceTimeOut);
			androidHttpTransport.debug = false;
			androidHttpTransport.debug = false;

			androidHttpTransport.call(nameSpace + methodName, envelope);

			System.out.println(androidHttpTransport.requestDump);
			System.out.println(androidHttpTransport.responseDump);

			resultRequestSOAP = (SoapObject) envelope.bodyIn;

			// The journals are the children of a node named after the method plus Result. Each
			// child is read below as one journal.
			SoapObject getJournalsResultNode = (SoapObject) resultRequestSOAP
					.getProperty(methodName + "Result");
			int count = getJournalsResultNode.getPropertyCount();
			Log.e("reached", "got result + " + count);
			for (int i = 0; i < count; i++) {

				MyPageView unit = new MyPageView();
				SoapObject SimpleJournal = (SoapObject) getJournalsResultNode
						.getProperty(i);
				// A JournalID that is not numeric throws NumberFormatException, and then the whole
				// load returns false.
				int JournalID = Integer.valueOf(SimpleJournal.getProperty(
						"JournalID").toString());
				unit.JournalID = JournalID;
				String JournalName = SimpleJournal.getProperty("JournalName")
						.toString();
				unit.JournalName = JournalName;
				// An IsInLibrary value that is present is parsed with Boolean.valueOf, so "true"
				// in any letter case gives true and any other text gives false. An absent value
				// gives null.
				if (SimpleJournal.hasProperty("IsInLibrary") && SimpleJournal.getProperty("IsInLibrary") != null) {
					Boolean isInLibrary = Boolean.valueOf(SimpleJournal
							.getProperty("IsInLibrary").toString());
					unit.isInLibrary = isInLibrary;
				} else {
					unit.isInLibrary = null;
				}
				data.add(unit);
			}
			
			// Case-insensitive order: names such as cell, Brain and annals sort as annals, Brain,
			// cell.
			Collections.sort(data,new CustomComparator());
			
			retVal = true;

		} catch (SocketTimeoutException e) {
			Log.i("Timeout", "" + e.toString());
			retVal = false;
		} catch (Exception e) {
			e.printStackTrace();
			retVal = false;
		}

		return retVal;
	}
	
	class CustomComparator implements Comparator<MyPageView>
	{
		@Override
		public int compare(MyPageView object1, MyPageView object2) 
		{
			return object1.JournalName.compareToIgnoreCase(object2.JournalName);
		}
	}

	protected void onProgressUpdate(Integer... values) {

	}

	@Override
	protected void onPostExecute(final Boolean success) {
		Log.e("reached", "result = " + success);
		if (success) {
			
			// This is an exact class match, so a subclass of AvailableJournalActivity is not
			// updated. Only the dialog is dismissed.
			if (context.getClass() == AvailableJournalActivity.class) {
				Log.e("reached", "AvailableJournalActivity = " + success);
				((AvailableJournalActivity)context).data.removeAll(((AvailableJournalActivity)context).data);
				((AvailableJournalActivity)context).adapter.clear();
				((AvailableJournalActivity)context).data.addAll(data);
				// After the copy, the activity's own list holds the journals and this task no
				// longer references them.
				data = null;
				((AvailableJournalActivity) context).adapter = new AvailableJournalAdapter(context,R.layout.availablejournal_unit,((AvailableJournalActivity)context).data);
				((AvailableJournalActivity) context).adapter.setOldData(new ArrayList<MyPageView>(Constants.CustomJournalList.getInstance().getSelectedData()));
				((AvailableJournalActivity) context).listView.removeAllViewsInLayout();
				
				((AvailableJournalActivity) context).listView.setAdapter(((AvailableJournalActivity) context).adapter);
				((AvailableJournalActivity) context).listView.setOnItemClickListener(((AvailableJournalActivity) context).new ItemClickListener());
				
				
				// The load-more view is hidden if it is showing, and the title is changed to the
				// institution-access text.
				View more=(View)((AvailableJournalActivity) context).findViewById(R.id.available_journal_loadmore);
				if(more.getVisibility()==View.VISIBLE)
					more.setVisibility(View.GONE);
                TextView title=(TextView)((AvailableJournalActivity) context).findViewById(R.id.available_journal_title);
				title.setText(R.string.journals_institution_has_full_access);
				}
			
		} else {
			Toast.makeText(context, "Error! Please try again!",
					Toast.LENGTH_SHORT).show();
		}
		// Runs after success and after failure, closing the dialog opened in onPreExecute.
		RenririoUtilities.dismissProgressDialog();
	}
}
