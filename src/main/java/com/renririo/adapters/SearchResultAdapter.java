/*
 * Renders article search results, one row per ArticleModel, and keeps a view holder as each
 * recycled row's tag. Each row shows the title, the date with the journal name, an optional
 * publication-type badge, a free or PDF marker, a saved star, and read or unread colors. A row's
 * delete button is shown only when its index equals the static position field. The static holder
 * array is sized to the data in the constructor and in setData and is indexed by row position, so
 * other code can reach a row's views through it.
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
import com.docphinapp.R;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater mInflater;
	private ArrayList<ArticleModel> data;
	/**
	 * Holds the article of the row most recently passed to getView; every call overwrites it.
	 */
	private ArticleModel pos;

	/**
	 * Static, so it is shared by all instances; each new adapter or call to setData replaces it.
	 */
	public static ViewHolder[] holder;

	/**
	 * Index of the one row whose delete button is shown; the initial value -1 matches no row.
	 */
	public static int position = -1;

	public SearchResultAdapter(Context context, ArrayList<ArticleModel> data) {
		this.setData(data);
		mInflater = LayoutInflater.from(context);
		holder = new ViewHolder[data.size()];
		this.context = context;
	}

	public void setData(ArrayList<ArticleModel> data) {
		this.data = data;
		// The array is reallocated to the new size so holder[position] stays in bounds; a list of
		// 20 articles gives 20 empty slots, filled as rows are drawn.
		holder = new ViewHolder[data.size()];
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, rather than the article.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		pos = data.get(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mypagearticle_unit, null);

			holder[position] = new ViewHolder();
			holder[position].title = ((TextView) convertView
					.findViewById(R.id.mypage_article_title));
			holder[position].titleColors = holder[position].title.getTextColors();
			holder[position].date = (TextView) convertView
					.findViewById(R.id.mypage_article_publishedon);
			holder[position].favIcon = (ImageView) convertView
					.findViewById(R.id.favIcon);
			holder[position].articleChildLayout = (RelativeLayout) convertView
					.findViewById(R.id.articleLL1);
			holder[position].childDeleteLayout = (RelativeLayout) convertView
					.findViewById(R.id.articleLL2);
			holder[position].deleteBtn = (Button) convertView
					.findViewById(R.id.deleteButton);
			holder[position].articleFreeIcon = (TextView) convertView
					.findViewById(R.id.articleFreeIcon);
			holder[position].pdfIcon = (TextView) convertView
					.findViewById(R.id.pdfIcon);
			
			holder[position].publicationType = (TextView) convertView.findViewById(R.id.publicationType);
			holder[position].publicationTypeLL = (LinearLayout) convertView.findViewById(R.id.publicationTypeLL);
			
			convertView.setTag(holder[position]);
		} else {
			// A recycled view brings the holder created for whichever position first inflated it.
			// That holder is stored under the current position, so one holder can sit at several
			// indices.
			holder[position] = (ViewHolder) convertView.getTag();
		}

		if (SearchResultAdapter.position == position)
			holder[position].deleteBtn.setVisibility(View.VISIBLE);
		else
			holder[position].deleteBtn.setVisibility(View.GONE);

		// The article is set as the tag of the star, the badge and the delete button, so their
		// click handlers, set elsewhere, can tell which article was tapped.
		holder[position].favIcon.setTag(pos);
		holder[position].publicationTypeLL.setTag(pos);
		holder[position].deleteBtn.setTag(pos);
		holder[position].title.setText(pos.getTitle());

		Log.i("Check publish date",pos.getPublicationDate());
		holder[position].date.setText(pos.getPublicationDate()
				+ " -- " + pos.getJournalName());
		
		// A null type or the literal "anyType{}" hides the badge with INVISIBLE, so the badge
		// still takes up its space.
		if(pos.getPublicationType() != null && !pos.getPublicationType().equals("anyType{}")){
			holder[position].publicationType.setText(pos.getPublicationType());
			holder[position].publicationTypeLL.setVisibility(View.VISIBLE);
		}
		else{
			holder[position].publicationTypeLL.setVisibility(View.INVISIBLE);
		}
		
		// A free PDF shows the free marker; otherwise a non-null PDF URL shows the PDF marker, and
		// with neither no marker is shown. Every branch sets both markers, so a recycled row never
		// keeps the previous row's markers.
		if (pos.isPdfFree()) {
			holder[position].articleFreeIcon.setVisibility(View.VISIBLE);
			holder[position].pdfIcon.setVisibility(View.INVISIBLE);
		}

		else {
			if (pos.getPdfUrl() != null) {
				holder[position].articleFreeIcon.setVisibility(View.INVISIBLE);
				holder[position].pdfIcon.setVisibility(View.VISIBLE);
			} else {
				holder[position].articleFreeIcon.setVisibility(View.INVISIBLE);
				holder[position].pdfIcon.setVisibility(View.INVISIBLE);
			}
		}

		if (pos.isIsSaved()) {
			holder[position].favIcon.setImageResource(R.drawable.yellow_star_icon);
		} else {
			holder[position].favIcon.setImageResource(R.drawable.light_grey_star_icon);
		}
		
		// Both branches set every color, so a reused row never keeps the read style. The unread
		// branch restores the title's own ColorStateList, captured when the row was inflated.
		if (pos.isHasRead()) {
			holder[position].title.setTextColor(context.getResources()
					.getColor(R.color.article_read_title));
			holder[position].articleChildLayout.setBackgroundColor(context
					.getResources().getColor(R.color.article_read));
			holder[position].publicationTypeLL.setBackgroundColor(context
					.getResources().getColor(R.color.gray_bg));
			holder[position].publicationType.setTextColor(context.getResources().
					getColor(R.color.pub_read_text));
		}

		else
		{
			holder[position].title.setTextColor(holder[position].titleColors);
			holder[position].articleChildLayout.setBackgroundColor(Color.WHITE);
			holder[position].publicationType.setTextColor(context.getResources().
					getColor(R.color.pub_text_color));
			holder[position].publicationTypeLL.setBackgroundColor(context
					.getResources().getColor(R.color.text_light_blue));
		}

		return convertView;
	}

	public static class ViewHolder {

		public TextView date;
		public TextView title;
		public ColorStateList titleColors;
		public Button deleteBtn;
		public ImageView favIcon;
		public RelativeLayout articleChildLayout;
		public RelativeLayout childDeleteLayout;
		public TextView articleFreeIcon;
		public TextView pdfIcon;
		public TextView publicationType;
		public LinearLayout publicationTypeLL;
	}
}
