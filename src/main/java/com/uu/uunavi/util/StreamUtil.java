package com.uu.uunavi.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing streams.
 */
public class StreamUtil {

	/**
	 * Closes the stream; a failure is printed. Null is ignored.
	 */
	public static void close(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes each stream, ignoring nulls and failures.
	 */
	public static void closeQuietly(Closeable... streams) {
		if (streams == null) {
			return;
		}
		for (Closeable stream : streams) {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
		}
	}
}
