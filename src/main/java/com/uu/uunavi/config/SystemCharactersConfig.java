/*
 * Holds shared symbol constants; separator is the platform's File.separator.
 */
package com.uu.uunavi.config;

import java.io.File;

/**
 * 系统中用到的符号相关信息
 * 
 */
public class SystemCharactersConfig {
	/** 系统路径分隔符 */
	public static final String	separator	= File.separator;
	/** 连接符号 */
	public static String dashSeparator = "-";
	public static String   prefix      = ""; 
}
