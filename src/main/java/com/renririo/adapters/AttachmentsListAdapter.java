/*
 * Shows forum attachments as a list of file names, each with an icon picked from the attachment's
 * MIME type. Rows are inflated from documents_list_item once and then reused through a ViewHolder
 * stored in the view's tag.
 */
package com.renririo.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renririo.models.ForumAttachmentModel;
import com.docphinapp.R;

import java.util.ArrayList;

public class AttachmentsListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<ForumAttachmentModel> forumTopicAttachments;
	/**
	 * Reassigned on every getView call, so it only ever holds the holder of the row most recently
	 * bound.
	 */
	private  ViewHolder holder;

	public AttachmentsListAdapter(Context context,ArrayList<ForumAttachmentModel> forumTopicAttachments) {
		this.forumTopicAttachments=forumTopicAttachments;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return forumTopicAttachments.size();
	}

	public Object getItem(int position) {
		return position;
	}

	/**
	 * Every row reports the same id, 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ForumAttachmentModel forumTopicPost = forumTopicAttachments.get(position);
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.documents_list_item, null);

			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.documents_list_item_name);
			holder.image = (ImageView) convertView.findViewById(R.id.documents_list_item_icon);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Logs the file type of each row as it is bound.
		Log.e("word", forumTopicPost.getFileType());
		
		holder.text.setText(forumTopicPost.getFileName());
		
		// PNG and JPEG share the image icon, PDF gets its own icon, and three Word type strings
		// map to the Word icon; anything else gets the default icon. Matching is exact and
		// case-sensitive, so "image/JPEG" gets the default icon.
		if (forumTopicPost.getFileType().equals("image/png")) {
			holder.image.setImageResource(R.drawable.doc_image);
		
		} else if (forumTopicPost.getFileType().equals("image/jpeg")) {
			holder.image.setImageResource(R.drawable.doc_image);
		
		} else if (forumTopicPost.getFileType().equals("application/pdf")) {
			holder.image.setImageResource(R.drawable.doc_pdf);
		
		} else if (forumTopicPost.getFileType().equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document") || forumTopicPost.getFileType().equals("application/vnd.openxmlformats-officedocument.word") || forumTopicPost.getFileType().equals("application/msword")) {
			holder.image.setImageResource(R.drawable.doc_word);
		
		} else {
			holder.image.setImageResource(R.drawable.doc_default);
		
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		private TextView text;
		private ImageView image;
	}

}
