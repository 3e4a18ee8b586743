/*
 * Loads three encrypted JSON files into UserConfigManager at startup, then refreshes start-page
 * data. Each loader reads a file through AppFileStorage, decrypts its bytes with EnDecryptionUtil,
 * takes the "android" field as a string and maps that string with Gson onto a settings class. The
 * loaders run in a fixed order and share no state beyond the UserConfigManager singleton; a
 * JSONException from any of them stops the rest and surfaces as the FutureTask's failure.
 */
package com.uu.uunavi.biz.startup;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.uu.uunavi.app.UpdateInfo;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.app.UserPreferences;
import com.uu.uunavi.app.VersionInfo;
import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.appupdate.StartPageUpdater;
import com.uu.uunavi.biz.startpage.StartPageManager;
import com.uu.uunavi.biz.storage.AppFileStorage;
import com.uu.uunavi.biz.poi.PoiPlaceholder;
import com.uu.uunavi.util.EnDecryptionUtil;
import com.uu.uunavi.util.json.JsonHelper;
import com.uu.uunavi.util.route2.RouteHelper;
import com.uu.uunavi.util.storage.SdCardUtils;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoadTask implements Callable<Boolean> {
    @Override
    public Boolean call() throws Exception {
        return loadConfigs();
    }

    /**
     * A throw from an earlier step skips every later one, including the start-page refresh and
     * version save; true is returned only when all of them ran.
     */
    public Boolean loadConfigs() throws Exception {
        // 读取用户配置
        loadPrimaryConfig();
        // 读取软件配置
        loadSecondaryConfig();
        //读取基础数据配置
        loadBaseConfig();
        // 启动页启动下载软件广告页
        new StartPageUpdater().refreshStartPage();
        StartPageManager.resetConfig();
        // 保存文件中的版本号
        new StartPageUpdater().saveVersionCode();
        return true;
    }

    /**
     * Unlike the other two loaders it does not check the SD card, and it passes the application
     * context to readTipMessage; an empty file or empty decryption leaves UpdateInfo as it was.
     */
    private void loadBaseConfig() throws JSONException {
        UserConfigManager userPreferences = UserConfigManager.getInstance();
        AppFileStorage fileManager = new AppFileStorage();
        String content = fileManager.readTipMessage(BaseApplication.appContext);

        if (TextUtils.isEmpty(content)) return;
        String deContent = EnDecryptionUtil.decrypt(content.getBytes());
        if (TextUtils.isEmpty(deContent)) return;
        // The "android" field holds a JSON document stored as a string, the layout
        // DeviceIdInitTask writes, so Gson parses it a second time; malformed text throws out of
        // loadConfigs.
        JSONObject json = new JSONObject(deContent);
        String androidStr = JsonHelper.getString(json, "android", "");
        if (!TextUtils.isEmpty(androidStr)) {
            Gson gson = new Gson();
            UpdateInfo updateInfo = gson.fromJson(androidStr, UpdateInfo.class);
            userPreferences.setUpdateInfo(updateInfo);
        }
    }

    /**
     * Runs only with the SD card mounted; every early return keeps the VersionInfo already set.
     */
    private void loadSecondaryConfig() throws JSONException {
        UserConfigManager userPreferences = UserConfigManager.getInstance();
        if (SdCardUtils.isSdCardMounted()) {
            AppFileStorage fileManager = new AppFileStorage();
            String content = fileManager.readDataCode();
            if (TextUtils.isEmpty(content)) return;
            String deContent = EnDecryptionUtil.decrypt(content.getBytes());
            if (TextUtils.isEmpty(deContent)) return;
            JSONObject json = new JSONObject(deContent);
            String androidStr = JsonHelper.getString(json, "android", "");
            if (!TextUtils.isEmpty(androidStr)) {
                Gson gson = new Gson();
                VersionInfo versionInfo = gson.fromJson(androidStr, VersionInfo.class);
                userPreferences.setVersionInfo(versionInfo);
            }
        }
    }

    /**
     * Every path that finds no usable data installs a fresh UserPreferences, so after a normal
     * return UserConfigManager always holds one; only an exception from parsing leaves it unset.
     */
    public void loadPrimaryConfig() throws JSONException {
        UserConfigManager userPreferences = UserConfigManager.getInstance();
        if (SdCardUtils.isSdCardMounted()) {

            AppFileStorage fileManager = new AppFileStorage();
            String content = fileManager.readUserSetting();
            if (!TextUtils.isEmpty(content)) {
                String deContent = EnDecryptionUtil.decrypt(content.getBytes());
                if (!TextUtils.isEmpty(deContent)) {
                    JSONObject json = new JSONObject(deContent);
                    String androidStr = JsonHelper.getString(json, "android", "");
                    if (!TextUtils.isEmpty(androidStr)) {
                        Gson gson = new Gson();
                        UserPreferences userSetting = gson.fromJson(androidStr, UserPreferences.class);
                        // getUserAreaInfo is itself a JSON string, parsed into PoiPlaceholder and
                        // handed to setVehicleConfig.
                        PoiPlaceholder addr = gson.fromJson(userSetting.getUserAreaInfo(), PoiPlaceholder.class);
                        userSetting.setVehicleConfig(addr);
                        // Stored route modes pass through RouteHelper, and both calc fields are
                        // replaced before the settings are installed.
                        userSetting.setDriveCalc(RouteHelper.mapRouteMode(userSetting.getDriveCalc()));
                        userSetting.setBusCalc(RouteHelper.mapBusRouteMode(userSetting.getBusCalc()));
                        userPreferences.setUserPreferences(userSetting);
                    } else {
                        UserPreferences defaultPreferences = new UserPreferences();
                        userPreferences.setUserPreferences(defaultPreferences);
                    }
                } else {
                    UserPreferences defaultPreferences = new UserPreferences();
                    userPreferences.setUserPreferences(defaultPreferences);
                }
            } else {
                UserPreferences defaultPreferences = new UserPreferences();
                userPreferences.setUserPreferences(defaultPreferences);
            }
        } else {
            UserPreferences defaultPreferences = new UserPreferences();
            userPreferences.setUserPreferences(defaultPreferences);
        }

    }
}
