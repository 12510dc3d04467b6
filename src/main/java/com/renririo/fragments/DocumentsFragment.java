/*
 * Lists the customers that have documents and opens DocumentsDetailActivity for the tapped
 * customer. The context constructor starts GetDocumentsTask at once. documentsData then either
 * fills the list or, when exactly one customer comes back, swaps this screen for that customer's
 * DocumentDetailsFragment. Because the instance is retained, the adapter built by documentsData is
 * attached again whenever onCreateView runs again.
 */
package com.renririo.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renririo.activities.RenririoBaseActivity;
import com.renririo.activities.DocumentsDetailActivity;
import com.renririo.adapters.DocumentsListAdapter;
import com.renririo.listeners.DocumentsTaskListener;
import com.renririo.models.DocumentModel;
import com.renririo.webservices.GetDocumentsTask;
import com.docphinapp.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.utility.renririo.RenririoUtilities;

import java.util.ArrayList;

public class DocumentsFragment extends Fragment implements DocumentsTaskListener {	
private Context context;
private ListView listView;
private DocumentsListAdapter adapter;
private ArrayList<DocumentModel> data;
	
	public DocumentsFragment() {
	}
	
	public DocumentsFragment(Context context) {
		this.context = context;
		// documentsData sets the adapter on listView, so it relies on onCreateView having run
		// before the result arrives.
		new GetDocumentsTask(context, this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getTracker().sendView("Documents");
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		setRetainInstance(true);
		
		View rootView = inflater.inflate(R.layout.activity_documents,
				container, false);
		listView  = (ListView)rootView.findViewById(R.id.documents_list);
		// When a retained instance creates its view again, it reuses the earlier result instead of
		// requesting it again.
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,DocumentsDetailActivity.class);
				// data is stored together with the adapter, so row positions index the same list
				// the adapter shows.
				intent.putExtra("customerID",data.get(position).getCustomerID());
				intent.putExtra("customerName", data.get(position).getCustomerName());
				context.startActivity(intent);
			}
		});
		RenririoUtilities.setAddView(rootView,context);
		return rootView;
	}
	
	@Override
	public void documentsData(ArrayList<DocumentModel> data) {
		RenririoUtilities.dismissProgressDialog();
		// With exactly one customer the list is skipped, and RenririoBaseActivity's shared
		// fragment is replaced by that customer's detail view. An empty result goes to the list
		// branch and shows no rows.
		if(data.size()==1){
			RenririoBaseActivity.fragment = new DocumentDetailsFragment((Activity)context,data.get(0).getCustomerName(),data.get(0).getCustomerID());
			RenririoBaseActivity.fragmentManager
					.beginTransaction()
					.replace(R.id.content_frame, RenririoBaseActivity.fragment)
					.commit();
		}
		else
		{
		adapter = new DocumentsListAdapter(context,data);
		listView.setAdapter(adapter);
		this.data = data;
		}
	}

	@Override
	public void documentsDataFailed() {
	}
}
