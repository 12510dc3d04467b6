/*
 * Drives an expandable list in which each group is a month header and each child is an article,
 * found by using the header's month-and-year string as a key into the child map. Rows are inflated
 * once and reused through holders, and binding sets colors and icons from each model's read and
 * saved flags. Tapping a header's checkbox sends a mark-read request and flips that header's flag
 * locally. Tapping an article's star starts either a save task or an unsave request and records
 * the tapped group and child in fields. The callback methods of the two listener interfaces then
 * update the article at those recorded positions and refresh the list, so only the latest star tap
 * is tracked.
 */
package com.renririo.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renririo.fragments.JournalDetailsFragment;
import com.renririo.listeners.ArticleSavedListener;
import com.renririo.listeners.UserJournalMonthReadLisener;
import com.renririo.models.ArticleModel;
import com.renririo.models.JournalMonthReadGetXModel;
import com.renririo.webservices.UnSaveArticle;
import com.renririo.webservices.UserJournalMonthRead_MarkRead;
import com.docphinapp.R;
import com.utility.renririo.RenririoUtilities;
import com.utility.renririo.SavedCommentsTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class JournalExpandableListAdapter extends BaseExpandableListAdapter implements UserJournalMonthReadLisener, ArticleSavedListener {
    private Context _context;
    private List<JournalMonthReadGetXModel> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, ArrayList<ArticleModel>> listDataChild;
    /**
     * Shared by every getChildView call and reassigned on each one, so it only refers to the row
     * currently being bound.
     */
    private SearchResultAdapter.ViewHolder holder;
    /**
     * Set to the article being bound at the start of each getChildView call; click listeners
     * re-read the model through getChild instead of using this field.
     */
    private ArticleModel pos;
    private ViewHolderHeader headerHolder;
    /**
     * Group and child of the most recent star tap; the save callbacks index the child map with
     * these instead of receiving positions.
     */
    private int savedGroupPosition, savedPosition;
    private ArticleModel savedData;
    /**
     * Article ID from the most recent star tap, passed to the alert shown when a removal response
     * is not plain success.
     */
    private long articleID;
    /**
     * Taken from the first inflated title, so unread rows can restore the layout's original title
     * colors after a recycled row was tinted as read.
     */
    private ColorStateList defaultTitleColors;

    public JournalExpandableListAdapter(Context context, List<JournalMonthReadGetXModel> listDataHeader,
                                        HashMap<String, ArrayList<ArticleModel>> listChildData) {
        this._context = context;
        listDataChild = listChildData;
        this._listDataHeader = listDataHeader;

    }

    /**
     * Swaps in both the header list and the child map without calling notifyDataSetChanged, so the
     * caller decides when the list redraws.
     */
    public void setData(List<JournalMonthReadGetXModel> listDataHeader,
                        HashMap<String, ArrayList<ArticleModel>> listChildData) {

        listDataChild = listChildData;
        this._listDataHeader = listDataHeader;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Children are keyed by the header's month-and-year string, so two headers with the same
        // string share one article list.
        return this.listDataChild.get(this._listDataHeader.get(groupPosition).getMonthAndYear()).get(
                childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Fetched before the view is chosen, because every branch below reads this model.
        pos = (ArticleModel) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.myjournalarticle_unit,
                    null);
            holder = new SearchResultAdapter.ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.mypage_article_title);
            // Captured only once, from the first title view ever inflated, before any read
            // coloring is applied to it.
            if (defaultTitleColors == null)
                defaultTitleColors = holder.title.getTextColors();
            holder.date = (TextView) convertView.findViewById(R.id.mypage_article_publishedon);
            holder.articleFreeIcon = (TextView) convertView.findViewById(R.id.articleFreeIcon);
            holder.pdfIcon = (TextView) convertView.findViewById(R.id.pdfIcon);
            holder.publicationType = (TextView) convertView.findViewById(R.id.publicationType);
            holder.publicationTypeLL = (LinearLayout) convertView.findViewById(R.id.publicationTypeLL);
            holder.favIcon = (ImageView) convertView.findViewById(R.id.favIcon);
            holder.articleChildLayout = (RelativeLayout) convertView.findViewById(R.id.articleLL);
            convertView.setTag(holder);

        } else
            holder = (SearchResultAdapter.ViewHolder) convertView.getTag();


        holder.favIcon.setTag(pos);
        holder.publicationTypeLL.setTag(pos);
        holder.title.setText(pos.getTitle());
        // The literal "anyType{}" is treated like null here: without authors the raw publication
        // date is shown unconverted, with authors the converted date is joined to them by " -- ".
        if (pos.getAuthors() != null && !pos.getAuthors().equals("anyType{}")) {
            holder.date.setText(parseDate(pos.getPublicationDate()) + " -- " + pos.getAuthors());
        } else
            holder.date.setText(pos.getPublicationDate());
        // INVISIBLE keeps the publication-type box's space, so rows line up whether or not a type
        // is present.
        if (pos.getPublicationType() != null && !pos.getPublicationType().equals("anyType{}")) {
            holder.publicationType.setText(pos.getPublicationType());
            holder.publicationTypeLL.setVisibility(View.VISIBLE);
        } else
            holder.publicationTypeLL.setVisibility(View.INVISIBLE);

        // A free PDF wins over a PDF URL; only when the article is not free and has a URL does the
        // PDF icon show, and otherwise both icons are hidden.
        if (pos.isPdfFree()) {
            holder.articleFreeIcon.setVisibility(View.VISIBLE);
            holder.pdfIcon.setVisibility(View.INVISIBLE);
        } else if (pos.getPdfUrl() != null) {
            holder.articleFreeIcon.setVisibility(View.INVISIBLE);
            holder.pdfIcon.setVisibility(View.VISIBLE);
        } else {
            holder.articleFreeIcon.setVisibility(View.INVISIBLE);
            holder.pdfIcon.setVisibility(View.INVISIBLE);
        }

        if (pos.isIsSaved()) {

            holder.favIcon.setImageResource(R.drawable.yellow_star_icon);
        } else
            holder.favIcon.setImageResource(R.drawable.light_grey_star_icon);


        // Each branch sets all four colors, so a recycled row that was styled as read is fully
        // restored when bound to an unread article, and the other way round.
        if (pos.isHasRead()) {
            holder.title.setTextColor(this._context.getResources().getColor(R.color.article_read_title));
            holder.articleChildLayout.setBackgroundColor(this._context.getResources().getColor(R.color.article_read));
            holder.publicationTypeLL.setBackgroundColor(this._context.getResources().getColor(R.color.gray_bg));
            holder.publicationType.setTextColor(this._context.getResources().getColor(R.color.pub_read_text));
        } else {
            holder.title.setTextColor(defaultTitleColors);
            holder.articleChildLayout.setBackgroundColor(Color.WHITE);
            holder.publicationType.setTextColor(this._context.getResources().getColor(R.color.pub_text_color));
            holder.publicationTypeLL.setBackgroundColor(this._context.getResources().getColor(R.color.text_light_blue));

        }


        // A new listener is attached on every bind and captures this row's final positions; it
        // looks the model up through getChild at click time, so it acts on the current data rather
        // than on the model from bind time.
        holder.favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articleID = ((ArticleModel) getChild(groupPosition, childPosition)).getArticleID();
                savedPosition = childPosition;
                savedGroupPosition = groupPosition;
                // An unsaved article goes to SavedCommentsTask with target state true; a saved one
                // shows a progress dialog and sends UnSaveArticle with target state false, and
                // both receive this adapter as their listener.
                if (!((ArticleModel) getChild(groupPosition, childPosition)).isIsSaved()) {
                    SavedCommentsTask savedcommentsTask = new SavedCommentsTask(_context, ((ArticleModel) getChild(groupPosition, childPosition)).getArticleID(),//id
                            !((ArticleModel) getChild(groupPosition, childPosition)).isIsSaved(), JournalExpandableListAdapter.this);
                    savedcommentsTask.execute(null, null, null);
                } else {
                    RenririoUtilities.showProgressDialog(_context, "Loading");
                    new UnSaveArticle(_context, ((ArticleModel) getChild(groupPosition, childPosition)).getArticleID(),//id
                            ((ArticleModel) getChild(groupPosition, childPosition)).isIsSaved() ? false : true, JournalExpandableListAdapter.this);
                }
            }
        });


        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the child map has no entry for the header's key, so a month with no
        // articles shows as an empty group.
        return this.listDataChild.get(this._listDataHeader.get(groupPosition).getMonthAndYear()) != null ? this.listDataChild.get(this._listDataHeader
                .get(groupPosition).getMonthAndYear()).size() : 0;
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        JournalMonthReadGetXModel headerTitle = (JournalMonthReadGetXModel) getGroup(groupPosition);
        if (convertView == null) {
            headerHolder = new ViewHolderHeader();
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate
                    (R.layout.expandable_list_item, null);
            headerHolder.title = (TextView) convertView.findViewById(R.id.itemName);
            headerHolder.checkBoxIcon = (ImageView) convertView.findViewById(R.id.checkBox);
            headerHolder.expandcollapseIcon = (ImageView) convertView.findViewById(R.id.expandcolapseIcon);
            convertView.setTag(headerHolder);
        } else
            headerHolder = (ViewHolderHeader) convertView.getTag();

        // Read headers get gray text and a checked box, unread ones black text and an unchecked
        // box; both branches set both, because header views are recycled.
        if (headerTitle.isHasRead()) {
            headerHolder.title.setTextColor(Color.GRAY);
            headerHolder.checkBoxIcon.setImageDrawable(this._context.getResources().getDrawable(R.drawable.checked));
        } else {
            headerHolder.title.setTextColor(Color.BLACK);
            headerHolder.checkBoxIcon.setImageDrawable(this._context.getResources().getDrawable(R.drawable.unchecked));

        }
        // Shows minus only when this group matches the static lastExpandedPosition on
        // JournalDetailsFragment and that fragment's static shouldShowPlus is false; every other
        // case shows plus.
        if (JournalDetailsFragment.lastExpandedPosition == groupPosition && !JournalDetailsFragment.shouldShowPlus)
            headerHolder.expandcollapseIcon.setImageDrawable(this._context.getResources().getDrawable(R.drawable.minus));
        else
            headerHolder.expandcollapseIcon.setImageDrawable(this._context.getResources().getDrawable(R.drawable.plus));
        headerHolder.checkBoxIcon.setTag(headerTitle);
        headerHolder.title.setTypeface(null, Typeface.BOLD);
        headerHolder.title.setText(headerTitle.getMonthAndYear());
        headerHolder.checkBoxIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RenririoUtilities.showProgressDialog(_context, "Loading...");
                // The month-and-year string is split on spaces: the first part goes through
                // monthConverter as the month and the second part is the year, so the string must
                // contain a space. The last argument asks for the opposite of the header's current
                // read flag.
                new UserJournalMonthRead_MarkRead(_context, JournalExpandableListAdapter.this, _listDataHeader.get(groupPosition).getJournalID(),//journalid
                        _listDataHeader.get(groupPosition).getMonthAndYear().split(" ")[1],//year
                        RenririoUtilities.monthConverter(_listDataHeader.get(groupPosition).getMonthAndYear().split(" ")[0]),//month
                        _listDataHeader.get(groupPosition).isHasRead() ? false : true
                );
                // The flag flips as soon as the request is sent, not when it completes;
                // UserJournalMonthReadFailed does nothing, so after a failed request the local
                // flag stays flipped.
                _listDataHeader.get(groupPosition).setHasRead(_listDataHeader.get(groupPosition).isHasRead() ? false : true);
            }
        });


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Redraws the list once the mark-read response arrives, which picks up the header flag already
     * flipped in the click handler.
     */
    @Override
    public void UserJournalMonthRead(String response) {
        notifyDataSetChanged();
    }

    @Override
    public void UserJournalMonthReadFailed() {

    }

    /**
     * Writes the saved state to the article at the positions recorded by the last star tap, and
     * does not redraw the list.
     */
    public void setStarIcon(int clickedGroupPosition, int clickedChildPosition, boolean articlesavedState) {
        listDataChild.get(_listDataHeader.get(savedGroupPosition).getMonthAndYear()).get(savedPosition).setIsSaved(articlesavedState);


    }

    /**
     * Flips the saved flag of the last-tapped article and redraws, so a success from the save task
     * turns that star yellow.
     */
    @Override
    public void articleSavedSucess() {
        RenririoUtilities.dismissProgressDialog();
        listDataChild.get(_listDataHeader.get(savedGroupPosition).getMonthAndYear()).get(savedPosition).setIsSaved(listDataChild.get(_listDataHeader.get(savedGroupPosition).getMonthAndYear()).get(savedPosition).isIsSaved() ? false : true);
        notifyDataSetChanged();

    }

    /**
     * Converts a date string from MM/dd/yyyy to MMM dd, yyyy using new formatters on each call; it
     * returns null when the input cannot be parsed.
     */
    public String parseDate(String rDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        Date d;
        try {
            d = sdf.parse(rDate);

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");
        return formatter.format(d);

    }

    /**
     * A result of "Success" or an empty string counts as a completed removal and marks the article
     * unsaved; any other text is passed, together with the recorded article ID, to an alert from
     * RenririoUtilities.
     */
    @Override
    public void articleSavedSucess(String Result) {
        RenririoUtilities.dismissProgressDialog();
        Log.e("Response", "result===" + Result);
        if (!Result.equals("Success") && !Result.equals("")) {
            RenririoUtilities.savedArticleRemoveFromMultipleFolderAlert(_context, JournalExpandableListAdapter.this, articleID, Result);
        } else {
            listDataChild.get(_listDataHeader.get(savedGroupPosition).getMonthAndYear()).get(savedPosition).setIsSaved(false);
            notifyDataSetChanged();
            Toast.makeText(_context, "Article Removed from saved section", Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void articleSavedFailure() {

    }

    /**
     * Holds the header row's title, read checkbox and plus/minus icon, cached once per inflated
     * header view.
     */
    public static class ViewHolderHeader {
        public TextView title;
        public ImageView checkBoxIcon;
        public ImageView expandcollapseIcon;    //plus minus

    }

}
