/*
 * Shows one document folder of a customer as a single list, with its child folders first and then
 * its documents. Folder contents arrive in documentsAndFolders, the DocumentsFolderListener
 * callback, which replaces folderDetails, rebuilds the adapter and sets folderSize. The list click
 * handler uses folderSize to tell folders from documents. Tapping a folder loads that folder.
 * Tapping a document opens it in one of three ways: a viewer session for documents with a code, a
 * web view of its link, or an article lookup. Every document tap also records a view. Back and up
 * walk towards the root using parentFolderID and isFirstTime.
 */
package com.renririo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renririo.ArticleDetailActivity;
import com.renririo.WebviewActivity;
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
import com.utility.renririo.RenririoUtilities;

import java.util.ArrayList;

public class DocumentsDetailActivity extends RenririoSessionActivity implements
		DocumentsFolderListener,CrocodocSessionListener, ArticleDetailForDocumentViewListener, Document_RecordViewListener
{
	/**
	 * Folder from the latest documentsAndFolders reply. It stays null until the first reply
	 * arrives, and backPressHandling treats null as a network failure.
	 */
	private DocumentsFolderModel folderDetails;
	private ListView fileListView;
	private DocumentFilesListAdapter fileAdapter;
	/**
	 * Number of child folders in folderDetails. List positions below it are folders, and documents
	 * sit at position - folderSize; with 3 folders, position 5 is document 2.
	 */
	private int folderSize;
	/**
	 * List position of the tapped document. sessionCreated reads it to name the file it opens.
	 */
	private int position;
	/**
	 * parentFolderID starts at 0 and holds the parent ID last used to climb in backPressHandling.
	 * superParentFolderId is the launch folder and is only logged.
	 */
	private int parentFolderID = 0, superParentFolderId;
	/**
	 * Steers backPressHandling: while true, a folder whose parent is 0 still loads that parent
	 * before the activity can finish.
	 */
	private boolean isFirstTime;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_documents_detail);
		isFirstTime = true;

		initViews();
		superParentFolderId = getIntent().getIntExtra("folderID", 0);
		// Loads the launch folder; its reply fills the list through documentsAndFolders.
		new GetDocumentDetailsTask(this, getIntent().getIntExtra("customerID", 0), getIntent().getIntExtra("folderID", 0), this);
		initClickListeners();
		setOnSessionStartedListener(new SessionStartedListener()
		{
			@Override
			public void onSessionStarted()
			{
				Log.e("ApplicationSessionExample", "Starting session.");
			}
		}, this);

		setOnSessionStoppedListener(new SessionStoppedListener()
		{
			@Override
			public void onSessionStopped()
			{
				Log.e("ApplicationSessionExample", "Stopping session.");
			}
		});
	}

	@Override
	public void documentsAndFolders(DocumentsFolderModel documents, ArrayList<DocumentFolderListAdapterModel> listadpterModel)
	{
		folderDetails = documents;
		Log.e("names", folderDetails.getFolderName() + "==" + getIntent().getStringExtra("customerName"));
		// "anyType{}" is how the web service reports an empty value
		if (folderDetails.getFolderName().equals("anyType{}") && !isFirstTime && getIntent().getBooleanExtra("IsSingleDocument", false))
		{
			finish();
		}
		fileAdapter = new DocumentFilesListAdapter(listadpterModel, this);
		fileListView.setAdapter(fileAdapter);
		folderSize = documents.getChildFolders().size();
		fileAdapter.notifyDataSetChanged();
		// The title is the folder name, or the customer name when the name is empty.
		if (!documents.getFolderName().equals("anyType{}"))
		{
			getActionBar().setTitle(documents.getFolderName());
		}
		else
		{
			getActionBar().setTitle(getIntent().getStringExtra("customerName"));
		}
		// Once a folder whose parent is 0 is shown, isFirstTime clears, so a later back from an
		// unnamed top folder finishes.
		if (documents.getParentFolderID() == 0)
		{
			isFirstTime = false;
		}
	}

	private void initViews()
	{
		fileListView = (ListView) findViewById(R.id.document_list_details);
		getActionBar().setTitle(getIntent().getStringExtra("customerName"));
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void initClickListeners()
	{
		fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				// Child folders come first in the list, documents after them
				if (position < folderSize)
				{
					new GetDocumentDetailsTask(DocumentsDetailActivity.this, getIntent().getIntExtra("customerID", 0), folderDetails.getChildFolders().get(position).getDocumentFolderID(), DocumentsDetailActivity.this);
				}
				else
				{
					Log.e("DocID", "" + folderDetails.getDocuments().get(position - folderSize).getDocumentID());
					DocumentsDetailActivity.this.position = position;
					// The listener copies tappedPosition back into position before delegating, so
					// sessionCreated uses the document that asked for this session even if another
					// tap changed position meanwhile.
					if (!folderDetails.getDocuments().get(position - folderSize).getCode().equals("anyType{}"))
					{
						final int tappedPosition = position;
						new CrocodocSessionCreate(folderDetails.getDocuments().get(position - folderSize).getCode(), new CrocodocSessionListener() {
							@Override
							public void sessionCreated(String session) {
								DocumentsDetailActivity.this.position = tappedPosition;
								DocumentsDetailActivity.this.sessionCreated(session);
							}
						}, DocumentsDetailActivity.this).execute();
					}
					else if (folderDetails.getDocuments().get(position - folderSize).getArticleID() == null)
					{
						Intent intent = new Intent(DocumentsDetailActivity.this, WebviewActivity.class);
						intent.putExtra("url", folderDetails.getDocuments().get(position - folderSize).getLink());
						intent.putExtra("fileName", folderDetails.getDocuments().get(position - folderSize).getFileName());

						startActivity(intent);
					}
					else
					{
						new ArticleDetailTask(DocumentsDetailActivity.this, folderDetails.getDocuments().get(position - folderSize).getArticleID(), DocumentsDetailActivity.this).execute();
					}
					// Runs for every document tap, whichever way the document was opened.
					new Document_RecordView(DocumentsDetailActivity.this, DocumentsDetailActivity.this, folderDetails.getDocuments().get(position - folderSize).getDocumentID());

				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			if (folderDetails != null)
			{
				Log.e("parent folder id", folderDetails.getFolderName() + " = " + superParentFolderId);
			}

			// The up button takes the same path as the back key.
			backPressHandling();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void sessionCreated(String session)
	{
		Intent intent = new Intent(this, WebviewActivity.class);
		intent.putExtra("url", "https://crocodoc.com/view/" + session);
		// Reads the document from the position of the tap that asked for this session and
		// folderSize. A folder reload before the reply changes which entry this is.
		intent.putExtra("fileName", folderDetails.getDocuments().get(position - folderSize).getFileName());

		startActivity(intent);

	}

	@Override
	public void articleURLForDocumentViewing(String Url)
	{
		// Url is not used; the article screen only receives the extra "name" = 1.
		Intent intent = new Intent(this, ArticleDetailActivity.class);
		intent.putExtra("name", 1);
		startActivity(intent);
	}

	@Override
	public void onBackPressed()
	{
		backPressHandling();
	}

	private void backPressHandling()
	{
		// Three outcomes: with no data, the activity closes. At a folder whose parent is 0, with
		// parentFolderID 0, folder 0 loads once if the folder is named or isFirstTime holds;
		// otherwise the activity finishes. Anywhere else, the parent loads and isFirstTime is set.
		// Example: from a folder with parent 7, folder 7 loads and parentFolderID becomes 7. Back
		// from folder 7, with parent 0, takes the third branch again, since 7 ≠ 0, and loads
		// folder 0.
		if (folderDetails != null)
		{
			if (folderDetails.getParentFolderID() == parentFolderID && parentFolderID == 0)
			{
				if (parentFolderID == 0 && (!folderDetails.getFolderName().equals("anyType{}") || isFirstTime))
				{
					parentFolderID = folderDetails.getParentFolderID();
					new GetDocumentDetailsTask(this, getIntent().getIntExtra("customerID", 0), folderDetails.getParentFolderID(), this);
					isFirstTime = false;
				}
				else
				{
					finish();
				}
			}
			else
			{
				isFirstTime = true;
				parentFolderID = folderDetails.getParentFolderID();
				new GetDocumentDetailsTask(this, getIntent().getIntExtra("customerID", 0), folderDetails.getParentFolderID(), this);
			}
		}
		else
		{
			RenririoUtilities.showToast(this, "Network Error! Please try again.");
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void Document_RecordViewSuccess(String data)
	{
		Log.i("Recorded", "Recoreded");
	}

	@Override
	public void Document_RecordViewFailed()
	{
		Log.i("Recorded", "Failed");

	}
}
