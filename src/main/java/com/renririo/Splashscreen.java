/*
 * Launch screen that checks whether this app version is allowed and also copies any deep link in
 * the launching intent into the shared static fields Constants.articleType, articleID and
 * articleTitle. The check reports back through the two listener methods. An allowed version or a
 * failed check posts an IsGuidValidTask, while a disallowed version shows the update dialog. The
 * link is parsed by trying one key after another, and paramValue and paramTail cut the id and
 * title out of the link text.
 */
package com.renririo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.renririo.listeners.AllowedMobileVersionsListener;
import com.renririo.webservices.AllowedMobileVersion;
import com.docphinapp.R;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;
import com.utility.renririo.IsGuidValidTask;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

public class Splashscreen extends Activity implements AllowedMobileVersionsListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		// Hide the action bar
		getActionBar().hide();
		// This activity is passed as both context and listener, so the result arrives in
		// AllowedMobileVersionsListenerSuccess or AllowedMobileVersionsListenerFailed.
		new AllowedMobileVersion(this, this);
		
		
		if(getIntent().getData()!=null)
		{
			Log.e("intentdata", getIntent().getData().toString());
			
			// Keys are tried in this order and the first match wins, so "maid=" must come before
			// "aid=" because every link with "maid=" also contains "aid=". split(key).length > 1
			// holds only when at least one character follows the key, since split drops trailing
			// empty strings; a link ending in "maid=" falls through to later keys.
			if (getIntent().getData().toString().split("maid=").length > 1)
			{
				Constants.articleType = "m";
				// The id is the text between the first and second occurrence of the key, so later
				// parameters stay in it; "x?maid=7&k=v" gives "7&k=v".
				Constants.articleID = getIntent().getData().toString().split("maid=")[1];
			}
			else if (getIntent().getData().toString().split("mj=").length > 1)
			{
				Constants.articleType = "jl";
				Constants.articleID = getIntent().getData().toString().split("mj=")[1];
			}
			else if (getIntent().getData().toString().split("ma=").length > 1)
			{
				Constants.articleType = "al";

				Constants.articleID = getIntent().getData().toString().split("ma=")[1];
			}
			else if(getIntent().getData().toString().split("aid=").length > 1)
			{
				Constants.articleID = getIntent().getData().toString().split("aid=")[1];
				Constants.articleType = "a";
				
				
				
			}
			else if (getIntent().getData().toString().split("ftid=").length > 1)
			{
				Constants.articleID = getIntent().getData().toString();
				// Expects the id to be the "ftid=" value, followed by "&". For example
				// "...?ftid=12&name=Heart%20Study" gives id "12" and title "Heart Study". A link
				// with no "&" after the id uses the rest of the link as the id.
				Constants.articleID = paramValue(Constants.articleID, "ftid=");
				Constants.articleTitle = paramTail(getIntent().getData().toString(), "name=");
                try {
                    // This drops everything up to the first "=", which is the one in "name=", and
                    // URL-decodes the rest. Without "name=" the tail is "", indexOf gives -1,
                    // substring(0) keeps "", and the title ends up empty.
                    Constants.articleTitle = URLDecoder.decode(Constants.articleTitle.substring(Constants.articleTitle.indexOf("=")+1), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // The JVM must support UTF-8, so this path would only leave the undecoded
                    // "name=..." tail as the title.
                    e.printStackTrace();
                }
                Constants.articleType="f";
			}
			else if(getIntent().getData().toString().split("fgidtl=").length > 1) {
				Constants.articleID = getIntent().getData().toString().split("fgidtl=")[1];

				Constants.articleID = getIntent().getData().toString();
				// paramValue stops at the first "&": "x?fgidtl=4&name=A" gives id "4".
				Constants.articleID = paramValue(Constants.articleID, "fgidtl=");

				Constants.articleTitle = paramTail(getIntent().getData().toString(), "name=");
                try {
                    Constants.articleTitle = URLDecoder.decode(Constants.articleTitle.substring(Constants.articleTitle.indexOf("=")+1), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
				Constants.articleType = "fg";

			}
			else if(getIntent().getData().toString().split("jid=").length > 1)
			{
				Constants.articleID=getIntent().getData().toString().split("jid=")[1];

				Constants.articleID = getIntent().getData().toString();
				Constants.articleID = paramValue(Constants.articleID, "jid=");

				Constants.articleTitle = paramTail(getIntent().getData().toString(), "name=");
                try {
                    Constants.articleTitle = URLDecoder.decode(Constants.articleTitle.substring(Constants.articleTitle.indexOf("=")+1), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Constants.articleType = "j";
			}

			else if(getIntent().getData().toString().split("qid=").length > 1)
			{
				Constants.articleID=getIntent().getData().toString().split("qid=")[1];

				Constants.articleType = "q";

				// An id of exactly "0" is stored as "q"; any other value keeps whatever followed
				// the key, parameters included.
				if(Constants.articleID.equals("0"))
				{
					Constants.articleID = "q";
				}
			}

			else if(getIntent().getData().toString().split("atid=").length >1){
				Constants.articleID = getIntent().getData().toString();
				Constants.articleID = paramValue(Constants.articleID, "atid=");
				// Topic links take their title from "term=" rather than "name=".
				Constants.articleTitle = paramTail(getIntent().getData().toString(), "term=");
                try {
                    Constants.articleTitle = URLDecoder.decode(Constants.articleTitle.substring(Constants.articleTitle.indexOf("=")+1), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Constants.articleType="t";

			}
	
	}

	}

	@Override
	public void AllowedMobileVersionsListenerSuccess(
			boolean isAllowedMobileVersion) {

		// A disallowed version stops here with the update dialog and starts no IsGuidValidTask.
		if(isAllowedMobileVersion)
		{
			// new Handler() binds to the looper of the thread delivering this callback, so the
			// task starts on a later message of that thread, not inside the callback.
			Handler creatHandler = new Handler();
    		creatHandler.post(new Runnable() {
    			public void run() {
    				Log.e("Reached", "reached");
    				new IsGuidValidTask(Splashscreen.this).execute(new URL[0]);
    			}
    		});
		}
		else
		{
			RenririoUtilities.showUpdateRenririoDialog(this);
		}
		
	}

	/**
	 * Returns the text after the first occurrence of key up to the next "&", or to the end if none
	 * follows, and "" when key is absent; "a?ftid=12&b=1" with "ftid=" gives "12".
	 */
	private static String paramValue(String link, String key) {
		int start = link.indexOf(key);
		if (start < 0) return "";
		start += key.length();
		int end = link.indexOf("&", start);
		return end < 0 ? link.substring(start) : link.substring(start, end);
	}

	/**
	 * Returns link from the first occurrence of key to the end, key included, or "" when absent;
	 * "a?x=1&name=B%20C" with "name=" gives "name=B%20C".
	 */
	private static String paramTail(String link, String key) {
		int start = link.indexOf(key);
		return start < 0 ? "" : link.substring(start);
	}

	@Override
	public void AllowedMobileVersionsListenerFailed() {
		// A failed version check is handled like an allowed version, so startup still continues.
		Handler creatHandler = new Handler();
		creatHandler.post(new Runnable() {
			public void run() {
				Log.e("Reached", "reached");
				new IsGuidValidTask(Splashscreen.this).execute(new URL[0]);
			}
		});
		
	}

}
