package com.uu.uunavi.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Marks a search keyword inside a text.
 */
public class HighlightUtil {

	/**
	 * The text with every occurrence of the keyword (ignoring case) in the colour.
	 */
	public static SpannableString getHighlightText(int color, String text, String keyword) {
		SpannableString result = new SpannableString(text == null ? "" : text);
		if (text == null || keyword == null || keyword.length() == 0) {
			return result;
		}
		String lowerText = text.toLowerCase();
		String lowerKeyword = keyword.toLowerCase();
		int start = lowerText.indexOf(lowerKeyword);
		while (start >= 0) {
			result.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			start = lowerText.indexOf(lowerKeyword, start + keyword.length());
		}
		return result;
	}
}
