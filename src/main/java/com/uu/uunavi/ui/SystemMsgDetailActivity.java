/*
 * Shows one system notice's HTML content, passed in the "context" extra, in a WebView and handles
 * every link tapped in it. A link carrying the "?systemMessage_donwLoad_UU=" marker is cut at the
 * marker and the rest is parsed as JSON naming a market package, an app package, an optional URI
 * and action, and a tip text. The code tries to start a matching activity. If it cannot, it shows
 * a dialog whose OK button opens the part of the link before the marker. Every other link goes to
 * TextUtil.openUrl. The WebView's timers are paused and resumed with the activity.
 */
package com.uu.uunavi.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.TextUtil;

import java.net.URLDecoder;
import java.util.List;

import org.json.JSONObject;

/**
 * 系统消息详情
 */
public class SystemMsgDetailActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_message_detail);
        initViews();
    }

    /**
     * 初始化标题栏和消息内容
     */
    private void initViews() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.titleLayoutSysDetial);
        TextView textView = (TextView) titleLayout.findViewById(R.id.common_title_name);
        textView.setText(R.string.sysMsgDetail); // 标题

        ImageButton imageButton = (ImageButton) titleLayout.findViewById(R.id.common_title_back);
        ImageButton rightBtn = (ImageButton) titleLayout.findViewById(R.id.common_title_right_btn);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setImageResource(R.drawable.title_home);
        imageButton.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.sysMsgDetailWebView);
        Intent intent = getIntent();
        // Uses the same extra key that SystemMsgActivity.openMessage writes.
        String content = intent.getStringExtra("context");
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // LOAD_NO_CACHE stops the WebView from serving cached copies of anything the content
        // refers to.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // With a null base URL the HTML is loaded as inline data under the given MIME type and
        // encoding.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        webView.setWebViewClient(new UrlInterceptClient());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_back:
                finish();
                break;
            case R.id.common_title_right_btn:
                clearAppState();
                break;
            default:
                break;
        }
    }

    class UrlInterceptClient extends WebViewClient {
        /**
         * Shared across calls and reset at the start of each parse; true means an activity was
         * started for the current link.
         */
        boolean flag = false;
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && view != null) {
                if(url.contains("?systemMessage_donwLoad_UU=")){
                    // For a link "page?systemMessage_donwLoad_UU={\"uri\":\"x\"}", i is 4 and json
                    // is the text after the 27-character marker. The dialog and the catch block
                    // open url.substring(0, i), which is "page".
                    int i = url.indexOf("?systemMessage_donwLoad_UU=");
                    int length = "?systemMessage_donwLoad_UU=".length();
                    String json = url.substring(i+length);
                    if(json != null){
                        try {
                            flag = false;
                            JSONObject jsonObject=new JSONObject(json);
                            String marketPname = null;
                            String appPname = null;
                            String tipContent = null;
                            String uri = null;
                            String action = null;
                            if(jsonObject.has("marketPname")){
                                marketPname = jsonObject.getString("marketPname");
                            }
                            if(jsonObject.has("appPname")){
                                appPname = jsonObject.getString("appPname");
                            }
                            if(jsonObject.has("tipContent")){
                                // Only tipContent is URL-decoded (as UTF-8); the other fields are
                                // used as given.
                                tipContent =URLDecoder.decode(jsonObject.getString("tipContent"), "UTF-8");
                            }
                            if(jsonObject.has("uri")){
                                uri = jsonObject.getString("uri");
                            }
                            if(jsonObject.has("action")){
                                action = jsonObject.getString("action");
                            }
                            // Both package names must be non-blank. Otherwise flag stays false and
                            // the tip dialog is shown.
                            if( marketPname != null && !marketPname.trim().equals("") && appPname != null && !appPname.trim().equals("")){
                                //判断uri
                                Intent i2=new Intent();
                                // With a non-empty uri, only an activity belonging to the
                                // marketPname package among those that resolve the intent is
                                // started; the first match wins.
                                if(uri != null && !uri.equals("")){
                                    i2.setData(Uri.parse(uri));
                                    if(action != null){
                                        i2.setAction(action);
                                    }
                                    //判断应用市场
                                    List<ResolveInfo> resolveInfos=getPackageManager().queryIntentActivities(i2, 0);
                                    for (int j=0; j<resolveInfos.size(); j++) {
                                        if(resolveInfos.get(j).activityInfo.packageName.equals(marketPname)){
                                            i2.setComponent(new ComponentName(resolveInfos.get(j).activityInfo.packageName,resolveInfos.get(j).activityInfo.name));
                                            startActivity(i2);
                                            flag=true;
                                            break;
                                        }
                                    }
                                }
                                else{
                                    //判断应用包名是否正确
                                    Intent appIntnet = getPackageManager().getLaunchIntentForPackage(marketPname);
                                    if(appIntnet != null){
                                        startActivity(appIntnet);
                                        flag=true;
                                    }
                                }
                            }
                            // 部分流程没走完，则提示到市场下载
                            if(!flag){
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(SystemMsgDetailActivity.this);
                                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                                alertDialog.setTitle(getResources().getString(R.string.tips));
                                alertDialog.setMessage(tipContent);
                                alertDialog.setCancelable(false);
                                alertDialog.setPositiveButton(R.string.ok_label, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        TextUtil.openUrl(SystemMsgDetailActivity.this, url.substring(0, i));
                                    }
                                });
                                alertDialog.setNegativeButton(R.string.cancel_label, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                if (alertDialog != null) {
                                    Dialog dialog = alertDialog.create();
                                    dialog.setCancelable(false);
                                    dialog.show();
                                }
                            }
                        }
                        catch (Exception e) {
                            // Malformed JSON, a failed decode or a failed startActivity falls back
                            // to opening the link prefix without a dialog.
                            TextUtil.openUrl(SystemMsgDetailActivity.this, url.substring(0, i));
                        }
                    }

                }else{
                    // Links without the marker are always handed to TextUtil.openUrl instead of
                    // loading in this WebView.
                    TextUtil.openUrl(SystemMsgDetailActivity.this, url);
                }
            }
            // Returning true for every URL, null included, keeps the WebView itself from ever
            // navigating away from the notice.
            return true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // WebView.pauseTimers acts on all WebViews in the process, which is why onResume must call
        // resumeTimers to match.
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }
}
