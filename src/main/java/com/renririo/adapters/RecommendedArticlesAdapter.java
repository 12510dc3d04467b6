/*
 * Lists recommended articles with title, date and journal, a publication-type badge, a free or PDF
 * badge, a saved star and read-state colours. Holders live in a public static array indexed by
 * position, so code outside the adapter can reach a row's views; being static, the array is shared
 * by every instance and replaced by each constructor or setData call. A row's delete button shows
 * only when its position equals SearchResultAdapter.position.
 */
package com.renririo.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renririo.models.ArticleModel;
import com.renririo.models.RecommendedArticlesModel;
import com.docphinapp.R;

import java.util.ArrayList;

public class RecommendedArticlesAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private ArrayList<RecommendedArticlesModel> data;
	/**
	 * Entry i is the holder last bound at position i; entries for rows not yet shown are null.
	 */
	public static ViewHolder[] holder;
	private ArticleModel pos;
	private Context context;
	/**
	 * Starts at -1, which matches no row.
	 */
	public static int position =-1;
	/**
	 * Assigned only when a row is inflated, so it refers to the text view of the most recently
	 * inflated row.
	 */
	private TextView articleRemoveTxt;

	public RecommendedArticlesAdapter(Context context, ArrayList<RecommendedArticlesModel> data) {
		this.setData(data);
		mInflater = LayoutInflater.from(context);
		holder = new ViewHolder[data.size()];
		this.context=context;
	}

	public void setData(ArrayList<RecommendedArticlesModel> data)
	{
		this.data = data;
		// Recreated at the new size so indexing by position stays in bounds for the new list, then
		// the list redraws.
		holder = new ViewHolder[data.size()];
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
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
			convertView = mInflater.inflate(R.layout.mypagearticle_unit, null);
			// On recycling, the holder from the tag is stored under the new position, so one
			// holder can sit at several indices: a holder first bound at 0 and reused for row 8 is
			// at both [0] and [8].
			holder[position] = new ViewHolder();
			holder[position].title = (TextView) convertView.findViewById(R.id.mypage_article_title);
			// The title's layout colours are saved at inflate so unread rows can restore them.
			holder[position].defaultTitleColors = holder[position].title.getTextColors();
			holder[position].date = (TextView) convertView.findViewById(R.id.mypage_article_publishedon);
			holder[position].favIcon = (ImageView) convertView.findViewById(R.id.favIcon);
			holder[position].articleChildLayout = (RelativeLayout) convertView.findViewById(R.id.articleLL1);
			holder[position].childDeleteLayout = (RelativeLayout) convertView.findViewById(R.id.articleLL2);
			holder[position].deleteBtn=(Button) convertView.findViewById(R.id.deleteButton);
			holder[position].articleFreeIcon = (TextView) convertView.findViewById(R.id.articleFreeIcon);
			holder[position].pdfIcon = (TextView) convertView.findViewById(R.id.pdfIcon);
			holder[position].publicationType = (TextView) convertView.findViewById(R.id.publicationType);
			holder[position].publicationTypeLL = (LinearLayout) convertView.findViewById(R.id.publicationTypeLL);
			articleRemoveTxt = (TextView) convertView.findViewById(R.id.articleRemovedTxt);

			convertView.setTag(holder[position]);

		} else {
			holder[position] = (ViewHolder) convertView.getTag();
		}
		
		articleRemoveTxt.setTextSize(15.0f);
		articleRemoveTxt.setText("Article removed from Recommended List");

		// With SearchResultAdapter.position at -1 no delete button shows; each bind sets
		// visibility, so a recycled row drops an old button.
		if(SearchResultAdapter.position ==position)
			holder[position].deleteBtn.setVisibility(View.VISIBLE);
		else
			holder[position].deleteBtn.setVisibility(View.GONE);
		// The article model is tagged on the star, badge and delete button, so click handlers can
		// read it from the tapped view.
		holder[position].favIcon.setTag(pos);
		holder[position].publicationTypeLL.setTag(pos);

		holder[position].deleteBtn.setTag(pos);
		holder[position].title.setText(pos.getTitle());
		Log.i("Check publish date", pos.getPublicationDate());
		// Shown as publication date, " -- ", then journal name.
		holder[position].date.setText(pos.getPublicationDate() + " -- " + pos.getJournalName());
		// A missing type, null or "anyType{}", hides the badge with INVISIBLE, which keeps its
		// space in the row.
		if(pos.getPublicationType() != null && !pos.getPublicationType().equals("anyType{}")){
			holder[position].publicationType.setText(pos.getPublicationType());
			holder[position].publicationTypeLL.setVisibility(View.VISIBLE);
		}
		else{
			holder[position].publicationTypeLL.setVisibility(View.INVISIBLE);
		}
		// Free beats PDF; here a PDF counts as present when its URL is non-null.
		if (pos.isPdfFree()) {
			holder[position].articleFreeIcon.setVisibility(View.VISIBLE);
			holder[position].pdfIcon.setVisibility(View.INVISIBLE);
		} else if (pos.getPdfUrl() != null) {
			holder[position].articleFreeIcon.setVisibility(View.INVISIBLE);
			holder[position].pdfIcon.setVisibility(View.VISIBLE);
		} else {
			holder[position].articleFreeIcon.setVisibility(View.INVISIBLE);
			holder[position].pdfIcon.setVisibility(View.INVISIBLE);
		}

		if(pos.isIsSaved()){
			holder[position].favIcon.setImageResource(R.drawable.yellow_star_icon);
		}
		else{
			holder[position].favIcon.setImageResource(R.drawable.light_grey_star_icon);
		}

		// Read articles get the read-state colours. For unread rows the title, background and
		// publication-type colours are reset.
		if(pos.isHasRead()){
			holder[position].title.setTextColor(context.getResources().getColor(R.color.article_read_title));
			holder[position].articleChildLayout.setBackgroundColor(context.getResources().getColor(R.color.article_read));
			holder[position].publicationTypeLL.setBackgroundColor(context.getResources().getColor(R.color.gray_bg));
			holder[position].publicationType.setTextColor(context.getResources().getColor(R.color.pub_read_text));
		}
		else{
			holder[position].title.setTextColor(holder[position].defaultTitleColors);
			holder[position].articleChildLayout.setBackgroundColor(Color.WHITE);
			holder[position].publicationType.setTextColor(context.getResources().getColor(R.color.pub_text_color));
			holder[position].publicationTypeLL.setBackgroundColor(context.getResources().getColor(R.color.text_light_blue));
		}
		return convertView;
	}

	public static class ViewHolder {
		public TextView title;
		public ColorStateList defaultTitleColors;
		public TextView date;
		public ImageView favIcon;
		public RelativeLayout articleChildLayout;
		public RelativeLayout childDeleteLayout;
		public Button deleteBtn;
		public TextView articleFreeIcon;
		public TextView pdfIcon;
		public TextView publicationType;
		public LinearLayout publicationTypeLL;

	}
}
