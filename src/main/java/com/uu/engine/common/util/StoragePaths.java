/*
 * The root data directory from PathUtil, read once when the class loads.
 */
package com.uu.engine.common.util;

import com.uu.uunavi.util.storage.PathUtil;

/**
 * 程序在存储卡上的根目录
 */
public class StoragePaths {

	public static String rootPath = PathUtil.getDataDir();
}
