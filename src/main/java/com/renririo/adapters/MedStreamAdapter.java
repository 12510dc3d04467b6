/*
 * Backs a list of stream entries and builds every row in getView. Each row uses one of two
 * layouts: stream articles show a title, source and image, and user activity entries show colored
 * HTML text and an icon. Related-article views are added when the row has them. Click listeners
 * either open a web view or start an async ArticleDetailTask or QuizGet, passing this adapter as
 * the listener. Before each async call they store selectedArticleData or quizID, and
 * articleDetailsSuccess or getQuizDetails later read that field to build the next activity's
 * intent.
 */
package com.renririo.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renririo.ArticleDetailActivity;
import com.renririo.MyPageArticlesActivity;
import com.renririo.WebviewActivity;
import com.renririo.activities.AlertDetailsActivity;
import com.renririo.activities.ForumPostDetailsActivity;
import com.renririo.activities.QuizQuestionActivity;
import com.renririo.activities.QuizShowScoreActivity;
import com.renririo.fragments.MedstreamFragment;
import com.renririo.imagecache.ImageLoader;
import com.renririo.listeners.ArticleDetailListener;
import com.renririo.listeners.QuizGetListener;
import com.renririo.models.ArticleModel;
import com.renririo.models.MedstreamModel;
import com.renririo.webservices.ArticleClicked;
import com.renririo.webservices.QuizGet;
import com.docphinapp.R;
import com.utility.renririo.ArticleDetailTask;
import com.utility.renririo.RenririoUtilities;

import java.util.HashMap;
import java.util.List;

public class MedStreamAdapter extends BaseAdapter implements ArticleDetailListener , QuizGetListener{

	private Context context;
	private List<MedstreamModel> listDataHeader;
	private ImageLoader imageLoader;
	private HashMap<MedstreamModel, List<MedstreamModel>> listDataChild;
	/**
	 * selectedArticleData is set by click handlers before a detail task starts and read by
	 * articleDetailsSuccess, so the last click wins. data is overwritten on every getView call and
	 * is read only inside that call.
	 */
	private MedstreamModel selectedArticleData, data;
	/**
	 * Set by the quiz click branch just before QuizGet starts, and read back when getQuizDetails
	 * builds its intents.
	 */
	private int quizID;
	/**
	 * Loop state kept in fields. After a row with related articles is bound, childPosition equals
	 * that row's last related index.
	 */
	private int relatedIndex, childPosition;

	public MedStreamAdapter(Context context, List<MedstreamModel> listDataHeader,
			HashMap<MedstreamModel, List<MedstreamModel>> listChildData) {
		this.context = context;
		this.listDataHeader = listDataHeader;
		this.listDataChild = listChildData;
		imageLoader = new ImageLoader(this.context);
	}

	/**
	 * Only swaps the references and does not notify observers, so the list redraws only after
	 * notifyDataSetChanged is called.
	 */
	public void setData(List<MedstreamModel> listDataHeader,
			HashMap<MedstreamModel, List<MedstreamModel>> listChildData) {
		this.listDataHeader = listDataHeader;
		this.listDataChild = listChildData;
	}

	/**
	 * Only header entries are counted, and each one becomes exactly one row. The child map adds no
	 * rows here.
	 */
	public int getCount() {
		return this.listDataHeader.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listDataHeader.get(position);
	}

	/**
	 * The id is just the position, so ids change whenever setData reorders or replaces the list.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		data = (MedstreamModel) this.listDataHeader.get(position);

		// A fresh row is inflated every time; recycled views are not reused.
		LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// isMedstreamItem picks the row type. That flag is checked again below to choose the
		// binding and the click behavior.
		if (data.isMedstreamItem()) {
			convertView = infalInflater.inflate(R.layout.medstream_list_header, null);
			RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.nonClickable);
		} else {
			convertView = infalInflater.inflate(R.layout.medstream_user_item_list, null);
		}

		// The holder is filled and tagged but never read back, since every call inflates a new
		// row.
		final MedstreamListAdapter.ViewHolder holder = new MedstreamListAdapter.ViewHolder();

		holder.title = (TextView) convertView.findViewById(R.id.Title);
		holder.date = (TextView) convertView.findViewById(R.id.time);
		holder.layout = (RelativeLayout) convertView.findViewById(R.id.nonClickable);
		convertView.setTag(holder);

		holder.imageView = (ImageView) convertView.findViewById(R.id.testImage);

		// A non-null related-articles list takes precedence, so the single related research title
		// is ignored even when it is also set.
		if (this.listDataHeader.get(position).getRelatedArticles() != null) {
			View relatedView = (TextView) holder.date;
			// Each related article appends three views to medTextLayout: a "Related :" label, a
			// title capped at two lines, and a source capped at one line. All three share one
			// listener and one tag, so tapping any of them opens the same article.
			for (relatedIndex = 0; relatedIndex < this.listDataHeader.get(position).getRelatedArticles()
					.size(); relatedIndex++) {
				LinearLayout medTextLayout = (LinearLayout) convertView.findViewById(R.id.medTextLayout);
				LinearLayout.LayoutParams relatedTextLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				// relatedarticle comes from the tapped view's tag, but selectedArticleData is the
				// parent row. Any renririoUrl sent later therefore comes from the row, not the
				// related article.
				OnClickListener clickListener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						MedstreamModel relatedarticle = (MedstreamModel) (v.getTag());
						selectedArticleData = listDataHeader.get(position);
						int relatedArticleID = relatedarticle.getResearchArticleID() ;
						// A research ID of 0 means the article has no detail record, so its source
						// URL opens in WebviewActivity instead of a detail task.
						if (relatedArticleID == 0)

						{
							Intent intent = new Intent(context, WebviewActivity.class);
							intent.putExtra("url", relatedarticle.getSourceUrl());
							intent.putExtra("fileName", relatedarticle.getTitle());
							intent.putExtra("articleID", relatedarticle.getArticleID());
							if (selectedArticleData.getRenririoUrl() != null) {
								intent.putExtra("renririoUrl", selectedArticleData.getRenririoUrl());
							}
							context.startActivity(intent);
						} else {
							new ArticleDetailTask(context, "" + relatedArticleID, 0, MedStreamAdapter.this).execute();
							selectedArticleData = listDataHeader.get(position);
						}
					}
				};

				TextView text = new TextView(context);
				text.setText("Related :");
				text.setTextColor(Color.BLACK);
				text.setPadding(0, 10, 0, 0);
				text.setLayoutParams(relatedTextLayoutParams);
				text.setTag(listDataHeader.get(position).getRelatedArticles().get(relatedIndex));

				TextView titleText = new TextView(context);
				LinearLayout.LayoutParams titleTextLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				text.setOnClickListener(clickListener);

				titleText.setText(this.listDataHeader.get(position).getRelatedArticles().get(relatedIndex).getTitle());
				titleText.setTextColor(context.getResources().getColor(R.color.med_text_color));
				titleText.setTextSize(15);
				titleText.setMaxLines(2);
				titleText.setEllipsize(TextUtils.TruncateAt.END);
				titleText.setLayoutParams(titleTextLayoutParams);
				titleText.setOnClickListener(clickListener);
				titleText.setTag(listDataHeader.get(position).getRelatedArticles().get(relatedIndex));

				TextView headingText = new TextView(context);
				headingText.setText(this.listDataHeader.get(position).getRelatedArticles().get(relatedIndex).getSource());
				headingText.setTextColor(context.getResources().getColor(R.color.dark_grey));
				headingText.setTextSize(13);
				headingText.setMaxLines(1);
				headingText.setEllipsize(TextUtils.TruncateAt.END);
				headingText.setLayoutParams(titleTextLayoutParams);
				headingText.setOnClickListener(clickListener);
				headingText.setTag(listDataHeader.get(position).getRelatedArticles().get(relatedIndex));

				medTextLayout.addView(text);
				medTextLayout.addView(titleText);
				medTextLayout.addView(headingText);
				this.childPosition = relatedIndex;
			}
		} 
		else if (this.listDataHeader.get(position).getRelatedResearchArticleTitle() != null) {
			View relatedView = (TextView) holder.date;

			LinearLayout medTextLayout = (LinearLayout) convertView.findViewById(R.id.medTextLayout);
			LinearLayout.LayoutParams relatedTextLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			OnClickListener clickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedArticleData = listDataHeader.get(position);
					// The tag's string form must parse as an int. It is the value from
					// getRelatedResearchArticleID set on the views below.
					int relatedArticleID = Integer.parseInt(v.getTag().toString());
					new ArticleDetailTask(context, "" + relatedArticleID, 0, MedStreamAdapter.this).execute();
					selectedArticleData = listDataHeader.get(position);

				}
			};

			TextView text = new TextView(context);
			text.setText("Related :");
			text.setTextColor(Color.BLACK);
			text.setPadding(20, 10, 0, 0);
			text.setLayoutParams(relatedTextLayoutParams);
			text.setTag(listDataHeader.get(position).getRelatedResearchArticleID());

			TextView titleText = new TextView(context);
			LinearLayout.LayoutParams titleTextLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			text.setOnClickListener(clickListener);

			titleText.setPadding(20, 0, 0, 0);
			titleText.setText(this.listDataHeader.get(position).getRelatedResearchArticleTitle());
			titleText.setTextColor(context.getResources().getColor(R.color.med_text_color));
			titleText.setTextSize(15);
			titleText.setMaxLines(2);
			titleText.setEllipsize(TextUtils.TruncateAt.END);
			titleText.setLayoutParams(titleTextLayoutParams);
			titleText.setOnClickListener(clickListener);
			titleText.setTag(listDataHeader.get(position).getRelatedResearchArticleID());

			medTextLayout.addView(text);
			medTextLayout.addView(titleText);

		}
		
		// Cleared first so the view shows nothing until the loader supplies a bitmap for this
		// row's URL.
		holder.imageView.setImageBitmap(null);
		// Every row starts loading its image URL here. Rows that use an icon call DisplayImage
		// again below with the icon URL.
		imageLoader.DisplayImage(this.listDataHeader.get(position).getImageUrl(), holder.imageView);
		if (listDataHeader.get(position).isMedstreamItem()) {

			// For stream items getImageUrl must be non-null, because equals is called on it. Any
			// value other than the literal "anyType{}" gets a fixed 120x120 view at the right
			// edge. That literal switches the row to its icon at wrap-content size.
			if (!listDataHeader.get(position).getImageUrl().equals("anyType{}")) {
				
				RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(120, 120);
				holder.imageView.setTag(listDataHeader.get(position).getImageUrl());
				
				imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				imageViewParams.addRule(RelativeLayout.CENTER_VERTICAL);

				holder.imageView.setLayoutParams(imageViewParams);
				holder.imageView.setVisibility(View.VISIBLE);

			} else {

				imageLoader.DisplayImage(this.listDataHeader.get(position).getIconImageURl(), holder.imageView);
				RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(
			            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);  
			    imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				imageViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			    holder.imageView.setLayoutParams(imageViewParams);  
				holder.imageView.setTag(listDataHeader.get(position).getIconImageURl());

			}
			
			// Clicking a stream article first reports the click through ArticleClicked. It then
			// bumps the local view count and redraws. Finally it opens the source URL when there
			// is no research ID, or starts a mode-0 detail task otherwise.
			holder.layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					selectedArticleData = listDataHeader.get(position);
					int relatedArticleID = listDataHeader.get(position).getResearchArticleID();
					Log.e("clicked article", "" + listDataHeader.get(position).getImageUrl());

					new ArticleClicked(context, listDataHeader.get(position).getArticleID());

					listDataHeader.get(position).setViews(listDataHeader.get(position).getViews() + 1);
					// Rebinds the visible rows so the incremented view count takes effect. Those
					// rows are inflated again from scratch.
					notifyDataSetChanged();

					if (relatedArticleID == 0) {
						Intent intent = new Intent(context, WebviewActivity.class);
						intent.putExtra("url", listDataHeader.get(position).getSourceUrl());

						intent.putExtra("fileName", listDataHeader.get(position).getTitle());
						intent.putExtra("articleID", listDataHeader.get(position).getArticleID());
						if (selectedArticleData.getRenririoUrl() != null) {
							intent.putExtra("renririoUrl", selectedArticleData.getRenririoUrl());
						}
						context.startActivity(intent);
						// Cleared only on the web-view path here. The detail path clears the same
						// static flag in articleDetailsSuccess.
						MedstreamFragment.reloadWS = false;
					} else {
						new ArticleDetailTask(context, "" + relatedArticleID, 0, MedStreamAdapter.this).execute();
						selectedArticleData = listDataHeader.get(position);

					}
				}
			});

			holder.title.setText(data.getTitle());
			holder.date.setText(data.getSource());

		} else {
			// User activity rows get a smaller 50x50 icon, stretched with FIT_XY to fill that
			// square.
			RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(50, 50);

			imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageViewParams.addRule(RelativeLayout.CENTER_VERTICAL);

			holder.imageView.setLayoutParams(imageViewParams);
			holder.imageView.setScaleType(ScaleType.FIT_XY);
			imageLoader.DisplayImage(this.listDataHeader.get(position).getIconImageURl(), holder.imageView);

			// Text before the first bold run of the rendered text is drawn in med_text_color and
			// the rest in dark_grey. For "New in <b>Cardio</b>", the bold run starts at 7, so
			// "New in " is one color and "Cardio" the other in the 13-character rendered text.
			Spannable WordtoSpan = new SpannableString(Html.fromHtml(data.getItemText()));
			int colourEnd = WordtoSpan.length();
			for (StyleSpan bold : WordtoSpan.getSpans(0, WordtoSpan.length(), StyleSpan.class)) {
				if (bold.getStyle() == Typeface.BOLD) colourEnd = Math.min(colourEnd, WordtoSpan.getSpanStart(bold));
			}
			WordtoSpan.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(R.color.med_text_color)),
					0,
					colourEnd,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// The check is on the raw HTML. With no "<b>", colourEnd already equals the length, so
			// the whole text stays med_text_color and this span is skipped.
			if (data.getItemText().contains("<b>"))

				WordtoSpan.setSpan(
						new ForegroundColorSpan(context.getResources().getColor(R.color.dark_grey)),
						colourEnd,
						WordtoSpan.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.title.setText(WordtoSpan);
			// The heading is padded with one space on each side.
			holder.date.setText(" " + data.getHeading() + " ");

			// The first positive ID wins, checked in this order: alert term, journal, research
			// article, quiz, forum. If none is positive, the click does nothing.
			holder.layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (listDataHeader.get(position).getAlertTermID() > 0) {
						Intent intent = new Intent(context, AlertDetailsActivity.class);
						intent.putExtra("intAlertTermClickID", listDataHeader.get(position).getAlertTermID());
						intent.putExtra("alertID", listDataHeader.get(position).getAlertTermID());
						// The name is the text after the first "<b>" with "</b>" removed. For "New
						// in <b>Cardio</b>", split gives "Cardio</b>", and the name becomes
						// "Cardio". The item text must contain "<b>", or index 1 does not exist.
						intent.putExtra("alertName", listDataHeader.get(position).getItemText().split("<b>")[1].replace("</b>", ""));
						context.startActivity(intent);
					} else if (listDataHeader.get(position).getJournalID() > 0) {
						Intent intent = new Intent(context, MyPageArticlesActivity.class);
						intent.putExtra("JournalID", listDataHeader.get(position).getJournalID());
						intent.putExtra("journalname", listDataHeader.get(position).getItemText().split("<b>")[1].replace("</b>", ""));
						context.startActivity(intent);
					} else if (listDataHeader.get(position).getResearchArticleID() > 0) {
						// Mode 1 is used here, while article rows pass 0. The result comes back
						// through articleDetailsSuccess, which reads the selectedArticleData set
						// just below.
						new ArticleDetailTask(context, "" + listDataHeader.get(position).getResearchArticleID(), 1,
								MedStreamAdapter.this).execute();
						selectedArticleData = listDataHeader.get(position);

					}

					else if (listDataHeader.get(position).getQuizID() > 0) {
						quizID = listDataHeader.get(position).getQuizID();
						Log.e("reached call", "" + quizID);
						// No activity starts here. QuizGet reports back through getQuizDetails,
						// which relies on quizID being set above.
						new QuizGet(context, listDataHeader.get(position).getQuizID(), MedStreamAdapter.this);
					}

					else if (listDataHeader.get(position).getForumID() > 0) {
						Intent intent = new Intent(context, ForumPostDetailsActivity.class);
						intent.putExtra("forumTopicID", "" + listDataHeader.get(position).getForumID());
						context.startActivity(intent);
					}
				}
			});

		}
		return convertView;
	}

	/**
	 * Callback for detail tasks started by any click handler. It dismisses the shared progress
	 * dialog and opens the detail screen. The intent carries only name=1 and, when present, the
	 * renririoUrl of the last clicked row.
	 */
	@Override
	public void articleDetailsSuccess() {
		MedstreamFragment.reloadWS = false;
		RenririoUtilities.dismissProgressDialog();
		Intent intent = new Intent(context, ArticleDetailActivity.class);
		intent.putExtra("name", 1);
		if (selectedArticleData.getRenririoUrl() != null) {
			intent.putExtra("renririoUrl", selectedArticleData.getRenririoUrl());
		}
		context.startActivity(intent);
	}

	@Override
	public void articleDetailsSuccess(ArticleModel data) {
	}

	@Override
	public void articleDetailsFailed() {
	}

	/**
	 * An active quiz whose score contains "anyType" opens the question screen. Every other case
	 * opens the score screen, where a non-empty score is sent with isActive="isActive" and an
	 * empty one with "notTaken". For example, isActive true with score "80" opens the score screen
	 * with percent "80". score must be non-null.
	 */
	@Override
	public void getQuizDetails(boolean isActive, String score) {
		Log.e("score", "score = " + score);

		if (isActive && score.contains("anyType")) {
			Intent intent = new Intent(context, QuizQuestionActivity.class);
			intent.putExtra("QuizID", "" + quizID);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, QuizShowScoreActivity.class);
			intent.putExtra("QuizID", "" + quizID);
			if (!score.equals("")) {
				intent.putExtra("isActive", "isActive");
				intent.putExtra("percent", score);
			} else {
				intent.putExtra("isActive", "notTaken");
				intent.putExtra("percent", score);
			}
			context.startActivity(intent);
		}
	}

	@Override
	public void getQuizfailed() {
	}

}
