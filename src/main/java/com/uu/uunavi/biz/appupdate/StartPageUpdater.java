/*
 * Keeps the startup screen content in step with the installed build and the server's component
 * list. A version change is detected against the stored VersionInfo. The version code is saved
 * into an encoded JSON file under an "android" object, and the current start page number is read
 * from the same object. applyStartPageIfNeeded uses the component list stored by
 * UpdateManager.checkUpdate, so it does nothing before that request has succeeded.
 */
package com.uu.uunavi.biz.appupdate;

import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.app.VersionInfo;
import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.display.ScreenSize;
import com.uu.uunavi.biz.display.advert.StartupAdManager;
import com.uu.uunavi.biz.startpage.StartPageManager;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.storage.FileUtils;
import com.uu.uunavi.util.storage.PathUtil;

import java.io.File;

import org.json.JSONObject;

public class StartPageUpdater {

    public void refreshStartPage() {
        if (this.isVersionChanged()) {
            StartupAdManager sam = new StartupAdManager();
            sam.initConfigFile();
        }
    }

    /**
     * With no stored VersionInfo the old code is 0, so any non-zero versionCode counts as a
     * change.
     */
    public boolean isVersionChanged() {
        VersionInfo info = UserConfigManager.getInstance().getVersionInfo();
        int oldCode = 0;
        if (info != null) {
            oldCode = info.getVersionCode();
        }

        return BaseApplication.versionCode != oldCode;
    }

    /**
     * Sets versioncode, and verCode to 1, inside the "android" object, creating the file with that
     * skeleton when it is absent. If an existing file lacks an "android" object, getJSONObject
     * throws, the exception is printed and nothing is written.
     */
    public void saveVersionCode() {
        try {
            File configFile = PathUtil.getDataCodeFile();
            int version = BaseApplication.versionCode;
            if (configFile.exists()) {
                String str = FileUtils.readDecodedFile(configFile);
                JSONObject o = new JSONObject(str);
                JSONObject o1 = o.getJSONObject("android");
                o1.put("versioncode", version);
                o1.put("verCode", 1);

                FileUtils.writeEncodedFile(configFile, o.toString());
            } else {
                String firstString = "{'android':{}}";
                JSONObject o = new JSONObject(firstString);
                JSONObject o1 = (JSONObject) o.get("android");
                o1.put("verCode", 1);
                o1.put("versioncode", version);
                FileUtils.writeEncodedFile(PathUtil.getDataCodeFile(), o.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing or "{}" file is replaced with the skeleton so callers find an "android" object.
     * Other content is returned unchanged.
     */
    public String readVersionConfig() {
        String initJsonStr = FileUtils.readDecodedFile(PathUtil.getDataCodeFile());
        if (initJsonStr == null || initJsonStr.trim().equals("{}")) {
            initJsonStr = "{'android':{}}";
            FileUtils.writeEncodedFile(PathUtil.getDataCodeFile(), initJsonStr);
        }
        return initJsonStr;
    }

    public void applyStartPageIfNeeded() {
        UpdateManager um = UpdateManager.getInstance();
        UpdateInfo info = um.getUpdateInfo();
        if (info == null) {
            return;
        }
        UpdateInfo.ComponentInfo[] infos = info.getComponents();

        if (ValueUtil.isNotEmptyArray(infos)) {
            this.applyStartPage(infos);
        }
    }

    /**
     * Only the first component named startpage is considered. The labelled break leaves the block
     * after it whether or not a fetch starts.
     */
    private void applyStartPage(UpdateInfo.ComponentInfo[] infos) {
        try {
            startPageLoop:
            {
                StartPageUpdater spu = new StartPageUpdater();
                String jsonStr = spu.readVersionConfig();
                JSONObject json = new JSONObject(jsonStr);
                JSONObject o;
                o = json.getJSONObject("android");
                for (UpdateInfo.ComponentInfo info : infos) {
                    if ("startpage".equals(info.getName())) {
                        int newPage = info.getCode();

                        // A fetch needs a page code above 1 and above the stored startpage value,
                        // which is 0 when absent. Code 3 against a stored 2 fetches, code 1 never
                        // does, and code 2 against a stored 2 does not.
                        if (newPage > 0 && isNewerPage(newPage, o.has("startpage") ? o.getInt("startpage") : 0)) {
                            String appKey = BaseApplication.appKey;
                            int width = ScreenSize.getInstance().getWidth();
                            int height = ScreenSize.getInstance().getHeight();
                            // the shorter side is always passed first
                            if (width > height) {
                                // For a 1920x1080 screen the values become width 1080 and height
                                // 1920.
                                int temp = width;
                                width = height;
                                height = temp;
                            }

                            StartPageManager.fetchStartPage(
                                    json,
                                    o,
                                    newPage,
                                    appKey,
                                    width,
                                    height
                            );
                        }
                        break startPageLoop;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides the checks on newPage, a negative stored page blocks any fetch.
     */
    private boolean isNewerPage(int newPage, int currPage) {
        return newPage > 1 && currPage >= 0 && newPage > currPage;
    }
}
