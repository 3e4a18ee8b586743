/*
 * Manages the server copy of the region data as a two-step handoff. refreshFromServer downloads
 * JSON into address_data.tmp. After AddrInfoProvider parses that file, commitPending either
 * promotes it over address_data or drops it. The public static flag addressDataValid is shared
 * with AddrInfoProvider and is raised after a successful download, so the next load reads the data
 * again.
 */
package com.uu.uunavi.biz.area;

import com.uu.common.util.CopyFile;
import com.uu.uunavi.biz.mine.ServerDataProvider;
import com.uu.uunavi.config.FileConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;

/**
 * @description 处理违章信息更新的类
 */
public class AddrInfoUpdater {

	/**
	 * 标识位，防止address文件被破坏无法自动恢复
	 */
	public static boolean addressDataValid = true;

	/**
	 * 标记是否需要从服务器更新的标志
	 */
	public static boolean needsRefresh = true;

	private AddrInfoUpdater() {
	}

	/**
	 * The fetch runs only when notifyFailures is true; the result is always true whether or not
	 * anything was fetched or written.
	 */
	public static boolean refreshFromServer(boolean notifyFailures) {
		if (notifyFailures) {
			String fromServer = ServerDataProvider.fetchData();
			if (fromServer != null && fromServer.length() > 0) {
				if (writeTempFile(fromServer))
					addressDataValid = true;
			}
		}

		return true;
	}

	public static byte[] readPendingFile() {
		byte[] bFromServer = null;
		String tempFilePath = FileConfig.getViolationPath() + "address_data.tmp";
		File tempFile = new File(tempFilePath);
		if (tempFile.exists()) {
			FileInputStream p_input = null;
			try {
				// Sized to the file length and filled by one read; any exception yields null,
				// which applyPendingUpdate treats as nothing pending.
				bFromServer = new byte[(int) tempFile.length()];
				p_input = new FileInputStream(tempFile);
				p_input.read(bFromServer);
			} catch (Exception e) {
				e.printStackTrace();
				bFromServer = null;
			} finally {
				try {
					if (p_input != null) {
						p_input.close();
						p_input = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return bFromServer;
	}

	public static void commitPending(boolean applied) {
		String tempFilePath = FileConfig.getViolationPath() + "address_data.tmp";
		String filePath = FileConfig.getViolationPath() + "address_data";
		File tempFile = new File(tempFilePath);

		if (tempFile.exists()) {
			// The old data file is deleted before the copy so the temp content fully replaces it.
			if (applied) {
				File dataFile = new File(filePath);
				if (dataFile.exists())
					dataFile.delete();
				CopyFile.copyFile(tempFilePath, filePath);
			}
			// The temp file is removed whether or not it was applied, so the same rejected file is
			// not parsed again.
			tempFile.delete();
		}
	}

	/**
	 * 将服务端返回的数据写入缓存文件
	 */
	private static boolean writeTempFile(String jsonString) {
		String fdirPath = FileConfig.getViolationPath();
		File fdir = new File(fdirPath);
		if (fdir.exists()) {
			// A plain file sitting at the directory path is deleted and replaced by a directory.
			if (fdir.isFile()) {
				fdir.delete();
				fdir.mkdir();
			}
		} else {
			fdir.mkdir();
		}
		String tempFilePath = FileConfig.getViolationPath() + "address_data.tmp";
		File tempFile = new File(tempFilePath);

		boolean isOk = true;
		try {
			if (tempFile.exists()) {
				tempFile.delete();
			}

			// When createNewFile returns false nothing is written, yet the method still returns
			// true; only an exception gives false and removes any partial file.
			if (tempFile.createNewFile()) {
				FileWriter fw = new FileWriter(tempFile);
				try {
					fw.write(jsonString);
					fw.flush();
				} finally {
					fw.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (tempFile.exists()) {
				tempFile.delete();
			}
			isOk = false;
		}

		return isOk;
	}
}
