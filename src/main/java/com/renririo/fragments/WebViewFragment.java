/*
 * Inflates a layout holding a web view and a progress bar, turns on JavaScript and loads the
 * address given to the constructor. A WebViewClient shows the bar when a page starts loading, then
 * hides it when the page finishes or a load error arrives, adding a toast for the error.
 */
package com.renririo.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.docphinapp.R;
import com.utility.renririo.RenririoUtilities;

/**
 * Shows one web page inside the main screen (the drawer's CME / premium row).
 */
@SuppressLint("ValidFragment")
public class WebViewFragment extends Fragment {

	private String url;
	private Context context;

	public WebViewFragment() {
	}

	/**
	 * The address is loaded each time the view is created, and the context is used only for the
	 * error toast.
	 */
	public WebViewFragment(String url, Context context) {
		this.url = url;
		this.context = context;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_webview, container, false);
		final ProgressBar progressbar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		WebView webView = (WebView) rootView.findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressbar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressbar.setVisibility(View.GONE);
			}

			// Hides the bar just as onPageFinished does and appends the WebView's description
			// directly to the message with no space between them, so a description
			// "net::ERR_FAILED" shows as "Page not found!net::ERR_FAILED".
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				progressbar.setVisibility(View.GONE);
				RenririoUtilities.showToast(context, "Page not found!" + description);
			}
		});
		// The caller's address may start with a space.
		webView.loadUrl(url.trim());
		return rootView;
	}

}
