/*
 * Acts as an InputFilter that accepts or rejects each inserted chunk by matching it against regex
 * strings chosen by filterMode. Returning an empty string drops the chunk, and returning source
 * keeps it. A helper that strips newlines is also provided.
 */
package com.uu.uunavi.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditInputUtil implements InputFilter {
    private String stringPattern;
    private String integerPattern;
    private String decimalPattern;
    private String leadingZeroPattern;
    private int filterMode;
    

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    	String s = source.toString();
    	 switch (filterMode) {
		case 1:
			if (!(s.matches(integerPattern) || s.matches(decimalPattern))) {
				return "";
			}
			break;
		case 2:
			if (!s.matches(stringPattern)) {
				return "";
			}
			break;
		case 3:
			// In mode 3, text matching leadingZeroPattern is refused only when inserted at
			// position 0 and is accepted anywhere else.
			if (s.matches(leadingZeroPattern)) {
				if (dstart == 0) {
					return "";
				}
			} else {
				if (!(s.matches(integerPattern) || s.matches(decimalPattern) || s.matches(stringPattern))) {
					return "";
				}
			}
			break;
		case 4:
			if (!(s.matches(integerPattern) || s.matches(decimalPattern) || s.matches(stringPattern))) {
				return "";
			}
			break;
		case 5:
			if (!(s.matches(stringPattern) || s.matches(leadingZeroPattern))) {
				return "";
			}
			break;

		default:
			break;
		}
        return source;
    }
    
    /**
     * Removes only '\n' characters, so '\r' stays, and null becomes an empty string.
     */
    public static String removeNewlines(String stringNL) {
        if (stringNL != null) {
            Pattern pattern = Pattern.compile("\n");
            Matcher matcher = pattern.matcher(stringNL);
            return matcher.replaceAll("");
        }
        return "";
    }
}
