/*
 * Matches the parallel market lists built by Appraisement against what is installed on the device,
 * and supplies the JSON key names used to parse them. The static getters return the same literals
 * as the instance fields.
 */
package com.uu.uunavi.biz.mine.update;

import android.content.Intent;
import android.net.Uri;

import com.uu.uunavi.ui.NormandyApplication;
import com.uu.uunavi.util.UICommonUtil;

import java.util.List;

/**
 * 应用评价类型，市场应用匹配工具类
 * 
 */
public class MarketAnalysis {

	/**
	 * Walks packageNames by index, so marketUris, and marketActions when not null, must be at
	 * least as long; the first entry that is installed (null uri) or whose Intent resolves to an
	 * activity of a listed package returns true.
	 */
	public static boolean hasLaunchableMarket(List<String> packageNames, List<Uri> marketUris, List<String> marketActions) {
		for (int idx = 0; idx < packageNames.size(); idx++) {
			Uri tmp = marketUris.get(idx);
			// 无uri时，检查市场应用是否已安装
			if (tmp == null) {
				if (UICommonUtil.isPackageInstalled(packageNames.get(idx), NormandyApplication.appContext)) {
					return true;
				}
			} else { // 有uri时，检查是否有可处理该Intent的市场Activity
				Intent intent = new Intent();
				Uri uri = marketUris.get(idx);
				intent.setData(uri);
				if (marketActions != null) {
					intent.setAction(marketActions.get(idx));
				}
				if (UICommonUtil.resolveActivityByPackage(NormandyApplication.appContext, intent, packageNames) != null) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 应用市场数据是否有可用数据。
	 * 
	 * @param packageNames
	 *            市场标识名
	 * @param markerUris
	 *            应用市场的地址
	 * @param marketActions
	 *            市场动作
	 * @return 判断结果
	 */
	public static boolean hasMarketData(List<String> packageNames, List<String> markerUris, List<String> marketActions) {
		// True only when all three lists are non-null and non-empty; their lengths are not
		// compared.
		return !(packageNames == null ||
				markerUris == null ||
				marketActions == null ||
				packageNames.size() == 0 ||
				markerUris.size() == 0 ||
				marketActions.size() == 0);
	}

	/**
	 * 应用市场的名字键
	 */
	public static String getMarketPnameKey() {
		return "marketPname";
	}

	/**
	 * 应用市场的地址键
	 */
	public static String getUriKey() {
		return "uri";
	}

	/**
	 * 应用市场的动作键
	 */
	public static String getActionKey() {
		return "action";
	}

	/**
	 * 应用市场的名字键
	 */
	final String marketPnameKey = "marketPname";

	/**
	 * 应用市场的地址
	 */
	final String uriKey = "uri";

	/**
	 * 应用市场的动作
	 */
	final String actionKey = "action";

}
