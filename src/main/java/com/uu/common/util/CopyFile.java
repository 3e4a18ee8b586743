package com.uu.common.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes whole files as UTF-8 text, copies streams into files, and reads and writes the
 * app's private files.
 */
public class CopyFile {

	/**
	 * Writes the text as UTF-8, creating missing parent directories. True on success.
	 */
	public static boolean writeFileText(File file, String text) {
		if (file == null || text == null) {
			return false;
		}
		FileOutputStream fos = null;
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			fos = new FileOutputStream(file);
			fos.write(text.getBytes("UTF-8"));
			fos.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			Closer.close(fos);
		}
	}

	public static boolean writeFile(File file, String text) {
		return writeFileText(file, text);
	}

	/**
	 * Reads a file written by writeFileText; a missing or unreadable file gives null.
	 */
	public static String readDecodedFileText(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			return new String(readStream(fis), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			Closer.close(fis);
		}
	}

	public static String readFileText(File file) {
		return readDecodedFileText(file);
	}

	public static String readFile(File file) {
		return readDecodedFileText(file);
	}

	/**
	 * Copies the stream into the file, creating parent directories, and closes the stream.
	 */
	public static boolean copyStreamToFile(InputStream in, File dest) {
		if (in == null || dest == null) {
			return false;
		}
		OutputStream out = null;
		try {
			File parent = dest.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			Closer.close(in, out);
		}
	}

	public static boolean copyFile(String sourcePath, String destPath) {
		try {
			return copyStreamToFile(new FileInputStream(sourcePath), new File(destPath));
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Writes a file in the app's private storage as UTF-8.
	 */
	public static boolean writePrivateFile(Context context, String name, String text) {
		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput(name, Context.MODE_PRIVATE);
			fos.write(text.getBytes("UTF-8"));
			fos.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			Closer.close(fos);
		}
	}

	/**
	 * Reads a private file as UTF-8 text; a missing file throws.
	 */
	public static String readPrivateFile(Context context, String name) throws IOException {
		FileInputStream fis = context.openFileInput(name);
		try {
			return new String(readStream(fis), "UTF-8");
		} finally {
			Closer.close(fis);
		}
	}

	private static byte[] readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
