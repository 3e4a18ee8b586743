/*
 * Builds the weather folder path under ExStorageFileConfig.appRootPath, ending with a slash so
 * file names append directly.
 */
package com.uu.uunavi.domains;

import com.uu.common.util.DenotationUtil;
import com.uu.common.util.ExStorageFileConfig;

public class StorageFileType {
	/**
	 * 天气文件路径
	 * 
	 */
	public static String getWeatherDir() {
		return ExStorageFileConfig.appRootPath + DenotationUtil.slash + "resource" + DenotationUtil.slash + "weather"
				+ DenotationUtil.slash;
	}
}
