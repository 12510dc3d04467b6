/*
 * Shows the user's journal list on two tabs in one ListView: My Journals, loaded by
 * MyPageJournalTask, and Suggested, a list of specialties fetched once by GetSpecialtyTask. Both
 * tabs are drawn by MyPageJournalAdapter. Journal data arrives through myJournalsData, which calls
 * initViews to publish the list and wire the tabs, swipe-to-delete and a ShowcaseView tutorial.
 * The position field and the static isDeleteVisible flag together track the one row whose delete
 * button is open, and swipes, taps and refreshes read and reset them. Returning from the add/edit
 * screen runs CustomJournalsUpdateService, whose handler message restarts the journal task.
 */
package com.renririo.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.renririo.activities.SpecialityJournals;
import com.renririo.fragments.activities.JournalDetailsFragmentActivity;
import com.renririo.listeners.GetSpecialitiesListener;
import com.renririo.listeners.MyJournalTaskListener;
import com.docphinapp.R;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.analytics.tracking.android.EasyTracker;
import com.utility.renririo.Constants;
import com.utility.renririo.CustomJournalsUpdateService;
import com.utility.renririo.RenririoUtilities;
import com.utility.renririo.GetSpecialtyTask;
import com.utility.renririo.MyPageJournalAdapter;
import com.utility.renririo.MyPageJournalTask;
import com.utility.renririo.OptionsPopupWindow;
import com.utility.renririo.SwipeDismissListViewTouchListener;

import java.util.ArrayList;

public class MyJournalFragment extends Fragment implements GetSpecialitiesListener, MyJournalTaskListener,
View.OnClickListener{
	private RelativeLayout animationLayout;
	private ListView listView;
	/**
	 * Journal rows from MyPageJournalTask; null until myJournalsData runs, which onCreateView
	 * checks before building views.
	 */
	private ArrayList<Constants.MyPageView> data = null;
	/**
	 * Cached specialty rows; null means the Suggested tab has not fetched yet, so its first tap
	 * starts GetSpecialtyTask and later taps reuse this list.
	 */
	private ArrayList<Constants.MyPageView> specialitiesData;
	/**
	 * isSuggestedClicked is true while the Suggested tab is selected; swipe and tap handlers use
	 * it to choose between delete handling and specialty navigation.
	 */
	public static boolean isMyJournalFragment,isSuggestedClicked;
	private Button MyJournalsBtn,suggestedBtn;
	private View  myJournalsView,suggestionsView,rootView;
	private Context context;
	private LinearLayout.LayoutParams viewNotFocused,viewFocused;
	/**
	 * Replaced with a new adapter each time the tab changes, and read by other classes through
	 * this static field.
	 */
	public static MyPageJournalAdapter adapter;
	private LinearLayout buttonView,tabView;
	protected MyPageJournalTask mypageJournalTask;
	public static OptionsPopupWindow optionspopupWindow;
	/**
	 * Index of the row whose delete button is showing, or -1 when none is.
	 */
	private int position;
	public static boolean isDeleteVisible;
	private ScaleAnimation animSlideRight,animSlideLeft;
	/**
	 * Tutorial step, advanced by every showcase button click in onClick.
	 */
	private int counter;
	private ShowcaseView showcaseView;
	private ImageView img_animation;
	/**
	 * The journal request starts here, before any view exists. Its callback myJournalsData builds
	 * the list; a view created after the data arrived is wired in onCreateView.
	 */
	public MyJournalFragment(Context context){

		new MyPageJournalTask(context,this).execute();
		this.context = context;
		// No row starts with its delete button open.
		position = -1;
		isSuggestedClicked = false;
		counter = 0;
	}

	@Override
	public void onStop() {
		super.onStop();	
	}
	@Override
	public void onStart() {
		super.onStart();
		// EasyTracker is given the activity before its tracker sends the screen view.
		EasyTracker.getInstance().setContext(getActivity());
		EasyTracker.getTracker().sendView("My Journals");	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Retaining the instance keeps data, specialitiesData and position across activity
		// recreation.
		setRetainInstance(true);
		setHasOptionsMenu(true);
		rootView = inflater.inflate(R.layout.activity_documents, null);
		// Shrinks a view's width from full to zero around its right edge (pivot x 1.0, y 0.5) to
		// hide a delete button; animSlideLeft grows it back from zero to reveal one, each over 400
		// ms.
		animSlideRight = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
				.5f);
		animSlideRight.setDuration(400);

		animSlideLeft = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
				.5f);
		animSlideLeft.setDuration(400);
		RenririoUtilities.setAddView(rootView, context);
		// When the journal task finished before this view existed, the views are wired here
		// instead of in myJournalsData.
		if (data != null)
			initViews(rootView);
		return rootView;
	}
	/**
	 * Called from myJournalsData, and from onCreateView once the data is there. Publishes the journal list to the shared CustomJournalList
	 * and builds the first tab's adapter from it.
	 */
	public void initViews(View rootView){
		Constants.CustomJournalList.getInstance().setSelectedData(data);
		adapter = new MyPageJournalAdapter(context, R.layout.mypagejournal_unit, data,this);
		listView = (ListView) rootView.findViewById(R.id.documents_list);
		MyJournalsBtn = (Button) rootView.findViewById(R.id.specialitiesButton);
		suggestedBtn = (Button)rootView.findViewById(R.id.titlesButton);
		myJournalsView = rootView.findViewById(R.id.firstblueMark);
		suggestionsView = rootView.findViewById(R.id.secondblueMark);
		buttonView = ((LinearLayout) rootView.findViewById(R.id.tabLayout));
		tabView = (LinearLayout) rootView.findViewById(R.id.tabLayout2);
		img_animation = (ImageView) rootView.findViewById(R.id.imageView1);
		buttonView.setVisibility(View.VISIBLE);
		tabView.setVisibility(View.VISIBLE);
		// Both tab underlines take half the width (weight 0.5); the selected one is 10 px tall and
		// the other 1 px, so swapping these params is how a tab shows as selected.
		viewNotFocused = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 1, 0.5f);
		viewFocused = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 10, 0.5f);

		myJournalsView.setLayoutParams(viewFocused);
		suggestionsView.setLayoutParams(viewNotFocused);
		isSuggestedClicked = false;
		// onDismiss only toggles a per-row delete button held in MyPageJournalAdapter.holder,
		// indexed by list position; no rows are removed here, and at most one button is open at a
		// time.
		SwipeDismissListViewTouchListener touchListener = new SwipeDismissListViewTouchListener(
				listView, new SwipeDismissListViewTouchListener.DismissCallbacks() {

					@Override
					public boolean canDismiss(int position) {
						Log.e("touch position", position + " "+ isDeleteVisible +" " + MyJournalFragment.this.position);
						// Touching the row whose button is open closes it before the swipe goes
						// on; the parameter hides the field, hence the qualified name. Returning
						// true lets every row be swiped.
						if((MyJournalFragment.this.position == position) && (!isSuggestedClicked)&& isDeleteVisible){
							MyPageJournalAdapter.holder[MyJournalFragment.this.position].deleteButton.startAnimation(animSlideRight);
							MyPageJournalAdapter.holder[MyJournalFragment.this.position].deleteButton.setVisibility(View.GONE);
							isDeleteVisible = false;

						}

						return true;
					}

					@Override
					public void onDismiss(ListView listView, int reverseSortedPositions) {
						Log.e("swipe position", reverseSortedPositions +"");
						// Example: with no button open (position -1), a swipe on row 3 reveals its
						// button and sets position to 3; a later swipe starting on row 3 first
						// hides it in canDismiss, leaving position 3, and the else branch then
						// resets position to -1.
						if (!isSuggestedClicked && !isDeleteVisible) {
							if(position < 0 ){
								MyPageJournalAdapter.holder[reverseSortedPositions].deleteButton
								.startAnimation(animSlideLeft);
								MyPageJournalAdapter.holder[reverseSortedPositions].deleteButton
								.setVisibility(View.VISIBLE);
								position = reverseSortedPositions;
								Log.e("reached view", ""+ reverseSortedPositions);
								isDeleteVisible = true;
							}
							else {
								MyPageJournalAdapter.holder[position].deleteButton
								.startAnimation(animSlideRight);
								MyPageJournalAdapter.holder[position].deleteButton
								.setVisibility(View.GONE);
								position = -1;

							}
						}

					}
				}, 2);

		listView.setOnTouchListener(touchListener);
		listView.setOnScrollListener(touchListener.makeScrollListener());
		initClickListeners();

		// Closes the progress dialog, such as the one onResume shows while refreshing, once the
		// list is built.
		RenririoUtilities.dismissProgressDialog();
		// The tutorial is built on the hosting activity with no target; singleShot gives
		// ShowcaseView an id for showing it once, and its button clicks go to onClick.
		showcaseView = new ShowcaseView.Builder((Activity) context).
				setTarget(Target.NONE).setStyle(R.style.CustomShowcaseTheme).setOnClickListener(this).
				setContentTitle("All of your favorite journals are here. This list is easily customized.").
				singleShot(13L).build();
		showcaseView.setButtonText("Next");
		// Don't show the tutorial while this fragment isn't on screen
		if (getView() == null || !getView().isShown()) {
			showcaseView.hide();
		}

	}
	private void initClickListeners() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Any tap on a row first closes the options popup.
				if(optionspopupWindow != null)
					optionspopupWindow.dismiss();
				if(!isSuggestedClicked){
					// While a delete button is open, a tap only closes it and clears the state;
					// otherwise the whole list and the tapped index go to
					// JournalDetailsFragmentActivity.
					if(position < 0){
						Intent intent = new Intent(context, JournalDetailsFragmentActivity.class);
						intent.putExtra("JournalData", data);
						intent.putExtra("position", pos);
						context.startActivity(intent);
					}
					else{
						MyPageJournalAdapter.holder[position].deleteButton
						.startAnimation(animSlideRight);
						MyPageJournalAdapter.holder[position].deleteButton
						.setVisibility(View.GONE);
						position = -1;
						isDeleteVisible = false;

					}

				}
				else if (specialitiesData != null) {

					// On the Suggested tab the tapped specialty's name and id open
					// SpecialityJournals.
					Intent intent = new Intent(context, SpecialityJournals.class);
					intent.putExtra("specialityName", specialitiesData.get(pos).JournalName);
					intent.putExtra("specialityID", specialitiesData.get(pos).JournalID);
					context.startActivity(intent);

				}
			}

		});

		suggestedBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks Suggested as selected, then fetches specialties only if none are cached;
				// setSpecialitiesAdapter later fills the list.
				myJournalsView.setLayoutParams(viewNotFocused);
				suggestionsView.setLayoutParams(viewFocused);
				if(specialitiesData == null)
					new GetSpecialtyTask(context,MyJournalFragment.this).execute();
				else
					setSpecialitiesAdapter();
				isSuggestedClicked = true;
			}
		});
		MyJournalsBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myJournalsView.setLayoutParams(viewFocused);
				suggestionsView.setLayoutParams(viewNotFocused);
				// The journals adapter is rebuilt from data each time, since the Suggested tab
				// replaced it.
				adapter = new MyPageJournalAdapter(context, R.layout.mypagejournal_unit, data, MyJournalFragment.this);
				listView.setAdapter(adapter);
				isSuggestedClicked = false;
			}
		});
		// The My Journals adapter is attached last, after all listeners are in place.
		listView.setAdapter(adapter);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		((Activity) context).getMenuInflater().inflate(R.menu.myjournals_actionbar_menu, menu);
		// Kept in a static field so list taps and onResume can dismiss it; the popup handles its
		// own touches and also takes touches outside it.
		optionspopupWindow = new OptionsPopupWindow(context, ((Activity) context).getLayoutInflater().inflate(R.layout.popup_options_layout, null));
		optionspopupWindow.setTouchInterceptor(optionspopupWindow);
		optionspopupWindow.setTouchable(true);
		optionspopupWindow.setOutsideTouchable(true);

	}

	@Override
	public void specialitiesFetchSuccess(ArrayList<Constants.MyPageView> data) {
		// Caches the specialties so later switches to the Suggested tab skip the request.
		this.specialitiesData = data;
		setSpecialitiesAdapter();
	}
	private void setSpecialitiesAdapter(){
		adapter = new MyPageJournalAdapter(context, R.layout.mypagejournal_unit, specialitiesData, this);
		listView.setAdapter(adapter);
	}

	@Override
	public void specialitiesFetchFailed() {

	}

	@Override
	public void myJournalsData(ArrayList<Constants.MyPageView> data) {
		// Also reached after a refresh through the handler, so the views are rebuilt around the
		// new list.
		this.data = data;
		initViews(rootView);	
	}

	@Override
	public void myJournalsFailed() {
		RenririoUtilities.dismissProgressDialog();

	}
	/**
	 * Gets results from CustomJournalsUpdateService; a message with what 0 starts a fresh
	 * MyPageJournalTask, whose myJournalsData callback rebuilds the list, and other values are
	 * ignored.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				MyPageJournalTask mPageJournalTask = new MyPageJournalTask(context, MyJournalFragment.this);
				mPageJournalTask.setFinishFalse();
				mPageJournalTask.execute();
			}
		};
	};
	public void callUpdateService(){
		// Clears the open-button state before the list and its row holders are rebuilt.
		isDeleteVisible = false;
		position = -1;
		CustomJournalsUpdateService customJournalsUpdateService = new CustomJournalsUpdateService(handler,(Activity)context);
		customJournalsUpdateService.start();
	}
	@Override
	public void onResume() {
		super.onResume();
		// After the add/edit journal screen, the adapter redraws the changed list, the update
		// service runs, and the list goes back to the My Journals tab state; the flag is not
		// cleared here.
		if(Constants.fromAddEditJournalActivity) {
			RenririoUtilities.showProgressDialog(context, "Refreshing.. ");
			adapter.notifyDataSetChanged();
			Log.e("journal Size", "" + Constants.CustomJournalList.getInstance().getSelectedData().size());
			callUpdateService();
			isSuggestedClicked = false;
			optionspopupWindow.dismiss();
		}	

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onClick(View v) {
		// Each click runs a step, then the ++ below advances counter: step 0 points at the
		// add-journals menu item, step 1 at the list with a hint animation, and step 2 hides the
		// tutorial and sets counter to 0, so the ++ leaves it at 1.
		switch (counter) {
		case 0:
			showcaseView.setStyle(R.style.CustomShowcaseTheme);
			showcaseView.setContentTitle("Tap to add or edit your journal list");
			showcaseView.setButtonText("Next");
			showcaseView.setShowcase(new ViewTarget(((Activity) context).findViewById(R.id.menu_add_journals)), true);
			break;
		case 1:
			showcaseView.setStyle(R.style.CustomShowcaseTheme);
			showcaseView.setContentTitle("Swipe right to left to Delete Journal");
			showcaseView.setButtonText("Close");
			showcaseView.setShowcase(new ViewTarget(listView),true);
			img_animation.setVisibility(View.VISIBLE);
			// The hint image slides from 200 px right of its place back to it over 2 s and stays
			// there until onAnimationEnd hides it and redraws the list.
			TranslateAnimation moveLefttoRight = new TranslateAnimation(200, 0, 0, 0);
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
					img_animation.setVisibility(View.GONE);
					img_animation.clearColorFilter();
					img_animation.clearAnimation();
					adapter.notifyDataSetChanged();
				}
			});
			moveLefttoRight.start();
			img_animation.startAnimation(moveLefttoRight);
			break;
		case 2:
			counter = 0;
			showcaseView.hide();
			showcaseView.setStyle(R.style.CustomShowcaseTheme);
			showcaseView.setContentTitle("Tap to add or edit your journal list");
			showcaseView.setButtonText("Next");
			showcaseView.setShowcase(new ViewTarget(((Activity) context).findViewById(R.id.menu_add_journals)), true);
			break;
		case 10:
			showcaseView.setTarget(new ViewTarget(listView));
			showcaseView.setContentTitle("Tap to view Journals");
			showcaseView.setStyle(R.style.CustomShowcaseTheme);
			showcaseView.setButtonText("Close");
			break;
		case 30:
			showcaseView.setTarget(Target.NONE);
			showcaseView.setContentTitle("All of your favorite journals are here. This list is easily customized.");
			showcaseView.setButtonText("Close");
			showcaseView.hide();
			setAlpha(1f, listView,listView,listView);
			break;
		default:
			break;
		}
		counter ++;
	}
	/**
	 * Applies the same alpha to every view passed in.
	 */
	private void setAlpha(float alpha, View...views ){
		for (View view : views) {
			view.setAlpha(alpha);
		}
	}
}
