/*
 * Lists alert terms with their update counts, one row per AlertListModel. Each row shows the term
 * and its count, capped at "20+" and coloured blue above zero or grey at zero. The row's delete
 * button is hidden when the row is created. Tapping it hides the button again, refreshes the list
 * and starts a RemoveAlertTermFromUser call with the row's alert-term id and the listener given to
 * the constructor.
 */
package com.renririo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renririo.listeners.RemoveAlertTermListener;
import com.renririo.models.AlertListModel;
import com.renririo.webservices.RemoveAlertTermFromUser;
import com.docphinapp.R;

import java.util.ArrayList;

public class AlertsListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<AlertListModel> data;
    /**
     * Static and sized to the list when the adapter is built, so every instance shares it and the
     * newest adapter replaces it; entries are indexed by row position.
     */
    public static ViewHolder[] holder;
    private Context context;
    private AlertListModel alertList;
    private RemoveAlertTermListener listener;


    public AlertsListAdapter(Context context,ArrayList<AlertListModel> data,RemoveAlertTermListener listener) {

        this.context = context;
        this.data = data;
        this.listener=listener;
        holder = new ViewHolder[data.size()];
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
        // A field rather than a local, overwritten on each call so that it refers to the row
        // currently being bound.
        alertList = data.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.alert_list_item, null);
            holder[position] = new ViewHolder();
            holder[position].alertTV = (TextView) convertView.findViewById(R.id.alertsTV);
            holder[position].updateCountTV = (TextView) convertView.findViewById(R.id.updateCountTV);
            holder[position].deleteButton = (RelativeLayout) convertView.findViewById(R.id.deleteButton);
            holder[position].deleteButton.setVisibility(View.GONE);
            convertView.setTag(holder[position]);
        } else {
            holder[position] = (ViewHolder) convertView.getTag();
        }

        holder[position].alertTV.setText(alertList.getTerm());
        // Counts above 20 show as "20+": 35 gives "20+", while 7 gives "7".
        if (alertList.getCount()>20) {
            holder[position].updateCountTV.setText("20+");
        } else {
            holder[position].updateCountTV.setText(""+alertList.getCount());
        }

        holder[position].deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder[position].deleteButton.setVisibility(View.GONE);

                AlertsListAdapter.this.notifyDataSetChanged();
                // The list is read when the click happens, so the request uses the alert-term id
                // found at this position at that time.
                new RemoveAlertTermFromUser(context,listener,data.get(position).getAlertTermId());
            }
        });

        if (alertList.getCount()>0) {
            holder[position].updateCountTV.setTextColor(this.context.getResources().getColor(R.color.deepskyblue));
        } else {
            holder[position].updateCountTV.setTextColor(this.context.getResources().getColor(R.color.light_grey));
        }
        return convertView;
    }

    public static class ViewHolder {
        private TextView alertTV;
        private TextView updateCountTV;
        public RelativeLayout deleteButton;

    }

}
