/*
 * Opens a local PDF in a PlugPDF SimpleDocumentReader built by SimpleReaderFactory. The options
 * menu offers a More popup and a Dropbox entry that hands the same file path to
 * DropboxFolderListActivity. The viewer is created in onCreate, and onDestroy saves and clears it
 * if a document is loaded. The Dropbox API is static state in Constants.DropboxInfo, shared with
 * other screens, and is built here the first time it is needed.
 */
package com.renririo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.docphinapp.R;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.epapyrus.plugpdf.SimpleDocumentReader;
import com.epapyrus.plugpdf.SimpleDocumentReaderListener;
import com.epapyrus.plugpdf.SimpleReaderFactory;
import com.epapyrus.plugpdf.core.viewer.DocumentState;
import com.utility.renririo.Constants;
import com.utility.renririo.MorePopupWindow;

/**
 * Shows the PDF at the "filePath" extra in a PlugPDF viewer with the action bar hidden. renririoUrl
 * is handed to the More popup.
 */
public class ViewPDFPlugActivity extends Activity implements SimpleDocumentReaderListener {
    private MorePopupWindow morePopupWindow;
    private String filePath, title, renririoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty LinearLayout is the content view; the factory creates the viewer with this
        // activity as both context and listener.
        LinearLayout linearLayout = new LinearLayout(this);
        setContentView(linearLayout);

        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().hide();

        /* Create a new PDF viewer instance and set the listener. */
        filePath = getIntent().getStringExtra("filePath");
        renririoUrl = getIntent().getStringExtra("renririoUrl");
        Log.e("My File:", filePath + "");

        viewer = SimpleReaderFactory.createSimpleViewer(this, this);
        viewer.openFile(filePath, "");
        // The annotation menu is turned off for this viewer.
        viewer.enableAnnotationMenu(false);
    }


    @Override
    public void onLoadFinish(DocumentState.OPEN state) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dropbox_menu, menu);
        View menuItemView = getLayoutInflater().inflate(R.layout.morebtn_popup, null);
        // The popup is rebuilt each time the menu is created, carrying the current renririoUrl.
        morePopupWindow = new MorePopupWindow(this, menuItemView, renririoUrl);
        morePopupWindow.setTouchInterceptor(morePopupWindow);

        morePopupWindow.setTouchable(true);
        morePopupWindow.setOutsideTouchable(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case com.docphinapp.R.id.menu_add_journals:
                View rightMostView = findViewById(R.id.menu_add_journals);
                // The same menu item toggles the popup: a tap while it is shown dismisses it, and
                // otherwise it drops down under the item's view.
                if (morePopupWindow.isShowing()) {
                    morePopupWindow.dismiss();
                } else {
                    morePopupWindow.showAsDropDown(rightMostView);
                }

                // Returning true keeps this event from reaching the superclass, unlike the home
                // case.
                return true;
            case R.id.menu_dropbox:
                // Settings builds the Dropbox session from the stored keys, and may not have been shown since the app started.
                if (Constants.DropboxInfo.mApi == null)
                    Constants.DropboxInfo.mApi = new DropboxAPI<AndroidAuthSession>(Constants.DropboxInfo.getInstance().buildSession(this));
                // The Dropbox screen receives the same local path that the viewer opened.
                startActivity(new Intent(this, DropboxFolderListActivity.class).putExtra("filePath", filePath));
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Created in onCreate and used again by onDestroy.
     */
    SimpleDocumentReader viewer;

    @Override
    protected void onDestroy() {
        // The document is saved and cleared only when one is loaded, and both happen before
        // super.onDestroy.
        if (viewer.getDocument() != null) {
            viewer.save();
            viewer.clear();
        }
        super.onDestroy();
    }
}
