/*
 * Lets the user pick an app store in which to rate the app. requestAppraisal loads the server
 * settings, and parseAppStores turns the Appraisement2 JSON array into three static, index-aligned
 * lists of package names, URIs and actions. showAppStoreChooser then converts the URIs and opens a
 * chooser dialog, or shows a toast when no store is listed or none can be launched. Because the
 * lists are static, they are filled once per process and shared by every instance.
 */
package com.uu.uunavi.biz.appupdate;

import android.net.Uri;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.AboutUUActivity;
import com.uu.uunavi.ui.widget.AppChooserDialog;
import com.uu.uunavi.ui.widget.RatingDialog;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppraisalManager extends ContextHolder {

    private AboutUUActivity activity;
    /**
     * Position i in all three lists describes one store, and a null URI or action marks a blank
     * value.
     */
    public static List<String> appUris = new ArrayList<String>();
    public static List<String> marketPackages = new ArrayList<String>();
    public static List<String> marketActions = new ArrayList<String>();
    private RatingDialog dialog = null;

    public AppraisalManager(AboutUUActivity activity) {
        this.activity = activity;
    }

    public void requestAppraisal() {
        SettingsLoader loader = new SettingsLoader();
        // The callback gets null on a request error. Parsing is then skipped, and the lists keep
        // whatever an earlier call put in them.
        loader.fetchSettingsIfValid(loader.getAppraisalKey(), new SettingsCallback() {
            @Override
            public void onSettingsLoaded(SettingsResponse response) {
                if (response != null) {
                    String s = response.getAppraisalUrl();
                    parseAppStores(s);
                }

                // The progress dialog is dismissed on the UI thread in both outcomes, before
                // either the chooser or the toast is shown.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtils.dismissDialog();
                        if (marketPackages == null || marketPackages.size() == 0) {
                            ToastUtils.showResource(activity, R.string.appraisement_no_appstore);
                        } else {
                            showAppStoreChooser();
                        }
                    }
                });
            }
        });
    }

    /**
     * Parses only while any of the three lists is empty, so a second call after a successful parse
     * adds nothing.
     */
    public void parseAppStores(String s) {
        try {
            AppStoreResolver resolver = new AppStoreResolver();
            if (!resolver.hasAllLists(marketPackages, appUris, marketActions)) {
                JSONArray array = new JSONArray(s);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    if (object.has(resolver.getPnameKey()) && !"".equals(object.getString(resolver.getPnameKey()))) {
                        marketPackages.add(object.getString(resolver.getPnameKey()));
                    }
                    // uri and action are only taken for entries with a market package name
                    if (object.has(resolver.getUriKey()) && !"".equals(object.optString(resolver.getPnameKey()))) {
                        // A blank URI such as "  " is stored as null, so hasLaunchableApp falls
                        // back to an installed-package check for that store.
                        if (object.getString(resolver.getUriKey()).trim().equals("")) {
                            appUris.add(null);
                        } else {
                            appUris.add(object.getString(resolver.getUriKey()));
                        }
                    }
                    if (object.has(resolver.getActionKey()) && !"".equals(object.optString(resolver.getPnameKey()))) {
                        if (object.getString(resolver.getActionKey()).trim().equals("")) {
                            marketActions.add(null);
                        } else {
                            marketActions.add(object.getString(resolver.getActionKey()));
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Malformed JSON or a non-object element stops parsing, and entries added before the
            // failure remain in the lists.
            e.printStackTrace();
        }
    }

    public void showAppraisalDialog() {
        dialog = new RatingDialog(activity, R.style.Dialog, this);
        dialog.show();
    }

    /**
     * Nulls are kept in place so the indexes of this list still match marketPackages and
     * marketActions.
     */
    public void showAppStoreChooser() {
        List<Uri> dataList = new ArrayList<Uri>();
        for (int i = 0; i < appUris.size(); i++) {
            if (appUris.get(i) == null) {
                dataList.add(null);
            } else {
                dataList.add(Uri.parse(appUris.get(i)));
            }
        }
        if (new AppStoreResolver().hasLaunchableApp(marketPackages, dataList, marketActions)) {
            AppChooserDialog dialog = new AppChooserDialog(activity, R.style.Dialog);
            dialog.setPackageNames(marketPackages);
            dialog.setUris(dataList);
            dialog.setActions(marketActions);
            dialog.setCancelable(true);
            dialog.show();
        } else {
            ToastUtils.showResource(activity, R.string.appraisement_no_appstore);
        }
    }

}
