package com.uu.engine.user.im.bean.vo;

import com.uu.json.JSONable;

/**
 * 拼音实体类（排序时需要使用）
 */
public abstract class PinyinEntity extends JSONable implements Comparable<PinyinEntity> {

	protected String firstPiyin;

	/**
	 * Names starting with a Latin letter sort before all others. Ties on firstPiyin fall back to
	 * getShowName.
	 */
	public int compareTo(PinyinEntity other) {
		int currentResult = -1;
		// A null or empty firstPiyin or show name throws here. The error is printed and -1
		// returned, so such entries always compare as "less".
		try {
			boolean currentIsEnglish = String.valueOf(getFirstPiyin().charAt(0)).matches("[a-zA-Z]{1}");
			boolean otherIsEnglish = String.valueOf(other.getFirstPiyin().charAt(0)).matches("[a-zA-Z]{1}");
			if (currentIsEnglish && !otherIsEnglish) {
				currentResult = -1;
			} else if (!currentIsEnglish && otherIsEnglish) {
				currentResult = 1;
			} else {
				if (getFirstPiyin().compareTo(other.getFirstPiyin()) == 0) {
					currentResult = getShowName().compareTo(other.getShowName());
				} else {
					currentResult = getFirstPiyin().compareTo(other.getFirstPiyin());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentResult;
	}

	public String getFirstPiyin() {
		return firstPiyin;
	}

	public abstract String getShowName();

	public void setFirstPiyin(String firstPiyin) {
		this.firstPiyin = firstPiyin;
	}
}
