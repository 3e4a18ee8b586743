/*
 * Closes streams without passing IOException on to the caller.
 */
package com.uu.engine.common.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭流
 */
public class IoUtils {

	/** 关闭，不抛出；null 时什么都不做 */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// Only IOException is caught and printed; runtime exceptions still propagate.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Behaves exactly like closeQuietly.
	 */
	public static void close(Closeable c) {
		closeQuietly(c);
	}
}
