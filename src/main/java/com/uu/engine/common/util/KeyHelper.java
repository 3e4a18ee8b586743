/*
 * Resolves the app's storage root once when the class loads, and builds per-user directories under
 * it, creating them as needed.
 */
package com.uu.engine.common.util;

import android.content.Context;

import com.uu.uunavi.uicell.base.GlobalApplication;

import java.io.File;

/**
 * 本地文件的存放位置：根目录下按用户分目录
 */
public class KeyHelper {

	/** 根目录：应用的外部文件目录，没有时为内部文件目录 */
	public static final String ROOT_PATH = rootDirectory();

	public static final String rootPath = ROOT_PATH;

	private static String rootDirectory() {
		Context ctx = GlobalApplication.appContext;
		// When appContext is null at class load, the root falls back to a uunavi folder under
		// java.io.tmpdir and stays there for the process.
		if (ctx == null) {
			return new File(System.getProperty("java.io.tmpdir"), "uunavi").getAbsolutePath();
		}
		File dir = ctx.getExternalFilesDir(null);
		if (dir == null) {
			dir = ctx.getFilesDir();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 某个用户的目录（不存在时建立）
	 */
	public static String getUserDirectory(String userKey) {
		// Example: user key abc gives the root, then user, then abc.
		return directory(ROOT_PATH, "user", userKey);
	}

	/**
	 * 拼出目录并确保它存在
	 */
	public static String directory(String parent, String... names) {
		File dir = new File(parent);
		for (String name : names) {
			dir = new File(dir, name);
		}
		// The result of mkdirs is not checked; the path is returned either way.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
