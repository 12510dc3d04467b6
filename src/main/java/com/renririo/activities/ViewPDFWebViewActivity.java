/*
 * Shows a PDF page in a WebView. It loads the intent's "URL" extra as a POST carrying the stored
 * username and decrypted password, or as a plain GET when no password is stored or building the
 * POST throws. The WebViewClient shows and hides the progress bar and clears the timeout flag as
 * pages start, finish or fail, and it rewrites some navigations before loading them. When a
 * download reported through DownloadPDFListener succeeds and a file named after the title exists
 * under the app's mydownload folder, the session token is taken from the URL and saved in
 * preferences. The file is then handed to ViewPDFPlugActivity.
 */
package com.renririo.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renririo.listeners.DownloadPDFListener;
import com.docphinapp.R;
import com.utility.renririo.RenririoUtilities;
import com.utility.renririo.MorePopupWindow;
import com.utility.renririo.SimpleCrypto;

import java.io.File;
import java.net.URLEncoder;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EncodingUtils;

public class ViewPDFWebViewActivity extends RenririoSessionActivity implements DownloadPDFListener {

    private WebView webView;
    private String title;
    private ProgressBar progressbar;
    private String mainurl;
    private String username;
    private String password;
    private String encryptPswd;
    private SharedPreferences preferences;
    private boolean firstTime;
    private TextView textView1;
    private boolean intentFirstTime;
    private boolean downloadMode;
    /**
     * Set to true in onCreate before the first load, and cleared by onPageFinished and by
     * onReceivedError.
     */
    boolean timeout;

    private MorePopupWindow morePopupWindow;


    /**
     * Static, so the last token parsed in onDownloadFinish outlives this instance; the same value
     * is also committed to preferences under "Sessions".
     */
    public static String session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        timeout=true;
        setContentView(R.layout.activity_webview);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Supplies the "username" and encrypted "password" read further down, and receives the
        // "Sessions" token after a successful download.
        preferences = getSharedPreferences("RenririoSettings", Context.MODE_PRIVATE);

        // The CookieSyncManager singleton is created here against the application context rather
        // than the activity.
        CookieSyncManager.createInstance(getApplicationContext());


        Intent intent = getIntent();

        // The title is reused in onDownloadFinish as the base of the downloaded file's name, so
        // the same extra controls which file is looked up there.
        mainurl = intent.getStringExtra("URL");
        title = intent.getStringExtra("title");
        getActionBar().setTitle(title);
        new DefaultHttpClient();


        // Made visible so that shouldOverrideUrlLoading can append every intercepted URL to it,
        // one per line.
        textView1 = (TextView) findViewById(R.id.textView1);
        textView1.setVisibility(View.VISIBLE);

        firstTime = true;
        intentFirstTime = false;
        downloadMode=false;
        System.out.println("pdf URL = " + mainurl);

        final ScrollView scrollView=new ScrollView(this);


        webView =(WebView)findViewById(R.id.webview);

        progressbar = (ProgressBar) findViewById(R.id.progressBar1);
        // Captured so the anonymous client below can pass the activity to showToast.
        final Activity activity = this;

        webView.setWebViewClient(new WebViewClient()
        {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Stays visible until onPageFinished or onReceivedError hides it.
                progressbar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url)
            {
                progressbar.setVisibility(View.GONE);
                timeout=false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                timeout=false;
                progressbar.setVisibility(View.GONE);
                RenririoUtilities.showToast(activity, "Page not found!" + description);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Refuse pages whose certificate could not be verified
                handler.cancel();
            }

            // Checks run in order and only the first match applies: a "gview?" URL is reloaded as
            // "viewer?", a URL with a comma is reloaded unchanged, and a URL with spaces is
            // reloaded with every space removed, e.g. "a b.pdf" becomes "ab.pdf". Returning true
            // means this method started the load itself; false lets the WebView load the URL as
            // usual.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                textView1.setText(textView1.getText() + "\n"+url);
                if(url.contains("gview?"))
                {
                    webView.loadUrl(url.replace("gview?", "viewer?"));
                    return true;
                }

                if(url.contains(","))
                {
                    webView.loadUrl(url);
                    return true;
                }

                if(url.contains(" "))
                {
                    webView.loadUrl(url.replaceAll(" ",""));
                    return true;
                }

                return false;
            }
        });




        // Overview mode plus a wide viewport fit the page to the screen width on load; JavaScript,
        // popups opened by script, DOM storage and built-in zoom are on, and the user agent string
        // becomes just "Android".
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.supportZoom();
        settings.getDisplayZoomControls();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString("Android");
        settings.setBuiltInZoomControls(true);

        // The username may be null; String.valueOf then turns it into the text "null" in the POST
        // body instead of throwing.
        username = preferences.getString("username", null);
        encryptPswd=preferences.getString("password", null);

        if (encryptPswd!=null) {
            try {
                password=SimpleCrypto.decrypt("ENCRYPTION_KEY_PLACEHOLDER", encryptPswd);
                byte[] post = EncodingUtils.getBytes("id=" + URLEncoder.encode(String.valueOf(username), "UTF-8")
                        + "&password=" + URLEncoder.encode(password, "UTF-8"), "UTF-8");
                webView.postUrl(mainurl, post);
            } catch (Exception e) {
                webView.loadUrl(mainurl);
            }
        } else {
            webView.loadUrl(mainurl);
        }
        RelativeLayout layout=new RelativeLayout(this);
        layout.addView(scrollView);

        // Both session listeners only log when the session starts or stops.
        setOnSessionStartedListener(new SessionStartedListener() {
            public void onSessionStarted() {

                Log.e("ApplicationSessionExample", "Starting session.");

            }
        }, ViewPDFWebViewActivity.this);

        setOnSessionStoppedListener(new SessionStoppedListener() {
            public void onSessionStopped() {
                Log.e("ApplicationSessionExample", "Stopping session.");
            }
        });

    }

    /**
     * Back walks the WebView history first and only closes the activity when there is no earlier
     * page.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Home finishes the activity and still passes the item on to the superclass. The journals item
     * toggles the popup anchored under that item's view; morePopupWindow is created in
     * onCreateOptionsMenu, so that method must have run first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return super.onOptionsItemSelected(item);

            case R.id.menu_add_journals:
                View view = findViewById(R.id.menu_add_journals);
                if(morePopupWindow.isShowing()){
                    morePopupWindow.dismiss();
                }else{
                    morePopupWindow.showAsDropDown(view);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Builds the popup from morebtn_popup each time the menu is created; the popup serves as its
     * own touch interceptor and closes on touches outside it.
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.myjournals_actionbar_menu,menu);
        View popuplayout = getLayoutInflater().inflate(R.layout.morebtn_popup, null);
        morePopupWindow = new MorePopupWindow(this, popuplayout, null);
        morePopupWindow.setTouchInterceptor(morePopupWindow);
        morePopupWindow.setTouchable(true);
        morePopupWindow.setOutsideTouchable(true);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Dismisses the shared progress dialog and leaves download mode whatever the result. On
     * success, the title loses every character other than letters, digits, hyphen, space,
     * underscore, comma and parentheses, and gains ".pdf", e.g. "Heart: Vol 2/3" becomes "Heart
     * Vol 23.pdf". If no file by that name exists, nothing more happens.
     */
    @Override
    public void onDownloadFinish(Boolean state) {
        RenririoUtilities.dismissProgressDialog();
        downloadMode=false;
        if (state) {

            String fileName= title;
            fileName=fileName.replaceAll("[^a-zA-Z0-9- _,()]+", "");
            fileName=fileName+".pdf";
            File file = new File("/data/data/"+getPackageName()+"/mydownload/"+fileName );
            if (file.exists())
            {
                System.out.println(fileName);
                // The token is the text between the first '=' and the next '&' in mainurl, e.g.
                // "view?sid=abc&doc=1" gives "abc"; commit writes it to preferences synchronously.
                session=mainurl.split("=")[1].split("&")[0];
                preferences.edit().putString("Sessions", session).commit();


                Uri path = Uri.parse("/data/data/"+getPackageName()+"/mydownload/"+fileName);
                // The same path goes both into the "filePath" extra and into the intent data with
                // ACTION_VIEW.
                final Intent intn = new Intent(ViewPDFWebViewActivity.this, ViewPDFPlugActivity.class);
                intn.putExtra("filePath", path.toString());
                intn.setAction(Intent.ACTION_VIEW);
                intn.setData(path);
                startActivity(intn);
            }

        }
        else
        {
            RenririoUtilities.showToast(ViewPDFWebViewActivity.this , "Download Failed");
        }
    }

    /**
     * The remaining listener callbacks do nothing in this activity.
     */
    @Override
    public void onDownloadFailed(String state) {
    }

    @Override
    public void onDownloadTestPDFFinish(Boolean state) {
    }

    @Override
    public void onDownloadTestPDFFailed(String state) {

    }
}
