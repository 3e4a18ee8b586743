/*
 * Re-exports KeyHelper.rootPath as the application's data root.
 */
package com.uu.engine.util.file;

import com.uu.engine.common.util.KeyHelper;

/**
 * 程序数据的根目录
 */
public class PathConfig {

	public static final String rootPath = KeyHelper.rootPath;
}
