/*
 * Flattens a feed object into one list of rows and adds a title row before each non-empty section,
 * then draws title rows and feed rows with two different layouts. The first constructor walks the
 * sections in a fixed order, skips empty ones and, when its boolean flag is set, also skips the
 * journal-article section. The second constructor places a plain list under one fixed heading.
 * getView tells the two row kinds apart by each item's title-text flag, and it loads each feed
 * row's icon through the image loader.
 */
package com.renririo.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renririo.imagecache.ImageLoader;
import com.renririo.models.MedstreamFeedItem;
import com.renririo.models.MedstreamFeeds;
import com.docphinapp.R;

import java.util.ArrayList;

public class MedFeedListAdapter extends BaseAdapter {
    private ArrayList<MedstreamFeedItem> data;
    private LayoutInflater mInflater;
    private Context context;
    private ImageLoader imageLoader;

    public MedFeedListAdapter(Context context, MedstreamFeeds data, boolean isHASCitationsORJournalsFollowedAndExcludeJournalArtile) {
        this.context = context;
        // The preferences are read only to build the institution section heading further down.
        SharedPreferences preference = context.getSharedPreferences("RenririoSettings", Context.MODE_PRIVATE);

        this.data = new ArrayList<>();
        imageLoader = new ImageLoader(context);
        // Each heading is a separate item with its title flag set, placed just ahead of its
        // section, so item positions shift. For example, with three picks and two alerts, the
        // headings sit at 0 and 4 and the items fill 1–3 and 5–6.
        MedstreamFeedItem renririoPicsItem = new MedstreamFeedItem();
        renririoPicsItem.setTitleText(true);
        // A heading is added only when its section has items, so an empty feed object yields an
        // adapter with zero rows.
        if (data.getRenririoPicsFeeds().size() != 0) {
            renririoPicsItem.setItemText("Renririo Picks");
            this.data.add(renririoPicsItem);
            this.data.addAll(data.getRenririoPicsFeeds());
        }
        if (data.getAlertFeeds().size() != 0) {
            MedstreamFeedItem alertItem = new MedstreamFeedItem();
            alertItem.setTitleText(true);
            alertItem.setItemText("New in Alerts You Follow");
            this.data.add(alertItem);
            this.data.addAll(data.getAlertFeeds());
        }
        // When the flag is true, the journal-article section and its heading are left out even if
        // that section has items.
        if (data.getJournalArticleFeeds().size() != 0 && !isHASCitationsORJournalsFollowedAndExcludeJournalArtile) {
            MedstreamFeedItem journalArticleItem = new MedstreamFeedItem();
            journalArticleItem.setTitleText(true);
            journalArticleItem.setItemText("New Articles in Journals You Follow");
            this.data.add(journalArticleItem);
            this.data.addAll(data.getJournalArticleFeeds());
        }
        if (data.getQuizFeeds().size() != 0) {
            MedstreamFeedItem quizItem = new MedstreamFeedItem();
            quizItem.setTitleText(true);
            quizItem.setItemText("Quiz");
            this.data.add(quizItem);
            this.data.addAll(data.getQuizFeeds());
        }
        if (data.getTrendingGlobalFeeds().size() != 0) {
            MedstreamFeedItem trendingGlobalItem = new MedstreamFeedItem();
            trendingGlobalItem.setTitleText(true);
            trendingGlobalItem.setItemText("Trending Global feeds");
            this.data.add(trendingGlobalItem);
            this.data.addAll(data.getTrendingGlobalFeeds());
        }
        if (data.getTrendingJournalFeeds().size() != 0) {
            MedstreamFeedItem trendingJournalItem = new MedstreamFeedItem();
            trendingJournalItem.setTitleText(true);
            trendingJournalItem.setItemText("Trending in Journals You Follow");
            this.data.add(trendingJournalItem);
            this.data.addAll(data.getTrendingJournalFeeds());
        }
        if (data.getForumFeeds().size() != 0) {
            MedstreamFeedItem forumActivityItem = new MedstreamFeedItem();
            forumActivityItem.setTitleText(true);
            forumActivityItem.setItemText("Forum Activity");
            this.data.add(forumActivityItem);
            this.data.addAll(data.getForumFeeds());
        }
        if (data.getRecommendedFeeds().size() != 0) {
            MedstreamFeedItem recommendedItem = new MedstreamFeedItem();
            recommendedItem.setTitleText(true);
            recommendedItem.setItemText("Recommended for You");
            this.data.add(recommendedItem);
            this.data.addAll(data.getRecommendedFeeds());
        }
        if (data.getInstitutionFeeds().size() != 0) {
            MedstreamFeedItem institutionArticleItem = new MedstreamFeedItem();
            institutionArticleItem.setTitleText(true);
            // The institution name comes from the "institution" key in RenririoSettings. If the key
            // is absent, the literal word "institution" is shown.
            institutionArticleItem.setItemText("New Articles by Authors from " + preference.getString("institution", "institution"));
            this.data.add(institutionArticleItem);
            this.data.addAll(data.getInstitutionFeeds());
        }

        mInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Wraps an already flat list under a single "New Articles in Journals You Follow" heading at
     * position 0, so the list's own items start at position 1.
     */
    public MedFeedListAdapter(Context context, ArrayList<MedstreamFeedItem> data) {
        this.context = context;
        this.data = new ArrayList<>();
        imageLoader = new ImageLoader(context);
        MedstreamFeedItem forumActivityItem = new MedstreamFeedItem();
        forumActivityItem.setTitleText(true);
        forumActivityItem.setItemText("New Articles in Journals You Follow");
        this.data.add(forumActivityItem);
        this.data.addAll(data);
        mInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position number, not the feed item; the item itself is also set as the tag
        // of each row view.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is never reused, so nothing from
        // an earlier row can carry over into this one.
        final View view;
        if (data.get(position).isTitleText()) {
            view = mInflater.inflate(R.layout.medstream_list_header, null);
            TextView Title = (TextView) view.findViewById(R.id.Title);
            if (data.get(position).getItemText() != null) {
                Title.setText(data.get(position).getItemText());
            }
        } else {
            view = mInflater.inflate(R.layout.medstream_list_childlayout, null);
            TextView title = (TextView) view.findViewById(R.id.Title);
            TextView typeText = (TextView) view.findViewById(R.id.type_name);
            Log.e("itemtext", "" + data.get(position).getFeedItemSubTypeID());
            // Subtype 0 hides the label, while 1 and 2 set their own text; any other value leaves
            // the label as it was inflated.
            if (data.get(position).getFeedItemSubTypeID() == 0) {
                typeText.setVisibility(View.GONE);
            } else if (data.get(position).getFeedItemSubTypeID() == 1) {
                typeText.setText("Recommended for you");
            } else if (data.get(position).getFeedItemSubTypeID() == 2) {
                typeText.setText("New Alert");
            }
            if (data.get(position).getItemText() != null) {
                // Each bold span is wrapped in a black font tag with a space added inside, so bold
                // fragments of the item text show in black.
                title.setText(Html.fromHtml(data.get(position).getItemText().replace("<b>", "<b> <font color=\"black\">").replace("</b>"
                        , " </font></b>")), TextView.BufferType.SPANNABLE);
            }
            TextView text2 = (TextView) view.findViewById(R.id.time);
            // The literal "anyType{}" counts as having no second line: the time text is then
            // hidden and the title gets a top padding of 15 instead of 10.
            if (data.get(position).getItemText2() != null && !data.get(position).getItemText2().equals("anyType{}")) {
                title.setPadding(0, 10, 30, 0);
                text2.setText(data.get(position).getItemText2());
                text2.setVisibility(View.VISIBLE);
            } else {
                title.setPadding(0, 15, 30, 0);
                text2.setVisibility(View.GONE);

            }
            ImageView testImage = (ImageView) view.findViewById(R.id.testImage);
            Log.e("image url", data.get(position).getIconImageURl());
            imageLoader.DisplayImage(data.get(position).getIconImageURl(), testImage);
        }
        // The row's tag holds its feed item, so code that reads the tag gets the model for both
        // heading rows and feed rows.
        view.setTag(data.get(position));
        return view;
    }


}
