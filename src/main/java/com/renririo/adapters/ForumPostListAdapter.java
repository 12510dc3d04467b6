/*
 * Renders forum posts, each row showing the poster's profile picture, name, date, body text and an
 * attachment summary. Profile pictures come through ImageLoader from a URL built from the poster's
 * user id. The body is split on "posted via": the text before it fills the comment view, and the
 * rest, with the phrase put back, fills a separate line. Tapping the attachment label opens
 * AttachmentDetailsListActivity with the post's full attachment list.
 */
package com.renririo.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renririo.activities.AttachmentDetailsListActivity;
import com.renririo.imagecache.ImageLoader;
import com.renririo.models.ForumAttachmentModel;
import com.renririo.models.ForumPostMiniModel;
import com.docphinapp.R;
import com.utility.renririo.RenririoUtilities;

import java.util.ArrayList;

public class ForumPostListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<ForumPostMiniModel> data;
    private Context context;
    private ImageLoader imageLoader;
    /**
     * A shared field, overwritten for each row, that holds the split body of the row being bound.
     */
    private String[] splitComment;

    public ForumPostListAdapter(ArrayList<ForumPostMiniModel> forumTopicLinkedPosts,Context context) {

        this.context = context;
        this.data = forumTopicLinkedPosts;
        this.imageLoader = new ImageLoader(context);
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ForumPostMiniModel pos = data.get(position);

        ViewHolder holder;
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.forum_article_list_items, null);

            holder = new ViewHolder();
            holder.comment = (TextView) convertView.findViewById(R.id.topicDescription);
            holder.commentedDate = (TextView) convertView.findViewById(R.id.postByDate);
            holder.commentedByName = (TextView) convertView.findViewById(R.id.postByName);
            holder.attachmentTV=(TextView)convertView.findViewById(R.id.postattachmentFileName);
            holder.attachmentIcon = (ImageView) convertView.findViewById(R.id.postattachmentFileIcon);
            holder.profileIcon = (ImageView) convertView.findViewById(R.id.profileIcon);
            holder.postedFrom = (TextView) convertView.findViewById(R.id.postedFrom);


            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // One PNG per user id, e.g. user 42 maps to .../profile/42.png.
        String bitmapUrl="https://www.forum-host.example/images/profile/"+pos.getPostedByUserID()+".png";
        // here is where download bitmap logic will be there "bitmap"
        imageLoader.DisplayImage(bitmapUrl, holder.profileIcon);
        // Keeps only the part of parseMonth's result that comes before its first comma.
        holder.commentedDate.setText(RenririoUtilities.parseMonth(pos.getPostDateString()).split(",")[0]);
        // A body containing anything shaped like a tag is converted from HTML to plain text before
        // splitting.
        if (pos.getBody().matches(".*\\<[^>]+>.*"))
        {
            splitComment = Html.fromHtml(pos.getBody()).toString().split("posted via");
        }
        else
        {
            splitComment = pos.getBody().toString().split("posted via");
        }
        // Logs the HTML-converted body for every row, whether or not it contained tags.
        Log.e("foruam topic",Html.fromHtml(pos.getBody()).toString());
        holder.comment.setText(splitComment[0]);

        holder.commentedByName.setText(" "+pos.getPostedByName());
        // Text after the marker is shown with the phrase restored, e.g. "Hello posted via mobile"
        // puts "Hello " in the comment and "posted via mobile" here; without the marker this line
        // is blank.
        if (splitComment.length>1) {
            holder.postedFrom.setText("posted via"+splitComment[1]);
        } else {
            holder.postedFrom.setText("");
        }
        // One attachment shows its file name, several show a count such as "3 attachments.", and
        // none hides both the label and the icon.
        if (pos.getAttachments().size()>0) {
            holder.attachmentTV.setVisibility(View.VISIBLE);
            holder.attachmentIcon.setVisibility(View.VISIBLE);
            if (pos.getAttachments().size()==1) {
                holder.attachmentTV.setText(((ForumAttachmentModel) pos.getAttachments().get(0)).getFileName());
            } else {
                holder.attachmentTV.setText(""+pos.getAttachments().size()+" attachments.");
            }
            holder.attachmentTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,AttachmentDetailsListActivity.class);
                    // The whole attachment list travels in one "attachments" extra for the detail
                    // screen to read.
                    intent.putExtra("attachments", pos.getAttachments());
                    context.startActivity(intent);

                }
            });
        } else {
            holder.attachmentTV.setVisibility(View.GONE);
            holder.attachmentIcon.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * One instance per inflated row, stored in the row's tag so that recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        TextView comment;
        TextView commentedByName;
        TextView commentedDate;
        TextView postedFrom;
        TextView attachmentTV;
        ImageView attachmentIcon;
        ImageView profileIcon;
    }
}
