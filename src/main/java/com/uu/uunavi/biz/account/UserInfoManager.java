/*
 * Stores the login credentials and flags as JSON in the private file "userInfo" and mirrors them
 * into the shared SessionStore. restoreSession runs the startup path: a file that xorBytes turns
 * into JSON with "uucode" is migrated by copying uucode, access_token and refresh_token into fresh
 * default content, and any other file is only version-checked. Both paths then stamp verCode and
 * default flags. Writers rewrite the whole file and then update the store while holding its lock,
 * and readField serves values from the store, reloading from the file when the tokens are missing.
 * Failures in most methods end in resetUserInfo, which drops every credential from the file.
 */
package com.uu.uunavi.biz.account;

import android.content.Context;

import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.account.model.LoginEntry;
import com.uu.uunavi.biz.account.model.SessionStore;
import com.uu.uunavi.util.storage.FileUtils;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads and writes the login info kept in the "userInfo" file.
 */
public class UserInfoManager {

    /**
     * Written as verCode by resetUserInfo and markVersionUpgraded, and compared against the stored
     * verCode in checkVersion.
     */
    public final int VERSION = 1;

    /**
     * Shared session object whose fields hold values under other names: phone holds refresh_token,
     * token access_token, avatarUrl uucode, userName isLogout and userId isRememberPassword.
     */
    public SessionStore state;

    private Context context;

    public UserInfoManager() {
        this.state = SessionStore.getInstance();
        this.context = BaseApplication.appContext;
    }

    /**
     * The result of checkVersion is not used; either way markVersionUpgraded runs after the file
     * has been migrated or checked.
     */
    public void restoreSession() {
        if (hasStoredCredentials()) {
            loadCredentials();
            markVersionUpgraded();
        } else {
            checkVersion();
            markVersionUpgraded();
        }
    }

    /**
     * Returns true when the stored verCode is below VERSION or when reading fails. A verCode above
     * VERSION resets the file but returns false, and a missing file or one without verCode changes
     * nothing.
     */
    private boolean checkVersion() {
        boolean isEmpty = false;
        try {
            String decCont = FileUtils.readDecodedPrivateFile(context, "userInfo");
            if (decCont != null) {
                JSONTokener jsonParser = new JSONTokener(decCont);
                JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
                if (jsonObject.has("verCode")) {
                    int verCode = jsonObject.getInt("verCode");
                    if (verCode < VERSION) {
                        isEmpty = true;
                    } else if (verCode > VERSION) {
                        resetUserInfo();
                    }
                }
            }
        } catch (Exception e) {
            // Unreadable content is replaced by the defaults from resetUserInfo.
            e.printStackTrace();
            try {
                resetUserInfo();
                isEmpty = true;
            } catch (Exception e1) {
                e.printStackTrace();
                isEmpty = true;
            }
        }
        return isEmpty;
    }

    /**
     * Reads the raw file, undoes xorBytes and succeeds only if the result parses as a JSON object
     * with a "uucode" value. A missing file gives false, and every parse failure is swallowed and
     * also gives false.
     */
    private boolean hasStoredCredentials() {
        boolean modified = false;
        String encContent = FileUtils.readPrivateFile(context, "userInfo");
        if (encContent != null) {
            try {
                String decContent = new String(xorBytes(encContent.getBytes()));
                JSONTokener jsonParser = new JSONTokener(decContent);
                JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
                String key = jsonObject.getString("uucode");
                modified = true;
            } catch (Exception e) {
            }
        }
        return modified;
    }


    private String loadCredentials() {
        try {
            String encContent = FileUtils.readPrivateFile(context, "userInfo");

            String decContent = new String(xorBytes(encContent.getBytes()));
            JSONTokener jsonParser = new JSONTokener(decContent);
            JSONObject jsonObject = (JSONObject) jsonParser.nextValue();

            // Resetting first leaves only the default keys, so just the three credentials below
            // are carried over; each saveField rereads and rewrites the file and updates the
            // store.
            resetUserInfo();
            saveField("uucode", jsonObject.getString("uucode"));
            saveField("access_token", jsonObject.getString("access_token"));
            saveField("refresh_token", jsonObject.getString("refresh_token"));
        } catch (Exception e) {
            e.printStackTrace();
            resetUserInfo();
        }
        // Always returns null; a missing file makes the read above fail and ends in resetUserInfo.
        return null;
    }

    // Reverses the byte order and XORs every swapped byte with 0x55, in place.
    @Deprecated
    private static byte[] xorBytes(byte[] src) {
        // With an odd length the middle byte is neither moved nor XORed: {a, b, c} becomes
        // {c^0x55, b, a^0x55}.
        byte t;
        for (int i = 0; i < src.length / 2; i++) {
            t = src[i];
            src[i] = (byte) (src[src.length - 1 - i] ^ 0x55);
            src[src.length - 1 - i] = (byte) (t ^ 0x55);
        }
        return src;
    }

    /**
     * Sets verCode to VERSION and adds isLogout "0" and isRememberPassword "1" only where they are
     * absent, keeping stored flags. A missing file writes nothing yet still returns true.
     */
    private boolean markVersionUpgraded() {
        boolean success = false;
        try {
            String decCont = FileUtils.readDecodedPrivateFile(context, "userInfo");

            if (decCont != null) {
                String content = decCont;
                byte[] bytes = content.getBytes();
                String decContent = new String(bytes);
                JSONTokener jsonParser = new JSONTokener(decContent);
                JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
                jsonObject.put("verCode", VERSION);

                if (!jsonObject.has("isLogout")) {
                    jsonObject.put("isLogout", "0");
                }
                if (!jsonObject.has("isRememberPassword")) {
                    jsonObject.put("isRememberPassword", "1");
                }

                String cont;
                cont = jsonObject.toString();
                FileUtils.writePrivateFile(context, "userInfo",
                        cont);

            }
            success = true;
        } catch (Exception e) {
            // Any failure here also wipes the credentials through resetUserInfo.
            resetUserInfo();
            e.printStackTrace();
        }
        return success;
    }

    public String getRefreshToken() {
        return readField("refresh_token");
    }

    public String getUucode() {
        return readField("uucode");
    }

    public String getAccessToken() {
        return readField("access_token");
    }

    /**
     * Overwrites the file with only verCode, isLogout "0" and isRememberPassword "1", without
     * touching the session store. The object is returned even if the write failed, and callers use
     * it as default content.
     */
    public JSONObject resetUserInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("verCode", VERSION);
            jsonObject.put("isLogout", "0");
            jsonObject.put("isRememberPassword", "1");
            FileUtils.writePrivateFile(context, "userInfo",
                    jsonObject.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Puts the three credentials and the remember flag into the stored JSON, replaces clientKey,
     * writes the file and then copies the same values into the store. Each map entry is stored as
     * clientID from getKey(), access_token from getToken() and refresh_token from getUserId(), the
     * keys loadStateFromStorage reads back.
     */
    public void saveUserInfo(String uucode, String refresh_token, String
            access_token, String isRememberPassword, ConcurrentHashMap<String, LoginEntry> map) {
        try {
            // A missing file starts from the default content written by resetUserInfo.
            String decContent = FileUtils
                    .readDecodedPrivateFile(context, "userInfo");
            if (decContent == null) {
                decContent = resetUserInfo().toString();
            }
            JSONTokener jsonParser = new JSONTokener(decContent);
            JSONObject jsonObject = (JSONObject) jsonParser.nextValue();

            jsonObject.put("uucode", uucode);
            jsonObject.put("refresh_token", refresh_token);
            jsonObject.put("access_token", access_token);
            jsonObject.put("isRememberPassword", isRememberPassword);
            JSONObject raw;
            JSONArray clientKeys = new JSONArray();
            // A null or empty map still writes an empty clientKey array, so entries from an
            // earlier save are dropped.
            if (map == null || map.size() == 0) {
                jsonObject.put("clientKey", clientKeys);
            } else {
                Set<String> keyArray = map.keySet();
                for (String key : keyArray) {
                    LoginEntry entry = map.get(key);
                    raw = new JSONObject();
                    raw.put("clientID", entry.getKey());
                    raw.put("access_token", entry.getToken());
                    raw.put("refresh_token", entry.getUserId());
                    clientKeys.put(raw);
                }
                jsonObject.put("clientKey", clientKeys);
            }
            FileUtils.writePrivateFile(context, "userInfo",
                    jsonObject.toString());

            // The store is updated only after the file write succeeded; it keeps the map object
            // itself, not a copy.
            synchronized (this.state) {
                this.state.avatarUrl = uucode;
                this.state.phone = refresh_token;
                this.state.token = access_token;
                this.state.userId = isRememberPassword;
                this.state.entries = map;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a bad file, resets the file to defaults, so the earlier
            // credentials are lost too.
            resetUserInfo();
        }
    }

    /**
     * Saves one field to the userInfo file and to the session store.
     *
     * @param key
     * @param value
     */
    public void saveField(String key, String value) {
        try {
            String decContent = FileUtils
                    .readDecodedPrivateFile(context, "userInfo");
            if (decContent == null) {
                decContent = resetUserInfo().toString();
            }
            JSONTokener jsonParser = new JSONTokener(decContent);
            JSONObject jsonObject = (JSONObject) jsonParser.nextValue();

            // Any key is written to the file, but only the five keys tested below are mirrored
            // into the store.
            jsonObject.put(key, value);

            FileUtils.writePrivateFile(context, "userInfo",
                    jsonObject.toString());

            synchronized (this.state) {
                if (key.equals("access_token")) {
                    this.state.token = value;
                } else if (key.equals("uucode")) {
                    this.state.avatarUrl = value;
                } else if (key.equals("isLogout")) {
                    this.state.userName = value;
                } else if (key.equals("refresh_token")) {
                    this.state.phone = value;
                } else if (key.equals("isRememberPassword")) {
                    this.state.userId = value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resetUserInfo();
        }
    }

    public String readField(String key) {

        // The store is reloaded from the file whenever the access token is null or the value kept
        // in phone is null or empty. If the file lacks those keys, every call reloads again.
        if (this.state == null || this.state.token == null || this.state.phone == null || "".equals(this.state.phone)) {
            loadStateFromStorage();
        }
        synchronized (this.state) {
            String value = null;
            if (key.equals("access_token")) {
                value = this.state.token;
            } else if (key.equals("uucode")) {
                value = this.state.avatarUrl;
            } else if (key.equals("isLogout")) {
                value = this.state.userName;
            } else if (key.equals("refresh_token")) {
                value = this.state.phone;
            } else if (key.equals("isRememberPassword")) {
                value = this.state.userId;
            }
            // Unknown keys give null; keys are compared case-sensitively.
            return value;

        }
    }


    /**
     * Loads the user info from the userInfo file into the session store.
     */
    public synchronized void loadStateFromStorage() {

        try {
            // Holds both this manager's monitor and the store's lock, so readers of the store wait
            // for a full reload.
            synchronized (this.state) {
                String decContent = FileUtils
                        .readDecodedPrivateFile(context, "userInfo");
                if (decContent != null) {
                    JSONTokener jsonParser = new JSONTokener(decContent);
                    JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
                    JSONArray clientKeys;
                    JSONObject jo;
                    if (jsonObject.has("refresh_token")) {
                        this.state.phone = jsonObject.getString("refresh_token");
                    }
                    if (jsonObject.has("access_token")) {
                        this.state.token = jsonObject.getString("access_token");
                    }
                    if (jsonObject.has("uucode")) {
                        this.state.avatarUrl = jsonObject.getString("uucode");
                    }

                    if (jsonObject.has("clientKey")) {
                        clientKeys = (JSONArray) jsonObject.getJSONArray("clientKey");
                        if (clientKeys != null && clientKeys.length() != 0) {
                            for (int i = 0; i < clientKeys.length(); i++) {
                                jo = clientKeys.getJSONObject(i);
                                // putEntry receives clientID, then the stored refresh_token, then
                                // access_token.
                                this.state.putEntry(jo.getString("clientID"), jo
                                        .getString("refresh_token"), jo
                                        .getString("access_token"));
                            }
                        }
                    }
                    // The flag is normalised to "0" or "1": a stored "0" or numeric 0 stays "0",
                    // any other value becomes "1", and a missing key gives "0". isRememberPassword
                    // below is handled the same way but defaults to "1".
                    if (jsonObject.has("isLogout")) {
                        this.state.userName = String.valueOf(jsonObject.get("isLogout"));
                        if (!"0".equals(this.state.userName)) {
                            this.state.userName = ("1");
                        }
                    } else {
                        this.state.userName = ("0");
                    }

                    if (jsonObject
                            .has("isRememberPassword")) {
                        this.state.userId = String.valueOf(jsonObject
                                .get("isRememberPassword"));
                        if (!"0".equals(this.state.userId)) {
                            this.state.userId = ("1");
                        }
                    } else {
                        this.state.userId = ("1");
                    }
                } else {
                    // With no file, the logout flag becomes "1" and default content is written.
                    this.state.userName = ("1");
                    resetUserInfo();
                }
            }
        } catch (Exception e) {
            // A parse failure sets the logout flag to "0" and resets the file.
            this.state.userName = ("0");
            resetUserInfo();
        }
    }

}
