/*
 * Makes random-UUID ids with the dashes removed; generate, generateId and nextId all just call
 * newId.
 */
package com.uu.engine.common.util;

import java.util.UUID;

/**
 * 生成记录、文件用的唯一ID：去掉横线的UUID，32位十六进制字符
 */
public class IdGenerator {

	public static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static String generate() {
		return newId();
	}

	public static String generateId() {
		return newId();
	}

	public static String nextId() {
		return newId();
	}
}
