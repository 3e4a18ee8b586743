/*
 * Splits a transit label of the form "name(item,item)" into a name and its comma-separated items,
 * and rebuilds the label through toString.
 */
package com.uu.uunavi.util;

public class PublicTransitUtil {

	public String name;
	public String[] items;
	
	private PublicTransitUtil(String name, String[] items) {
		this.name = name;
		this.items = items;
	}
	
	public static boolean isPublicTransitType(int type) {
		switch (type) {
		case 16896:
		case 17152:
			return true;
		}
		return false;
	}
	
	/**
	 * Scans from the end to find the last top-level parenthesis pair, so inner pairs stay inside
	 * the items: "X(a(b))" gives name "X" and the single item "a(b)". Text without a complete
	 * pair, or with an empty pair like "Bus()", is kept whole as the name with null items. Null
	 * text lands in the catch and yields name "" with null items.
	 */
	public static PublicTransitUtil parse(String text) {
		try {
			// 末尾から括弧の深さを数え、最後の括弧の組を探す
			int depth = 0;
			int length = text.length();
			int beginLength = length;
			int endLength = length;
			for (int i = (length - 1); i >= 0; --i) {
				char ch = text.charAt(i);
				if (ch == ')') {
					if (depth == 0) {
						endLength = i;						
					}
					depth++;
				} else if (ch == '(') {
					depth--;
					if (depth == 0) {
						beginLength = i + 1;
						break;
					}
				}
			}
		
			// beginLength - 1 is the index of the opening parenthesis, so the name excludes it.
			// split keeps spaces, so "B(x, y)" gives the items "x" and " y".
			return (endLength > beginLength) ? new PublicTransitUtil(text.substring(0, beginLength - 1), (text.substring(beginLength, endLength).split(","))) : new PublicTransitUtil(text, null);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return new PublicTransitUtil("", null);
	}
	
	public final String joinItems() {
		StringBuffer result = new StringBuffer();
		if (items != null) {
			for (int i = 0; i < items.length; ++i) {
				if (i > 0) {
					result.append(",");
				}
				result.append(items[i]);
			}
		}
		return result.toString();
	}
	
	@Override
	public String toString() {
		// Parentheses are always added, so a label parsed without items prints as "name()".
		return String.format("%s(%s)", name, joinItems());
	}
	
}
