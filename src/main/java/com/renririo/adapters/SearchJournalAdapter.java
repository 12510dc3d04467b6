/*
 * Lists journals with a checkbox on each row and keeps the shared selection in the
 * CustomJournalList singleton in step with the checked rows. It also filters the list by
 * journal-name prefix. getView builds a fresh row, colors it by selection and library status, and
 * makes a row tap toggle the checkbox. The checkbox listener adds or removes the journal in the
 * shared selection, sometimes after showing a dialog. The filter uses the static
 * JournalSearchActivity.data as its unfiltered source, filling it from the current list on first
 * use, and passes its results back to that activity, so the context must be a
 * JournalSearchActivity.
 */
package com.renririo.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renririo.activities.JournalSearchActivity;
import com.docphinapp.R;
import com.utility.renririo.Constants;
import com.utility.renririo.Constants.CustomJournalList;
import com.utility.renririo.Constants.MyPageView;

import java.util.ArrayList;
import java.util.List;

public class SearchJournalAdapter extends BaseAdapter implements Filterable {

	private List<MyPageView> displayedData;
	private List<MyPageView> selectedData;
	private Context context;
	SharedPreferences preferences;
	/**
	 * Set by the dialog's "Don't show it again" button; from then on the library-access dialog is
	 * skipped for the rest of this adapter's life. It is not written to preferences.
	 */
	private boolean dontShowAgain;
	private String institution;

	public SearchJournalAdapter(Context ctx, List<MyPageView> data) {
		this.displayedData = data;
		this.context = ctx;
		// Refers to the singleton's own list; the checkbox listener reassigns that same list.
		this.selectedData = CustomJournalList.getInstance().getSelectedData();
		preferences = context.getSharedPreferences("RenririoSettings",
				Context.MODE_PRIVATE);
		// Read once at construction from the "institution" preference, defaulting to "no"; getView
		// compares it with the literal "anyType{}".
		institution = preferences.getString("institution", "no");
		dontShowAgain = false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyPageView view = displayedData.get(position);

		// The parent is cast to ListView, so this adapter can only be attached to a ListView.
		ListView listV = (ListView) parent;

		LayoutInflater viewInflater = LayoutInflater.from(context);
		// A new row is inflated on every call and convertView is never reused, so each row's
		// listeners capture only that row's views and position.
		View fillView = viewInflater.inflate(R.layout.search_journal_adapter,
				null);

		final RelativeLayout searchJournalUnit = (RelativeLayout) fillView
				.findViewById(R.id.search_journal_unit);
		final TextView title = (TextView) fillView
				.findViewById(R.id.search_journal_title);

		final CheckBox checkBox = (CheckBox) fillView
				.findViewById(R.id.journal_checkbox);

		title.setText(view.JournalName);
		
		// The title is grayed when the "isInActiveLibrary" preference is on and the journal is not
		// known to be in the library (a null isInLibrary counts as not). The institution must also
		// not be "anyType{}".
		if (preferences.getBoolean("isInActiveLibrary", false) && 
				(displayedData.get(position).isInLibrary == null || !displayedData.get(position).isInLibrary)
				&& !("anyType{}".equals(institution))) {
			title.setTextColor(context.getResources().getColor(R.color.gray_text));
		}

		fillView.setTag(view.JournalID);

		title.setBackgroundColor(context.getResources()
				.getColor(R.color.white));

		if (checkBox.isChecked()) {

			searchJournalUnit.setBackgroundColor(context.getResources()
					.getColor(R.color.roboto_color));
			title.setBackgroundColor(context.getResources()
					.getColor(R.color.roboto_color));

		} else {
			searchJournalUnit.setBackgroundColor(context.getResources()
					.getColor(R.color.white));
		}
		// The listener keeps the last checked state in ischecked because updateCheckedTextview can
		// run later, from the dialog's buttons or its cancel, and must act on the state at toggle
		// time.
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			private boolean ischecked;

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				Constants.fromAddEditJournalActivity = true;
				ischecked = isChecked;
				selectedData = CustomJournalList.getInstance().getSelectedData();

				boolean status = false;

				// status becomes true when this journal is already in the shared selection;
				// JournalIDs are compared with ==.
				for (int i = 0; i < selectedData.size(); i++) {
					if ((CustomJournalList.getInstance().getSelectedData()
							.get(i).JournalID == displayedData
							.get(position).JournalID)) {
						status = true;
					}
				}

				Log.d("pressed", checkBox.isPressed() + "");
				
				// The dialog appears only when four things hold: the journal is not known to be in
				// the library, "Don't show it again" was not chosen, the journal is not already
				// selected, and the isInActiveLibrary preference is on. In every other case the
				// selection is updated at once. When the dialog is shown, the selection is updated
				// right away and again when the dialog is answered or cancelled; the
				// remove-then-add step keeps that repeat from adding a duplicate.
				if (!(displayedData
						.get(position).isInLibrary == null || !displayedData
								.get(position).isInLibrary) || dontShowAgain) {
					updateCheckedTextview();
				} else if(status || !preferences.getBoolean("isInActiveLibrary",
						false)) {
					updateCheckedTextview();
				}
				else{
					notifyUser();
					updateCheckedTextview();
				}

			}

			// Applies ischecked: it highlights the row and adds the journal, or whitens the row
			// and removes the journal.
			private void updateCheckedTextview() {
				if (ischecked) {
					Log.e("Reached Add Journal", "searched journal added");
					searchJournalUnit.setBackgroundColor(context
							.getResources().getColor(R.color.roboto_color));
					title.setBackgroundColor(context.getResources().getColor(
							R.color.roboto_color));

					// The first entry with this JournalID is removed before the add, so repeated
					// calls leave a single entry for this journal.
					for (int i = 0; i < CustomJournalList.getInstance()
							.getSelectedData().size(); i++) {
						if (CustomJournalList.getInstance()
								.getSelectedData().get(i).JournalID == displayedData
								.get(position).JournalID) {
							CustomJournalList.getInstance()
									.removeFromSelectedData(i);
							break;
						}
					}
					System.out.println(CustomJournalList.getInstance()
							.getSelectedData().size());
					CustomJournalList
							.getInstance()
							.addInSelectedData(
									displayedData.get(position));
					System.out.println(CustomJournalList.getInstance()
							.getSelectedData().size());
					Log.e("added", "" + displayedData.get(position).JournalID);

				} else {
					searchJournalUnit.setBackgroundColor(context
							.getResources().getColor(R.color.white));
					title.setBackgroundColor(context.getResources().getColor(
							R.color.white));

					// Removes only the first entry whose JournalID matches.
					for (int i = 0; i < CustomJournalList.getInstance()
							.getSelectedData().size(); i++) {
						if (CustomJournalList.getInstance()
								.getSelectedData().get(i).JournalID == displayedData
								.get(position).JournalID) {
							CustomJournalList.getInstance()
									.removeFromSelectedData(i);
							Log.d("removed", " "
									+ displayedData.get(position).JournalID);
							break;
						}
					}

				}
			}
			
			// Shows a dialog that can be cancelled by tapping outside it. The positive button, the
			// "Don't show it again" button and a cancel each end by applying the stored checkbox
			// state again.
			private void notifyUser(){

				Log.e("Notify", "Notify user with alert");
				
				AlertDialog.Builder builder = new AlertDialog.Builder(
						context);
				builder.setMessage(
						R.string.full_text_access_not_available)
						.setPositiveButton(
								R.string.full_text_access_positive,
								new DialogInterface.OnClickListener() {
						
									@Override
									public void onClick(DialogInterface dialog, int which) {
										
										Log.d("ok",which + "");
										dialog.dismiss();
										updateCheckedTextview();
									}
									
								})
						.setNegativeButton("Don't show it again",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dontShowAgain = true;
										updateCheckedTextview();
									}
								});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				    @Override
				    public void onCancel(DialogInterface dialog) {
				        
						updateCheckedTextview();

				    }
				}); 


				AlertDialog alert = builder.create();

				alert.setCanceledOnTouchOutside(true);
				alert.show();
				
			}
		});

		fillView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Constants.fromAddEditJournalActivity = true;
				// Changing the checkbox state fires the listener above, so a tap anywhere on the
				// row has the same effect as tapping the checkbox.
				if (checkBox.isChecked()) {
					checkBox.setChecked(false);
				} else {
					checkBox.setChecked(true);
				}
			}

		});

		// Marks the row checked when its JournalID is in the shared selection. The listener is
		// already attached, so setChecked(true) runs it. Because the journal is already selected,
		// the listener skips the dialog, re-adds the journal with a single entry kept, and sets
		// Constants.fromAddEditJournalActivity.
		for (int i = 0; i < selectedData.size(); ++i) {
			if (selectedData.get(i).JournalID != view.JournalID) {
				listV.setItemChecked(position, false);
				continue;
			} else {
				listV.setItemChecked(position, true);

				searchJournalUnit.setBackgroundColor(context.getResources()
						.getColor(R.color.roboto_color));
				title.setBackgroundColor(context.getResources().getColor(
						R.color.roboto_color));

				checkBox.setChecked(true);
				break;
			}
		}
		return fillView;
	}

	public int getCount() {
		return displayedData.size();
	}

	public Object getItem(int position) {
		return displayedData.get(position);
	}

	public long getItemId(int position) {
		// The row position is used as the item id.
		return position;
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults FilterData = new FilterResults();
				ArrayList<MyPageView> FilteredArrList = new ArrayList<MyPageView>();

				// The first filter run copies the list currently shown into the static
				// JournalSearchActivity.data. Later runs always search that copy, not the narrowed
				// displayedData.
				if (JournalSearchActivity.data == null) {
					JournalSearchActivity.data = new ArrayList<MyPageView>(
							displayedData);
				}

				// A null or empty constraint returns the full source list object itself, not a
				// copy.
				if (constraint == null || constraint.length() == 0) {
					FilterData.count = JournalSearchActivity.data.size();
					FilterData.values = JournalSearchActivity.data;
				} else {
					// Matching is a case-insensitive prefix test: "card" matches "Cardiology
					// Today" but not "Journal of Cardiology".
					constraint = constraint.toString().toLowerCase();
					for (int i = 0; i < JournalSearchActivity.data.size(); i++) {
						String data = JournalSearchActivity.data.get(i).JournalName;
						if (data.toLowerCase().startsWith(
								constraint.toString())) {
							FilteredArrList
									.add(JournalSearchActivity.data.get(i));
						}
					}
					FilterData.count = FilteredArrList.size();
					FilterData.values = FilteredArrList;
				}
				return FilterData;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence contraint,
					FilterResults results) {

				// The results become the displayed list and are passed to the activity. The cast
				// requires the adapter's context to be a JournalSearchActivity.
				displayedData = (ArrayList<MyPageView>) results.values;

				((JournalSearchActivity) context)
						.updateSearchResult((ArrayList<MyPageView>) displayedData);

				
			}
		};
		return filter;
	}

}
