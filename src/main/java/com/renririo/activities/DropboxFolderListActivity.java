/*
 * Lets the user choose a Dropbox folder, then upload the file named by the "filePath" extra or
 * create a subfolder there. BrowseFiles lists a path, and getItemListSuccess stores the listed
 * entry in response and fills the list. The first listing also opens the upload dialog. listLoaded
 * blocks the create and save buttons while a request is in flight. It clears when a browse, create
 * or upload starts, and is set again when a listing arrives or fails, or when dropboxSuccess
 * reports false. A true result lists the current folder again. Back and up move to the parent path
 * and finish when there is none.
 */
package com.renririo.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renririo.adapters.DropboxFolderListAdapter;
import com.renririo.dropbox.BrowseFiles;
import com.renririo.dropbox.CreateFolder;
import com.renririo.dropbox.UploadFile;
import com.renririo.listeners.DropBoxItemsListener;
import com.renririo.listeners.DropboxSuccessListener;
import com.docphinapp.R;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.io.File;
import java.util.ArrayList;

public class DropboxFolderListActivity extends Activity implements DropBoxItemsListener, DropboxSuccessListener
{

	private ListView list;
	private DropboxFolderListAdapter adapter;
	private DropboxAPI<AndroidAuthSession> mApi;
	private DropboxAPI.Entry response;
	private ArrayList<DropboxAPI.Entry> listData;
	private boolean listLoaded = false;
	private String filePath;
	private boolean firstTime;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dropbox);
		// The shared Dropbox API object that every request below is made with.
		mApi = Constants.DropboxInfo.mApi;
		new BrowseFiles(this, mApi).execute("/");
		firstTime = true;
		init();
		clickListeners();

		// Permits all operations, network access included, on this thread under StrictMode.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}

	private void init()
	{
		getActionBar().setDisplayHomeAsUpEnabled(true);
		list = (ListView) findViewById(R.id.dropboxItemList);
		filePath = getIntent().getStringExtra("filePath");
	}

	private void clickListeners()
	{
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				// Only directory rows respond; tapping a file does nothing.
				if (listData.get(position).isDir)
				{
					listLoaded = false;
					new BrowseFiles(DropboxFolderListActivity.this, mApi).execute(listData.get(position).path.toString());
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
			backButtonAction();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void backButtonAction()
	{
		listLoaded = false;
		if (RenririoUtilities.isNetworkAvailable(this))
		{
			// With no listing yet, or an empty parent path, the activity finishes instead of
			// browsing.
			if (response == null)
			{
				finish();
			}
			else if (response.parentPath().length() > 0)
			{
				new BrowseFiles(this, mApi).execute(response.parentPath());
			}
			else
			{
				finish();
			}
		}
		else
		{
			RenririoUtilities.showToast(this, getString(R.string.network_error_message));
			finish();
		}

	}

	@Override
	public void onBackPressed()
	{
		backButtonAction();
	}

	public void onClick(View v)
	{
		// Buttons are ignored until a listing has loaded, since both dialogs build their paths
		// from response.path.
		if (listLoaded && response != null)
		{
			switch (v.getId())
			{
			case R.id.create_folder:
				showAlert("Folder Name", 0);
				break;

			case R.id.save_file:
				showAlert("File Name", 1);
				break;
			}
		}

	}

	@Override
	public void getItemListSuccess(DropboxAPI.Entry data)
	{
		if (data == null)
		{
			RenririoUtilities.showToast(this, getString(R.string.dropbox_browse_data_null));
		}
		else
		{
			response = data;

			if (response.path.equals("/"))
			{
				getActionBar().setTitle("Dropbox");
			}
			else
			{
				getActionBar().setTitle(response.path);
			}
			// listData and the adapter share this copied list, so click positions match the rows.
			ArrayList<DropboxAPI.Entry> files = new ArrayList<DropboxAPI.Entry>();

			for (DropboxAPI.Entry ent : data.contents)
			{
				files.add(ent);
			}
			listData = files;
			adapter = new DropboxFolderListAdapter(this, files);
			list.setAdapter(adapter);
		}
		// The upload dialog opens once, after the first reply.
		if (firstTime)
		{
			showAlert("File Name", 1);
			firstTime = false;
		}
		listLoaded = true;

	}

	@Override
	public void getItemListFailed()
	{
		listLoaded = true;
		RenririoUtilities.showToast(this, getString(R.string.dropbox_browse_failed));
	}

	@Override
	public void dropboxSuccess(Boolean created)
	{
		if (created)
		{
			// On success, the current folder is listed again so a new folder or file shows up.
			new BrowseFiles(this, mApi).execute(response.path);
		}
		else
		{
			listLoaded = true;
		}

	}

	// id 0 creates a folder, id 1 uploads the file
	private void showAlert(String message, final int id)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		View textEntryView = LayoutInflater.from(this).inflate(R.layout.dropbox_create_folder_alert, null);
		final EditText textEntryET = (EditText) textEntryView.findViewById(R.id.folderName);
		TextView messageTV = (TextView) textEntryView.findViewById(R.id.messageTV);
		messageTV.setText(message);
		alertDialog.setView(textEntryView);
		// The upload name is prefilled from the article title with every run of dots removed, so
		// "Report v1.2" becomes "Report v12".
		if (id == 1)
		{
			String title = Constants.ArticleDetailView.Title.replaceAll("[.]+", "");
			textEntryET.setText(title);
		}
		else
		{
			textEntryET.setText("");
		}
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)

			{
				if (RenririoUtilities.isNetworkAvailable(DropboxFolderListActivity.this))
				{
					String fName = textEntryET.getText().toString();
					// Strips the characters \ / : ? * < > " | from the name, so "a/b:c" becomes
					// "abc". A name left empty shows a failure toast instead of sending a request.
					fName = fName.replaceAll("[\\\\/:?*<>\"|]+", "");
					if (id == 0)
					{
						if (fName.length() > 0)
						{
							listLoaded = false;
							// The new folder's path is the current path, a slash, then the name;
							// for example "/Docs" and "Notes" give "/Docs/Notes".
							new CreateFolder(DropboxFolderListActivity.this, DropboxFolderListActivity.this, mApi, response.path.toString() + "/" + fName).execute();
						}
						else
						{
							RenririoUtilities.showToast(DropboxFolderListActivity.this, getString(R.string.dropbox_folder_creation_failed));
						}
					}
					else
					{
						if (fName.length() > 0)
						{
							File file = new File(filePath);
							String fPath = response.path.toString();

							// The upload folder ends in one slash: "/" stays "/" and "/Docs"
							// becomes "/Docs/".
							if (!fPath.equals("/"))
							{
								fPath = fPath + "/";
							}
							listLoaded = false;
							new UploadFile(DropboxFolderListActivity.this, DropboxFolderListActivity.this, mApi, fPath, file, fName).execute();
						}
						else
						{
							RenririoUtilities.showToast(DropboxFolderListActivity.this, getString(R.string.dropbox_file_creation_failed));
						}

					}
				}
				else
				{
					dialog.cancel();
					RenririoUtilities.showToast(DropboxFolderListActivity.this, getString(R.string.network_error_message));
				}
			}
		});
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		});
		alertDialog.show();

	}

}
