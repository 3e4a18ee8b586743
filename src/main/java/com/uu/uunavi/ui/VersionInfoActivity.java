/*
 * Shows the installed version name and links to web pages, checks for updates and guards an entry
 * to DoLogActivity with a tap sequence and a password. The three page links are built once in
 * initViews from the web base URL plus a string resource and opened in WebViewActivity. An update
 * check shows a progress dialog and calls UpdateManager; its reply arrives in updateCallback,
 * which is registered only between onResume and onPause. Tapping Log1 and Log2 in the order
 * 1-2-1-2-1-2 opens a password dialog whose input is hashed and compared with a hash loaded
 * through SettingsLoader.
 */
package com.uu.uunavi.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.appupdate.ContactListener;
import com.uu.uunavi.biz.appupdate.ContactListenerRegistry;
import com.uu.uunavi.biz.appupdate.NewsListener;
import com.uu.uunavi.biz.appupdate.SettingsCallback;
import com.uu.uunavi.biz.appupdate.SettingsLoader;
import com.uu.uunavi.biz.appupdate.SettingsResponse;
import com.uu.uunavi.biz.appupdate.UpdateInfo;
import com.uu.uunavi.biz.appupdate.UpdateManager;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.view.UpdateDialog;
import com.uu.uunavi.util.Md5Util;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;

public class VersionInfoActivity extends BaseActivity implements
        View.OnClickListener {

    // 查看最新更新
    private ImageView newUpdateIcon;
    // 查看日志
    private TextView logView1, logView2;
    /**
     * Records taps as a string, "1" per Log1 tap and "2" per Log2 tap; it only grows, and is
     * cleared to empty only after a correct log password.
     */
    public String clickSequence = "";// 默认是空
    private final String flagOne = "1";
    private final String flagTwo = "2";
    // 隐私策略链接;
    private String privacyUrl;
    // 用户协议链接
    private String agreementUrl;
    //商用合作链接
    private String cooperateUrl;
    //UpdateDialog
    private UpdateDialog updateDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.form_setting_versioninformation);

        // Registered here and removed in onDestroy; its onReady does nothing.
        ContactListenerRegistry.getInstance().addListener(versionListener);
        initViews();

    }

    private void initViews() {

        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        TextView title = (TextView) titleLayout
                .findViewById(R.id.common_title_name);
        title.setText(this.getResources().getString(R.string.version_info));
        ImageButton title_backBtn = (ImageButton) titleLayout
                .findViewById(R.id.common_title_back);
        ImageButton title_resetBtn = (ImageButton) titleLayout
                .findViewById(R.id.common_title_right_btn);
        title_resetBtn.setVisibility(View.VISIBLE);
        title_backBtn.setOnClickListener(this);
        title_resetBtn.setOnClickListener(this);
        // 版本
        TextView version = (TextView) findViewById(R.id.version);
        // getVersionName returns null when the package lookup fails, and the label then shows no
        // text.
        version.setText(this.getVersionName());

        LinearLayout checkUpdate = (LinearLayout) findViewById(R.id.checkupdate);
        // 检查软件更新
        checkUpdate.setOnClickListener(this);
        newUpdateIcon = (ImageView) findViewById(R.id.new_checkupdate);

        // 隐私策略
        TextView privateTrategy = (TextView) findViewById(R.id.privateTrategy);
        privateTrategy.setOnClickListener(this);
        TextView use_agreement = (TextView) findViewById(R.id.use_agreement);
        use_agreement.setOnClickListener(this);

        TextView commercial_cooperate = (TextView) findViewById(R.id.commercial_cooperate);
        commercial_cooperate.setOnClickListener(this);

        logView1 = (TextView) findViewById(R.id.Log1);
        logView2 = (TextView) findViewById(R.id.Log2);
        logView1.setOnClickListener(this);
        logView2.setOnClickListener(this);
        // The link URLs are computed once here, so a base URL change while the screen is open is
        // not picked up.
        privacyUrl = privateTrategyLinkBuild();
        agreementUrl = use_agreementLinkBuild();
        cooperateUrl = commercial_cooperateLinkBuild();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent toOtherActivity = new Intent();
        switch (id) {
            // 返回
            case R.id.common_title_back:
                VersionInfoActivity.this.finish();
                break;
            case R.id.common_title_right_btn:
                clearAppState();
                break;

            case R.id.Log1:
                // Log1 starts the sequence when it is empty and appends otherwise, so the first
                // tap yields "1" either way.
                if (!"".equals(clickSequence) && clickSequence != null) {
                    clickSequence = clickSequence + flagOne;
                } else {
                    clickSequence = flagOne;
                }
                break;
            case R.id.Log2:
                clickSequence = clickSequence + flagTwo;
                // Only the exact string "121212" opens the dialog. Since taps only append, one
                // wrong tap such as 1,1,2 gives "112" and no later tap can reach "121212"; the
                // same holds after a wrong password, so the gesture works again only after a
                // correct password clears it or the activity is created anew.
                if (clickSequence.compareTo("121212") == 0) {
                    askLogPassword();
                }
                break;
            //点击隐私策略
            case R.id.privateTrategy:
                Intent intent = new Intent();
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("webViewUrl", privacyUrl);
                startActivity(intent);
                break;
            //用户协议
            case R.id.use_agreement:
                toOtherActivity.setClass(this, WebViewActivity.class);
                toOtherActivity.putExtra("webViewUrl", agreementUrl);
                startActivity(toOtherActivity);
                break;
            case R.id.commercial_cooperate:
                toOtherActivity.setClass(this, WebViewActivity.class);
                toOtherActivity.putExtra("webViewUrl", cooperateUrl);
                startActivity(toOtherActivity);
                break;

            case R.id.checkupdate:
                ProgressDialogUtils.showDialog(VersionInfoActivity.this,
                        getResources().getString(R.string.pleawse_wait),
                        getResources().getString(R.string.data_downloading),
                        true, true, null);
                // The outcome is delivered to updateCallback, where onNoNewVersion,
                // onNewVersionFound, onForceUpdate and onCheckFailed each dismiss this dialog.
                UpdateManager.getInstance().checkUpdate(BaseApplication.appKey,
                        BaseApplication.versionName);
                break;

            default:
                break;
        }
    }


    public void askLogPassword() {

        View passwordView = LayoutInflater.from(VersionInfoActivity.this)
                .inflate(R.layout.log_password, null);
        final EditText passwordEdit = (EditText) passwordView
                .findViewById(R.id.log_password_edit);
        final AlertDialog passwordDialog = new AlertDialog.Builder(
                VersionInfoActivity.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.input_password).setView(passwordView)
                .setPositiveButton(R.string.ok_label,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                // A new loader is made per OK tap and asked for the value under
                                // its log password key; the reply is handled in the callback
                                // below.
                                SettingsLoader settingsLoader = new SettingsLoader();

                                    // The check runs in the callback, so the dialog closes before
                                    // the result; a null response shows the load failure message.
                                    settingsLoader.fetchSettingsIfValid(settingsLoader.getLogPasswordKey(),
                                            new SettingsCallback() {
                                                @Override
                                                public void onSettingsLoaded(SettingsResponse param) {
                                                    SettingsResponse param1 = param;
                                                    if (param1 != null) {
                                                        String password = param1.getLogPassword();

                                                        // The typed text is read when the reply arrives,
                                                        // hashed to MD5 hex and compared case-insensitively,
                                                        // so a stored hash in upper or lower case matches.
                                                        String md5Str_Inputpwd = Md5Util.md5Hex(passwordEdit.getText()
                                                                .toString());

                                                        // A blank stored password is reported as a failed
                                                        // fetch, not as a wrong password.
                                                        if (param1 == null || password.trim().equals("")) {
                                                            ToastUtils.showResource(VersionInfoActivity.this, R.string.getpassword_fail);
                                                        } else if (md5Str_Inputpwd.equalsIgnoreCase(password)) {
                                                            // Clearing the sequence lets the tap gesture be used
                                                            // again after the log screen is opened.
                                                            clickSequence = "";
                                                            Intent intent = new Intent(VersionInfoActivity.this, DoLogActivity.class);
                                                            startActivity(intent);
                                                        } else {
                                                            ToastUtils.showResource(VersionInfoActivity.this, R.string.password_log_notRight);
                                                        }
                                                    } else {
                                                        ToastUtils.showResource(VersionInfoActivity.this, R.string.getpassword_fail);
                                                    }
                                                }
                                            });


                            }
                        })
                .setNegativeButton(R.string.cancel_label,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                dialog.dismiss();
                            }
                        }).create();
        // Not cancelable, so the back key and outside taps leave it open; only the OK and cancel
        // buttons close it.
        passwordDialog.setCancelable(false);
        passwordDialog.show();

    }

    /**
     * 取得当前版本号
     */
    private String getVersionName() {

        String versionName = null;
        PackageManager pm = this.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the new-version icon according to UpdateManager.isForceUpdate each time the screen
        // returns, then registers for update replies; onPause removes the listener again, so
        // replies arriving while paused are not seen here.
        setNewUpdateVisible(UpdateManager.isForceUpdate());
        UpdateManager.getInstance().addListener(updateCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the listener only if UpdateManager still holds it.
        if (UpdateManager.getInstance().hasListener(updateCallback)) {
            UpdateManager.getInstance().removeListener(updateCallback);
        }
    }

    private ContactListener versionListener = new ContactListener() {
        @Override
        public void onReady() {

        }
    };


    private NewsListener updateCallback = new NewsListener() {
        @Override
        public void onNoNewVersion() {
            ProgressDialogUtils.dismissDialog();
            // Both this and onCheckFailed show the same no-new-version message, so a failed check
            // looks like an up-to-date app to the user.
            ToastUtils.showResource(VersionInfoActivity.this,R.string.no_found_new_version);
        }

        @Override
        public void onNewVersionFound() {
            ProgressDialogUtils.dismissDialog();
            showUpdateDialog();
            // Only this path turns the icon on; onForceUpdate shows the dialog but leaves the icon
            // as onResume set it.
            setNewUpdateVisible(true);
        }

        @Override
        public void onForceUpdate() {
            ProgressDialogUtils.dismissDialog();
            showUpdateDialog();
        }

        @Override
        public void onCheckFailed() {
            ProgressDialogUtils.dismissDialog();
            ToastUtils.showResource(VersionInfoActivity.this,R.string.no_found_new_version);
        }

        @Override
        public void onUpdateDismissed() {
        }
    };


    private void showUpdateDialog() {
        UpdateInfo updateInfo = UpdateManager.getInstance().getUpdateInfo();
        SettingsResponse chinaSettings = UpdateManager.getInstance().getSettings();

        // Shows nothing unless UpdateManager holds both the update info and the settings.
        if (updateInfo == null || chinaSettings == null)
            return;
        // Dismisses any open dialog before creating the new one, so at most one update dialog is
        // shown.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        updateDialog = new UpdateDialog(VersionInfoActivity.this, R.style.Dialog, updateInfo,
                chinaSettings, 1);
        // Skips showing when the activity is finishing, so no dialog is opened for a screen that
        // is closing.
        if (!VersionInfoActivity.this.isFinishing() && !updateDialog.isShowing()) {
            updateDialog.show();
        }
    }


    private String privateTrategyLinkBuild() {
        StringBuilder strBuilder = new StringBuilder();
        // The resource text is appended directly after the base URL with no separator, so any
        // needed slash must come from one of the two parts; e.g. base "B/" and resource "p.html"
        // give "B/p.html".
        strBuilder.append(ServiceUrlConfig.getInstance().getWebBaseUrl());
        strBuilder.append(getResources().getString(
                R.string.privateTrategyLink));

        return strBuilder.toString();
    }

    private String use_agreementLinkBuild() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(ServiceUrlConfig.getInstance().getWebBaseUrl());
        strBuilder.append(getResources().getString(
                R.string.use_agreement_link));

        return strBuilder.toString();
    }

    private String commercial_cooperateLinkBuild() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(ServiceUrlConfig.getInstance().getWebBaseUrl());
        strBuilder.append(getResources().getString(
                R.string.commercial_cooperate_link));

        return strBuilder.toString();
    }


    @Override
    protected void onDestroy() {
        // Unregisters the listener added in onCreate and closes an open update dialog before the
        // base class tears the activity down.
        ContactListenerRegistry.getInstance().removeListener(versionListener);
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 设置是否显示最新版本图标
     */
    protected void setNewUpdateVisible(boolean visible) {
        // GONE also frees the icon's space in the layout, unlike INVISIBLE.
        if (visible) {
            newUpdateIcon.setVisibility(View.VISIBLE);
        } else {
            newUpdateIcon.setVisibility(View.GONE);
        }
    }
}
