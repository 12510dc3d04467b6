/*
 * Lists documents and folders with a name, a date and a type icon. Each
 * DocumentFolderListAdapterModel from the given list is bound to a recycled documents_list_item
 * row. The icon is chosen from the model's file type, which is either the literal "Folder" or a
 * MIME type.
 */
package com.renririo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renririo.models.DocumentFolderListAdapterModel;
import com.docphinapp.R;

import java.util.ArrayList;

public class DocumentFilesListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private ArrayList<DocumentFolderListAdapterModel> fileData;
	/**
	 * Reassigned on every getView call; it only refers to the row being bound at that moment.
	 */
	private DocumentViewHolder holder;

	public DocumentFilesListAdapter(ArrayList<DocumentFolderListAdapterModel> listadpterModel, Context context) {
		
		fileData=listadpterModel;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return fileData.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		DocumentFolderListAdapterModel documentFolderListAdapterModel = fileData.get(position);
		
		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.documents_list_item, null);

			holder = new DocumentViewHolder();
			
			holder.documentItemName = (TextView) convertView.findViewById(R.id.documents_list_item_name);
			holder.image = (ImageView) convertView.findViewById(R.id.documents_list_item_icon);
			holder.date = (TextView) convertView.findViewById(R.id.documents_list_item_date);

			convertView.setTag(holder);

		} else {
			holder = (DocumentViewHolder) convertView.getTag();
		}
		
		holder.documentItemName.setText(documentFolderListAdapterModel.getDocumentName());
		holder.date.setText(documentFolderListAdapterModel.getDate());
		
		// Checks run in order: "Folder", then PNG or JPEG, then PDF, then the Word types. The Word
		// test uses startsWith, so
		// "application/vnd.openxmlformats-officedocument.wordprocessingml.template" also gets the
		// Word icon; anything unmatched gets the default icon.
		if (documentFolderListAdapterModel.getFileType().equals("Folder")) {
			holder.image.setImageResource(R.drawable.doc_folder);
			
		} else if (documentFolderListAdapterModel.getFileType().equals("image/png")) {
			holder.image.setImageResource(R.drawable.doc_image);
			
		} else if (documentFolderListAdapterModel.getFileType().equals("image/jpeg")) {
			holder.image.setImageResource(R.drawable.doc_image);
			
		} else if (documentFolderListAdapterModel.getFileType().equals("application/pdf")) {
			holder.image.setImageResource(R.drawable.doc_pdf);
			
		} else if (documentFolderListAdapterModel.getFileType().startsWith("application/vnd.openxmlformats-officedocument.word") || documentFolderListAdapterModel.getFileType().equals("application/msword")) {
			holder.image.setImageResource(R.drawable.doc_word);
			
		} else {
			holder.image.setImageResource(R.drawable.doc_default);
			
		}
		
		return convertView;
	}
	
	/**
	 * Public and static so other classes can name the type; only documentItemName is visible to
	 * the rest of the package.
	 */
	public static class DocumentViewHolder {
		TextView documentItemName;
		private TextView date;
		private ImageView image;
	}

}
