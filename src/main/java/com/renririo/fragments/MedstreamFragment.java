/*
 * Shows a user's medstream feed and opens the matching screen for a tapped item. The constructor
 * shows a progress dialog and starts FeedItemGetAllForUser, and feedItemSuccessResponse binds the
 * feed to the main list and to an optional journal list. The journal list exists only in some
 * layouts. onCreateView returns a FrameLayout that populateViewForOrientation clears and refills,
 * so onConfigurationChanged can inflate the layout for the new orientation into the same container
 * and rebind the saved feed. A row tap picks its target from the item's first nonzero id. Quiz and
 * article taps go through a second request whose callback opens the activity.
 */
package com.renririo.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renririo.ArticleDetailActivity;
import com.renririo.MyPageArticlesActivity;
import com.renririo.WebviewActivity;
import com.renririo.activities.AlertDetailsActivity;
import com.renririo.activities.ForumPostDetailsActivity;
import com.renririo.activities.QuizQuestionActivity;
import com.renririo.activities.QuizShowScoreActivity;
import com.renririo.adapters.MedFeedListAdapter;
import com.renririo.listeners.AdunitListener;
import com.renririo.listeners.ArticleDetailListener;
import com.renririo.listeners.FeedItemResponseListener;
import com.renririo.listeners.QuizGetListener;
import com.renririo.models.AdUnit;
import com.renririo.models.ArticleModel;
import com.renririo.models.MedstreamFeedItem;
import com.renririo.models.MedstreamFeeds;
import com.renririo.models.MedstreamModel;
import com.renririo.webservices.AdUnitGetForUiSectionType;
import com.renririo.webservices.FeedItemGetAllForUser;
import com.renririo.webservices.QuizGet;
import com.docphinapp.R;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ActionViewTarget;
import com.utility.renririo.ArticleDetailTask;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.net.URL;
import java.util.HashMap;
import java.util.List;

public class MedstreamFragment extends Fragment implements
		ArticleDetailListener, AdunitListener, FeedItemResponseListener,
		QuizGetListener {
	public static boolean reloadWS; //Default to off.

	/**
	 * journalListView is null when the inflated layout has no journal list, so every use of it is
	 * guarded.
	 */
	private ListView expListView, journalListView;
	private MedFeedListAdapter adapter, journalArticleAdapter;


	/**
	 * Kept so a re-inflated layout can rebuild its adapter without fetching the feed again.
	 */
	private MedstreamFeeds medFeeds;
	private List<MedstreamModel> listDataHeader;
	private HashMap<MedstreamModel, List<MedstreamModel>> listDataChild;
	private Context context;
	private int page;
	private View footerLV,rootView;
	private ProgressBar loadMorePB;
	private TextView loadMoreTV;
	private LayoutInflater mInflater; 
	/**
	 * Id of the last tapped quiz, saved at tap time and read in getQuizDetails when the quiz
	 * request answers.
	 */
	private String quizID;
	DisplayMetrics dm;
	 ShowcaseView showcaseView;
	 double densityDpi;



	/**
	 * Work starts here, before any view exists, so feedItemSuccessResponse may run while the list
	 * views are still null. context is later cast to Activity, so it must be one.
	 */
	public MedstreamFragment(Context context, String userID,DisplayMetrics dm) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		page = 1;
		this.dm = dm;
		this.densityDpi = dm.densityDpi;
		RenririoUtilities.showProgressDialog(context, "Loading...");
		medstreamWS2 = new FeedItemGetAllForUser(context,this);
		
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The ad unit answer arrives at AdRequestSuccess or AdRequestFailed.
		AdUnitGetForUiSectionType adUnitWS = new AdUnitGetForUiSectionType("1", context, this);

		setHasOptionsMenu(true);
		 // keep fragment instance on configuration change
        setRetainInstance(true);
		// This FrameLayout becomes the fragment's view, the container that onConfigurationChanged
		// later finds through getView() and refills.
		FrameLayout frameLayout=new FrameLayout(getActivity());
		  populateViewForOrientation(inflater, (ViewGroup) frameLayout);
		super.onCreate(savedInstanceState);
		Log.d("reached_med","");
		return frameLayout;
		
		
	}
	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
		
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.toplevel_actionbar_menu, menu);
	}

   
	/**
	 * Runs only when the host activity handles configuration changes itself; the layout is rebuilt
	 * in place instead of the fragment being re-created.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    LayoutInflater inflater = LayoutInflater.from(getActivity());
	    populateViewForOrientation(inflater, (ViewGroup) getView());
	}
	/**
	 * Every menu item, whatever its id, shows the progress dialog and requests the feed again.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		RenririoUtilities.showProgressDialog(context, "Loading...");
		medstreamWS2 = new FeedItemGetAllForUser(context,this);
		return super.onOptionsItemSelected(item);
	}
	private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup) {
		// Clears the old layout so the inflate below adds only one copy; with a non-null root,
		// inflate attaches the layout and returns that root, so rootView is the container itself.
		viewGroup.removeAllViewsInLayout();
		rootView = (View) inflater.inflate(R.layout.medstream_layout, viewGroup);
		expListView = (ListView) rootView.findViewById(R.id.lvExpMedstream);
		journalListView = (ListView)rootView.findViewById(R.id.journal_new_article);
		RenririoUtilities.setAddView(rootView, context);
		
		
		footerLV = mInflater.inflate(R.layout.footer_lv, null);
		loadMorePB = (ProgressBar) footerLV.findViewById(R.id.loadMorePB);
		loadMoreTV = (TextView) footerLV.findViewById(R.id.loadMoreTV);
		
		initClickListeners();
		
		// adapter is non-null only once a feed has arrived; the adapter flag records whether this
		// layout has a journal list, so rotating into a layout that has one rebuilds with true.
		if(adapter!=null){
			if(journalListView!=null){
				
			journalListView.setAdapter(journalArticleAdapter);
		     adapter = new MedFeedListAdapter(context, medFeeds,true);
			}
			else{
				 adapter = new MedFeedListAdapter(context, medFeeds,false);
			}
			expListView.setAdapter(adapter);
		}
	}
	
	/**
	 * Works out the screen diagonal in inches from pixel size and dpi; for example, 1920x1200 at
	 * 240 dpi is about 9.4 inches, and since that is over 6.5 and wider than tall, the padding is
	 * (1920-1200)/2 - 40 = 320 px on each side. In portrait the padding is 0.
	 */
	private void setLayoutPadding(){
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		double densityDpi = (double)dm.densityDpi;
		Point size = new Point( );
		display.getSize( size );
		double width = (double) size.x;
		double height = (double) size.y;
		double x = Math.pow(width/densityDpi, 2);
		double y = Math.pow(height/densityDpi, 2);
		double screenInches = Math.sqrt(x + y);
		Log.e("screnn Inch",""+width+":"+height+":"+screenInches+"::");
		if(screenInches > 6.5) {
			Log.e("screendimen",""+width+":"+height);
			int padding = 0;
			if(width > height) {
				padding = (int)(width - height)/2 - 40;
			}
			expListView.setPadding(padding,0,padding,0);
		}
		
   	}

	private void initClickListeners() {
		
		

		// Sets long click listener.
		expListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
		int position, long id) {
		// Returning false leaves the long press unconsumed.
		return false;
		}
			});
		if(journalListView!=null){
			journalListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> list, View rowView,
						int position, long id) {
					// Relies on the adapter storing each row's MedstreamFeedItem as the row view's
					// tag.
					MedstreamFeedItem feed = (MedstreamFeedItem) rowView.getTag();
		               Intent intent = new Intent(context,
		                       MyPageArticlesActivity.class);
		               intent.putExtra("JournalID", feed.getJournalID());
		               // The name is everything after the first "<b>" with all "</b>" removed;
		               // "Issue of <b>Heart</b> out" gives "Heart out". Text without "<b>" has no
		               // index 1, and the lookup throws.
		               intent.putExtra("journalname", feed.getItemText().split("<b>")[1].replace("</b>", ""));
		               context.startActivity(intent);
					
				}
				
			});
			
		}
		expListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> list, View rowView,
					int position, long id) {
				MedstreamFeedItem feed = (MedstreamFeedItem) rowView.getTag();
	               Intent intent = null;
	               // The ids are tested in this order and the first match wins, so an item with
	               // both a journal id and an article id opens the journal; items matching none
	               // open their external URL in WebviewActivity.
	               if (feed.getAlertTermID() != 0) {
	            	    intent = new Intent(context,
		                        AlertDetailsActivity.class);
		                intent.putExtra("intAlertTermClickID", feed.getAlertTermID());
		                intent.putExtra("alertID", feed.getAlertTermID());
		                intent.putExtra("alertName", feed.getItemText().split("<b>")[1].replace("</b>", ""));
		                context.startActivity(intent);
	               
	               }
	               else if (feed.getJournalID() != 0) {
	                   intent = new Intent(context,
	                           MyPageArticlesActivity.class);
	                   intent.putExtra("JournalID", feed.getJournalID());
	                   intent.putExtra("journalname", feed.getItemText().split("<b>")[1].replace("</b>", ""));
	                   context.startActivity(intent);
	               } else if (feed.getQuizID() != 0) {
	            	   // Stored because getQuizDetails receives only the status and score, not the
	            	   // id.
	            	   quizID =""+feed.getQuizID();
	            	   QuizGet getquiz =  new QuizGet(context, feed.getQuizID(),MedstreamFragment.this);
	            	   
	               } else if (feed.getForumTopicID() > 0) {
	            	   intent = new Intent(context,
	            			   
										ForumPostDetailsActivity.class);
								intent.putExtra("forumTopicID", "" + feed.getForumTopicID());
								context.startActivity(intent);
	               } else if (feed.getArticleID() > 0) {
					// ArticleDetailTask reports back through articleDetailsSuccess, which opens
					// the detail screen.
					new ArticleDetailTask(context, "" + feed.getArticleID(), 1, MedstreamFragment.this).execute(new URL[0]);
	               } else {
	            	   intent = new Intent(context,
	                           WebviewActivity.class);
	                   intent.putExtra("url", feed.getExternalUrl());
	                   intent.putExtra("renririoUrl", feed.getExternalUrl());
	                   intent.putExtra("fileName", feed.getItemText());
	                   startActivity(intent);
	               }
				
			}
			
		});
		
	}

	

	@Override
	public void articleDetailsSuccess() {
		RenririoUtilities.dismissProgressDialog();
		Intent intent = new Intent(context, ArticleDetailActivity.class);
		
		// The external id is read from Constants.ArticleDetailView, not from the callback
		// arguments.
		intent.putExtra("ExternalID", Constants.ArticleDetailView.ExternalID);
		intent.putExtra("name",1);

		startActivity(intent);

		
	}

	@Override
	public void articleDetailsFailed() {
		
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void articleDetailsSuccess(ArticleModel data) {
		
	}

	@Override
	public void AdRequestSuccess(AdUnit adDetails) {
		// When the signup flag is set, this ad is skipped once and the flag is cleared, so the
		// next ad response is shown.
		if (!Constants.isFromSignup)
        {
        	RenririoUtilities.SetAdvertisement(getActivity(), context, adDetails);
        }
        else
        {
        	Constants.isFromSignup = false;
        }
		
	}

	@Override
	public void AdRequestFailed() {
		
	}
	 
	/**
	 * Static, so it is shared by every instance: only the first successful feed load in the
	 * process leaves the showcase visible, and later ones hide it at once.
	 */
	private static boolean check = true;
	@Override
	public void feedItemSuccessResponse(MedstreamFeeds feeds) {
		medFeeds = feeds ;
		
		// The main adapter is built twice when a journal list exists; the second one, with flag
		// true, is the one bound.
		adapter = new MedFeedListAdapter(context, feeds,false);
		journalArticleAdapter = new MedFeedListAdapter(context,feeds.getJournalArticleFeeds());
		if(journalListView!=null){
			
			
		journalListView.setAdapter(journalArticleAdapter);
	     adapter = new MedFeedListAdapter(context, feeds,true);
		}
		
		 // The response can arrive before onCreateView has inflated the list, since the request
		 // starts in the constructor; medFeeds then lets populateViewForOrientation bind it later.
		 if(expListView!=null){
		 expListView.setAdapter(adapter);
		 }
		 RenririoUtilities.dismissProgressDialog();

		 ActionViewTarget targetView = new ActionViewTarget((Activity)context,ActionViewTarget.Type.OVERFLOW);
			// singleShot(12) makes ShowcaseView show this introduction only once for that id.
			showcaseView = new ShowcaseView.Builder((Activity)context,true)
			        .setStyle(R.style.CustomShowcaseTheme)
					.setContentTitle("Medstream is an efficient and convenient way to keep up with:\n* Breaking medical research featured in the news \n* Trending articles\n* Updates to journals and alerts \n* Recommended Articles \n* and more!" +  "\n\nIt goes great with your morning coffee! ")

					.singleShot(12).build();
			
			if(!check){
				showcaseView.hide();

			}
			check = false;
		
	}
	
	@Override
	public void feedItemFailureResponse() {
		
	}
	private FeedItemGetAllForUser medstreamWS2;

	@Override
	public void getQuizDetails(boolean isActive,String score) {
		Log.e("score","score = "+score);
		 
		// An active quiz whose score contains "anyType" opens the question screen; otherwise the
		// score screen gets "isActive" with a non-empty score or "notTaken" with an empty one, so
		// inactive with "80" sends isActive="isActive", percent="80".
		if (isActive && score.contains("anyType")) {
			 Intent intent = new Intent(context,
                 QuizQuestionActivity.class);
			 intent.putExtra("QuizID",""+quizID);
				context.startActivity(intent);
		}
		else{
				              
			Intent intent = new Intent(context, QuizShowScoreActivity.class);
			
			intent.putExtra("QuizID", ""+quizID);
			if (!score.equals("")) {
				intent.putExtra("isActive", "isActive");
				intent.putExtra("percent", score);
			} else {
				intent.putExtra("isActive", "notTaken");
				intent.putExtra("percent", score);
			}
			context.startActivity(intent);
		}
		
	}
	@Override
	public void getQuizfailed() {
		
	}
	/**
	 * Scrolls another view vertically so that it follows the list, using the list's own scroll
	 * distance in pixels.
	 */
	public class SyncedScrollListener implements AbsListView.OnScrollListener
		{
		    private View mSyncedView;
		    
		    int oldVisibleItem = -1;
		    int prevHeight = 0;
		    int currentHeight = 0;
		    /**
		     * Running total of the heights of rows that have left the top; with 100 px rows,
		     * moving the first visible item from 0 to 1 makes it 100, and moving back makes it 0
		     * again.
		     */
		    int offset = 0;

		    public SyncedScrollListener(View syncedView)
		    {
		        if (syncedView == null)
		        {
		            throw new IllegalArgumentException("syncedView is null");
		        }
		        
		        mSyncedView = syncedView;
		    }

		    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		    {
		        int[] location = new int[2];
		        // With no visible rows there is no first child to measure, so nothing is scrolled.
		        if(visibleItemCount == 0)
		        {
		        }
		        else
		        {
		            if(oldVisibleItem != firstVisibleItem)
		            {
		                if(oldVisibleItem < firstVisibleItem)
		                {
		                    prevHeight = currentHeight;
		                    currentHeight = view.getChildAt(0).getHeight();
		                    offset += prevHeight;
		                }
		                else
		                {
		                    currentHeight = view.getChildAt(0).getHeight();
		                    View prevView = view.getChildAt(firstVisibleItem - 1);
		                    if (prevView != null){
		                        prevHeight = prevView.getHeight();
		                    } else
		                    	prevHeight = 0;
		                    offset -= currentHeight;
		                }
		                oldVisibleItem = firstVisibleItem;
		            }
		            view.getLocationOnScreen(location);
		            int listContainerPosition = (int)location[1];
		            view.getChildAt(0).getLocationOnScreen(location);
		            int currentLocation = (int)location[1];
		            // Distance of the first row above the list's top plus offset; a first row 30
		            // px above the top with offset 100 scrolls the synced view to 130.
		            int blah = listContainerPosition - currentLocation + offset;
		            mSyncedView.scrollTo(0, blah);
		        }
		    }

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
		}

	
}
