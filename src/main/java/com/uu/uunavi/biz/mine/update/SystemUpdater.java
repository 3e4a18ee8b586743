/*
 * Static helpers that call MiscSearch and turn a result with code 0 and non-null data into a UTF-8
 * string; any other result, or any Throwable, gives null.
 */
package com.uu.uunavi.biz.mine.update;

import com.uu.uunavi.biz.bo.ReturnResultBo;
import com.uu.uunavi.biz.misc.MiscSearch;

/**
 * 系统升级
 **/
public class SystemUpdater {
	
	private static SystemUpdater instance;

	private SystemUpdater() {
	}

	/**
	 * Lazy instance with no state; the fetch methods are static and don't need it.
	 */
	public static SystemUpdater getInstance() {
		if (instance == null) {
			instance = new SystemUpdater();
		}
		return instance;
	}

	public static String fetchText(String productApiKey, String versionName){
		String text = null;
		try {
			ReturnResultBo bo = MiscSearch.checkVersion(productApiKey, versionName);
			if (null != bo) {
				if (bo.resultCode == 0 && null != bo.data) {
					text = new String(bo.data, "UTF-8");
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			text = null;
		}
		return text;
	}

	public static String fetchContactText(String productApiKey){
		try {
			ReturnResultBo bo = MiscSearch.getProductContact(productApiKey);
			if (null != bo) {
				// Unlike fetchText, zero-length data also gives null here.
				if (bo.resultCode == 0 && null != bo.data
						&& bo.data.length > 0) {
					return new String(bo.data, "UTF-8");
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
}
