/*
 * Holds a name with an array of items, rendered as "name(a,b)", plus a static test that accepts
 * exactly two mode values as folder modes.
 */
package com.uu.uunavi.util;

public class NamedItems {
	public String name;
	public String[] items;
	
	public static boolean isFolderMode(int mode) {
		boolean isFolder = false;
		if(mode == 16896 ||
				mode == 17152) {
			isFolder = true;
		}
		return isFolder;
	}
	
	public String joinItems() {
		StringBuffer sb = new StringBuffer();
		if(items!=null) {
			for(int i=0; i<items.length; i++) {
				if(i>0)
					sb.append(",");
				sb.append(items[i]);
			}
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return String.format("%s(%s)", name, joinItems());
	}
}
