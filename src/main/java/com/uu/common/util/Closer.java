package com.uu.common.util;

import java.io.Closeable;

/**
 * Closes streams and readers without letting a close failure reach the caller.
 */
public class Closer {

	/**
	 * Closes each non-null argument in order; a failure on one does not stop the others.
	 */
	public static void close(Closeable... closeables) {
		if (closeables == null) {
			return;
		}
		for (Closeable c : closeables) {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void closeQuietly(Closeable... closeables) {
		close(closeables);
	}

	public static void closeAll(Closeable... closeables) {
		close(closeables);
	}
}
