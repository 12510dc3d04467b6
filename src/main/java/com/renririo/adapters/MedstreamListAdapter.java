/*
 * Binds a two-level feed to an expandable list: group rows come from a header list, and each
 * header model is the key for its own list of child models, which show a title and source. A group
 * row takes one of two layouts by its item type. Article rows show an image, views and a related
 * count, and a tap records the click, raises the local view count and then opens either the source
 * page in WebviewActivity or, through ArticleDetailTask with this adapter as listener,
 * ArticleDetailActivity. Other rows show HTML text with its leading non-bold part coloured. Both
 * exits clear the shared MedstreamFragment.reloadWS flag.
 */
package com.renririo.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renririo.ArticleDetailActivity;
import com.renririo.WebviewActivity;
import com.renririo.fragments.MedstreamFragment;
import com.renririo.imagecache.ImageLoader;
import com.renririo.listeners.ArticleDetailListener;
import com.renririo.models.ArticleModel;
import com.renririo.models.MedstreamModel;
import com.renririo.webservices.ArticleClicked;
import com.docphinapp.R;
import com.utility.renririo.ArticleDetailTask;
import com.utility.renririo.RenririoUtilities;

import java.util.HashMap;
import java.util.List;

public class MedstreamListAdapter extends BaseExpandableListAdapter implements ArticleDetailListener{
	
	private Context context;
	private List<MedstreamModel> _listDataHeader;
	private HashMap<MedstreamModel, List<MedstreamModel>> _listDataChild;
	/**
	 * Set by getGroupView to the group model being bound and read for the rest of that call, so it
	 * holds whichever group was bound last.
	 */
	private MedstreamModel data;
	private ImageLoader imageLoader;
	
	/**
	 * The header list and child map are kept by reference, and one ImageLoader serves every row of
	 * this adapter.
	 */
	public MedstreamListAdapter(Context context, List<MedstreamModel> listDataHeader,HashMap<MedstreamModel, List<MedstreamModel>> listChildData) {
		this.context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		imageLoader  = new ImageLoader(context);
	}

	/**
	 * Only swaps the references; the list redraws once the caller calls notifyDataSetChanged.
	 */
	public void setData(List<MedstreamModel> listDataHeader,HashMap<MedstreamModel, List<MedstreamModel>> listChildData)
	{
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Looks up the header model at groupPosition, then its child list in the map; a header
		// with no mapped list yields null and the second get throws, but getChildrenCount reports
		// 0 for it, so no child of it is requested.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,	boolean isLastChild, View convertView, ViewGroup parent) {

		MedstreamModel data = (MedstreamModel) getChild(groupPosition, childPosition);
		// Child rows share one layout, so a recycled view only needs its title and source text
		// rewritten.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.medstream_list_childlayout, null);
		}

		TextView title = (TextView) convertView.findViewById(R.id.Title);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		title.setText(data.getTitle());
		time.setText(data.getSource());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A header missing from the map, or mapped to null, counts as having no children instead
		// of failing.
		return (this._listDataChild.get(this._listDataHeader.get(groupPosition)) != null) ? this._listDataChild.get(this._listDataHeader.get(groupPosition)).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {

		View view;
		data = (MedstreamModel) getGroup(groupPosition);
		LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// convertView is not used: every call inflates a fresh row in the layout that fits the
		// item type, with a new holder.
		if(data.isMedstreamItem()){
			view = infalInflater.inflate(R.layout.medstream_list_header, null);
		}else{
			view = infalInflater.inflate(R.layout.medstream_user_item_list, null);
		}
		final ViewHolder holder = new ViewHolder();
		holder.title = (TextView) view.findViewById(R.id.Title);
		holder.date = (TextView) view.findViewById(R.id.time);
		holder.views = (TextView) view.findViewById(R.id.views);
		holder.relatedArticles = (TextView) view.findViewById(R.id.relatedArticles);
		holder.layout=(RelativeLayout)view.findViewById(R.id.nonClickable);
		view.setTag(holder);
		holder.imageView = (ImageView) view.findViewById(R.id.testImage);
		// The view starts empty until the loader sets an image; the item's image URL is requested
		// for every group, and the branches below may request the icon into the same view.
		holder.imageView.setImageBitmap(null);
		imageLoader.DisplayImage(_listDataHeader.get(groupPosition).getImageUrl(), holder.imageView);

		if(_listDataHeader.get(groupPosition).isMedstreamItem()){
			// "anyType{}" as the image URL means no article image: then the icon path, prefixed
			// with the fixed server address, loads at wrap-content size; otherwise the image shows
			// at a fixed 120 by 100 pixels. Both align right and tag the view with the URL used.
			if(!((MedstreamModel)getGroup(groupPosition)).getImageUrl().equals("anyType{}")){
				RelativeLayout.LayoutParams l1=new RelativeLayout.LayoutParams(120,100); 	         
				holder.imageView.setTag(((MedstreamModel)getGroup(groupPosition)).getImageUrl());
				l1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				holder.imageView.setLayoutParams(l1);
				holder.imageView.setVisibility(View.VISIBLE);
			}else{
				imageLoader.DisplayImage("http://test.server.example"+_listDataHeader.get(groupPosition).getIconImageURl(), holder.imageView); 
				RelativeLayout.LayoutParams l1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT); 		        	
				l1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				holder.imageView.setLayoutParams(l1);

				holder.imageView.setTag("http://test.server.example"+((MedstreamModel)getGroup(groupPosition)).getIconImageURl());
			}
			// The handler reads _listDataHeader when tapped, using the captured groupPosition, so
			// after setData it acts on whatever item now sits at that position.
			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int relatedArticleID = _listDataHeader.get(groupPosition).getResearchArticleID();
					Log.e("clicked article","" + _listDataHeader.get(groupPosition).getImageUrl());
					new ArticleClicked(context, _listDataHeader.get(groupPosition).getArticleID());
					// The count changes only in the local model; notifyDataSetChanged redraws so
					// the row reads, for example, 42 views instead of 41 at once.
					_listDataHeader.get(groupPosition).setViews(_listDataHeader.get(groupPosition).getViews() + 1);
					notifyDataSetChanged();
					// A related-article id of 0 opens the source URL directly; any other id goes
					// as a string to ArticleDetailTask with this adapter as listener, and the
					// screen change then happens in articleDetailsSuccess.
					if(relatedArticleID == 0){
						Intent intent = new Intent(context, WebviewActivity.class);
						intent.putExtra("url", _listDataHeader.get(groupPosition).getSourceUrl());
						intent.putExtra("fileName", _listDataHeader.get(groupPosition).getTitle());
						intent.putExtra("articleID", _listDataHeader.get(groupPosition).getArticleID());
						context.startActivity(intent);
						MedstreamFragment.reloadWS=false;
					}
					else{
						new ArticleDetailTask(context, relatedArticleID+"", 0, MedstreamListAdapter.this).execute();
					}
				}
			});
			holder.title.setText(data.getTitle());
			holder.views.setText(data.getViews() + " views");
			holder.date.setText(data.getSource());
			// The label appears only for a positive count and is cleared otherwise, so 3 gives "3
			// Related" and 0 gives nothing.
			if(data.getRelatedArticlesCount() > 0)
				holder.relatedArticles.setText(data.getRelatedArticlesCount() +" Related");
			else
				holder.relatedArticles.setText("");
		}
		else{
			imageLoader.DisplayImage("http://test.server.example"+_listDataHeader.get(groupPosition).getIconImageURl(), holder.imageView);
			// Html.fromHtml drops the tags, so the colour end index is taken from the rendered text.
			// For "Dr X <b>liked</b>" it is 5, where the first bold span starts in "Dr X liked".
			// Without bold text, the whole text is coloured.
			Spannable WordtoSpan = new SpannableString(Html.fromHtml(data.getItemText()));
			int colourEnd = WordtoSpan.length();
			// Only spans whose style is exactly BOLD end the colour; italic or bold-italic spans
			// leave it running.
			for (StyleSpan bold : WordtoSpan.getSpans(0, WordtoSpan.length(), StyleSpan.class)) {
				if (bold.getStyle() == Typeface.BOLD) colourEnd = Math.min(colourEnd, WordtoSpan.getSpanStart(bold));
			}
			// When the text opens with bold, as in "<b>Dr X</b> liked", colourEnd is 0 and the
			// span covers nothing, so no text is coloured.
			WordtoSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.med_text_color)), 0, colourEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.title.setText(WordtoSpan);
			holder.date.setText(data.getHeading());
		}

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public static class ViewHolder{
		public TextView title;
		public TextView date;
		public TextView views;
		public TextView relatedArticles;
		public ImageView imageView;
		public RelativeLayout viewsLayout;
		public RelativeLayout layout;
	}

	/**
	 * Listener callback for a successful detail fetch: clears the reload flag, dismisses the
	 * shared progress dialog and opens ArticleDetailActivity with extra "name" set to 1.
	 */
	@Override
	public void articleDetailsSuccess() {
		MedstreamFragment.reloadWS=false;
		RenririoUtilities.dismissProgressDialog();
		Intent intent = new Intent(context, ArticleDetailActivity.class);
		intent.putExtra("name", 1 );
		context.startActivity(intent);
	}

	/**
	 * Neither this overload nor articleDetailsFailed does anything in this adapter.
	 */
	@Override
	public void articleDetailsSuccess(ArticleModel data) {

	}

	@Override
	public void articleDetailsFailed() {

	}
}
