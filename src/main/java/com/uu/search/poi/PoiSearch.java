/*
 * Runs one POI search synchronously on the calling thread: the request builds the URL, a GET
 * fetches the bytes, the request's own parser turns them into a result, and the listener receives
 * an error code with that result. Because execute blocks on the network, the caller must run it on
 * a background thread. Cancelling the request suppresses the callback, and an offline request
 * reports code 5 in place of any other code.
 */
package com.uu.search.poi;

import android.text.TextUtils;
import android.util.Log;

import com.uu.common.geometry.GEOHelper;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.log.SimpleLog;
import com.uu.common.network.connect.ConnectionRequestBuilder;
import com.uu.common.network.connect.ConnectionResult;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.search.poi.bean.PoiSearchResult;
import com.uu.search.poi.bean.PoiSuggestResult;

import java.util.List;

import org.json.JSONException;

/**
 * Poi搜索实体
 * 
 * 同步任务执行在后台线程，需要自己手动创建
 * 
 */
public class PoiSearch {

	/**
	 * 事件监听器
	 */
	private PoiSearchListener listener = null;

	/**
	 * 搜索需求抽象类
	 */
	private PoiSearchRequire require = null;

	/**
	 * 构造
	 */
	public PoiSearch(PoiSearchRequire require, PoiSearchListener listener) {
		this.require = require;
		this.listener = listener;
	}

	/**
	 * 请求检索数据
	 */
	public final void execute() {
		// Stays null unless parsing succeeds, so the listener gets null with codes 2 and 3, and
		// with 4 whenever the failure comes before parsing finishes.
		PoiSearchResult result = null;
		int errorCode;
		try {
			String url = require.buildUrl();
			if (!TextUtils.isEmpty(url)) {
				ConnectionResult responseData = new ConnectionRequestBuilder().setUrl(url).get().build().execute();
				if (responseData.isSuccess()) {
					byte[] dataArr = responseData.getData();
					// An empty body counts as a parse error (3) without calling the parser.
					if (dataArr.length == 0) {
						errorCode = 3;
					} else {
						// The bytes are decoded as UTF-8, and the request's parser decides which
						// result type comes back and so which branch below sets the code.
						result = require.createParser().parse(new String(dataArr, "UTF-8"));
						if (result instanceof PoiNormalResult) {
							List<PoiInfo> infos = ((PoiNormalResult) result).getResults();
							if (infos.isEmpty()) {
								errorCode = 1;
							} else {
								// 计算距离
								GeoPoint point = require.getLocation();
								if (point != null) {
									for (PoiInfo info : infos) {
										// GEOHelper gets longitude before latitude for both
										// points, and the cast drops the fraction, so 152.9
										// becomes 152.
										info.setDistance((int) GEOHelper.distance(point.longitude, point.latitude, info.getLongitude(), info.getLatitude()));
									}
								}
								errorCode = 0;
							}
						} else if (result instanceof PoiSuggestResult) {
							// A suggest result is found (0) when it has at least one group and not
							// found (1) otherwise; any other result type counts as found.
							errorCode = ((PoiSuggestResult) result).getGroups().isEmpty() ? 1 : 0;
						} else {
							errorCode = 0;
						}
					}
				} else {
					errorCode = 2;
				}
			} else {
				errorCode = 4;
			}
		} catch (JSONException e) {
			// JSON errors map to 3; any other Throwable, from the URL, the request or the parser,
			// maps to 4.
			SimpleLog.logError("solvevel", Log.getStackTraceString(e));
			errorCode = 3;
		} catch (Throwable e) {
			SimpleLog.logError("solvevel", Log.getStackTraceString(e));
			errorCode = 4;
		}
		// A canceled request gets no callback at all, and offline replaces every code, even a
		// successful one, with 5 while still passing the result.
		if (listener != null && !require.isCanceled()) {
			// 判断是否离线搜索
			if (require.isOffline()) {
				errorCode = 5;
			}
			listener.onResult(errorCode, result);
		}
	}
}
