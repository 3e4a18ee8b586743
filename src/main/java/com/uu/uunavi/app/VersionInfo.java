/*
 * Holds the version code Gson reads from the JSON key versioncode.
 */
package com.uu.uunavi.app;

import com.google.gson.annotations.SerializedName;

public class VersionInfo {
	@SerializedName("versioncode")
	private int versionCode;

	public int getVersionCode() {
		return versionCode;
	}

}
