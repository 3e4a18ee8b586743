/*
 * Copies the bundled asset directory named ExStorageFileConfig.appDirName into
 * ExStorageFileConfig.storagePath, recursing through asset directories. Asset paths travel with a
 * trailing separator that each step strips before listing or opening. A path containing
 * splitMarker is read as a directory of numbered pieces joined into one output file; other leaf
 * files are copied only when their path contains "tts". Existing targets are deleted and
 * rewritten.
 */
package com.uu.common.hardware.audio;

import android.content.Context;

import com.uu.common.CommonModule;
import com.uu.common.util.Closer;
import com.uu.common.util.DeleteFileUtil;
import com.uu.common.util.DenotationUtil;
import com.uu.common.util.ExStorageFileConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CopyData {
	public static void copyAllAssets() {
		try {
			String[] files;
			Context context = CommonModule.getInstance().getContext();
			files = context.getAssets().list(DenotationUtil.empty);
			for (int i = 0; i < files.length; i++) {
				// Only the top-level entry equal to appDirName is walked, starting from that name
				// plus a separator.
				if (files[i].equals(ExStorageFileConfig.appDirName)) {
					copyAssetTree(context, files[i] + File.separator,
							ExStorageFileConfig.storagePath);
				}
			}
		} catch (IOException e1) {
			// Listing failures are printed and swallowed, so the caller gets no signal.
			e1.printStackTrace();
		}
	}

	public static void copyAssetTree(Context context, String assetPath,
			String targetDir) {
		// Substring match on the whole path, so any directory whose name contains splitMarker is
		// handled here as a set of pieces rather than walked.
		if (assetPath.contains(splitMarker)) {
			FileOutputStream fos = null;
			InputStream fis = null;
			try {
				// temp[1], the text after the first DenotationUtil.semicolon with its trailing
				// separator dropped, names the output file; the DenotationUtil.slash segments
				// except the last rebuild its parent directories under targetDir.
				String[] temp = assetPath.split(DenotationUtil.semicolon);
				String[] temp1 = assetPath.split(DenotationUtil.slash);
				StringBuffer splitpath = new StringBuffer(DenotationUtil.empty);
				for (int i = 0; i < temp1.length - 1; i++) {
					splitpath.append(temp1[i] + File.separator);
				}
				File targetFile = new File(targetDir + File.separator
						+ splitpath.toString()
						+ temp[1].substring(0, temp[1].length() - 1));

				String[] original = context.getAssets().list(
						assetPath.substring(0, assetPath.length() - 1));

				String[] files = new String[original.length];

				// 按分片序号排列各分片文件
				for (int i = 0; i < original.length; i++) {
					String index = original[i].split(DenotationUtil.semicolon)[1];
					files[Integer.parseInt(index) - 1] = original[i];
				}

				// An existing target is deleted first; if it survives deletion the copy is
				// abandoned.
				if (targetFile.exists()) {
					DeleteFileUtil.deletePath(targetFile.getPath());
				}
				if (targetFile.exists()) {
					return;
				}
				File file = new File(targetDir + File.separator + splitpath);
				file.mkdirs();
				// A false result also abandons the copy, with fos left null.
				if (targetFile.createNewFile()) {
					fos = new FileOutputStream(targetFile);
				} else {
					return;
				}
				// Pieces are appended in index order into the single output stream.
				for (int i = 0; i < files.length; i++) {
					try {
						fis = context.getAssets().open(
								assetPath + files[i]);
						byte[] buffer = new byte[fis.available()];
						int lenght = fis.read(buffer);
						fos.write(buffer, 0, lenght);
					} finally {
						Closer.close(fis);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				Closer.close(fos);
			}
		} else {
			String[] files;
			try {
				// A path equal to DenotationUtil.empty is listed as given; any other path drops
				// its trailing separator first.
				if (assetPath.equals(DenotationUtil.empty)) {
					files = context.getAssets().list(assetPath);
				} else {
					files = context.getAssets().list(
							assetPath.substring(0, assetPath.length() - 1));
				}
				// An empty listing marks a file or an empty directory; only paths containing "tts"
				// are copied and the rest are skipped.
				if (files.length == 0) {
					if (assetPath.contains("tts")) {
						copyAssetFile(context, assetPath, targetDir);
					}
				} else {
					for (int i = 0; i < files.length; i++) {
						// The added separator keeps the trailing-separator form that both branches
						// strip.
						copyAssetTree(context, assetPath + files[i]
								+ File.separator, targetDir);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static void copyAssetFile(Context context, String assetPath,
			String targetDir) {
		InputStream fis = null;
		FileOutputStream fos = null;
		byte[] buffer = null;
		try {
			// Dropping the trailing separator gives the asset's own path, which is reused as the
			// target's relative path under targetDir.
			fis = context.getAssets().open(
					assetPath.substring(0, assetPath.length() - 1));
			File targetFile = new File(targetDir + File.separator
					+ assetPath.substring(0, assetPath.length() - 1));

			if (targetFile.exists()) {
				DeleteFileUtil.deletePath(targetFile.getPath());
			}
			if (targetFile.exists()) {
				return;
			} else {
				String[] temp1 = assetPath.split(DenotationUtil.slash);
				StringBuffer splitpath = new StringBuffer(DenotationUtil.empty);
				for (int i = 0; i < temp1.length - 1; i++) {
					splitpath.append(temp1[i] + File.separator);
				}
				File file = new File(targetDir + File.separator
						+ splitpath.toString());
				if (!file.exists()) {
					file.mkdirs();
				}
			}
			if (targetFile.exists()) {
				targetFile.delete();
			}
			if (targetFile.createNewFile()) {
				fos = new FileOutputStream(targetFile);
			} else {
				return;
			}
			// The loop reads until -1, so the whole asset is written even when one read does not
			// fill the buffer.
			buffer = new byte[fis.available() + 1];
			int i = 0;

			while ((i = fis.read(buffer)) != -1) {
				fos.write(buffer, 0, i);
			}

			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Closer.close(fos);
			Closer.close(fis);
		}
	}

	/**
	 * Public and non-final, so changing it changes which paths take the split branch.
	 */
	public static String splitMarker = "split";
}
