/*
 * Receives parsed server settings, or null when the settings request fails.
 */
package com.uu.uunavi.biz.appupdate;

public interface SettingsCallback {
    void onSettingsLoaded(SettingsResponse response);
}
