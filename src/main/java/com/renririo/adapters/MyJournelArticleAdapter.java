/*
 * Lists article models with title, publication date, a free or PDF badge and a saved-state star,
 * caching a SearchResultAdapter.ViewHolder as each row's tag so recycled rows skip the view
 * lookups.
 */
package com.renririo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renririo.models.ArticleModel;
import com.docphinapp.R;
import com.utility.renririo.RenririoUtilities;

import java.util.ArrayList;

public class MyJournelArticleAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private ArrayList<ArticleModel> data;
	/**
	 * Both fields are overwritten by each getView call and only hold the row bound last.
	 */
	private SearchResultAdapter.ViewHolder holder;
	private ArticleModel pos;

	public MyJournelArticleAdapter(Context context, ArrayList<ArticleModel> data) {
		this.setData(data);
		mInflater = LayoutInflater.from(context);
	}
	
	public void setData(ArrayList<ArticleModel> data)
	{
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the article model.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		pos = data.get(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.myjournalarticle_unit, null);
			holder = new SearchResultAdapter.ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.mypage_article_title);
			holder.date = (TextView) convertView.findViewById(R.id.mypage_article_publishedon);
			holder.articleFreeIcon = (TextView) convertView.findViewById(R.id.articleFreeIcon);
			holder.pdfIcon = (TextView) convertView.findViewById(R.id.pdfIcon);
			holder.favIcon = (ImageView) convertView.findViewById(R.id.favIcon);
			convertView.setTag(holder);
		} else {
			holder = (SearchResultAdapter.ViewHolder) convertView.getTag();
		}
		// The star carries its article as a tag, so code reading the tag gets the model without
		// needing the position.
		holder.favIcon.setTag(pos);

		holder.title.setText(pos.getTitle());
		// Only the text before the first "T" goes to parseDate; a value with no "T" is passed
		// whole.
		holder.date.setText(RenririoUtilities.parseDate(pos.getPublicationDate().split("T")[0]));
		// A free PDF takes precedence over having a PDF; each branch sets both badges, as a
		// recycled row keeps its old visibility.
		if (pos.isPdfFree()) {
			holder.articleFreeIcon.setVisibility(View.VISIBLE);
			holder.pdfIcon.setVisibility(View.INVISIBLE);
		} else if (pos.isHasPdf()) {
			holder.articleFreeIcon.setVisibility(View.INVISIBLE);
			holder.pdfIcon.setVisibility(View.VISIBLE);
		} else {
			holder.articleFreeIcon.setVisibility(View.INVISIBLE);
			holder.pdfIcon.setVisibility(View.INVISIBLE);
		}

		if(pos.isIsSaved()){
			holder.favIcon.setImageResource(R.drawable.yellow_star_icon);
		}
		else{
			holder.favIcon.setImageResource(R.drawable.light_grey_star_icon);
		}


		return convertView;
	}

}
