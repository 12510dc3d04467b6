/*
 * Shows landmark article categories in a list that three buttons switch between, and hosts a web
 * view whose links are handed to an external viewer. onCreateView starts a
 * GetLandMarkArticleCategories request and a GetPremiumUrl request, passing this fragment as their
 * listener. It builds the views before wiring the listeners, because the listeners read the fields
 * that initViews sets. landMarkCategories stores the category, topic and drug class lists. Each
 * button then points the shared data field at one of those lists and rebuilds the adapter, and a
 * row tap indexes into whichever list data holds at that moment.
 */
package com.renririo.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.renririo.activities.LandMarkArticleListActivity;
import com.renririo.adapters.LandMarksListAdapter;
import com.renririo.listeners.GetPremiumUrlListener;
import com.renririo.listeners.LandMarkCategoriesListener;
import com.renririo.models.CategoryModel;
import com.renririo.webservices.GetLandMarkArticleCategories;
import com.renririo.webservices.GetPremiumUrl;
import com.docphinapp.R;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.analytics.tracking.android.EasyTracker;
import com.utility.renririo.RenririoUtilities;

import java.util.ArrayList;

public class LandMarksFragment extends Fragment implements LandMarkCategoriesListener, GetPremiumUrlListener {
	
	
	private Context context;
	
	/**
	 * data is the list currently bound to listView and always aliases one of the other three (or
	 * is null before landMarkCategories runs); category, topic and drugClass keep the three lists
	 * so the buttons can swap between them without a new request.
	 */
	private ArrayList<CategoryModel> data, category, topic, drugClass;
    private ListView listView;
    private Button specialitesBtn,titleBtn,drugClassBtn;
    private LandMarksListAdapter adapter;
    /**
     * Marker views under the three buttons; the one for the selected button is given a 10 px tall
     * layout and the other two a 1 px one.
     */
    private View specialitiesView,titleView,drugClassView;
    
	private WebView nonPremiumView;
	private ShowcaseView showcaseView;
	/**
	 * Premium link from GetPremiumUrlSuccessResult; while it is non-null, every link tapped in
	 * nonPremiumView opens this URL instead of the tapped one.
	 */
	private String renririoUrl;
	
	/**
	 * Public no-argument constructor, which the framework uses to re-create a fragment.
	 */
	public LandMarksFragment(){
		
	}
	
	/**
	 * The context must be an Activity: initViews casts it for ShowcaseView, and it is used to
	 * start activities. onCreateView sets it to the host activity each time the view is created.
	 */
	public LandMarksFragment(Context context){
		this.context = context;
	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Replaces any context given to the constructor with the host activity for this view.
		context = getActivity();
		// Keeps this instance, with its lists and premium URL, across configuration changes
		// instead of creating a new one.
		setRetainInstance(true);
		GetLandMarkArticleCategories categoriesGet = new GetLandMarkArticleCategories(context,this);
		View rootView = inflater.inflate(R.layout.landmark_fragment_layout,container,false);
		// Must come before initClickListeners, which attaches listeners to the views found here
		// and loads the page into nonPremiumView.
		initViews(rootView);
		initClickListeners();
		// Either result callback dismisses the shared progress dialog; only success changes where
		// web view links lead.
		new GetPremiumUrl(context, this);
		return rootView;
	}
	
	private void initViews(View rootView){
		listView = (ListView)rootView.findViewById(R.id.documents_list);
        specialitesBtn = (Button)rootView.findViewById(R.id.specialitiesButton);
        titleBtn = (Button)rootView.findViewById(R.id.titlesButton);
        drugClassBtn = (Button)rootView.findViewById(R.id.drugclassButton);
        specialitiesView = rootView.findViewById(R.id.firstblueMark);
        titleView = rootView.findViewById(R.id.secondblueMark);
        drugClassView = rootView.findViewById(R.id.thirdblueMark);
        
        //Web View
        nonPremiumView = (WebView) rootView.findViewById(R.id.nonPremiumWebView);
        // Settings and the WebViewClient are applied here, before initClickListeners loads the
        // first page.
        setnonPremiumView();
      //Showcase View
  		showcaseView = new ShowcaseView.Builder((Activity)context)
  				.setTarget(new ViewTarget(specialitesBtn))
  				.setStyle(R.style.CustomShowcaseTheme3)
  				.setContentTitle(context.getText(R.string.specialities_button_explanation) +"\n\n"+context.getText(R.string.specialities_explanation))
  				.singleShot(16).build();
  		// The showcase built above points at the specialities button and needs context to be an
  		// Activity; singleShot(16) makes ShowcaseView show it only once for that id.
  		showcaseView.setButtonText("Close");
        
	}
	
	private void initClickListeners(){
		// position indexes into data because the adapter was built from the same list; for
		// example, after the drug class button and a tap on the third row, the third drug class's
		// id and name are sent, both turned into strings.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
				Intent intent = new Intent(context,
						LandMarkArticleListActivity.class);
				intent.putExtra("LandmarkArticleId", ""+data.get(position).getCategoryID());
				intent.putExtra("LandmarkArticleName", ""+data.get(position).getCategoryName());
				context.startActivity(intent);
			}
			
		});
		   // Same width and weight for both; only the height differs, 1 px unselected against 10
		   // px selected, which marks the active button.
		   final LinearLayout.LayoutParams viewNotFocused = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.WRAP_CONTENT, 1, 0.50f);
	        final LinearLayout.LayoutParams viewFocused = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.WRAP_CONTENT, 10, 0.50f);
		
		//get Premium 
	
		nonPremiumView.loadUrl("https://www.renririo.com/mobile-go-premium-landmark");

		titleBtn.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				
				data = topic;
				specialitiesView.setLayoutParams(viewNotFocused);
	            titleView.setLayoutParams(viewFocused);
	            drugClassView.setLayoutParams(viewNotFocused);
	            context
	                    .getApplicationContext()
	                    .getSharedPreferences("RenririoSettings", Activity.MODE_PRIVATE);
                // topic stays null until landMarkCategories runs; until then the list keeps its
                // previous adapter.
                if (data != null) {
		           
		            adapter = new LandMarksListAdapter(data, context);
		            listView.setAdapter(adapter);
		        }
				
				
			}
			
		});
		
		drugClassBtn.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				// Shows the list and hides the premium web view before switching to the drug class
				// list.
				listView.setVisibility(View.VISIBLE);
		 		nonPremiumView.setVisibility(View.GONE);
				data = drugClass;
				specialitiesView.setLayoutParams(viewNotFocused);
	            drugClassView.setLayoutParams(viewFocused);
	            titleView.setLayoutParams(viewNotFocused);
                if (data != null) {
		           
		            adapter = new LandMarksListAdapter(data, context);
		            listView.setAdapter(adapter);
		        }
				
			}
			
		});
		
		specialitesBtn.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				// Same switch as the drug class button, but to the category list, with the first
				// marker shown as selected.
				listView.setVisibility(View.VISIBLE);
		 		nonPremiumView.setVisibility(View.GONE);
				data = category;
				drugClassView.setLayoutParams(viewNotFocused);
				specialitiesView.setLayoutParams(viewFocused);
	            titleView.setLayoutParams(viewNotFocused);
                if (data != null) {
		           

		            adapter = new LandMarksListAdapter(data, context);
		            listView.setAdapter(adapter);
		        }
				
			}
			
		});
	}
	
	
	
	/**
	 * Registers a "LandMarks" screen view with the analytics tracker each time the fragment
	 * starts.
	 */
	@Override
	    public void onStart() {
	        super.onStart();
	    	EasyTracker.getInstance().setContext( getActivity());
	        EasyTracker.getTracker().sendView("LandMarks");
	    }


    public void landMarkError() {
        
    }


    /**
     * Shows the categories list first and makes data alias it, so a row tap before any button
     * press reads from categories.
     */
    public void landMarkCategories(ArrayList<CategoryModel> categories,
            ArrayList<CategoryModel> topics, ArrayList<CategoryModel> drugClass) {
        data = categories;
        category = categories;
        topic = topics;
        this.drugClass = drugClass;
    
        adapter = new LandMarksListAdapter(data, context);
        listView.setAdapter(adapter);
        
    }

    @Override
    public void onStop() {
  
        super.onStop();
    }
    /**
     * Enables JavaScript, DOM storage, wide viewport and built-in zoom, and fixes the user agent
     * to the literal "Android".
     */
    private void setnonPremiumView() {
        nonPremiumView.getSettings().setLoadWithOverviewMode(true);
        nonPremiumView.getSettings().setUseWideViewPort(true);
		nonPremiumView.getSettings()
				.setJavaScriptEnabled(true);
		nonPremiumView.getSettings()
				.setJavaScriptCanOpenWindowsAutomatically(true);
		nonPremiumView.getSettings().supportZoom();
		nonPremiumView.getSettings()
				.getDisplayZoomControls();
		nonPremiumView.getSettings()
				.setLoadWithOverviewMode(true);
		nonPremiumView.getSettings().setUseWideViewPort(true);
		nonPremiumView.getSettings()
				.setDomStorageEnabled(true);
		nonPremiumView.getSettings().setUserAgentString("Android");
		nonPremiumView.getSettings()
				.setBuiltInZoomControls(true);
	

		nonPremiumView
				.setWebViewClient(new WebViewClient() {

					@Override
					public void onPageStarted(
							WebView view, String url,
							Bitmap favicon) {
						super.onPageStarted(view,
								url, favicon);
					}

					// Every navigation inside the web view is sent to an ACTION_VIEW intent, and
					// returning true stops the web view from loading it itself; the premium URL,
					// once known, takes precedence over the tapped one.
					@Override
					public boolean shouldOverrideUrlLoading(
							WebView view, String url) {
						Intent intentUrl = new Intent(
								Intent.ACTION_VIEW);
						
						if (renririoUrl != null) {
							intentUrl.setData(Uri
									.parse(renririoUrl));
						} else {
							intentUrl
									.setData(Uri
											.parse(url));
						}
				
							context.startActivity(intentUrl);
						
						

						return true;

					}

					@Override
					public void onReceivedSslError(
							WebView view,
							SslErrorHandler handler,
							SslError error) {

						// Cancelling makes the load stop on any certificate error instead of
						// showing the page.
						handler.cancel();
					}

					@Override
					public void onPageFinished(
							WebView view, String url) {
					}

					@Override
					public void onReceivedError(

					WebView view, int errorCode,
							String description,
							String failingUrl) {
						// The error description is appended directly after the fixed text, with no
						// separator.
						Toast.makeText(
								context,
								"Page not found!"
										+ description,
								Toast.LENGTH_SHORT)
								.show();

					}
				});
	}

	/**
	 * The parameter named data is the premium URL string; it is stored in renririoUrl and leaves
	 * the list field data untouched.
	 */
	public void GetPremiumUrlSuccessResult(String data) {
		renririoUrl = data;
		RenririoUtilities.dismissProgressDialog();
	}

	public void GetPremiumUrlFailedResult() {
		RenririoUtilities.dismissProgressDialog();
	}


}
