/*
 * Loads the list of app markets from the appraisement product setting and lets the user pick one
 * to rate the app. loadMarkets parses the setting into the static lists packageNames, uris and
 * actions, which all instances share. It then posts to the UI thread, where openMarket turns the
 * uri strings into Uri objects and, if MarketAnalysis finds a launchable market, hands the three
 * lists to an AboutUUTipMessageDialog; otherwise a no-appstore message is shown.
 */
package com.uu.uunavi.biz.mine.update;

import android.net.Uri;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.AboutUUActivity;
import com.uu.uunavi.ui.AboutUUTipMessageDialog;
import com.uu.uunavi.ui.AppraisementDialog;
import com.uu.uunavi.ui.helper.AboutUUHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用市场评价类
 * 
 */
public class Appraisement extends SoftUpdateAndRecomendFile {

	/**
	 * 市场pname可用市场uri列表
	 */
	public static List<String> uris = new ArrayList<String>();

	/**
	 * 可用的市场名字列表 market_pname
	 */
	public static List<String> packageNames = new ArrayList<String>();

	/**
	 * 可用市场的动作列表
	 */
	public static List<String> actions = new ArrayList<String>();

	/**
	 * 此类中未使用
	 */
	public static List<String> marketList = new ArrayList<String>();

	/**
	 * 默认Uri，取自marketPname为空的项
	 */
	public static String defaultUri;

	/**
	 * 默认Action，取自marketPname为空的项
	 */
	public static String defaultAction;

	/**
	 * 评价所在的界面及其辅助类
	 */
	private AboutUUActivity activity;
	private AboutUUHelper helper;

	/**
	 * 应用评价弹出框实例
	 */
	private static AppraisementDialog dialog = null;
	/**
	 * 是否有市场应用
	 */
	private boolean hasMarket;

	public Appraisement(AboutUUActivity activity, AboutUUHelper helper) {
		this.activity = activity;
		this.helper = helper;
	}

	/**
	 * 加载市场应用列表，并在UI线程中显示结果
	 * 
	 * @return 无可用市场，返回false
	 */
	public final boolean loadMarkets() {

		boolean res = false;
		String settings = "";

		ProductSettingManager setMgr = new ProductSettingManager();
		settings = setMgr.getSetting(ProductSettingManager.getAppraisementKey());

		try {

			// 市场列表未加载时，从产品设置中解析
			MarketAnalysis mAna = new MarketAnalysis();
			if (!mAna.hasMarketData(packageNames, uris, actions)) {

				JSONArray jsnArr = new JSONArray(settings);
				for (int idx = 0; idx < jsnArr.length(); ++idx) {
					JSONObject jsn = jsnArr.getJSONObject(idx);
					// Each entry with a non-empty marketPname appends exactly one element to each
					// of the three lists, null when the key is missing or blank, which keeps them
					// index-aligned; for example {"marketPname":"a","uri":" "} adds "a", null and
					// null.
					if (jsn.has(MarketAnalysis.getMarketPnameKey())
							&& !jsn.getString(MarketAnalysis.getMarketPnameKey()).equals("")) {
						packageNames.add(jsn.getString(MarketAnalysis.getMarketPnameKey()));
						if (!jsn.has(MarketAnalysis.getUriKey())) {
							uris.add(null);
						}
						if (!jsn.has(MarketAnalysis.getActionKey())) {
							actions.add(null);
						}
					}

					// pname为空的项作为默认值保存，不加入列表
					if (jsn.has(MarketAnalysis.getUriKey())) {
						if (!jsn.getString(MarketAnalysis.getMarketPnameKey()).equals("")) {
							if (jsn.getString(MarketAnalysis.getUriKey()).trim().equals("")) {
								uris.add(null);
							} else {
								uris.add(jsn.getString(MarketAnalysis.getUriKey()));
							}
						} else {
							// An entry with an empty marketPname is not listed; its uri and action
							// only become defaultUri and defaultAction, and a later such entry
							// overwrites them.
							defaultUri = jsn.getString(MarketAnalysis.getUriKey());
						}
					}
					if (jsn.has(MarketAnalysis.getActionKey())) {
						if (!jsn.getString(MarketAnalysis.getMarketPnameKey()).equals("")) {
							if (jsn.getString(MarketAnalysis.getActionKey()).trim().equals("")) {
								actions.add(null);
							} else {
								actions.add(jsn.getString(MarketAnalysis.getActionKey()));
							}
						} else {
							defaultAction = jsn.getString(MarketAnalysis.getActionKey());
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		hasMarket = !(packageNames == null || packageNames.size() == 0);

		// The settings were fetched through MiscSearch on the calling thread, so hiding the
		// loading indicator and opening the market are posted to the UI thread; the return value
		// is known before that Runnable runs.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				helper.hideLoading();
				if (hasMarket) {
					openMarket();
				} else {
					helper.showMessage(activity, R.string.appraisement_no_appstore);
				}
			}
		});

		return hasMarket;
	}

	/**
	 * 显示应用评价对话框
	 * 
	 */
	public final void showDialog() {
		dialog = new AppraisementDialog(activity, helper, this);

		dialog.show();
	}

	/**
	 * 打开应用市场评价界面，无可用市场时给出提示
	 */
	public final void openMarket() {
		// 转换类型到Uri列表
		List<Uri> mUris = new ArrayList<Uri>();
		// A null string stays null so that index i still matches packageNames and actions;
		// MarketAnalysis then checks installation instead of resolving an Intent for that entry.
		for (int idx = 0; idx < uris.size(); ++idx) {
			if (uris.get(idx) == null) {
				mUris.add(null);
			} else {
				Uri tmp = Uri.parse(uris.get(idx));
				mUris.add(tmp);
			}
		}

		MarketAnalysis mAna = new MarketAnalysis();
		if (mAna.hasLaunchableMarket(packageNames, mUris, actions)) {
			AboutUUTipMessageDialog d = new AboutUUTipMessageDialog(activity);
			d.setPackageNames(packageNames);
			d.setUris(mUris);
			d.setActions(actions);
			d.setCancelable(true);
			d.show();
			return;
		} else { // 无可用市场
			helper.showMessage(activity, R.string.appraisement_no_appstore);
		}
	}
}
