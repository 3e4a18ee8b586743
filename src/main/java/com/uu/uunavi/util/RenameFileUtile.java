/*
 * Moves a directory into place, preferring a source directory and falling back to a backup one,
 * and reports the outcome with one of the RESULT_ codes. moveOrReplace decides which candidate to
 * use and clears the others through DeleteFileUtil. It then hands the chosen pair to
 * renameDirectory, which performs the single File.renameTo.
 */
package com.uu.uunavi.util;

import com.uu.common.util.DeleteFileUtil;

import java.io.File;

public class RenameFileUtile {

	public static int RESULT_NOT_MOVED = 0;

	public static int RESULT_EXISTS = 1;

	public static int RESULT_RENAMED = 2;

	public static int RESULT_FAILED = 3;

	/**
	 * ディレクトリを移動する。(strSourcePath または strBackupPath を strTargetPath へ移動する)
	 * 
	 * 処理:
	 * 
	 * 1. strTargetPath がディレクトリとして存在した場合、strSourcePath と strBackupPath を削除して戻る。
	 * 2. strSourcePath が存在した場合、strBackupPath を削除し、strSourcePath を strTargetPath へ移動する。
	 * 3. それ以外の場合、strSourcePath を削除し、strBackupPath を strTargetPath へ移動する。
	 * 
	 * @param strSourcePath
	 *            移動元のパス
	 * @param strTargetPath
	 *            移動先のパス
	 * @param strBackupPath
	 *            バックアップのパス
	 * @return 移動結果の値は 1. TargetPath が既に存在の場合、"RESULT_EXISTS". 2.
	 *         移動元のパスが存在しなかった場合 "RESULT_NOT_MOVED". 3.
	 *         移動元のパスから移動先のパスを移動できた場合 "RESULT_RENAMED". 4. 移動元のパスから移動先のパスを移動できない場合
	 *         "RESULT_FAILED".
	 */
	public static int moveOrReplace(String strSourcePath, String strTargetPath,
			String strBackupPath) {
		// A separator is appended to each of the three paths before the File objects are built; a
		// null path throws NullPointerException here.
		if (!strSourcePath.endsWith(File.separator)) {
			strSourcePath = strSourcePath + File.separator;
		}
		File fileSourcePath = new File(strSourcePath);

		if (!strTargetPath.endsWith(File.separator)) {
			strTargetPath = strTargetPath + File.separator;
		}
		File fileTargetPath = new File(strTargetPath);

		if (!strBackupPath.endsWith(File.separator)) {
			strBackupPath = strBackupPath + File.separator;
		}
		File fileBackPath = new File(strBackupPath);

		// ターゲットパスがディレクトリとして存在する場合、移動元のパス及びバックアップパスを削除し、戻る。
		if (fileTargetPath.exists()) {
			if (fileTargetPath.isDirectory()) {

				// 移動元のパスが存在する場合、移動元のパスを削除する。
				if (fileSourcePath.exists()) {
					DeleteFileUtil.deletePath(strSourcePath);
				}

				// バックアップパスが存在する場合、バックアップパスを削除する。
				if (fileBackPath.exists()) {
					DeleteFileUtil.deletePath(strBackupPath);
				}
				return RESULT_EXISTS;
			} else {
				// A non-directory at the target is deleted, and the move then proceeds as if the
				// target were absent.
				DeleteFileUtil.deletePath(strTargetPath);
			}
		}

		int nReturnCode = 0;
		// A source path that exists but is not a directory is treated as missing: it is deleted
		// and the backup is moved instead. If the backup does not exist either, renameDirectory
		// returns RESULT_NOT_MOVED.
		if (fileSourcePath.exists() && fileSourcePath.isDirectory()) {
			// ソースパスが存在し、ソースパスを移動する

			// オリジナルのバックアップはクリアする
			DeleteFileUtil.deletePath(strBackupPath);
			nReturnCode = renameDirectory(strSourcePath, strTargetPath);
		} else {
			// ソースパスが存在せず、バックアップデータを移動する
			DeleteFileUtil.deletePath(strSourcePath);
			nReturnCode = renameDirectory(strBackupPath, strTargetPath);
		}

		return nReturnCode;
	}

	/**
	 * Moves one directory to a target path without consulting any backup. An existing target
	 * directory returns RESULT_EXISTS and leaves the source untouched. A target that is not a
	 * directory is deleted first, and a missing source gives RESULT_NOT_MOVED.
	 */
	private static int renameDirectory(String strSourcePath,
			String strTargetPath) {
		// ソースパスの最後に区切り文字を付与する
		if (!strSourcePath.endsWith(File.separator)) {
			strSourcePath = strSourcePath + File.separator;
		}
		File fileSourcePath = new File(strSourcePath);

		// ターゲットパスの最後に区切り文字を付与する
		if (!strTargetPath.endsWith(File.separator)) {
			strTargetPath = strTargetPath + File.separator;
		}
		File fileTargetPath = new File(strTargetPath);

		if (fileTargetPath.exists()) {
			// ターゲットパスがディレクトリの場合はリターンする
			if (fileTargetPath.isDirectory()) {
				return RESULT_EXISTS;
			}

			// ターゲットパスがディレクトリ以外の場合は削除する
			DeleteFileUtil.deleteFile(strTargetPath);
		}

		// ソースパスが存在の場合、ソースパスをターゲットパスへ移動する。
		int nRet = 0;
		if (fileSourcePath.exists() && fileSourcePath.isDirectory()) {
			// 移動元のパスから移動先のパスを移動する
			boolean renameSuccess = fileSourcePath.renameTo(fileTargetPath);

			nRet = (renameSuccess ? RESULT_RENAMED : RESULT_FAILED);
		} else {
			nRet = RESULT_NOT_MOVED;
		}

		return nRet;
	}
}
