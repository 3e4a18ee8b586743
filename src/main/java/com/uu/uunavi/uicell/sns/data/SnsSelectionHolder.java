/*
 * Holds seven values in public static fields, so any code in the process reads and writes one
 * shared copy. PhotoPathHolder and PhotoSelection declare no fields of their own, so calls made
 * through them reach these same fields. Each setter stores the reference it is given, so a later
 * change to a list that was passed in is seen by the next reader.
 */
package com.uu.uunavi.uicell.sns.data;

import java.util.List;

/**
 * 发动态时在选图、预览、编辑与发表几页之间传递的图片状态（静态保存，由打开下一页的一方设好）
 */
public class SnsSelectionHolder {

	/**
	 * Nothing clears these fields, so a value stays until the next setter call replaces it, even
	 * after the screen that set it has closed.
	 */
	private static List photoPaths;
	private static List selectedFlags;
	private static List imagePaths;
	private static List indexes;
	private static List allImagePaths;
	private static List selectedPaths;
	private static String mode;

	/** 发表页与编辑页之间交接的已选图片路径 */
	public static List getPhotoPaths() {
		return photoPaths;
	}

	public static void setPhotoPaths(List paths) {
		photoPaths = paths;
	}

	public static List getSelectedFlags() {
		return selectedFlags;
	}

	public static void setSelectedFlags(List flags) {
		selectedFlags = flags;
	}

	public static List getImagePaths() {
		return imagePaths;
	}

	public static void setImagePaths(List paths) {
		imagePaths = paths;
	}

	public static List getIndexes() {
		return indexes;
	}

	public static void setIndexes(List list) {
		indexes = list;
	}

	public static List getAllImagePaths() {
		return allImagePaths;
	}

	public static void setAllImagePaths(List paths) {
		allImagePaths = paths;
	}

	public static List getSelectedPaths() {
		return selectedPaths;
	}

	public static void setSelectedPaths(List paths) {
		selectedPaths = paths;
	}

	public static String getMode() {
		return mode;
	}

	public static void setMode(String value) {
		mode = value;
	}
}
