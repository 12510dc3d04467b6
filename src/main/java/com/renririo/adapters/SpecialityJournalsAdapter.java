/*
 * Lists journals with an add icon on each row. Tapping the icon flashes the journal title and adds
 * that journal to the shared CustomJournalList selection, unless one with the same JournalID is
 * already there; a toast reports the outcome either way. Rows are inflated fresh on every getView
 * call, and each click handler captures its own row's position.
 */
package com.renririo.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.docphinapp.R;
import com.utility.renririo.Constants;
import com.utility.renririo.Constants.CustomJournalList;
import com.utility.renririo.Constants.MyPageView;

import java.util.ArrayList;

public class SpecialityJournalsAdapter extends BaseAdapter {

	private ArrayList<MyPageView> journalData;

	private LayoutInflater mInflater;
	private Context context;

	/**
	 * journal, journalName and addJournal are overwritten on every getView call, so they hold only
	 * the last row drawn; the click handler relies on the icon's tag and the captured position
	 * instead.
	 */
	private MyPageView journal;

	private TextView journalName;
	private ImageView addJournal;

	private Animation animShake;

	/**
	 * Set at click time from the icon's tag; the animation listener reads it to color that title.
	 */
	TextView journalTxt;

	public SpecialityJournalsAdapter(ArrayList<MyPageView> journals,
			Context context) {

		journalData = journals;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// getView replaces this with a new AlphaAnimation each call. Because the field is shared,
		// every row's click starts the animation built most recently.
		animShake = AnimationUtils.loadAnimation(context, R.anim.shake);

	}

	@Override
	public int getCount() {
		Log.e("journals count", "" + journalData.size());
		return journalData.size();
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

		journal = journalData.get(position);
		Log.e("journals count", "" + position);
		LayoutInflater viewInflater = mInflater;
		View fillView = viewInflater.inflate(R.layout.mypagejournal_unit, null);
		journalName = ((TextView) fillView
				.findViewById(R.id.mypage_journal_title));
		addJournal = (ImageView) fillView.findViewById(R.id.add_journal_icon);
		// The icon is tagged with its own row's title view so onClick can animate that title.
		addJournal.setTag(journalName);
		addJournal.setVisibility(View.VISIBLE);
		journalName.setText(journal.JournalName);

		// Fades in from transparent over 50 ms after a 20 ms delay. With a repeat count of 0 it
		// runs once, so onAnimationRepeat does not fire and the title ends deepskyblue.
		animShake = new AlphaAnimation(0.0f, 1.0f);
		animShake.setDuration(50);
		animShake.setStartOffset(20);
		animShake.setRepeatMode(Animation.REVERSE);
		animShake.setRepeatCount(0);
		animShake.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				journalTxt.setTextColor(context.getResources().getColor(R.color.deepskyblue));
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

				journalTxt.setTextColor(context.getResources().getColor(android.R.color.secondary_text_light));
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				journalTxt.setTextColor(context.getResources().getColor(R.color.deepskyblue));
			}
		});

		addJournal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean status = false;

				// Animate the journal title
				journalTxt = (TextView) v.getTag();
				journalTxt.startAnimation(animShake);

				// JournalIDs are compared with ==; on a match the journal is not added and the
				// "already in your list" toast is shown instead.
				for (MyPageView data : CustomJournalList.getInstance()
						.getSelectedData()) {
					if (data.JournalID == journalData.get(position).JournalID) {

						Toast.makeText(
								context,
								"This journal is already in your list",
								Toast.LENGTH_LONG).show();
						status = true;
						break;
					}
				}

				if (!status) {
					Log.e("size of journal; = "
							, CustomJournalList.getInstance()
									.getSelectedData().size() + "");
					CustomJournalList.getInstance().addInSelectedData(
							journalData.get(position));

					Toast.makeText(context, "Journal added to your list",
							Toast.LENGTH_LONG).show();
					// The shared flag is set only when a journal was actually added.
					Constants.fromAddEditJournalActivity = true;

				}

			}
		});

		return fillView;

	}
}
