/*
 * Static helpers that clean up bus station and line text, most of them delegating to DensityUtil.
 */
package com.uu.uunavi.uicommon;

import android.content.Context;

/**
 * 公交站名、线路名与检索输入的整理
 */
public class BusNameParser {

	/**
	 * 站名里去掉括号中的线路列表："某某站(1路,2路)" 得到 "某某站"
	 */
	public static String parse(String name) {
		if (name == null) {
			return null;
		}
		String s = name.trim();
		// The ASCII bracket is looked for first, and the full-width one only when there is no
		// ASCII bracket.
		int start = s.indexOf('(');
		if (start < 0) {
			start = s.indexOf('（');
		}
		// A bracket at index 0 keeps the whole trimmed string instead of returning an empty one.
		return start > 0 ? s.substring(0, start) : s;
	}

	/**
	 * 显示用的名称：去掉首尾空白，没有时为空串
	 */
	public static String formatName(String name) {
		return name == null ? "" : name.trim();
	}

	/**
	 * 检索输入：只留下字母、数字、汉字和括号
	 */
	public static String normalize(String input) {
		return DensityUtil.filterKeyword(input);
	}

	/**
	 * 标签在列表里的序号，找不到时为0（第一个）
	 */
	public static int indexOf(String[] labels, String tag) {
		if (labels != null && tag != null) {
			for (int i = 0; i < labels.length; i++) {
				if (tag.equals(labels[i])) {
					return i;
				}
			}
		}
		return 0;
	}

	/** 距离（米）显示为 990m、1.1km 等 */
	public static String formatDistance(double meters) {
		// The cast truncates, so 999.9 becomes 999, which formats as 1km.
		return DensityUtil.formatDistance((int) meters);
	}

	public static int getStatusBarHeight(Context context) {
		return DensityUtil.getStatusBarHeight(context);
	}
}
