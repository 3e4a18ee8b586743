/*
 * Checks whether any app store described by three index-aligned lists (package name, URI, action)
 * can be opened on the device, and supplies the JSON keys under which those three values appear in
 * the appraisal settings.
 */
package com.uu.uunavi.biz.appupdate;

import android.content.Intent;
import android.net.Uri;

import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.util.AppStoreIntentUtil;

import java.util.List;

public class AppStoreResolver {
    /**
     * JSON field names read by AppraisalManager.parseAppStores through the getters below.
     */
    final String pnameKey = "marketPname";
    final String uriKey = "uri";
    final String actionKey = "action";

    /**
     * Returns true at the first usable entry. An entry with a null URI counts when its package is
     * installed. Otherwise an intent carrying the URI, plus the action at the same index when
     * actions is non-null, must resolve to an activity among the given packages. The loop runs
     * over packages, so uris and actions must be at least as long.
     */
    public boolean hasLaunchableApp(List<String> packages, List<Uri> uris, List<String> actions) {
        Intent intent;
        for (int i = 0; i < packages.size(); i++) {
            Uri uri = uris.get(i);
            if (uri == null) {
                if (AppStoreIntentUtil.isPackageInstalled(packages.get(i), BaseApplication.appContext)) {
                    return true;
                }
            } else {
                intent = new Intent();
                intent.setData(uri);
                if (null != actions) {
                    intent.setAction(actions.get(i));
                }

                if (AppStoreIntentUtil.findMatchingActivity(BaseApplication.appContext, intent, packages) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasAllLists(List<String> packages, List<String> uris, List<String> actions) {
        // True only when all three lists exist and none is empty.
        return !(packages == null || uris == null || actions == null) && (packages.size() != 0 && uris.size() != 0 && actions.size() != 0);

    }

    public String getPnameKey() {
        return this.pnameKey;
    }

    public String getUriKey() {
        return this.uriKey;
    }

    public String getActionKey() {
        return this.actionKey;
    }
}
