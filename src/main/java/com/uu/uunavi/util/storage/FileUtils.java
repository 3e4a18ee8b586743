package com.uu.uunavi.util.storage;

import android.content.Context;
import android.os.StatFs;

import com.uu.common.util.Closer;
import com.uu.common.util.CopyFile;
import com.uu.common.util.FilePathUtil;
import com.uu.uunavi.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Text files in UTF-8 (the same form com.uu.common.util.CopyFile uses, so both read each other's
 * files), the app's private files, and the per-user files under the data directory.
 */
public class FileUtils {
	private static final String DEFAULT_USER = "11111111";

	/**
	 * Writes the text, creating missing directories. True on success.
	 */
	public static boolean writeEncodedFile(File file, String text) {
		return CopyFile.writeFileText(file, text);
	}

	/**
	 * The file's text; null when it is missing or unreadable.
	 */
	public static String readDecodedFile(File file) {
		return CopyFile.readDecodedFileText(file);
	}

	public static String readFileText(File file) {
		return CopyFile.readDecodedFileText(file);
	}

	/**
	 * Writes the text to name in dir, appending or replacing. True on success.
	 */
	public static boolean writeFile(File dir, String name, String text, boolean append) {
		if (text == null) {
			return false;
		}
		createDirectory(dir.getPath());
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(new File(dir, name), append);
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

	public static boolean writePrivateFile(Context context, String name, String text) {
		return CopyFile.writePrivateFile(context, name, text);
	}

	/**
	 * The private file's content as it is stored; null when there is none.
	 */
	public static String readPrivateFile(Context context, String name) {
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = fis.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			Closer.close(fis);
		}
	}

	public static String readDecodedPrivateFile(Context context, String name) {
		return readPrivateFile(context, name);
	}

	public static boolean copyStreamToFile(InputStream in, File dest) {
		return CopyFile.copyStreamToFile(in, dest);
	}

	public static boolean createDirectory(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean fileExists(String path) {
		return FileUtil.fileExists(path);
	}

	public static String stripFileScheme(String path) {
		return FileUtil.stripFileScheme(path);
	}

	public static void closeOutputStreams(OutputStream... streams) {
		Closer.close(streams);
	}

	/**
	 * Free bytes on the storage root.
	 */
	public static long getSdCardFreeSpace() {
		StatFs statFs = new StatFs(SdCardUtils.getSdCardPath());
		return statFs.getAvailableBytes();
	}

	/** Directory of one user's files. */
	private static String getUserDir(String uucode) {
		return PathUtil.resolveDataPath(uucode);
	}

	public static File getUserDetailFile(String uucode) {
		return new File(getUserDir(uucode), "user_detail");
	}

	/** Details of the device's user before anyone logs in. */
	public static File getDefaultUserDetailFile() {
		return getUserDetailFile(DEFAULT_USER);
	}

	public static File getGravatarFile(String uucode) {
		return new File(getUserDir(uucode), "gravatar");
	}

	public static File getAccountHistoryFile() {
		return new File(PathUtil.getDataDir(), "account_history");
	}

	/**
	 * The last depth segments of path moved under dir (see {@link FilePathUtil#toLocalPath}):
	 * ("/old/data/u1/gravatar", "/new/data/11111111", 2) gives "/new/data/u1/gravatar".
	 */
	public static String resolvePathSuffix(String path, String dir, int depth) {
		return FilePathUtil.toLocalPath(path, dir, depth);
	}
}
