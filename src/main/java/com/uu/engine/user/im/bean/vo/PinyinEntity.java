/*
 * Orders entities so that those whose firstPiyin starts with an ASCII Latin letter come before all
 * others. Within each group they are ordered by the firstPiyin string, then by the
 * subclass-supplied show name when those strings are equal.
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.json.JSONable;

/**
 * 拼音实体类（排序时需要使用）
 */
public abstract class PinyinEntity extends JSONable implements Comparable<PinyinEntity> {

	protected String firstPiyin;

	public int compareTo(PinyinEntity other) {
		// Left at -1 when an exception is caught, so a null other or a failing getShowName makes
		// this entity sort first.
		int currentResult = -1;
		// A null firstPiyin or show name is treated as empty, and an empty firstPiyin does not
		// count as starting with a Latin letter.
		try {
			String currentPiyin = nonNull(getFirstPiyin());
			String otherPiyin = nonNull(other.getFirstPiyin());
			// For example "abc" against "中文" gives -1, while a leading digit as in "1x" does not
			// count as Latin.
			boolean currentIsEnglish = currentPiyin.length() > 0 && String.valueOf(currentPiyin.charAt(0)).matches("[a-zA-Z]{1}");
			boolean otherIsEnglish = otherPiyin.length() > 0 && String.valueOf(otherPiyin.charAt(0)).matches("[a-zA-Z]{1}");
			if (currentIsEnglish && !otherIsEnglish) {
				currentResult = -1;
			} else if (!currentIsEnglish && otherIsEnglish) {
				currentResult = 1;
			} else {
				if (currentPiyin.compareTo(otherPiyin) == 0) {
					currentResult = nonNull(getShowName()).compareTo(nonNull(other.getShowName()));
				} else {
					// String.compareTo goes by char code, so "B" sorts before "a".
					currentResult = currentPiyin.compareTo(otherPiyin);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentResult;
	}

	private static String nonNull(String value) {
		return value == null ? "" : value;
	}

	public String getFirstPiyin() {
		return firstPiyin;
	}

	public abstract String getShowName();

	public void setFirstPiyin(String firstPiyin) {
		this.firstPiyin = firstPiyin;
	}
}
