/*
 * Binds each article UnitView to a freshly inflated row that shows its title and publication date,
 * and stores the article ID as the row's tag.
 */
package com.utility.renririo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.docphinapp.R;
import com.utility.renririo.Constants.MyPageArticleView.UnitView;

import java.util.List;

/**
 * This class is used for populating the list view of my page articles.
 * 
 *
 */
public class MyPageArticleAdapter extends ArrayAdapter<UnitView>{
	Context context; 
	
	
	List<UnitView> data = null;
	
	
	public MyPageArticleAdapter(Context context, int layoutResourceId,
			List<UnitView> objects) {
		super(context, layoutResourceId, objects);
		data = objects;
		this.context=context;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		// A new row is inflated on every call and convertView is ignored, so no state carries over
		// from one row to another.
		UnitView view = data.get(position);
        
        View v = LayoutInflater.from (context).inflate(R.layout.mypagearticle_unit, null);
        
        TextView title = (TextView) v.findViewById(R.id.mypage_article_title);
        title.setText(view.Title);
               
        TextView publishedon = (TextView) v.findViewById(R.id.mypage_article_publishedon);
        publishedon.setText(view.PublishedOn);
        
        
        // The tag holds the article ID boxed as an Integer, for any code that reads the row's tag.
        v.setTag(Integer.valueOf(view.ArticleID));
        
        return v;
	}
	
	

}
