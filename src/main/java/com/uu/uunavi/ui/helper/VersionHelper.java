/*
 * Supports the version info screen. checkUpdate asks VersionManager for a market update on a
 * worker thread and shows a toast or an update dialog on the UI thread. The url getters join the
 * configured business base url with a string resource path, and getVersionName reads the installed
 * package's versionName. showPasswordDialog compares the MD5 of an entered password with a stored
 * setting and opens the log screen on a match.
 */
package com.uu.uunavi.ui.helper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.uu.common.util.MD5Maker;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.mine.update.ProductSettingManager;
import com.uu.uunavi.biz.mine.update.VersionManager;
import com.uu.uunavi.config.Configure;
import com.uu.uunavi.ui.DoLogActivity;
import com.uu.uunavi.ui.SoftWareUpdateDialog;
import com.uu.uunavi.ui.UIThreadPool;
import com.uu.uunavi.ui.VersionInfoActivity;

/***
 * 版本信息的辅助类
 */
public class VersionHelper extends BaseHelper<VersionInfoActivity> {


    private VersionInfoActivity activity;

    public VersionHelper(VersionInfoActivity activity) {
        super(activity);

        this.activity = activity;
    }

    public final void checkUpdate() {
        Resources res = activity.getResources();
        showProgressDialog(activity, res.getString(R.string.pleawse_wait), res.getString(R.string.data_downloading), false, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker is made a Looper thread for the calls below and quits it when
                // they return; toasts and the update dialog are shown on the UI thread.
                Looper.prepare();
                try {
                    final VersionManager manager = VersionManager.getInstance();
                    // checkMarketUpdate blocks this worker, and its result picks the UI branch. 0
                    // shows the network-error toast, 1 shows the no-new-version toast, and 2
                    // builds the update dialog from the manager's update info and recommended
                    // lists. Any other value shows nothing.
                    final int rst = manager.checkMarketUpdate();

                    // Reached only when checkMarketUpdate returns without throwing.
                    dismissProgressDialog();

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                switch (rst) {
                                    case 0: // 网络异常
                                        showToastById(activity, R.string.version_rslt_error_net);
                                        break;
                                    case 1: // 没有新版本
                                        showToastById(activity, R.string.no_found_new_version);
                                        break;
                                    case 2: // 有新版本
                                        SoftWareUpdateDialog softWareUpdateDialog = new SoftWareUpdateDialog(activity, manager.fetchUpdateBo(), manager.getRecommendPackages(),
                                                manager.getRecommendUrls(), manager.getRecommendVersions(), R.style.Dialog);
                                        softWareUpdateDialog.show();
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Looper.myLooper().quit();

            }
        }).start();
    }


    /**
     * 检查版本
     */
    public static boolean hasUpdate() {
        // Static, so callers need no helper instance. It reports whatever VersionManager's
        // isUpdateAvailable returns.
        return VersionManager.getInstance().isUpdateAvailable();
    }

    /*
    获取隐私策略的url
     */
    public final String getPrivacyPolicyUrl() {
        // All three url getters share this shape. The string resource is appended with no
        // separator, so the base url or the resource must carry any slash.
        return Configure.getInstance().getAppBusinessUrl() + activity.getResources().getString(R.string.privateTrategyLink);
    }

    /*
    获取用户使用协议的url
     */
    public final String getUserAgreementUrl() {
        return Configure.getInstance().getAppBusinessUrl() + activity.getResources().getString(R.string.use_agreement_link);
    }

    /*
    获取商务合作的url
     */
    public final String getCommercialCooperateUrl() {
        return Configure.getInstance().getAppBusinessUrl() + activity.getResources().getString(R.string.commercial_cooperate_link);
    }

    //获取当前版本号
    public final String getVersionName() {

        // Stays null when the package manager cannot find this app's own package name, after the
        // stack trace is printed.
        String versionName = null;
        try {
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public final void showPasswordDialog() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View passwordView = inflater.inflate(R.layout.log_password, null);


        final EditText passwordEdit = (EditText) passwordView.findViewById(R.id.log_password_edit);


        AlertDialog alertDialog;
        alertDialog = ((new android.app.AlertDialog.Builder(activity))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.input_password)
                .setView(passwordView)
                .setPositiveButton(R.string.ok_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The check runs on UIThreadPool rather than in the click handler. A match
                        // needs the stored setting to equal the MD5 hex of the entered text,
                        // ignoring case.
                        UIThreadPool.getInstance().execute(new UIThreadPool.ThreadPoolRunable() {
                            @Override
                            public void run() {

                                ProductSettingManager productSettingManager = new ProductSettingManager();
                                String realPassword = ProductSettingManager.getSetting(ProductSettingManager.getLogPasswordKey());

                                String password = MD5Maker.md5Hex(passwordEdit.getText().toString());

                                // A null or blank stored setting shows getpassword_fail, whatever
                                // was typed.
                                if (realPassword == null || realPassword.trim().equals("")) {
                                    showToastById(activity, R.string.getpassword_fail);
                                } else if (password.equalsIgnoreCase((realPassword))) {
                                    // On a match, clickSequence is cleared before DoLogActivity
                                    // starts.
                                    activity.clickSequence = "";
                                    Intent intent = new Intent(activity, DoLogActivity.class);
                                    activity.startActivity(intent);
                                } else {
                                    showToastById(activity, R.string.password_log_notRight);
                                }
                            }

                        });
                    }
                })
                .setNegativeButton(R.string.cancel_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogInterface dlg = dialog;
                        dlg.dismiss();
                    }
                })).create();
        // With cancelable false, the back key does not close the dialog, so it closes only through
        // its two buttons.
        alertDialog.setCancelable(false);
        alertDialog.show();

    }
}
