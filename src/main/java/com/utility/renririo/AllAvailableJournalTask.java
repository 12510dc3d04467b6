package com.utility.renririo;

import android.content.Context;

import com.renririo.listeners.AllAvailableJournalListner;

import java.util.ArrayList;

/**
 * Loads every journal, not only the high-impact ones, the way AvailableJournalTask loads those.
 * With a listener the list goes to it (JournalSearchActivity). Otherwise earlier selections the
 * server did not return are merged in and AvailableJournalActivity is reopened with the list.
 */
public class AllAvailableJournalTask extends AvailableJournalTask {
	private AllAvailableJournalListner listener;

	public AllAvailableJournalTask(Context context,ArrayList<Constants.MyPageView> olddata) {
		super(context, olddata, "Journal_GetAll_SortAlpha");
	}

	public AllAvailableJournalTask(Context context,AllAvailableJournalListner listener) {
		this(context, new ArrayList<Constants.MyPageView>());
		this.listener = listener;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if(listener==null){
			super.onPostExecute(result);
			return;
		}
		if(result)
			listener.allAvailableJournalSuccessListener(data);
		else
			listener.allAvailableJournalFailedListener();
		RenririoUtilities.dismissProgressDialog();
	}
}
