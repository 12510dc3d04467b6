/*
 * Shows one level of a customer's document tree: child folders first, then documents.
 * GetDocumentDetailsTask loads them and reports back through documentsAndFolders. Tapping a folder
 * opens DocumentsDetailActivity for that folder. Tapping a document chooses a viewer by its code
 * and article ID: a CrocodocSessionCreate session shown by sessionCreated, a web view of its link,
 * or ArticleDetailTask. The loaded folderDetails, the folder count folderSize and the tapped
 * position are shared between the list handler and those callbacks.
 */
package com.renririo.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renririo.ArticleDetailActivity;
import com.renririo.WebviewActivity;
import com.renririo.activities.DocumentsDetailActivity;
import com.renririo.adapters.DocumentFilesListAdapter;
import com.renririo.listeners.ArticleDetailForDocumentViewListener;
import com.renririo.listeners.CrocodocSessionListener;
import com.renririo.listeners.Document_RecordViewListener;
import com.renririo.listeners.DocumentsFolderListener;
import com.renririo.models.DocumentFolderListAdapterModel;
import com.renririo.models.DocumentsFolderModel;
import com.renririo.webservices.CrocodocSessionCreate;
import com.renririo.webservices.Document_RecordView;
import com.renririo.webservices.GetDocumentDetailsTask;
import com.docphinapp.R;
import com.utility.renririo.ArticleDetailTask;

import java.util.ArrayList;

public class DocumentDetailsFragment extends Fragment implements
		DocumentsFolderListener,CrocodocSessionListener,ArticleDetailForDocumentViewListener,Document_RecordViewListener {

	private ListView fileListView; 
	private DocumentFilesListAdapter fileAdapter;
	/**
	 * Holds the folders and documents as last loaded; the click handler reads both lists from it.
	 */
	private DocumentsFolderModel folderDetails;
	private Context context;
	private int customerID;
	private String customerName;
	private int parentFolderID = 0;
	private boolean isFirstTime;
	/**
	 * The number of child folders, which is also the number of leading list rows that are folders.
	 */
	private int folderSize;
	

	public DocumentDetailsFragment() {

	}

	public DocumentDetailsFragment(Context context, String customerName,
			int customerID) {
		this.context = context;
		this.customerName = customerName;
		this.customerID = customerID;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Replaces any context from the constructor with the current activity. After a retained
		// instance is attached again, the Activity casts and intents then use the live activity.
		context = activity;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Keeps this instance, with its customer fields, across configuration changes. The context is
		// taken from the activity it is attached to.
		setRetainInstance(true);

		View rootView = inflater.inflate(R.layout.activity_documents_detail,
				container, false);

		initViews(rootView);
		new GetDocumentDetailsTask(context, customerID,0, this);
		initClickListeners();
		return rootView;
	}

	@Override
	public void documentsAndFolders(DocumentsFolderModel documents,
			ArrayList<DocumentFolderListAdapterModel> listadpterModel) {
		folderDetails = documents;
		// The click handler maps rows by this layout, so the adapter model must list folders
		// before documents, in the same order as getChildFolders() and getDocuments().
		fileAdapter = new DocumentFilesListAdapter(listadpterModel, context);
		fileListView.setAdapter(fileAdapter);
		folderSize = documents.getChildFolders().size();
		fileAdapter.notifyDataSetChanged();
		// The literal "anyType{}" counts as no folder name, and the customer name becomes the
		// title instead.
		if(!documents.getFolderName().equals("anyType{}")){
			((Activity)context).getActionBar().setTitle(documents.getFolderName());	
		}
		else{
			((Activity)context).getActionBar().setTitle(customerName);
		}
		
		if (documents.getParentFolderID() == 0) {
			isFirstTime = false;
		}
	}

	private void initViews(View rootView) {
		fileListView = (ListView) rootView
				.findViewById(R.id.document_list_details);
		((Activity) context).getActionBar().setTitle(customerName);
		((Activity) context).getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void initClickListeners() {
		fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Rows below folderSize are folders; every later row is the document at position
				// minus folderSize. With 3 folders, row 1 is folder 1 and row 5 is document 2.
				if (position < folderSize) {
					Intent intent = new Intent(context,
							DocumentsDetailActivity.class);
					intent.putExtra("customerID", customerID);
					intent.putExtra("customerName", customerName);
					intent.putExtra("folderID",folderDetails.getChildFolders().get(position)
									.getDocumentFolderID());
					intent.putExtra("IsSingleDocument", true);
					context.startActivity(intent);
				} else {
					Log.e("DocID",
							""
									+ folderDetails
											.getDocuments().get(position-folderSize).getDocumentID());
					
					DocumentDetailsFragment.this.position = position;
					// A code other than "anyType{}" means the document is shown through a viewer
					// session built from that code.
					if(!folderDetails.getDocuments().get(position-folderSize).getCode().equals("anyType{}"))
					{
					// Each request keeps its own tapped row. Its callback writes that row back
					// into position just before sessionCreated reads it, so a later tap cannot
					// give this session another document's file name.
					final int tappedPosition = position;
					new CrocodocSessionCreate(folderDetails.getDocuments().get(position-folderSize).getCode(), new CrocodocSessionListener() {
						@Override
						public void sessionCreated(String session) {
							DocumentDetailsFragment.this.position = tappedPosition;
							DocumentDetailsFragment.this.sessionCreated(session);
						}
					}, context).execute();
					}
					else if(folderDetails.getDocuments().get(position-folderSize).getArticleID()==null){
						Intent intent = new Intent(context, WebviewActivity.class);
						intent.putExtra("url", folderDetails.getDocuments().get(position-folderSize).getLink());
						intent.putExtra("fileName", folderDetails.getDocuments().get(position-folderSize).getFileName());
						startActivity(intent);
					}
					else{
						// With an article ID, the details are fetched with this fragment as the
						// ArticleDetailForDocumentViewListener, whose articleURLForDocumentViewing
						// opens the article screen.
						new ArticleDetailTask(context,folderDetails.getDocuments().get(position-folderSize).getArticleID(),DocumentDetailsFragment.this).execute();
					}
					// This runs after whichever viewer was chosen, on every document tap; its
					// result is only logged.
					new Document_RecordView(context, DocumentDetailsFragment.this, folderDetails.getDocuments().get(position-folderSize).getDocumentID());
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
			return super.onOptionsItemSelected(item);
	}
	private int position;
	@Override
	public void sessionCreated(String session) {
		Intent intent = new Intent(context, WebviewActivity.class);
		// The viewer URL is the fixed crocodoc.com view path followed by the session string.
		intent.putExtra("url", "https://crocodoc.com/view/" + session);
		// Uses the position of the tap that asked for this session.
		intent.putExtra("fileName", folderDetails.getDocuments().get(position-folderSize).getFileName());
		startActivity(intent);
	}

	@Override
	public void articleURLForDocumentViewing(String Url) {
		// Opens ArticleDetailActivity with only name set to 1, the same extra that
		// AppHistoryFragment sends.
		Intent intent = new Intent(context,ArticleDetailActivity.class);				
		intent.putExtra("name", 1);
		startActivity(intent);	
	}

	@Override
	public void Document_RecordViewSuccess(String data) {
		Log.i("Recorded","Recoreded");
		
	}

	@Override
	public void Document_RecordViewFailed() {
		Log.i("Recorded","Failed");
	}


}
