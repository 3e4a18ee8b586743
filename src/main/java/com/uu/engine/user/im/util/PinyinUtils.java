/*
 * Returns the uppercase first Latin letter of a name's first character, using ICU to transliterate
 * Han characters, so lists can be grouped and sorted. Anything else becomes "#".
 */
package com.uu.engine.user.im.util;

import android.icu.text.Transliterator;

/**
 * 名字的拼音首字母（列表按它分段、排序）：汉字取拼音的首字母，英文字母取它本身（大写），其他为“#”
 */
public class PinyinUtils {

	private static Transliterator transliterator;

	/**
	 * Synchronized because the shared transliterator is created lazily. For example, "张三"
	 * transliterates to "zhang…" and yields "Z", while "3D" yields "#".
	 */
	public static synchronized String firstLetter(String name) {
		if (name == null || name.trim().length() == 0) {
			return "#";
		}
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		// offsetByCodePoints takes one whole code point, so a leading surrogate pair is not split.
		String latin = transliterator.transliterate(name.trim().substring(0, name.trim().offsetByCodePoints(0, 1)));
		char c = latin.length() == 0 ? '#' : Character.toUpperCase(latin.charAt(0));
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}
}
