/*
 * Persists strings through EnDecryptionUtil, creating the file and its parent directories on
 * demand. Also provides recursive deletion and small path helpers. Read and write I/O failures are
 * logged and reported through a null or false result.
 */
package com.uu.uunavi.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
	
	/**
	 * A missing file is created empty first, so reading it hands decrypt an empty array, which
	 * comes back as null. The buffer is sized by available() and filled by a single read call.
	 */
	public static String readDecryptedFile(File file) {
		String content = null;
		FileInputStream fileInput = null;
		try {			
			if (!file.exists()) {
				if (!file.getParentFile().exists()) {					
					file.getParentFile().mkdirs();
				}
				file.createNewFile();
			}
			fileInput = new FileInputStream(file);
			byte[] contentBuffer = new byte[fileInput.available()];
			fileInput.read(contentBuffer);
			content = EnDecryptionUtil.decrypt(contentBuffer);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeInputStreams(fileInput);
		}
		return content;
	}
	
	/**
	 * Returns true only after the encoded bytes are written and flushed. An existing file is
	 * overwritten.
	 */
	public static boolean writeEncryptedFile(File file, String content) {	
		String finalContent = EnDecryptionUtil.encrypt(content);
		FileOutputStream fileOutput = null;
		boolean result = false;
		try {
			if (!file.exists()) {
				if (!file.getParentFile().exists()) {					
					file.getParentFile().mkdirs();
				}
				file.createNewFile();
			}
			fileOutput = new FileOutputStream(file);
			fileOutput.write(finalContent.getBytes());
			fileOutput.flush();
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeOutputStreams(fileOutput);
		}
		return result;
	}
	
	/**
	 * Accepts either a file or a directory. Directories are emptied depth-first before being
	 * deleted themselves, and failed deletions are not reported.
	 */
	public static void deleteRecursively(String dir) {
		File dirFile = new File(dir);
		if (dirFile.isFile()) {
			try {
				dirFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (dirFile.isDirectory()) {
			File[] fileList = dirFile.listFiles();
			if (fileList == null || fileList.length == 0) {
				dirFile.delete();
				return;
			}
			for (File file : fileList) {				
				deleteRecursively(file.getAbsolutePath());
			}
			dirFile.delete();
		}
	}
	
	public static String stripFileScheme(String path) {
		if (path.startsWith("file://")) {
			final int offset = 7;
			path = path.substring(offset); 
		}
		return path;
	}

	public static boolean fileExists(String path) {
		File file = new File(path);
		return file.exists();
	}
	
	private static void closeInputStreams(InputStream... inputStreams) {
		for (int i = 0, length = inputStreams.length; i < length; i++) {
			InputStream inputStream = inputStreams[0];
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static void closeOutputStreams(OutputStream... outputStreams) {
		for (int i = 0, length = outputStreams.length; i < length; i++) {
			OutputStream outputStream = outputStreams[0];
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Searches dir recursively and deletes entries named fileName. Non-empty directories are
	 * descended into rather than matched, so only files and empty directories can be deleted.
	 */
	public static void deleteNamedFiles(String fileName, String dir) {
		File dirFile = new File(dir);
		File[] fileList = dirFile.listFiles();
		if (fileList == null) {
			return;
		}
		for (File file : fileList) { 			
			String[] children = file.isFile() ? null : file.list();
			if (children != null && children.length != 0) {
				deleteNamedFiles(fileName, file.getAbsolutePath());
			} else if (file.getName().equals(fileName)) {
			    file.delete();
			}
		}
	}

}
