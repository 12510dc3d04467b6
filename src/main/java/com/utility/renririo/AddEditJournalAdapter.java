package com.utility.renririo;

import android.widget.ListAdapter;

/**
 * The type AddEditJournalActivity keeps its row adapter in, whichever SDK form it made.
 */
public interface AddEditJournalAdapter extends ListAdapter {
}
