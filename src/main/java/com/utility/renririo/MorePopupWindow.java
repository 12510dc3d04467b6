/*
 * Shows a popup of share and view actions for the article open in detail view, and carries out
 * each action when its row is tapped. setViews binds the rows, hides some of them, and builds a
 * fallback ArticleModel from the static Constants.ArticleDetailView fields; setData can later swap
 * in a caller's model. onClick branches on the tapped row's ID. It builds an Intent for email,
 * SMS, Facebook, Twitter, the in-app web view or the system browser, or copies the citation to the
 * clipboard. It starts that Intent through the stored Context and dismisses the popup.
 */
package com.utility.renririo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renririo.ArticleDetailWebViewActivity;
import com.renririo.listeners.DeletePDFListener;
import com.renririo.models.ArticleModel;
import com.docphinapp.R;

import java.util.List;

/**
 * This class holds the functionality of the popup window with the share and view options on article details.
 * 
 *
 */
public class MorePopupWindow extends PopupWindow implements View.OnClickListener, View.OnTouchListener {

    /**
     * Shared by the no-proxy, default-browser and Facebook-fallback actions; each assigns a fresh
     * Intent before starting it, so no action depends on a value left by another.
     */
    private Intent intent;
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor edit;
    /**
     * Held in memory from construction, so the value written back is the count read at build time
     * plus the no-proxy taps made through this popup instance.
     */
    private int proxyCount;
    private TextView viewInDefaultBrowser,viewNoProxy,shareEmail,shareText,tweetText, citationText,
            shareFacebook,institutionText;
    private boolean removePDFVisibility = false;
    /**
     * The URL passed to the constructor; when it is non-null, the email and SMS actions send it
     * instead of the model's share URL.
     */
    private String renririoUrl;
    private DeletePDFListener deletePDFListener;
    /**
     * Created in setViews from the static detail-view fields and replaced by setData; every action
     * reads its title, URLs and citation from here.
     */
    private ArticleModel articleData;

    /**
     * The popup wraps its content size and is built non-focusable, so it does not take input focus
     * from the window beneath it.
     */
    public MorePopupWindow(Context context,View contentView, String shareUrl){

        super(contentView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, false);
        setViews(context,contentView, shareUrl);

    }

    /**
     * This method is used to set the Views of the PopupWindow.
     * 
     * @param context
     * @param contentView
     * @param shareUrl
     */
    private void setViews(Context context,View contentView, String shareUrl) {

        // Kept for onClick, which starts every Intent, shows every toast and reaches every system
        // service through it.
        this.context = context;

        //Views declaration
        shareEmail = (TextView) contentView.findViewById(R.id.shareEmail);
        shareText = (TextView) contentView.findViewById(R.id.shareText);
        viewNoProxy = (TextView) contentView.findViewById(R.id.articleNoProxy);
        tweetText = (TextView) contentView.findViewById(R.id.share_twitter);
        citationText = (TextView) contentView.findViewById(R.id.copy_citation);
        shareFacebook = (TextView) contentView.findViewById(R.id.share_facebook);
        viewInDefaultBrowser = (TextView) contentView.findViewById(R.id.viewInDefaultBrowser);

        View line = contentView.findViewById(R.id.line);

        //Click Listeners
        shareEmail.setOnClickListener(this);
        shareText.setOnClickListener(this);
        viewNoProxy.setOnClickListener(this);
        tweetText.setOnClickListener(this);
        citationText.setOnClickListener(this);
        shareFacebook.setOnClickListener(this);
        viewInDefaultBrowser.setOnClickListener(this);

        //Visibility settings in various cases
        viewNoProxy.setVisibility(View.GONE);
        line.setVisibility(View.GONE);

        viewInDefaultBrowser.setVisibility(View.GONE);

        // The proxy count is read from "RenririoSettings" and defaults to 20 when it has never been
        // stored. The no-proxy option raises it by one on each use.
        preferences = context.getSharedPreferences("RenririoSettings", Context.MODE_PRIVATE);
        edit = preferences.edit();
        proxyCount = preferences.getInt("proxycount", 20);

        this.renririoUrl = shareUrl;

        // A model is built here from the static detail-view fields, so onClick has data even when
        // setData is never called.
        articleData = new ArticleModel();



        if(Constants.ArticleDetailView.isNews){
            citationText.setVisibility(View.GONE);
        }

        // With no stored share URL, a short link is derived: the short-link base plus ArticleID
        // for news, or plus ExternalID otherwise. For example, a non-news article with ExternalID
        // 55 gets the base followed by 55.
        if(Constants.ArticleDetailView.ShareURL == null){
            if(Constants.ArticleDetailView.isNews){
                articleData.setShareUrl("http://short.medreader.example/n/"+Constants.ArticleDetailView.ArticleID);
            }
            else{
                articleData.setShareUrl("http://short.medreader.example/n/"+ Constants.ArticleDetailView.ExternalID);
            }

        }else{
            articleData.setShareUrl(Constants.ArticleDetailView.ShareURL);
        }

        // Integer.parseInt throws NumberFormatException when ArticleID is null or not numeric,
        // which aborts construction; the same parsed value also fills the search ID.
        articleData.setArticleID(Integer.parseInt(Constants.ArticleDetailView.ArticleID));
        articleData.setTitle(Constants.ArticleDetailView.Title);
        articleData.setArticleSearchID(Integer.parseInt(Constants.ArticleDetailView.ArticleID));
        articleData.setCitationAuthorsText(Constants.ArticleDetailView.CitationTextComplete);



    }

    /**
     * This method is used to set the article data on the popup window.
     * 
     * @param data
     */
    public void setData(ArticleModel data){

        // onClick reads this same object afterwards, so changes the caller later makes to the
        // model are seen by the actions too.
        this.articleData = data;

        // Same short-link rule as setViews, but read from the model: news uses getArticleID(),
        // others getExternalId(). A model that already has a share URL keeps it unchanged.
        if(articleData.getShareUrl() == null){
            if(articleData.isIsNews()){
                articleData.setShareUrl("http://short.medreader.example/n/"+data.getArticleID());
            }else{
                articleData.setShareUrl("http://short.medreader.example/n/"+data.getExternalId());
            }
            // The institution row is hidden when the model has no institution URL and shown
            // otherwise, provided the row has been bound.
            if(institutionText != null && data.getInstitutionURl() == null){
                institutionText.setVisibility(View.GONE);
            }
            else if(institutionText != null){
                institutionText.setVisibility(View.VISIBLE);
            }
        }
        Log.e("article url",articleData.getShareUrl()+"");
    }
    
    /**
     * Click Listeners
     */
    @Override
    public void onClick(View p) {

        // Each case builds and starts its own Intent, then dismisses the popup; IDs not listed
        // reach default and leave the popup open.
        switch(p.getId()){

            case R.id.shareEmail:
                Intent i = new Intent(Intent.ACTION_SEND);

                if (articleData == null) {

                    i.putExtra(android.content.Intent.EXTRA_SUBJECT,
                            "Found on Medreader: "
                                    + Constants.ArticleDetailView.Title);
                    renririoUrl = renririoUrl != null ? renririoUrl : articleData.getShareUrl();
                    i.setType("text/html");
                    i.putExtra(
                            android.content.Intent.EXTRA_TEXT,
                            Html.fromHtml("Check out this article: "
                                    + "<a href='" + renririoUrl + "'>"
                                    + Constants.ArticleDetailView.Title
                                    + "</a>"+" <br/>"+"<br/><i><a href='www.medreader.example'>"+"Found on Medreader"+"</a></i>"));
                } else {
                         
                    // The constructor's URL wins over the model's share URL, and the result is
                    // stored back in renririoUrl, so later actions on this popup reuse it.
                    renririoUrl = renririoUrl != null ? renririoUrl : articleData.getShareUrl();
                    i.setType("text/html");
                    // The title is HTML-escaped before it goes inside the anchor, so characters
                    // such as < or & stay text; Html.fromHtml then turns the markup into a styled
                    // CharSequence for the mail body.
                    i.putExtra(
                            android.content.Intent.EXTRA_TEXT,
                            Html.fromHtml("Check out this article: "
                                    + "<a href='" + renririoUrl + "'>"
                                    + TextUtils.htmlEncode(String.valueOf(articleData.getTitle()))
                                    + "</a>"+" <br/>"+"<br/><i><a href='www.medreader.example'>"+"Found on Medreader"+"</a></i>"));
                }

                // Any failure to start the chooser is reported to the user as missing email
                // clients instead of crashing.
                try {
                    context.startActivity(Intent.createChooser(i, "Send mail..."));
                } catch (Exception e) {
                    Toast.makeText(this.context,
                            "There are no email clients installed.",
                            Toast.LENGTH_SHORT).show();
                }
                // The popup closes after the attempt, whether or not the chooser started.
                this.dismiss();
                break;

            case R.id.share_facebook:

                Intent facebook = new Intent(Intent.ACTION_SEND);
                String facebookSubject = "";

                if (articleData == null) {

                    String Title=Constants.ArticleDetailView.Title;
                	
                	if (Title.length() < 90) {
                		Title=Constants.ArticleDetailView.Title;
                    } else if (Title.length() > 90) {
                    	Title=Constants.ArticleDetailView.Title.substring(0, 90) + "...";
                    }
                	
                	facebookSubject=Title + " via @medreader"
                		 + " "
                		 + articleData.getShareUrl() + "/";
                } else {
                
                String Title;
              
                // This branch truncates when the model's own title is longer than 90 characters.
                // The length test is applied to the model's own title.
                if (articleData.getTitle().length() < 90) {
                	Title=articleData.getTitle();
                } else {
                	Title=articleData.getTitle();
                	if (Title.length() > 90) {
                		Title=Title.substring(0, 90) + "...";
                	}
                }
                
                // Example: a 120-character title becomes its first 90 characters plus "...", which
                // is 93 characters. The via tag, a space, the share URL and a trailing slash
                // follow it.
                facebookSubject=Title + " via  @medreader"
                       + " "
                       + articleData.getShareUrl() + "/";
                	
                }
                facebook.putExtra(Intent.EXTRA_SUBJECT, facebookSubject);
                facebook.putExtra(Intent.EXTRA_TEXT, facebookSubject);
                facebook.setType("text/plain");
                                
                
                // Lists every activity that accepts this plain-text ACTION_SEND intent, so the
                // Facebook app can be targeted directly when it is installed.
                PackageManager packManager = context.getPackageManager();                
                List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(facebook,  PackageManager.MATCH_DEFAULT_ONLY);
                                
                boolean resolvedFacebook = false;
                for(ResolveInfo resolveInfo: resolvedInfoList){
                    // The first handler whose package starts with the Facebook app's package name
                    // becomes the explicit target, which skips the chooser.
                    if(resolveInfo.activityInfo.packageName.startsWith("com.facebook.katana")){
                    	facebook.setClassName(
                        		resolveInfo.activityInfo.packageName, 
                        		resolveInfo.activityInfo.name );
                        resolvedFacebook = true;
                        break;
                    }
                }
                if(resolvedFacebook == true){
                    context.startActivity(facebook);
                }
                else {                	
                	
                	// Without the app, the share URL with a trailing slash is opened in the
                	// Facebook web sharer through ACTION_VIEW.
                	String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + articleData.getShareUrl() + "/";
	                this.intent = new Intent(Intent.ACTION_VIEW,Uri.parse(sharerUrl));
	                intent.putExtra(Intent.EXTRA_SUBJECT, facebookSubject);
	                intent.putExtra(Intent.EXTRA_TEXT, facebookSubject);
	                context.startActivity(this.intent);
                } 
                this.dismiss();
                break;

            case R.id.shareText:

                // The MMS/SMS content type with an sms_body extra asks messaging apps for a
                // compose screen prefilled with the fixed message followed by the share URL.
                Intent shareTextIntent = new Intent(Intent.ACTION_VIEW);
                shareTextIntent.setType("vnd.android-dir/mms-sms");

                if (articleData == null) {

                    String shareMessage = "";
                    renririoUrl = renririoUrl != null ? renririoUrl : articleData.getShareUrl();
                    shareMessage = "Check out this article I found using Medreader! ";

                    shareTextIntent.putExtra("sms_body", shareMessage + renririoUrl);
                } else {

                    String shareMessage = "";
                    renririoUrl = renririoUrl != null ? renririoUrl : articleData.getShareUrl();
                    shareMessage = "Check out this article I found using Medreader! ";

                    shareTextIntent.putExtra("sms_body", shareMessage + renririoUrl);

                }
                // Failure to start the chooser shows a toast instead of crashing.
                try {
                    context.startActivity(Intent.createChooser(shareTextIntent, "Send text..."));
                }
                catch(Exception e){
                    Toast.makeText(this.context,
                            "Cannot connect to messaging service.",
                            Toast.LENGTH_SHORT).show();
                }
                this.dismiss();
                break;



            case R.id.articleNoProxy:
                // Opens the article's source URL in the app's own web view activity and passes the
                // title under "title".
                intent = new Intent(context,ArticleDetailWebViewActivity.class);
                if(articleData == null){
                    intent.putExtra("URL", Constants.ArticleDetailView.SourceURL);
                    intent.putExtra("title", Constants.ArticleDetailView.Title);
                }
                else {
                    intent.putExtra("URL", articleData.getSourceUrl());
                    intent.putExtra("title", articleData.getTitle());
                }
                context.startActivity(intent);
                // The increment is saved after startActivity returns; commit writes synchronously,
                // so the new count is stored before the popup closes.
                edit.putInt("proxycount", ++proxyCount);
                edit.commit();
                this.dismiss();
                break;

            case R.id.viewInDefaultBrowser:
                try {
                    // Chooses the target: the article URL when the PDF is not free, otherwise the
                    // source URL.
                    intent = new Intent(Intent.ACTION_VIEW);
                    if(articleData == null) {
                        if (!Constants.ArticleDetailView.PdfFree)
                            intent.setData(Uri.parse(Constants.ArticleDetailView.URL));
                        else
                            intent.setData(Uri.parse(Constants.ArticleDetailView.SourceURL));
                    }
                    else{
                        if(!articleData.isPdfFree())
                            intent.setData(Uri.parse(articleData.getURL()));
                        else
                            intent.setData(Uri.parse(articleData.getSourceUrl()));
                    }
                    context.startActivity(intent);
                }
                catch(Exception e){
                    // Any exception, including having no app able to view the URI, is shown in a
                    // long toast with the exception text appended.
                    Toast.makeText(context,new StringBuilder().append("Sorry !!! Unable to view article now").append(e).toString(),Toast.LENGTH_LONG).show();
                }
                this.dismiss();
                break;

            case R.id.share_twitter:

                // Mirrors the Facebook case: the same 90-character truncation and text layout,
                // direct targeting of the installed app when found, and a web fallback otherwise.
                Intent tweetIntent = new Intent(Intent.ACTION_SEND);
                String subject = "";

                if (articleData == null) {

                    String Title=Constants.ArticleDetailView.Title;

                    if (Title.length() < 90) {
                        Title=Constants.ArticleDetailView.Title;
                    } else if (Title.length() > 90) {
                        Title=Constants.ArticleDetailView.Title.substring(0, 90) + "...";
                    }

                    subject=Title + " via @medreader"
                            + " "
                            + articleData.getShareUrl() + "/";
                } else {

                    String Title;

                    if (articleData.getTitle().length() < 90) {
                        Title=articleData.getTitle();
                    } else {
                        Title=articleData.getTitle();
                        if (Title.length() > 90) {
                            Title=Title.substring(0, 90) + "...";
                        }
                    }

                    subject=Title + " via  @medreader"
                            + " "
                            + articleData.getShareUrl() + "/";

                }

                tweetIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                tweetIntent.putExtra(Intent.EXTRA_TEXT, subject);
                tweetIntent.setType("text/plain");

                PackageManager pac = context.getPackageManager();
                List<ResolveInfo> list = pac.queryIntentActivities(tweetIntent,  PackageManager.MATCH_DEFAULT_ONLY);
                
                boolean resolved = false;
                for(ResolveInfo resolveInfo: list){
                    // The first handler whose package starts with the Twitter app's package name
                    // becomes the explicit target.
                    if(resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")){
                        tweetIntent.setClassName(
                    		resolveInfo.activityInfo.packageName, 
                    		resolveInfo.activityInfo.name );
                        resolved = true;
                        break;
                    }
                }
                if(resolved == true){
                    context.startActivity(tweetIntent);
                }
                else {
                    
                	// Without the app, the Twitter web tweet composer opens with the share text in
                	// its text parameter.
                	Uri uri = Uri.parse("https://twitter.com/intent/tweet?text="+ subject);
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));	
                } 

                this.dismiss();
                break;

            case R.id.copy_citation:
                // The confirmation toast is shown before the clip is set.
                RenririoUtilities.showToast(context,"Citation copied to clipboard");
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip;
                // Html.fromHtml strips the citation's markup, so the clipboard receives its plain
                // text under the label "Citation Text".
                if(articleData == null)
                    clip = ClipData.newPlainText("Citation Text", Html.fromHtml(Constants.ArticleDetailView.CitationTextComplete));
                else
                    clip = ClipData.newPlainText("Citation Text", Html.fromHtml(articleData.getCitationAuthorsText()));
                clipboard.setPrimaryClip(clip);
                this.dismiss();
                break;

           

            default:
                break;
        }

    }

    /**
     * Any touch event dismisses the popup; returning false leaves the event unconsumed, so the
     * touched view still handles it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
            this.dismiss();
        return false;
    }

}
