/*
 * Binds a list of forum topic models to reusable row views for a list widget. The constructor
 * stores the caller's list and builds one image loader and one inflater from the context. getView
 * inflates a row only when no recycled view is offered, caching its child views in a holder kept
 * as the view's tag. Every bind then loads the poster's profile image, fills the text fields and
 * shows or hides the article and comment icons from the model's values.
 */
package com.renririo.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renririo.imagecache.ImageLoader;
import com.renririo.models.ForumTopicsForGroupModel;
import com.docphinapp.R;
import com.utility.renririo.RenririoUtilities;

import java.util.ArrayList;

public class ForumTopicsListAdapter extends BaseAdapter {
    private ArrayList<ForumTopicsForGroupModel> data;
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;

    public ForumTopicsListAdapter(ArrayList<ForumTopicsForGroupModel> data, Context context) {
        this.data = data;
        imageLoader = new ImageLoader(context);

        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position number itself, not the topic model; a caller that wants the topic
        // must index the list it passed to the constructor.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ForumTopicsForGroupModel pos = data.get(position);
        ViewHolder holder;
        // Inflating only when convertView is null lets the list reuse rows, and the holder spares
        // repeated findViewById lookups on recycled rows.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.forum_topics_list_item, null);
            holder = new ViewHolder();
            holder.topicTitle = (TextView) convertView.findViewById(R.id.topicTitle);
            holder.postedDate = (TextView) convertView.findViewById(R.id.postByDate);
            holder.postedByName = (TextView) convertView.findViewById(R.id.postByName);
            holder.postCount = (TextView) convertView.findViewById(R.id.postCount);
            holder.profileIcon = (ImageView) convertView.findViewById(R.id.profileIcon);
            holder.commentIV = (ImageView) convertView.findViewById(R.id.commentIcon);
            holder.articleIV = (ImageView) convertView.findViewById(R.id.paperIcon);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // The image address is the profile image path followed by the poster's user ID and ".png",
        // so user ID 42 requests a file named 42.png.
        String baseurl = "https://www.medapp.example/images/profile/" + pos.getPostedByUserID() + ".png";
        imageLoader.DisplayImage(baseurl, holder.profileIcon);
        holder.topicTitle.setText(Html.fromHtml(pos.getTitle()));
        holder.postedDate.setText(RenririoUtilities.parseDateForForum(pos.getPostDate()));
        holder.postedByName.setText(pos.getPostedByName());
        // Both branches set the text, so a recycled row never keeps the previous topic's count; a
        // count of zero or less shows as empty.
        if (pos.getPostCount() > 0) {
            holder.postCount.setText(pos.getPostCount() + "");
        } else
            holder.postCount.setText("");
        // The icon tags are reset on every bind because rows are recycled, so a tag read from
        // either icon maps back to this row's position.
        holder.articleIV.setTag(position);
        holder.commentIV.setTag(position);
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout stays the same
        // whether or not the topic has an article.
        if (pos.getArticleID() > 0)
            holder.articleIV.setVisibility(View.VISIBLE);
        else
            holder.articleIV.setVisibility(View.INVISIBLE);
        if (pos.getPostCount() > 0)
            holder.commentIV.setVisibility(View.VISIBLE);
        else
            holder.commentIV.setVisibility(View.INVISIBLE);


        return convertView;
    }

    /**
     * Holds the seven child views found once per inflated row.
     */
    class ViewHolder {
        TextView topicTitle, postedDate, postedByName, postCount;
        ImageView profileIcon, commentIV, articleIV;
    }
}
