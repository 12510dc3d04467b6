/*
 * Shows a non-focusable popup that offers email and Twitter sharing for an article or PDF link.
 * Each constructor builds a plain-text ACTION_SEND intent with a subject and message. It then
 * looks for an installed activity whose package starts with "com.twitter.android" and pins the
 * intent to it. When none is found it hides the Twitter option and its divider line. onClick
 * either opens a fresh email chooser or starts the prepared Twitter intent, and dismisses the
 * popup either way.
 */
package com.utility.renririo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.docphinapp.R;

import java.util.ArrayList;
import java.util.List;

public class MedStreamSharePopupWindow extends PopupWindow implements View.OnClickListener, View.OnTouchListener {

	private TextView shareEmail, shareTwitter;
	private String title, url, renririoUrl;
	private Context context;
	private ArrayList<Constants.MyPageView> data = null;
	private int articleId;
	private View line;

	/**
	 * With this constructor renririoUrl stays null, so the email link falls back to pdfURL.
	 */
	public MedStreamSharePopupWindow(Context context, View contentView, String pdfURL, String title) {
		// The final false makes the popup non-focusable.
		super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		this.context = context;				
		this.title = title;
		this.url = pdfURL;
		
		shareEmail = (TextView) contentView.findViewById(R.id.shareEmail);
		shareTwitter = (TextView) contentView.findViewById(R.id.shareTwitter);
		line =  contentView.findViewById(R.id.line);
		
		shareEmail.setOnClickListener(this);		
		shareTwitter.setOnClickListener(this);
		
		String subject = title + "via @medapp"+pdfURL;
		// With title "Heart study" and pdfURL "p.pdf" the text reads "Heart study via @medapp
		// p.pdf".
		String message = title + " via @medapp " +pdfURL;
		
		intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, message);
		
		PackageManager packManager = context.getPackageManager();		
		// MATCH_DEFAULT_ONLY keeps only activities in the default category, which startActivity
		// can launch from an implicit intent.
		List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);		
		boolean resolved = false;
		
		for(ResolveInfo resolveInfo : resolvedInfoList){			
			// Prefix match, so the first installed package with that prefix wins.
			if(resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")){				
				// An explicit component makes the share open that app directly, with no chooser.
				intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);				
				resolved = true;				
				break;
			}
		}		
		// The intent stays implicit here, but it is not used because the Twitter option is hidden.
		if(!resolved){
			
			line.setVisibility(View.GONE);
			shareTwitter.setVisibility(View.GONE);
				
			// not found.
			
		}
	}

	/**
	 * Built by either constructor and reused by the Twitter branch of onClick.
	 */
	private Intent intent;
	public MedStreamSharePopupWindow(Context context, View contentView, String url, String title , int articleID, String renririoUrl){
		super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		this.context = context;				
		this.title = title;
		this.url = url;
		this.renririoUrl = renririoUrl;
		articleId = articleID;
		
		shareEmail = (TextView) contentView.findViewById(R.id.shareEmail);
		shareTwitter = (TextView) contentView.findViewById(R.id.shareTwitter);
		line =  contentView.findViewById(R.id.line);
		
		shareEmail.setOnClickListener(this);		
		shareTwitter.setOnClickListener(this);
		
		String subject = title + "via @medapp"+url;
		
		
		// The message links to the article page by id, not to url. For example, articleID 42 makes
		// the text end in "article/42".
		String message = title + " via @medapp https://www.medapp.example/medstream/article/"+articleId;
		
		intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, message);
		
		PackageManager packManager = context.getPackageManager();		
		List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);		
		boolean resolved = false;
		
		for(ResolveInfo resolveInfo : resolvedInfoList){			
			if(resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")){				
				intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);				
				resolved = true;				
				break;
			}
		}		
		if(!resolved){
			
			line.setVisibility(View.GONE);
			shareTwitter.setVisibility(View.GONE);
				
			// not found.
			
		}
	}

	@Override
	public void onClick(View view) {
		
		switch(view.getId()) {
			
		case R.id.shareEmail : 
			
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
        	i.setType("message/rfc822");
        	i.putExtra(android.content.Intent.EXTRA_SUBJECT,"Found on MedApp: " +" "+ title);
        	// Prefers renririoUrl and falls back to url. The field is overwritten, so later clicks
        	// reuse the chosen link.
        	renririoUrl = renririoUrl != null ? renririoUrl : url;
        	
        	// fromHtml turns the markup into styled text so mail clients show links. htmlEncode
        	// escapes the title, and String.valueOf turns a null title into "null".
        	i.putExtra(android.content.Intent.EXTRA_TEXT,Html.fromHtml("Check out this article: "+"<a href='"+renririoUrl+"'>"+TextUtils.htmlEncode(String.valueOf(title)) +"</a>"+" <br/><br/><i><a href='www.medapp.example'>Found on MedApp</a></i>"));

        	 try {
     			// With no matching email app, startActivity throws and the catch shows the toast.
     			context.startActivity(Intent.createChooser(i,"Send mail..."));
     		} catch (Exception e) {
     			RenririoUtilities.showToast(context, "There are no email clients installed.");
     		}
        	 this.dismiss();
        	 break;
		case R.id.shareTwitter :
			
				try {
	      			// If the pinned app was removed after the popup was built, the launch throws
	      			// and the toast is shown.
	      			context.startActivity(this.intent);
	      		} catch (Exception e) {
	      			RenririoUtilities.showToast(context, "Twitter app isn't found");
	      		}
				this.dismiss();
				
			break;
			
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so it still reaches other handlers after
		// the popup closes.
		this.dismiss();
		return false;
	}
}
