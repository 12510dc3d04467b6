package com.utility.renririo;

import android.content.Context;

import com.utility.renririo.Constants.MyPageView;

import java.util.List;

/**
 * The form AddEditJournalActivity makes on SDK 11 and below, where it also shows its info
 * layout. The rows are the API11 ones: the activity casts to that class and reads its holders on
 * every SDK.
 */
public class AddEditJournalAdapterAPI8 extends AddEditJournalAdapterAPI11 {

	public AddEditJournalAdapterAPI8(Context context, int layoutResourceId, List<MyPageView> objects) {
		super(context, layoutResourceId, objects);
	}
}
