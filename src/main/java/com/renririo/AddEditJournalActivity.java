/*
 * Lets the user review the journals already in their selection and remove them, using a swipe
 * gesture to show or hide a delete button on each row. The list is bound to the selection list
 * held by the shared CustomJournalList singleton, so changes made on other screens appear here
 * when the screen restarts. The swipe listener's callbacks track one row at a time through the
 * selection field and animate its delete button in or out. The action bar's custom button and the
 * onClick handler both call the adapter's removeJournals. Leaving the screen, by the home button
 * or back, sets a shared static flag before finishing.
 */
package com.renririo;

import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.renririo.activities.RenririoSessionActivity;
import com.docphinapp.R;
import com.utility.renririo.AddEditJournalAdapter;
import com.utility.renririo.AddEditJournalAdapterAPI11;
import com.utility.renririo.AddEditJournalAdapterAPI8;
import com.utility.renririo.Constants;
import com.utility.renririo.Constants.CustomJournalList;
import com.utility.renririo.Constants.MyPageView;
import com.utility.renririo.MyPageJournalTask;
import com.utility.renririo.SwipeDismissListViewTouchListener1;

import java.util.List;

public class AddEditJournalActivity extends RenririoSessionActivity {
    /**
     * Declared as the common adapter type; the concrete class depends on the platform version
     * checked in onCreate.
     */
    private AddEditJournalAdapter adapter;
    private List<MyPageView> data;
    private ActionBar actionBar;
    private ScaleAnimation animSlideRight;
    private ScaleAnimation animSlideLeft;
    /**
     * Index of the row whose delete button is currently shown, or -1 when no row shows one; the
     * swipe callbacks read and update it.
     */
    private int selection = -1;
    protected MyPageJournalTask mypagejournalTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(getResources().getString(R.string.edit_journals));
        setOnSessionStartedListener(new SessionStartedListener() {
            @Override
            public void onSessionStarted() {
                Log.e("ApplicationSessionExample", "Starting session.");
            }
        }, this);
        setOnSessionStoppedListener(new SessionStoppedListener() {
            @Override
            public void onSessionStopped() {
                Log.e("ApplicationSessionExample", "Stopping session.");
            }
        });

        setContentView(R.layout.activity_addedit);

        // The adapter is built directly on this shared selection list rather than on a local list.
        data = CustomJournalList.getInstance().getSelectedData();

        // Devices at or below Honeycomb (API 11) get the API8 adapter and an extra info panel;
        // newer devices get the API11 adapter.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            adapter = new AddEditJournalAdapterAPI8(this, R.layout.addedit_journal_unit, data);
            findViewById(R.id.addedit_info_layout).setVisibility(View.VISIBLE);
        } else {
            adapter = new AddEditJournalAdapterAPI11(this, R.layout.addedit_journal_unit,
                    data);
        }
        ListView listView = (ListView) findViewById(R.id.addedit_journals_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

            }
        });
        listView.setAdapter(adapter);
        // Shrinks the view's width from full to zero, pivoting on its right edge and vertical
        // centre, so the delete button collapses toward the right over 400 ms.
        animSlideRight = new ScaleAnimation(1f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animSlideRight.setDuration(400);
        // The reverse of the animation above: the width grows from zero to full, again anchored on
        // the right edge.
        animSlideLeft = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animSlideLeft.setDuration(400);
        // The swipe is used only to toggle delete buttons; dismiss() returns false and onDismiss
        // removes nothing from the list.
        SwipeDismissListViewTouchListener1 touchListener = new SwipeDismissListViewTouchListener1(
                listView,
                new SwipeDismissListViewTouchListener1.DismissCallbacks() {
                    @Override
                    public boolean canDismiss(int position) {
                        Log.e("touch position", "" + position);
                        // Touching the row that already shows its delete button hides that button
                        // first; the method still returns true, so every row can be swiped.
                        if (selection == position
                                && AddEditJournalAdapterAPI11.holder[selection] != null) {
                            AddEditJournalAdapterAPI11.holder[selection].deleteButton
                                    .startAnimation(animSlideRight);
                            AddEditJournalAdapterAPI11.holder[selection].deleteButton
                                    .setVisibility(View.GONE);
                        }
                        return true;
                    }

                    @Override
                    public void onDismiss(ListView listView, int reverseSortedPositions) {
                        Log.e("swipe position", "" + reverseSortedPositions);
                        // With no button open, the swiped row shows its delete button and becomes
                        // the selection.
                        if (selection < 0) {
                            if (AddEditJournalAdapterAPI11.holder[reverseSortedPositions] != null) {
                                AddEditJournalAdapterAPI11.holder[reverseSortedPositions].deleteButton
                                        .startAnimation(animSlideLeft);
                                AddEditJournalAdapterAPI11.holder[reverseSortedPositions].deleteButton
                                        .setVisibility(View.VISIBLE);
                                selection = reverseSortedPositions;
                                Log.e("reached view", "" + reverseSortedPositions);
                            }
                        } else {
                            if (AddEditJournalAdapterAPI11.holder[selection] != null) {
                                // If a button is already open, this swipe only closes it and
                                // resets the selection, whatever row was swiped; a second swipe is
                                // then needed to open another row.
                                if (AddEditJournalAdapterAPI11.holder[selection].deleteButton
                                        .getVisibility() == View.VISIBLE) {
                                    AddEditJournalAdapterAPI11.holder[selection].deleteButton
                                            .startAnimation(animSlideRight);
                                    AddEditJournalAdapterAPI11.holder[selection].deleteButton
                                            .setVisibility(View.GONE);
                                    selection = -1;
                                } else {
                                    // The recorded row's button is not visible any more, so the
                                    // swiped row opens its button and becomes the new selection.
                                    if (AddEditJournalAdapterAPI11.holder[reverseSortedPositions] != null) {
                                        AddEditJournalAdapterAPI11.holder[reverseSortedPositions].deleteButton
                                                .startAnimation(animSlideLeft);
                                        AddEditJournalAdapterAPI11.holder[reverseSortedPositions].deleteButton
                                                .setVisibility(View.VISIBLE);
                                        selection = reverseSortedPositions;
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public boolean dismiss() {
                        // Closes any open delete button and clears the selection; returning false
                        // reports that nothing was dismissed.
                        if (selection >= 0
                                && AddEditJournalAdapterAPI11.holder[selection].deleteButton
                                        .getVisibility() == View.VISIBLE) {
                            AddEditJournalAdapterAPI11.holder[selection].deleteButton
                                    .startAnimation(animSlideRight);
                            AddEditJournalAdapterAPI11.holder[selection].deleteButton
                                    .setVisibility(View.GONE);
                            selection = -1;
                        }
                        return false;
                    }
                });
        listView.setOnTouchListener(touchListener);
        // Setting this scroll listener is required to ensure that during ListView scrolling,
        // we don't look for swipes.
        listView.setOnScrollListener(touchListener.makeScrollListener());

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        ActionBar bar;
        bar = getActionBar();
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.search_actionbar_layout, null);
        ImageButton removeBtn = (ImageButton) mCustomView.findViewById(R.id.search_button);
        TextView title = (TextView) mCustomView.findViewById(R.id.textView1);
        title.setText(getResources().getString(R.string.edit_journals));
        removeBtn.setBackgroundResource(R.drawable.remove_btn);
        removeBtn.setPadding(0, 10, 0, 10);
        mCustomView.setVisibility(View.VISIBLE);
        bar.setCustomView(mCustomView);

        // XOR flips the DISPLAY_SHOW_CUSTOM bit from its current state, and the mask limits the
        // change to that bit; if custom display was off it is switched on, showing the view set
        // above.
        int options = bar.getDisplayOptions() ^ ActionBar.DISPLAY_SHOW_CUSTOM;
        bar.setDisplayOptions(options, ActionBar.DISPLAY_SHOW_CUSTOM);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Records in the shared static flag that this screen was left before closing it.
                Constants.fromAddEditJournalActivity = true;
                finish();
                break;
            // In this screen the action bar's search_button carries the remove drawable, so it
            // deletes journals rather than searching.
            case R.id.search_button:
                ((AddEditJournalAdapterAPI11) adapter).removeJournals();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onRestart() {
        // The shared selection list can change while this screen is stopped, so the list is
        // redrawn when it comes back.
        super.onRestart();
        ((ArrayAdapter) adapter).notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the same shared flag as the home button.
        Constants.fromAddEditJournalActivity = true;
        finish();
    }

    /**
     * Selects the action bar's navigation item at index 1.
     */
    public void setSelfNavigation() {
        actionBar = getActionBar();
        actionBar.setSelectedNavigationItem(1);
    }

    /**
     * Click handler that removes journals, the same action as the action bar button.
     */
    public void onClick(View view) {
        ((AddEditJournalAdapterAPI11) adapter).removeJournals();
    }

}
