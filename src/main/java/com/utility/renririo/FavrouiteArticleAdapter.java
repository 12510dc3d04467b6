/*
 * Shows favourite articles as rows of favrouitearticle_unit, each with its title and publish date.
 * Each row's favourite icon is wired to run a SavedCommentsTask for that article, with false as
 * its flag and the listener given to the constructor. The article ID is stored as the row's tag,
 * so code handling a row click can tell which article was chosen without going back to the list.
 */
package com.utility.renririo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renririo.listeners.ArticleSavedListener;
import com.docphinapp.R;

import java.util.List;

public class FavrouiteArticleAdapter extends ArrayAdapter<Constants.FavrouiteArticleView.FavrouiteUnitView> {
	private List<Constants.FavrouiteArticleView.FavrouiteUnitView> data = null;
	private Context context;
	private ArticleSavedListener listener;

	public FavrouiteArticleAdapter(Context context, int textViewResourceId,
			List<Constants.FavrouiteArticleView.FavrouiteUnitView> objects, ArticleSavedListener listener) {
		super(context, textViewResourceId, objects);
		data = objects;
		this.context = context;
		this.listener = listener;
	}
	
	 @Override
     public View getView(final int position, View convertView, ViewGroup parent) {
      // Declared final so that the click listener created below can read this item's ArticleID.
      final Constants.FavrouiteArticleView.FavrouiteUnitView view = data.get(position);
      View rowView = LayoutInflater.from(context).inflate(R.layout.favrouitearticle_unit, null);
      // Set title
      TextView title = (TextView) rowView.findViewById(R.id.favrouite_article_title);
      title.setText(view.Title);
    //  Set time as publish date
      TextView publishedon = (TextView) rowView.findViewById(R.id.favrouite_article_publishedon);
  	  publishedon.setText(view.PublishedOn);
  	ImageView favIcon = (ImageView) rowView.findViewById(R.id.favIcon);
	favIcon.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The task gets the context and listener held by this adapter; the three nulls are its
			// execute parameters.
			new SavedCommentsTask(context, view.ArticleID, false, listener).execute(null,null,null);
		}
	});

     rowView.setTag(view.ArticleID);
      
     
      return rowView;
     
	}

}
