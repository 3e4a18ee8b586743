/*
 * Sets the user id in UserConfigManager at startup, reusing an id saved in an encrypted cache file
 * when one is present. With no SD card the id comes straight from DeviceIdUtil and is not saved;
 * with an empty cache file a new id is generated, stored and written; otherwise the saved id is
 * read back.
 */
package com.uu.uunavi.biz.startup;

import android.text.TextUtils;

import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.storage.AppFileStorage;
import com.uu.uunavi.util.EnDecryptionUtil;
import com.uu.uunavi.util.DeviceIdUtil;
import com.uu.uunavi.util.json.JsonHelper;
import com.uu.uunavi.util.storage.SdCardUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class DeviceIdInitTask implements Callable<Boolean> {
    @Override
    public Boolean call() throws Exception {
        return initDeviceId();
    }

    public Boolean initDeviceId() throws Exception {
        UserConfigManager userPreferences = UserConfigManager.getInstance();
        if (SdCardUtils.isSdCardMounted()) {
            String userId = "";
            AppFileStorage fileManager = new AppFileStorage();
            String content = fileManager.readDataCache();
            // The file holds {"android":"{\"uuid\":…}"}: the inner object is stored as a string,
            // the layout ConfigLoadTask also expects under "android".
            if (TextUtils.isEmpty(content)) {
                JSONObject json = new JSONObject();
                userId = DeviceIdUtil.getDeviceIdentifier(BaseApplication.appContext);
                userPreferences.setUserId(userId);
                JSONObject androidObj = new JSONObject();
                androidObj.put("uuid", userId);
                json.put("android", androidObj.toString());
                content = json.toString();
                content = EnDecryptionUtil.encrypt(content);
                fileManager.saveDataCache(content, false);
            } else {
                String decodeContent = EnDecryptionUtil.decrypt(content.getBytes());
                // An empty decryption falls back to "{}", which lacks "android" and yields a new
                // id; that id, like one made for a missing uuid, is not written back to the file.
                JSONObject json = new JSONObject(TextUtils.isEmpty(decodeContent) ? "{}" : decodeContent);
                String androidStr = "";
                if (JsonHelper.hasValue(json, "android")) {
                    androidStr = json.getString("android");
                    // A non-JSON "android" value throws JSONException and fails the task.
                    JSONObject androidObj = new JSONObject(androidStr);
                    if (JsonHelper.hasValue(androidObj, "uuid")) {
                        userId = androidObj.getString("uuid");
                    } else {
                        userId = DeviceIdUtil.getDeviceIdentifier(BaseApplication.appContext);
                    }
                } else {
                    userId = DeviceIdUtil.getDeviceIdentifier(BaseApplication.appContext);
                }
                userPreferences.setUserId(userId);
            }
        } else {
            String userId = DeviceIdUtil.getDeviceIdentifier(BaseApplication.appContext);
            userPreferences.setUserId(userId);
        }
        return true;
    }
}
