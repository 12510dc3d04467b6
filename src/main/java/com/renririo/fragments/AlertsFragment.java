/*
 * Shows the user's alerts in a list with an optional ad header, swipe-to-reveal delete buttons and
 * a one-time tutorial overlay. onResume starts GetAlertsTask, and its success callback builds the
 * adapter and then the tutorial. An ad request from onCreateView adds a header row when it
 * succeeds. Swipe, click and removal handlers share position (the data row whose delete button is
 * open, -1 for none) and isDeleteVisible. They index AlertsListAdapter's static holder array by
 * data position, so they subtract the header row first.
 */
package com.renririo.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.renririo.activities.AlertDetailsActivity;
import com.renririo.adapters.AlertsListAdapter;
import com.renririo.listeners.AdunitListener;
import com.renririo.listeners.AlertTermClickAddListener;
import com.renririo.listeners.AlertsListener;
import com.renririo.listeners.RemoveAlertTermListener;
import com.renririo.models.AdUnit;
import com.renririo.models.AlertListModel;
import com.renririo.webservices.AdUnitGetForUiSectionType;
import com.renririo.webservices.AlertTermClickAdd;
import com.renririo.webservices.GetAlertsTask;
import com.docphinapp.R;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.utility.renririo.RenririoUtilities;
import com.utility.renririo.ImageLoaderForAd;
import com.utility.renririo.SwipeDismissListViewTouchListener;

import java.util.ArrayList;

public class AlertsFragment extends Fragment implements AlertsListener,
		RemoveAlertTermListener, AlertTermClickAddListener,
		View.OnClickListener, AdunitListener {

	private SharedPreferences preferences;

	private View adHeaderView;
	private AlertsListAdapter adapter;
	private ArrayList<AlertListModel> data;
	private ListView alertsListView;
	private int alertClickPosition;
	private LayoutInflater inflater;
	private ImageView img_animation;
	/**
	 * Data index of the row whose delete button was revealed, or -1 for none. alertRemoveStatus
	 * also uses it to decide which entry to drop.
	 */
	private int position = -1;
	private ShowcaseView showcaseView;
	/**
	 * Step of the tutorial walkthrough, which onClick advances through 0, 1 and 2.
	 */
	private int counter;
	private ScaleAnimation animSlideRight;
	private ScaleAnimation animSlideLeft;
	/**
	 * True while a delete button is shown. onDismiss reveals a button only when this is false.
	 */
	private boolean isDeleteVisible;
	private ImageView advAlerts;
	private AdUnit adDetails;
	private Context context;

	public AlertsFragment() {
	}

	/**
	 * The context stored here is replaced by the attaching Activity in onAttach.
	 */
	public AlertsFragment(Context context) {
		this.context = context;
		counter = 0;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Overwrites any constructor context, so the no-argument constructor still has a context
		// before onCreateView runs.
		context = activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("AlertsFragment", "onResume");

		// A new GetAlertsTask is created on every resume with this fragment as its listener.
		// Coming back to the screen therefore rebuilds the list and runs the tutorial setup again.
		new GetAlertsTask(context, this, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		preferences = context.getApplicationContext().getSharedPreferences(
				"RenririoSettings", 0);
		// Keeps this fragment instance, with its fields, across configuration changes.
		setRetainInstance(true);
		View rootView = inflater.inflate(R.layout.activity_documents,
				container, false);
		initViews(rootView);
		initClickListeners();
		// Requests the ad for section type "4"; a result arrives in AdRequestSuccess, which adds
		// the list header.
		new AdUnitGetForUiSectionType("4", context, this);
		RenririoUtilities.setAddView(rootView, context);
		return rootView;
	}

	/*
	 * calls inbuilt methods to initialize all user interface elements
	 */
	private void initViews(View rootView) {
		inflater = LayoutInflater.from(context);
		advAlerts = (ImageView) rootView.findViewById(R.id.adv_searched_results);
		alertsListView = (ListView) rootView.findViewById(R.id.documents_list);
		// animSlideRight shrinks the width from 1 to 0 with the pivot on the right edge,
		// collapsing the delete button to the right. animSlideLeft grows it back from that edge.
		// Both take 400 ms.
		animSlideRight = new ScaleAnimation(1f, 0f, 1f, 1f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animSlideRight.setDuration(400);
		animSlideLeft = new ScaleAnimation(0f, 1f, 1f, 1f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animSlideLeft.setDuration(400);
		img_animation = (ImageView) rootView.findViewById(R.id.imageView1);
		SwipeDismissListViewTouchListener touchListener = new SwipeDismissListViewTouchListener(
				alertsListView, new SwipeDismissListViewTouchListener.DismissCallbacks() {

					@Override
					public boolean canDismiss(int position) {
						// Touch positions count the ad header, so one is subtracted to get the
						// data index. A touch on the header itself gives -1 and cannot be swiped.
						if (alertsListView.getHeaderViewsCount() > 0)
							position--;
						if (position < 0)
							return false;

						Log.e("touch position", "" + position);

						// Touching the row whose button is showing hides it. Returning true lets
						// every alert row be swiped.
						if (AlertsFragment.this.position == position
								&& isDeleteVisible) {
							AlertsListAdapter.holder[AlertsFragment.this.position].deleteButton
									.startAnimation(animSlideRight);
							AlertsListAdapter.holder[AlertsFragment.this.position].deleteButton
									.setVisibility(View.GONE);
							isDeleteVisible = false;
							Log.e("inside_if_canD", "" + position);
						}

						return true;
					}

					@Override
					public void onDismiss(ListView listView,
							int reverseSortedPositions) {

						// Same header offset as canDismiss, because the holder array is indexed by
						// data position.
						if (alertsListView.getHeaderViewsCount() > 0)
							reverseSortedPositions--;

						Log.e("swipe position", "" + reverseSortedPositions);

						// A swipe made while a button is flagged visible changes nothing here.
						if (!isDeleteVisible) {
							// With no row remembered, the swiped row's button slides in and that
							// row becomes position.
							if (AlertsFragment.this.position < 0) {
								AlertsListAdapter.holder[reverseSortedPositions].deleteButton
										.startAnimation(animSlideLeft);
								AlertsListAdapter.holder[reverseSortedPositions].deleteButton
										.setVisibility(View.VISIBLE);
								AlertsFragment.this.position = reverseSortedPositions;
								isDeleteVisible = true;
								Log.e("reached view1", ""
										+ reverseSortedPositions);
							} else {
								// A remembered row whose button is still visible is hidden and
								// forgotten, and the swiped row stays closed. Otherwise the swiped
								// row is revealed and remembered.
								if (AlertsListAdapter.holder[AlertsFragment.this.position].deleteButton
										.getVisibility() == View.VISIBLE) {
									AlertsListAdapter.holder[AlertsFragment.this.position].deleteButton
											.startAnimation(animSlideRight);
									AlertsListAdapter.holder[AlertsFragment.this.position].deleteButton
											.setVisibility(View.GONE);
									isDeleteVisible = false;
									AlertsFragment.this.position = -1;
									Log.e("reached view2", ""
											+ reverseSortedPositions);
								} else {
									AlertsListAdapter.holder[reverseSortedPositions].deleteButton
											.startAnimation(animSlideLeft);
									AlertsListAdapter.holder[reverseSortedPositions].deleteButton
											.setVisibility(View.VISIBLE);
									AlertsFragment.this.position = reverseSortedPositions;
									isDeleteVisible = true;
									Log.e("reached view3", ""
											+ reverseSortedPositions);
								}
							}
						}
					}
				}, 1);

		// Touch and scroll events both go to the swipe listener.
		alertsListView.setOnTouchListener(touchListener);
		alertsListView.setOnScrollListener(touchListener.makeScrollListener());

	}

	/*
	 * Initializing Show case view to show a list of explanations to the user in
	 * the first time being he/she opens this screen
	 */
	private void initShowcaseView() {
		// Built after each successful load. The single-shot id lets the library show the tutorial
		// only once, and its button presses go to onClick.
		showcaseView = new ShowcaseView.Builder((Activity) context)
				.setOnClickListener(this)
				.setContentTitle(context.getText(R.string.alerts_explanation))
				.setTarget(Target.NONE).setStyle(R.style.CustomShowcaseTheme)
				.singleShot(15).build();
		showcaseView.setButtonText("Next");
		// Hidden straight away if this fragment's view is not on screen when the list arrives.
		if (getView() == null || !getView().isShown())
			showcaseView.hide();
	}

	/**
	 * Callback for removing alert success / failure
	 */
	@Override
	public void alertRemoveStatus(boolean status) {
		if (status) {
			// Relies on position still holding the data index of the row whose delete button was
			// used.
			data.remove(position);
			// A fresh adapter replaces the old one. position and isDeleteVisible are reset below
			// so that no removed row is still treated as open.
			adapter = new AlertsListAdapter(context, data, this);
			alertsListView.setAdapter(adapter);
			// Five or fewer alerts shows the ad, requesting one if no ad view exists; more than
			// five hides it. Deleting from 6 alerts down to 5 makes the ad reappear.
			if (data.size() <= 5) {
				if (advAlerts == null)
					new AdUnitGetForUiSectionType("4", context, this);
				else
					advAlerts.setVisibility(View.VISIBLE);
			} else if (data.size() > 5 && advAlerts != null)
				advAlerts.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			position = -1;
			isDeleteVisible = false;
		}
	}

	/**
	 * Callback for failed removing of alert item
	 */
	@Override
	public void alertRemoveFailed() {
	}

	/*
	 * Callback for success alerts list retrieval
	 */
	@Override
	public void getAlertsListSuccess(ArrayList<AlertListModel> data) {
		Log.d("alertsListSuccess",
				Integer.toString(alertsListView.getHeaderViewsCount()));
		// Kept for the click and removal handlers, which index it by data position.
		this.data = data;
		RenririoUtilities.dismissProgressDialog();

		adapter = new AlertsListAdapter(context, data,
				this);
		alertsListView.setAdapter(adapter);

		initShowcaseView();
	}

	/**
	 * Callback for failed alert list retrieval
	 */
	@Override
	public void getAlertsListFailed() {
		RenririoUtilities.dismissProgressDialog();
	}

	/*
	 * Initialize user click actions on the alert list items
	 */
	private void initClickListeners() {

		/*
		 * listener for user clicks on the ListView: retrieves alert details
		 * when no delete button is shown, otherwise hides the delete button
		 */
		alertsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						Log.e("alerts position", "" + AlertsFragment.this.position);
						// With no delete button remembered, a click opens the alert. With an ad
						// header, list position 3 maps to data index 2. alertClickPosition is kept
						// so that alertTermClickSuccess reads the same entry.
						if (AlertsFragment.this.position < 0) {
							if (alertsListView.getHeaderViewsCount() > 0)
								alertClickPosition = position - 1;
							else
								alertClickPosition = position;

							new AlertTermClickAdd(context, AlertsFragment.this, data.get(
									alertClickPosition).getAlertTermId());

						} else if (AlertsListAdapter.holder[AlertsFragment.this.position].deleteButton
								.getVisibility() == View.VISIBLE) {
							AlertsListAdapter.holder[AlertsFragment.this.position].deleteButton
									.startAnimation(animSlideRight);
							AlertsListAdapter.holder[AlertsFragment.this.position].deleteButton
									.setVisibility(View.GONE);
							AlertsFragment.this.position = -1;
							isDeleteVisible = false;
						} else {
							AlertsFragment.this.position = -1;
						}
					}
				});
	}

	/**
	 * Callback when alert term click action is success, which switches the user
	 * to document list screen of list of documents falling under this
	 * particular alert item
	 */
	@Override
	public void alertTermClickSuccess(int result) {
		Log.e("result", "" + result);
		Intent intent = new Intent(context,
				AlertDetailsActivity.class);
		// The id returned by the click-record call is sent with the alert's id and term.
		// alertClickPosition still holds the row chosen in onItemClick.
		intent.putExtra("intAlertTermClickID", result);
		intent.putExtra("alertID", data.get(alertClickPosition)
				.getAlertTermId());
		intent.putExtra("alertName", data.get(alertClickPosition).getTerm());
		context.startActivity(intent);
	}

	/**
	 * Callback for failed alert term click service call
	 */
	@Override
	public void alertTermClickFailed() {
	}

	/**
	 * ShowCaseView->Explanation Click Action
	 */
	@Override
	public void onClick(View v) {
		// Each button press advances one step: step 0 points at the activity's add button, step 1
		// points at the list and plays a hint image, and step 2 closes the tutorial. Later presses
		// match no case and only increment counter.
		switch (counter) {
		case 0:
			showcaseView.setTarget(new ViewTarget(
					((Activity) context).findViewById(R.id.menu_add_button)));
			showcaseView.setContentTitle("Tap to add a new alert");
			showcaseView.setStyle(R.style.CustomShowcaseTheme);
			break;
		case 1:
			showcaseView.setStyle(R.style.CustomShowcaseTheme);
			showcaseView.setContentTitle(context
					.getText(R.string.swipe_to_delete_item_explanation));
			showcaseView.setShowcase(new ViewTarget(alertsListView), true);
			img_animation.setVisibility(View.VISIBLE);
			// Starts the hint image 200 px right of its place and slides it back over 2 s, keeping
			// the end position.
			TranslateAnimation moveLefttoRight = new TranslateAnimation(200f,
					0f, 0f, 0f);

			moveLefttoRight.setDuration(2000);
			moveLefttoRight.setFillAfter(true);
			moveLefttoRight.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {

					// When the slide ends, the hint image is hidden and the list is redrawn.
					img_animation.setVisibility(View.GONE);
					img_animation.clearColorFilter();
					img_animation.clearAnimation();
					adapter.notifyDataSetChanged();

				}
			});

			moveLefttoRight.start();
			img_animation.startAnimation(moveLefttoRight);

			showcaseView.setButtonText("Close");
			break;
		case 2:
			showcaseView.hide();
			// Sets the list to full opacity as the tutorial closes.
			setAlpha(1, alertsListView, alertsListView, alertsListView);
			break;
		}
		counter++;
	}

	private void setAlpha(float val, View... vs) {
		for (View view2 : vs) {
			view2.setAlpha(val);
		}
	}

	@Override
	public void AdRequestSuccess(final AdUnit adDetails) {
		this.adDetails = adDetails;
		Log.e("details", adDetails.getImageUrl() + "null");
		// A header row shifts every list position by one, which is why the swipe and click
		// handlers subtract one when a header exists. advAlerts now points at the header's image,
		// so alertRemoveStatus shows or hides this view.
		adHeaderView = inflater.inflate(R.layout.advertisement_header, null);
		advAlerts = (ImageView) adHeaderView.findViewById(R.id.adv_searched_results);
		ImageLoaderForAd imageLoader = new ImageLoaderForAd(context);
		imageLoader.DisplayImage(adDetails.getImageUrl(),advAlerts);

		alertsListView.addHeaderView(adHeaderView);
		advAlerts.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { //this will forward the browser to the url specified by the addetails object.
				// Opens the ad's redirect URL in whatever app handles ACTION_VIEW.
				Intent intentUrl = new Intent(Intent.ACTION_VIEW);
				intentUrl.setData(Uri.parse(adDetails.getRedirectUrl()));
				context.startActivity(intentUrl);
			}
		});
	}

	@Override
	public void AdRequestFailed() {

	}

	/**
	 * On a confirmed single tap, hides the remembered row's delete button and clears position.
	 */
	class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (position >= 0) {
				AlertsListAdapter.holder[position].deleteButton
						.startAnimation(animSlideRight);
				AlertsListAdapter.holder[position].deleteButton
						.setVisibility(View.GONE);
				position = -1;
			}

			return super.onSingleTapConfirmed(e);
		}
	}

}
