/*
 * Re-exports the platform File.separator for building file paths.
 */
package com.uu.engine.util.file;

import java.io.File;

/**
 * 文件路径的分隔符
 */
public class StorageConfig {

	public static final String separator = File.separator;
}
