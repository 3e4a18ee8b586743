/*
 * String helpers for password validation, masking, whitespace and newline removal, script-mixing
 * checks and spacing. Also formats parking space status and price, and opens a URL. normalizeKey
 * and toDisplayText only delegate to removeSpaces and removeNewlines.
 */
package com.uu.uunavi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.uu.uunavi.biz.model.ParkingDetail;
import com.uu.uunavi.biz.model.SpaceStatus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {
	/**
	 * 验证密码格式是否有效
	 */
	public static boolean isValidPassword(String password) {
		// Accepts 6 to 16 characters drawn only from ASCII letters, digits and the listed
		// punctuation. The anchors make find match the whole string. A null password throws from
		// matcher.
		Pattern pattern = Pattern
				.compile("^[0-9a-zA-Z!\"#$%&'()*+,-./:;<=>?@\\[\\]\\^_`{|}~\\\\]{6,16}$");
		Matcher matcher = pattern.matcher(password);
		return matcher.find();
	}

	public static String maskMiddle(String s) {
		// Needs at least 5 characters, or substring throws. The middle becomes exactly six
		// asterisks whatever its length, so "13812345678" gives "138******78".
		String h = s.substring(0, 3);
		String c = s.substring(3, s.length() - 2);
		String e = s.substring(s.length() - 2);
		return h + c.replace(c, "******") + e;
	}

	/**
	 * 将字符串中的空格去掉
	 */
	public static String removeSpaces(String content) {
		String result = "";
		String temp = "";
		for (int i = 0; i < content.length(); i++) {
			// trim on a one-character string empties it when its code is U+0020 or lower, so tabs,
			// newlines and other control characters are dropped along with spaces.
			// countNonSpaceChars uses the same rule.
			temp = String.valueOf(content.charAt(i)).trim();
			if (temp == null || "".equals(temp)) {

			} else {
				result = result + temp;
			}
		}
		result = result.trim();
		return result;
	}

	public static int countNonSpaceChars(String content) {
		String temp = "";
		int nonSpaceCount = 0;
		for (int i = 0; i < content.length(); i++) {
			temp = String.valueOf(content.charAt(i)).trim();
			if (temp == null || "".equals(temp)) {

			} else {
				nonSpaceCount++;
			}
		}
		return nonSpaceCount;
	}

	/**
	 * 是否只含一种文字: no Latin letters or digits mixed with characters from U+0391 to U+FFE5
	 */
	public static boolean isSingleByteOnly(String content) {
		// Returns false for null. Otherwise the result is false only when both kinds of character
		// appear: "abc" and "中文" give true, while "a中" gives false.
		if (content == null) {
			return false;
		}
		boolean latin = false;
		boolean wide = false;
		for (int i = 0; i < content.length(); i++) {
			char c = content.charAt(i);
			latin |= isAlphanumeric(c);
			wide |= c >= '\u0391' && c <= '\uffe5';
		}
		return !(latin && wide);
	}

	/**
	 * 是否为英文字母或数字
	 */
	public static boolean isAlphanumeric(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9');
	}

	/**
	 * 编码检索用的关键字: the key without blanks
	 */
	public static String normalizeKey(String key) {
		return removeSpaces(key);
	}

	/**
	 * 显示用文字: one line, null as an empty string
	 */
	public static String toDisplayText(String content) {
		return removeNewlines(content);
	}

	/**
	 * 去掉字符串中的换行符，null时返回空串
	 */
	public static String removeNewlines(String content) {
		if (content != null) {
			// Only "\n" is removed; a "\r" stays in the text.
			Pattern p = Pattern.compile("\n");
			Matcher m = p.matcher(content);
			content = m.replaceAll("");
		} else {
			content = "";
		}
		return content;
	}

	/**
	 * 使用默认浏览器打开指定网页
	 * 
	 * @param context
	 * @param url 网站链接
	 * */
	public static void openUrl(Context context, String url) {
		try {
			// The context is cast to Activity. Any failure, including a non-Activity context or no
			// app able to view the Uri, is silently ignored.
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			((Activity) context).startActivity(it);
		} catch (Exception e) {
		}

	}

	/**
	 * 在非汉字字符后补一个空格（后面已是空格或为末尾字符时不补）
	 * 
	 * @param addkey
	 * */
	public static String addSpacesAroundLatin(String addkey) {
		String result = "";
		// A space never gets an extra space, and a CJK character never gets one. For example,
		// "ab中" becomes "a b 中", and "a b" stays "a b".
		for (int i = 0; i < addkey.length(); i++) {
			char ch = addkey.charAt(i);
			String b = String.valueOf(ch);
			Pattern p = Pattern.compile("[\\u4E00-\\u9FA5]");
			Matcher m = p.matcher(b);
			if (m.matches()) {
				result += ch;
			} else {
				if (i < addkey.length() - 1) {
					if (ch == (char) 32) {
						result += ch;
					} else {
						char cha2 = addkey.charAt(i + 1);
						if (cha2 == (char) 32) {
							result += ch;
						} else {
							result += ch;
							result += ' ';
						}
					}
				} else {
					result += ch;
				}
			}
		}
		return result;
	}
	
	/**
	 * 格式化车位状况 格式：“空位：……”
	 */
	public static String formatSpaceStatus(SpaceStatus spaceStatus) {
		String spaceText = "";
		
		if (spaceStatus != null) {
			String statusText = spaceStatus.getStatus();
			if (!TextUtils.isEmpty(statusText)) {
				// When the available/total text is non-empty, it takes precedence for 空, 忙 and 满.
				// For example, 20 of 100 gives "空位：20/100"; the word description is used only when
				// that text is empty. 关, or any other status, always gives 空位不详.
				spaceText = formatAvailableTotal(spaceStatus);				
				
				if ("空".equals(statusText)) {
					if (spaceText.equals("")) {
						spaceText = "有较多空位";
					}
				} else if ("忙".equals(statusText)) {
					if (spaceText.equals("")) {
						spaceText = "有较少空位";
					}
				} else if ("满".equals(statusText)) {
					if (spaceText.equals("")) {
						spaceText = "几乎没有空位";
					}
				} else if ("关".equals(statusText)) {
					spaceText = "空位不详";
				} else {
					spaceText = "空位不详";
				}		
				
			} else {
				spaceText = "空位不详";
			}
		} else {
			spaceText = "空位不详"; 
		}
		
		return "空位：" + spaceText;
	}
	
	public static String formatAvailableTotal(SpaceStatus spaceStatus) {
		String spaceText = "";
		if (spaceStatus != null) {
			String totalStr = spaceStatus.getTotal();
			String aviableStr = spaceStatus.getAvailable();
			
			int total = 0;
			int aviable = 0;
			try {
				// parseInt throws NumberFormatException for null as well as for non-numeric text.
				// If total fails, available is never parsed and stays 0, so the text is empty.
				// Zero available also gives empty text, for example "0" of "100".
				total = Integer.parseInt(totalStr);
				aviable = Integer.parseInt(aviableStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
			if (total > 0 && aviable > 0) {
				spaceText = aviableStr + "/" + totalStr;
			}
		}
		
		return spaceText;
	}
	
	public static boolean isFreeParking(ParkingDetail parkingDetail) {
		boolean isFreeParking = false;
		if (parkingDetail != null) {
			// Only the exact price text 免费 counts as free.
			if ("免费".equals(parkingDetail.getPrice())) {
				isFreeParking = true;
			}
		}
				
		return isFreeParking;
	}
}
