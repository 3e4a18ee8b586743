/*
 * Shows a web page inside the activity with a load progress bar, a back button and a close button.
 * onCreate inflates the layout, then initViews binds the views and installs the WebView clients
 * and button listeners, and only after that is the url field loaded, so both clients are in place
 * before the first request goes out.
 */
package com.uu.uunavi.uicell.offline;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

public class CellMapOfflineUpdateDetails extends UIActivity {

    ProgressBar progressBar;
    WebView webView;
    String url = "";
    private ImageButton backButton;
    private ImageButton closeButton;

    public void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.pageLoadProgressBar);
        // Matches the 0 to 100 range in which WebView load progress is reported.
        progressBar.setMax(100);
        webView = (WebView) findViewById(R.id.webView1);
        backButton = (ImageButton) findViewById(R.id.back_button);
        closeButton = (ImageButton) findViewById(R.id.close_button);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Every load goes to the network instead of the HTTP cache, so the page is fetched fresh
        // each time the screen opens.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new UpdateDetailsWebViewClient(this));
        webView.setWebChromeClient(new UpdateDetailsChromeClient(this));

        backButton.setOnClickListener(new BackClickListener(this));
        closeButton.setOnClickListener(new FinishActivityClickListener(this));
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.cell_map_offlineupdate_details);
        initViews();
        webView.loadUrl(url);
    }

}
