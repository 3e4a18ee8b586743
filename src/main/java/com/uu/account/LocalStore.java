package com.uu.account;

import com.uu.account.beans.AccountStatus;
import com.uu.common.CommonModule;
import com.uu.common.util.CopyFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login fields of the private file "userInfo" (uucode, access_token, refresh_token, isLogout,
 * isRememberPassword), mirrored in {@link AccountStatus} the way AccountModule writes them there.
 * Values are read from AccountStatus; put writes both and saves the file. The file is shared with
 * the app's other account module, so a file that changed since this store last read or wrote it is
 * loaded again before a value is read.
 */
class LocalStore {
	static final String FILE = "userInfo";

	/** The file's content as this store last read or wrote it. */
	private String seen;

	/**
	 * Makes the file with empty fields when there is none yet.
	 */
	final void init() {
		try {
			CopyFile.readPrivateFile(CommonModule.getInstance().getContext(), FILE);
		} catch (Exception e) {
			defaultUserInfo();
		}
	}

	/**
	 * Loads the fields from the file into AccountStatus; an unreadable file leaves them as they are.
	 */
	final void reload() {
		try {
			String content = CopyFile.readPrivateFile(CommonModule.getInstance().getContext(), FILE);
			seen = content;
			JSONObject userInfo = new JSONObject(content);
			AccountStatus status = AccountStatus.getInstance();
			synchronized (status) {
				for (String key : new String[] { "uucode", "access_token", "refresh_token", "isLogout", "isRememberPassword" }) {
					set(status, key, userInfo.optString(key, ""));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the file again when it changed since this store last read or wrote it (the other
	 * account module writes it too).
	 */
	private void reloadIfChanged() {
		try {
			if (!CopyFile.readPrivateFile(CommonModule.getInstance().getContext(), FILE).equals(seen)) {
				reload();
			}
		} catch (Exception e) {
			// No file yet: the values in AccountStatus stand.
		}
	}

	/**
	 * The field's value, "" when unset; null for a key that is not a login field.
	 */
	final String get(String key) {
		reloadIfChanged();
		AccountStatus status = AccountStatus.getInstance();
		synchronized (status) {
			if (key.equals("access_token")) {
				return status.avatar;
			} else if (key.equals("uucode")) {
				return status.userName;
			} else if (key.equals("isLogout")) {
				return status.accessToken;
			} else if (key.equals("refresh_token")) {
				return status.refreshToken;
			} else if (key.equals("isRememberPassword")) {
				return status.uid;
			}
		}
		return null;
	}

	final void put(String key, String value) {
		reloadIfChanged(); // so that save keeps the fields the other module wrote
		AccountStatus status = AccountStatus.getInstance();
		synchronized (status) {
			set(status, key, value);
		}
		save();
	}

	/**
	 * Sets the user's code, both tokens and the remember flag at once.
	 */
	final void putState(String uuCode, String accessToken, String refreshToken, String rememberPassword) {
		reloadIfChanged();
		AccountStatus status = AccountStatus.getInstance();
		synchronized (status) {
			set(status, "uucode", uuCode);
			set(status, "access_token", accessToken);
			set(status, "refresh_token", refreshToken);
			set(status, "isRememberPassword", rememberPassword);
		}
		save();
	}

	/**
	 * Resets every field to empty (flags "0"), saves the file and returns its content.
	 */
	final JSONObject defaultUserInfo() {
		AccountStatus status = AccountStatus.getInstance();
		synchronized (status) {
			set(status, "uucode", "");
			set(status, "access_token", "");
			set(status, "refresh_token", "");
			set(status, "isLogout", "0");
			set(status, "isRememberPassword", "0");
		}
		return save();
	}

	private static void set(AccountStatus status, String key, String value) {
		if (key.equals("access_token")) {
			status.avatar = value;
		} else if (key.equals("uucode")) {
			status.userName = value;
		} else if (key.equals("isLogout")) {
			status.accessToken = value;
		} else if (key.equals("refresh_token")) {
			status.refreshToken = value;
		} else if (key.equals("isRememberPassword")) {
			status.uid = value;
		}
	}

	/**
	 * Writes the fields into the file, keeping any other content it has (such as clientKey).
	 */
	private JSONObject save() {
		JSONObject userInfo;
		try {
			seen = CopyFile.readPrivateFile(CommonModule.getInstance().getContext(), FILE);
			userInfo = new JSONObject(seen);
		} catch (Exception e) {
			userInfo = new JSONObject();
		}
		try {
			for (String key : new String[] { "uucode", "access_token", "refresh_token", "isLogout", "isRememberPassword" }) {
				userInfo.put(key, get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		seen = userInfo.toString();
		CopyFile.writePrivateFile(CommonModule.getInstance().getContext(), FILE, seen);
		return userInfo;
	}
}
