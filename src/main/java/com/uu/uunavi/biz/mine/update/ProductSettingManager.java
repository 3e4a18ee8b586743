/*
 * Fetches the product settings JSON for the app key through MiscSearch and extracts single values
 * by key. The static key getters build a throwaway instance to read its constant fields. Nothing
 * is cached, so each getSetting call fetches all settings again.
 */
package com.uu.uunavi.biz.mine.update;

import com.uu.uunavi.biz.bo.ReturnResultBo;
import com.uu.uunavi.biz.misc.MiscSearch;
import com.uu.uunavi.ui.NormandyApplication;

import org.json.JSONObject;

/**
 * 产品设置管理类
 * 
 */
public class ProductSettingManager {

	private final String appUpdateKey = "AppUpdate2";
	private final String checkUpdateKey = "CheckUpdate2";
	private final String appRecommendationKey = "AppRecommendation2";
	private final String appraisementKey = "Appraisement2";
	private final String logPasswordKey = "LogPassword";
	private final String rgControlKey = "RG_5Ctrl";

	public static String getAppUpdateKey() {
		return new ProductSettingManager().appUpdateKey;
	}

	public static String getCheckUpdateKey() {
		return new ProductSettingManager().checkUpdateKey;
	}

	public static String getAppraisementKey() {
		return new ProductSettingManager().appraisementKey;
	}

	public static String getLogPasswordKey() {
		return new ProductSettingManager().logPasswordKey;
	}

	public static String getSettings() {
		return fetchSettings();
	}

	private static String fetchSettings() {
		String result = "";
		ReturnResultBo bo;
		try {
			bo = MiscSearch.getProductSetting(NormandyApplication.appKey);
			// Only a zero result code with non-empty data is decoded as UTF-8; any other reply or
			// exception yields an empty string.
			if (bo != null && bo.resultCode == 0
					&& bo.data != null && bo.data.length > 0) {
				result = new String(bo.data, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 按键提取产品设置中的值，每次调用都会从服务端取回全部设置。
	 * 
	 * @param key
	 *            json中存储的键
	 * @return 对应的值
	 */
	public static String getSetting(String key) {
		String result = null;
		if (key == null || "".equals(key)) {
			return result;
		}
		String string = fetchSettings();
		if (!string.equals("")) {
			try {
				JSONObject json = new JSONObject(string);
				if (json.has(key)) {
					// A nested array comes back as its JSON text, which Appraisement parses as a
					// JSONArray; a null or empty key, a missing key or unparsable settings give
					// null.
					result = json.getString(key);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
