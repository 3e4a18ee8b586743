/*
 * Runs the password reset flow in a WebView and returns the user's uucode to the caller once the
 * flow reaches its success page. onCreate sets up the views, then gets the success marker and the
 * start URL from AccountManager and passes the URL to handleUrl. handleUrl loads each URL it is
 * given; when a URL contains the marker it pulls the uucode query value out with getUucodeFromUrl,
 * sets it as an OK result and finishes. The web view and chrome clients and the back button
 * handler each receive this activity.
 */
package com.uu.uunavi.uicell.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 忘记密码的处理类
 * 加载H5页面，内部导航
 *
 */
public class CellUserForgetPassword extends UIActivity {

    WebView tinchatWebView;
    ProgressBar progressBar;
    private ImageButton backButton;//返回按钮
    private ImageButton closeButton;//关闭按钮
    TextView title;
    private String resetPasswordUrl = "";

    //找回成功页面的URL标识
    private String resetPasswordSuccess = "";

    /**
     * 处理url找到uucode
     */
    public String getUucodeFromUrl(String url) {
        String uucode = null;
        String ucode = null;

        // Only the text between the first and second '?' is searched; for "p?a=1&uucode=abc" the
        // pairs are "a=1" and "uucode=abc", and the result is "abc".
        String[] datas = url.split("\\?");
        if (datas != null && datas.length >= 2) {
            String[] gDatas = datas[1].split("\\&");

            if (gDatas != null) {
                for (String data : gDatas) {
                    String[] gDataU = data.split("\\=");
                    // A pair without exactly one '=' is skipped, and the method returns null when
                    // no uucode pair is found; values are not URL-decoded.
                    if (gDataU != null && gDataU.length == 2) {
                        if ("uucode".equals(gDataU[0])) {
                            ucode = gDataU[1];
                            break;
                        }
                    }
                }
            }
        }

        uucode = ucode;

        return uucode;
    }

    /**
     * 控件初始化
     *
     * @return void
     * @方法名称: initViews
     * @功能描述: 控件初始化
     * @返回值: void
     */
    public void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.ui_progress_bar);
        progressBar.setMax(100);
        tinchatWebView = (WebView) findViewById(R.id.ui_web_view);
        backButton = (ImageButton) findViewById(2131558401);
        backButton.setOnClickListener(backClickListener);
        closeButton = (ImageButton) findViewById(R.id.common_title_close_button);
        title = (TextView) findViewById(2131558403);
        //设置WebView支持JS/缓存
        WebSettings webSettings = tinchatWebView.getSettings();
        // JavaScript is enabled and the cache is bypassed, so every step of the flow is fetched
        // fresh.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);

        // 设置webView的滚动条覆盖在内容区域内侧
        tinchatWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // 设置WebView
        tinchatWebView.setWebViewClient(new ForgetPasswordWebViewClient(this));
        tinchatWebView.setWebChromeClient(new ForgetPasswordChromeClient(this));

        // 关闭按钮
        closeButton.setOnClickListener(new FinishActivityClickListener(this));

    }

    /**
     * 处理URL<br>
     * 方法作用：加载忘记密码URL,判断是否为找回成功的页面，是则返回结果并关闭页面，然后加载 url<br>
     */
    public void handleUrl(WebView webView, String url) {

        // The progress bar is shown only once both the URL and the success marker are non-empty.
        if (url != null && !"".equals(url) && resetPasswordSuccess != null && !"".equals(resetPasswordSuccess)) {
            progressBar.setVisibility(View.VISIBLE);

            if (url.contains(resetPasswordSuccess)) {

                // 忘记密码成功，关闭页面
                String uucode = getUucodeFromUrl(url);

                // 返回uucode给调用页面
                if (uucode != null && !"".equals(uucode)) {
                    Intent intent = new Intent();
                    intent.putExtra("uucode", uucode);
                    this.setResult(RESULT_OK, intent);
                }

                finish();

            }

            webView.loadUrl(url);
        }

    }

    private View.OnClickListener backClickListener = new ForgetPasswordBackListener(this);

    /*
     * 生命周期
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cell_forget_password);
        // 初始化控件

        initViews();

        String uucode = getIntent().getExtras().getString("uucode");

        // The marker must be read before handleUrl is called, since handleUrl loads nothing while
        // it is empty.
        resetPasswordSuccess = AccountManager.getInstance().getForgetPasswordSuccessFlag();
        // 设置初始页面
        resetPasswordUrl = AccountManager.getInstance().getForgetPasswordUrl(uucode);

        handleUrl(tinchatWebView, resetPasswordUrl);

    }

}
