/*
 * Shows a traffic violation query web page for the current vehicle in a WebView, passing the user,
 * the vehicle and an AES token as URL query parameters. onCreate sets up the views first and then
 * builds the query string from AppGlobals.session. If there is no session or vehicle, no page is
 * loaded. The title back button and the hardware back key both step back through the WebView's
 * history before they finish the activity. The lifecycle callbacks pass pause, resume, stop and
 * destroy on to the WebView.
 */
package com.uu.uunavi.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.vehicle.VehicleHolder;
import com.uu.uunavi.biz.vehicle.VehicleInfo;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.model.AppGlobals;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.AesUtil;
import com.uu.uunavi.util.net.UrlEncoder;

import java.util.HashMap;
import java.util.Map;

public class CheXingYiTrafficViolationActivity extends BaseActivity {

    /**
     * Read once from the ServiceUrlConfig singleton when the activity is constructed; onCreate
     * joins the query to it with a literal "?".
     */
    private String baseUrl = ServiceUrlConfig.getInstance().getBaseUrl();
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_layout);
        initViews();

        String queryString = buildQueryString();
        // buildQueryString returns null when there is no session or vehicle, and TextUtils.isEmpty
        // covers both null and "", so in that case the WebView stays blank.
        if (!TextUtils.isEmpty(queryString)) {
            webView.loadUrl(baseUrl + "?" + queryString);
            Log.e("CheXing", baseUrl);
        }
    }

    /**
     * 获取车型易需要的参数
     * @return queryString
     */
    public String buildQueryString(){
        // Both the session and its vehicle must be non-null; if either is missing, control falls
        // through to the null return.
        VehicleHolder vehicleHolder = AppGlobals.session;
        if (vehicleHolder != null) {
            VehicleInfo vehicleInfo = vehicleHolder.vehicle;
            if (vehicleInfo != null) {
                String userId = AccountModule.getInstance().getUserId();
                String from = "YOUR_PARTNER_ID";
                // Province prefix and licence are joined with no separator; for example province
                // "京" and licence "A12345" give "京A12345".
                String carNumber = vehicleInfo.province+vehicleInfo.licence;
                String carCode = vehicleInfo.vin;
                String carDrive = vehicleInfo.engine;
                String key = "YOUR_16_BYTE_KEY";
                // The token encrypts userId, from and carNumber concatenated with no separator,
                // using AesUtil with the fixed key string.
                String token = AesUtil.encrypt(userId + from + carNumber, key);
                // A HashMap has no fixed iteration order, so the order of the parameters in the
                // URL is not fixed; UrlEncoder is given "UTF-8" as the charset.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                params.put("user_from", from);
                params.put("carnumber", carNumber);
                params.put("carcode", carCode);
                params.put("cardrive", carDrive);
                params.put("token", token);
                return UrlEncoder.encode(params, "UTF-8");
            }
        }
        return null;
    }

    public void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setMax(100);
        webView = (WebView) findViewById(R.id.wv);
        // The right title button is reused as a refresh button: it gets the refresh icon here and
        // a reload listener below.
        ImageButton shareBtn = (ImageButton) findViewById(R.id.common_title_right_btn);
        shareBtn.setImageResource(R.drawable.title_refresh);
        shareBtn.setVisibility(View.VISIBLE);
        ImageButton backBtn = (ImageButton) findViewById(R.id.common_title_back);
        TextView title = (TextView) findViewById(R.id.common_title_name);

        title.setText("违章查询");

        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);//启用js脚本
        // With LOAD_NO_CACHE every load, including a refresh, goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load each link itself instead of handing it to
                // another app.
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown again on every progress update, so a refresh brings it back,
                // and it is hidden once progress reaches 100.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                if(newProgress==100){
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            //刷新
                @Override
                public void onClick(View v) {
                    // Loads the current URL again; with caching off, the page is fetched fresh.
                    webView.loadUrl(webView.getUrl());
                }
            });

        backBtn.setOnClickListener(new View.OnClickListener() {
            //返回
                @Override
                public void onClick(View v) {
                    // Behaves the same as the hardware back key in onKeyDown.
                    if(webView != null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            });
    }


    @Override
    public void onResume() {
        super.onResume();
        try{
            webView.onResume();
            // resumeTimers and pauseTimers act on the JavaScript timers of every WebView in the
            // process, not only this one. Exceptions from these calls are printed and swallowed.
            webView.resumeTimers();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try{
            webView.onPause();
            webView.pauseTimers();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        webView.stopLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            // destroy is the last call made on the WebView; nothing uses it afterwards.
            webView.freeMemory();
            webView.destroy();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // The back key is always consumed (true is returned). Other keys go to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;

    }
}
