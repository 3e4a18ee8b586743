/*
 * Decides whether any configured app-store entry can be opened on the device, and pulls field
 * lists out of those entries. canHandleAny first collects every entry's market package name with
 * getPackageNames. For each entry it then either checks that the entry's package is installed or
 * resolves an intent built from the entry's Uri and action. That resolution goes through
 * findMatchingActivity and is limited to the collected name list.
 */
package com.uu.uunavi.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.uu.uunavi.biz.appupdate.SettingsResponse.AppStoreEntry;

import java.util.ArrayList;
import java.util.List;

public class AppStoreIntentUtil {
    /**
     * Returns true at the first usable entry. Null entries are skipped, as are entries that have a
     * Uri but an empty action. The apps list itself must be non-null, because its size is read
     * directly.
     */
    public static boolean canHandleAny(List<AppStoreEntry> apps, Context context) {
        boolean result = false;

        List<String> packageNames = getPackageNames(apps);

        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i) == null) {
                continue;
            }

            // A null Uri string gives a null Uri, which sends the entry to the installed-package
            // check below instead of intent resolution.
            Uri uri = apps.get(i).getUri() == null ? null : Uri.parse(apps.get(i).getUri());
            if(uri==null){
                if (isPackageInstalled(apps.get(i).getMarketPname(), context)) {
                    result = true;
                    break;
                }
            }else if (!TextUtils.isEmpty(apps.get(i).getAction())) {
                Intent intent = new Intent();
                intent.setData(uri);
                intent.setAction(apps.get(i).getAction());

                // The candidate names come from all entries, not just this one, so any listed
                // store package may satisfy this entry's intent.
                ResolveInfo ri = findMatchingActivity(context, intent, packageNames);
                if (ri != null) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Priority follows the order of packageNames, not resolver order. With names [A, B] and
     * resolved activities from B then A, the activity from A is returned. A null name list, no
     * match or any exception gives null.
     */
    public static ResolveInfo findMatchingActivity(Context context, Intent intent, List<String> packageNames) {
        ResolveInfo ri = null;
        List<ResolveInfo> infoList = null;

        if (packageNames != null) {
            try {
                PackageManager pm = context.getPackageManager();
                infoList = pm.queryIntentActivities(intent, 0);
                for (int i = 0; i < packageNames.size(); i++) {
                    for (int k = 0; k < infoList.size(); k++) {
                        if (infoList.get(k) != null && infoList.get(k).activityInfo != null
                                && infoList.get(k).activityInfo.packageName.equals(packageNames.get(i))) {
                            ri = infoList.get(k);
                            return ri;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ri;
    }

    /**
     * getPackageInfo throws when the package is absent. Any exception is swallowed, so pi stays
     * null and the result is false.
     */
    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageInfo pi = null;
        boolean installed = false;
        try {
            pi = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (Exception e) {}
        if (pi != null) {
            installed = true;
        }
        return installed;
    }

    public static List<String> getPackageNames(List<AppStoreEntry> apps) {
        List<String> packageNames = new ArrayList<String>();
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i) == null || TextUtils.isEmpty(apps.get(i).getMarketPname())) {
                continue;
            }

            packageNames.add(apps.get(i).getMarketPname());
        }
        return packageNames;
    }

    public static List<Uri> getUris(List<AppStoreEntry> apps) {
        List<Uri> uris = new ArrayList<Uri>();

        // If any step throws, the loop stops and the Uris gathered so far are returned.
        try {
            for (int i = 0; i < apps.size(); i++) {
                if (apps.get(i) == null || TextUtils.isEmpty(apps.get(i).getUri())) {
                    continue;
                }

                uris.add(Uri.parse(apps.get(i).getUri()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uris;
    }

    public static List<String> getActions(List<AppStoreEntry> apps) {
        List<String> actions = new ArrayList<String>();
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i) == null || TextUtils.isEmpty(apps.get(i).getAction())) {
                continue;
            }

            actions.add(apps.get(i).getAction());
        }
        return actions;
    }
}
