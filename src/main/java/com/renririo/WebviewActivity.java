/*
 * Web page viewer driven by intent extras. onCreate sets up the WebView and loads the url extra,
 * and a WebViewClient drives the progress bar and the error toast. onCreateOptionsMenu builds the
 * share popup and copies the link details into Constants.GetTwitterShareConstants.
 * onOptionsItemSelected uses that popup along with the WebView's back history. The popup is built
 * only when the share menu is inflated, so the share item never appears without it.
 */
package com.renririo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.docphinapp.R;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;
import com.utility.renririo.MedStreamSharePopupWindow;

/**
 * Shows the "url" extra in a WebView, titled with "fileName". A share menu is offered unless the
 * title is "Renririo".
 */
public class WebviewActivity extends Activity{

	private WebView webView;
	private MedStreamSharePopupWindow sharePopupWindow;
	/**
	 * title also decides in onCreateOptionsMenu whether the share menu and popup exist.
	 */
	private String Url,title,renririoUrl;
	private ProgressBar progressbar;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// The url extra is required, because a null value would make the contains check below
		// throw.
		Url=getIntent().getStringExtra("url");
		title=getIntent().getStringExtra("fileName");
		renririoUrl=getIntent().getStringExtra("renririoUrl");
		getActionBar().setTitle(title);
		setContentView(R.layout.activity_webview);
		
		progressbar=(ProgressBar)findViewById(R.id.progressBar1);
		
		webView=(WebView)findViewById(R.id.webview);
		webView.getSettings().setLoadWithOverviewMode(true);
		  webView.getSettings().setUseWideViewPort(true);
		  webView.getSettings().setJavaScriptEnabled(true);
		  webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		  webView.getSettings().supportZoom();
		  webView.getSettings().getDisplayZoomControls();
		  webView.getSettings().setLoadWithOverviewMode(true);
		  webView.getSettings().setUseWideViewPort(true);
		  webView.getSettings().setDomStorageEnabled(true);
		  webView.getSettings().setUserAgentString("Android");
		  webView.getSettings().setBuiltInZoomControls(true);
		  
		  if(!Url.contains("http")) {
			  Url = "http://"+Url;
		  }
		  
		  Log.e("Url", Url);
		  
		  // Only the loaded URL is prefixed and trimmed; the share popup and share constants read
		  // the raw extra.
		  webView.loadUrl(Url.trim());
		  webView.setWebViewClient(new WebViewClient() {
			  
			  @Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressbar.setVisibility(View.VISIBLE);
			}
			
				// Returning false keeps every link inside this WebView instead of handing it to
				// another app.
				@Override
			    public boolean shouldOverrideUrlLoading(WebView view, String url) {
			        return false;
			    }
				
				@Override
				public void onReceivedSslError(WebView view,
						SslErrorHandler handler, SslError error) {
					 // Any certificate error cancels the load instead of proceeding.
					 handler.cancel();
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {
					progressbar.setVisibility(View.GONE);
				}
				
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					progressbar.setVisibility(View.GONE);
					// The WebView's error description is appended directly after "Page not found!"
					// with no separator.
					RenririoUtilities.showToast(WebviewActivity.this, "Page not found!"+description);
				}
			  
			});
		  
		
		
	}
	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
		case android.R.id.home:
			// The null check covers screens titled "Renririo", where no popup is built.
			if(sharePopupWindow!=null)
				sharePopupWindow.dismiss();
			// Goes back one page when history allows, and leaves the screen only when there is
			// nothing to go back to.
			if(!checkGoBack())
			finish();
			break;
			
		case R.id.menu_share:
			RenririoUtilities.trackEvent(this, "Share Button", "Share Button click action", "Share Button Label");
			View buttonView = findViewById(R.id.menu_share);
			// Tapping share again while the popup is open closes it; otherwise it opens anchored
			// under the share button.
			if (sharePopupWindow.isShowing())
				sharePopupWindow.dismiss();
			else
				sharePopupWindow.showAsDropDown(buttonView);
			return true;
			
		case R.id.menu_refresh:
			if(sharePopupWindow!=null)
				sharePopupWindow.dismiss();
			// After reloading, the case falls through to the super call.
			webView.reload();
			
			
		}
		
		return super.onOptionsItemSelected(item);
		
	}
	/**
	 * Returns true only if it navigated back one page.
	 */
	public boolean checkGoBack()
    {
                     boolean decide=false;
                   if(webView.canGoBack())
                   {
                   webView.goBack();
                   decide=true;
                   }
                   else
                   {
                    decide=false;
                   }
return decide; 

    }
	@Override 
	 public boolean onCreateOptionsMenu(Menu menu) {

	        // Only a title exactly equal to "Renririo" suppresses the menu; a null title gets the
	        // menu and popup.
	        if(!"Renririo".equals(title)){
	            getMenuInflater().inflate(R.menu.share_menu, menu);

	            Constants.GetTwitterShareConstants.msUrl=getIntent().getStringExtra("url");
	            Constants.GetTwitterShareConstants.msTitle=getIntent().getStringExtra("fileName");
	            // articleID defaults to 0 when the extra is missing, both here and for the popup.
	            Constants.GetTwitterShareConstants.msArticleId=getIntent().getIntExtra("articleID", 0);

	            sharePopupWindow=new MedStreamSharePopupWindow(this, getLayoutInflater().inflate(R.layout.sharebtn_popup, null),
	                    getIntent().getStringExtra("url"),
	                    getIntent().getStringExtra("fileName"),
	                    getIntent().getIntExtra("articleID", 0),
	                    getIntent().getStringExtra("renririoUrl"));
	            // The popup is registered as its own touch interceptor.
	            sharePopupWindow.setTouchInterceptor(sharePopupWindow);
	            sharePopupWindow.setTouchable(true);
	            sharePopupWindow.setOutsideTouchable(true);
	        }


	        return super.onCreateOptionsMenu(menu);
	    }
}
