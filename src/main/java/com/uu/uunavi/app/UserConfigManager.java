/*
 * A singleton that holds the user's preferences, update info, version info and user id in memory,
 * and writes the first two out through AppFileStorage. Each write serializes the object with Gson
 * and stores that JSON text as the string value of key android in a new JSONObject. It then
 * encrypts the whole text with EnDecryptionUtil and passes the result to storage. Nothing here
 * loads these values back; the setters must fill them first.
 */
package com.uu.uunavi.app;

import com.google.gson.Gson;
import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.storage.AppFileStorage;
import com.uu.uunavi.util.EnDecryptionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserConfigManager {

	private static UserConfigManager instance;

	private UserPreferences userPreferences;
	private UpdateInfo updateInfo;
	private VersionInfo versionInfo;
	private String userId;
	private UserConfigManager() {

	}

	public static synchronized UserConfigManager getInstance() {
		if (instance == null) {
			instance = new UserConfigManager();
		}
		return instance;
	}

	 
	public UserPreferences getUserPreferences() {
		return userPreferences;
	}

	public void setUserPreferences(UserPreferences userPreferences) {
		this.userPreferences = userPreferences;
	}

	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(UpdateInfo updateInfo) {
		this.updateInfo = updateInfo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void uploadUserPreferences() {
		// Reads through getInstance, which is this same object. With no preferences set, Gson
		// writes the text null, which is still stored.
		UserPreferences us = UserConfigManager.getInstance().getUserPreferences();
		
		AppFileStorage f = new AppFileStorage();
		String cfg = new Gson().toJson(us);
		JSONObject json = new JSONObject();
		try {
			json.put("android", cfg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		f.saveUserSetting(EnDecryptionUtil.encrypt(json.toString()));
	}
	
	public void uploadUpdateInfo() {
		
		AppFileStorage f = new AppFileStorage();
		UpdateInfo up = UserConfigManager.getInstance().getUpdateInfo();
		// Nothing is written while no update info is set.
		if (up != null) {
			String updateInfo = new Gson().toJson(up);
			JSONObject json = new JSONObject();
			try {
				json.put("android", updateInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Unlike saveUserSetting, this call also takes the application context.
			f.saveTipMessage(BaseApplication.appContext, EnDecryptionUtil.encrypt(json.toString()));

		}

	}
	public VersionInfo getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(VersionInfo versionInfo) {
		this.versionInfo = versionInfo;
	}
}
