package com.uu.account;

import com.google.gson.Gson;
import com.uu.account.beans.AccountDetailInfo;
import com.uu.common.util.CopyFile;
import com.uu.common.util.DenotationUtil;
import com.uu.common.util.ExStorageFileConfig;

import java.io.File;

/**
 * Each user's details, kept as JSON in the user's configuration directory and cached in memory
 * for the current user.
 */
class UserInfoStore {
	private static final String FILE_NAME = "user_detail";

	private String uuCode;
	private AccountDetailInfo cached;
	private String cachedUuCode;

	final synchronized void setUuCode(String uuCode) {
		this.uuCode = uuCode;
	}

	private static File getFile(String uuCode) {
		return new File(ExStorageFileConfig.getConfigPath(uuCode) + DenotationUtil.slash + FILE_NAME);
	}

	/**
	 * Writes the user's details; false without a user code or when the file can't be written.
	 */
	final synchronized boolean save(AccountDetailInfo info, String uuCode) {
		if (info == null || uuCode == null || uuCode.length() == 0) {
			return false;
		}
		return CopyFile.writeFileText(getFile(uuCode), new Gson().toJson(info));
	}

	/**
	 * Takes a details file made elsewhere as the user's.
	 */
	static boolean saveFile(File file, String uuCode) {
		if (file == null || !file.isFile() || uuCode == null || uuCode.length() == 0) {
			return false;
		}
		return CopyFile.copyFile(file.getPath(), getFile(uuCode).getPath());
	}

	/**
	 * The user's details, read from the file unless cached; null when there are none.
	 */
	final synchronized AccountDetailInfo load(String uuCode) {
		if (uuCode == null || uuCode.length() == 0) {
			return null;
		}
		if (cached != null && uuCode.equals(cachedUuCode)) {
			return cached;
		}
		String text = CopyFile.readDecodedFileText(getFile(uuCode));
		if (text == null || text.length() == 0) {
			return null;
		}
		try {
			cached = new Gson().fromJson(text, AccountDetailInfo.class);
			cachedUuCode = uuCode;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return cached;
	}

	/**
	 * Drops the cached details of that user, so the next load reads the file.
	 */
	final synchronized void evict(String uuCode) {
		if (uuCode != null && uuCode.equals(cachedUuCode)) {
			cached = null;
			cachedUuCode = null;
		}
	}
}
