/*
 * Three names for the platform path separator, all holding File.separator.
 */
package com.uu.engine.common.util;

import java.io.File;

/**
 * 文件路径的分隔符
 */
public class FileConstants {

	public static final String SEPARATOR = File.separator;

	public static final String PATH_SEPARATOR = SEPARATOR;

	public static final String separator = SEPARATOR;
}
