/*
 * Sends POI keyword searches, reverse-geocoding pickups, bus-line searches and bus-line detail
 * lookups through the SDK Search class, each started on a new thread, and forwards each SDK
 * callback to the one registered SearchResultListener. A static generation counter, guarded by the
 * class lock, ties each result to the moment its request was sent. Each request captures the
 * counter, cancel and its aliases increment it, and a callback is forwarded only if the counter
 * has not changed. SDK error codes are converted to SearchStatus codes before delivery.
 */
package com.uu.engine.search;

import android.text.TextUtils;

import com.solvevel.android.search.Search;
import com.solvevel.android.search.beans.BusDetailReqInfo;
import com.solvevel.android.search.beans.BusDetailResult;
import com.solvevel.android.search.beans.BusLineReqInfo;
import com.solvevel.android.search.beans.BusLineResult;
import com.solvevel.android.search.beans.PoiNormalResult;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.beans.SearchListener;
import com.solvevel.android.search.poi.CityAreaRequire;
import com.solvevel.android.search.poi.PickupRequire;
import com.solvevel.android.search.poi.PoiSearchRequire;
import com.solvevel.android.search.poi.RadiusAreaRequire;
import com.uu.engine.search.bus.BusDetailRequest;
import com.uu.engine.search.bus.BusLineRequest;
import com.uu.engine.search.model.SearchRequest;
import com.uu.engine.search.request.PoiSearchRequest;

/**
 * 检索入口：POI 检索与逆地理（pickup）经 SDK 的检索（{@link Search}）发到服务器，
 * 在后台线程里运行，结果交给登记的监听器。{@link #cancel()} 之后，已发出的检索的结果不再交出。
 */
public class SearchEngine {

	/** 没有给出页大小时每页的条数 */
	public static final int DEFAULT_PAGE_SIZE = 10;

	/** 没有城市时按中心点检索的半径（米） */
	public static final int DEFAULT_RADIUS = 5000;

	/**
	 * Read when a callback arrives, not when the request is sent, so a listener swapped in after a
	 * request goes out still receives that result.
	 */
	private static SearchResultListener listener;

	/** 每次取消加一；检索结果只在发出时的代数未变时交出 */
	private static int generation;

	public static synchronized boolean hasListener() {
		return listener != null;
	}

	public static synchronized void setListener(SearchResultListener value) {
		listener = value;
	}

	public static synchronized SearchResultListener getListener() {
		return listener;
	}

	/**
	 * 按关键字检索 POI：有城市或区域时在城市里找，否则在中心点周围找
	 */
	public static void search(final PoiSearchRequest request) {
		final PoiSearchRequire require = buildRequire(request);
		// The generation is captured before the thread starts, so a cancel made at any point after
		// this line drops the result.
		final int current = currentGeneration();
		run(new SearchListener() {
			@Override
			public void onGetPoiResult(PoiSearchRequire poireq, PoiResult result, int errCode) {
				// A null return means the request was cancelled or no listener is set; either way
				// the result is discarded without notice.
				SearchResultListener l = listenerFor(current);
				if (l != null) {
					l.onGetPoiResult(request, result, statusOf(errCode, result));
				}
			}
		}, require);
	}

	/**
	 * 取一个坐标处的地点（逆地理）
	 */
	public static void requestPickup(final PickupRequire request) {
		final int current = currentGeneration();
		run(new SearchListener() {
			@Override
			public void onGetPoiResult(PoiSearchRequire poireq, PoiResult result, int errCode) {
				SearchResultListener l = listenerFor(current);
				if (l != null) {
					l.onGetPickupResult(request, result, statusOf(errCode, result));
				}
			}
		}, request);
	}

	public static void searchPoi(PoiSearchRequest request) {
		search(request);
	}

	public static void pickup(PickupRequire request) {
		requestPickup(request);
	}

	/**
	 * 按名称检索公交线路：请求方式 1 为输入中的联想，2 为按名称的模糊检索
	 */
	public static void searchBusLine(final BusLineRequest request) {
		final BusLineReqInfo info = new BusLineReqInfo();
		// A null keyword is sent as an empty name, so the SDK never receives null.
		info.setName(request.getKeyword() == null ? "" : request.getKeyword());
		info.setCityCode(request.getCityCode());
		info.setPosition(request.getLocation());
		info.setPageStart(1);
		// Only the first page of DEFAULT_PAGE_SIZE lines is requested; there is no paging
		// parameter.
		info.setPageCnt(DEFAULT_PAGE_SIZE);
		// Mode 1 chooses association; every other value, including 0 and unset, chooses the vague
		// search.
		info.setUriType(request.getRequestMode() == 1 ? BusLineReqInfo.URI_TYPE_ASSOCIATION
				: BusLineReqInfo.URI_TYPE_VAGUE);
		final int current = currentGeneration();
		new Thread(new Runnable() {
			@Override
			public void run() {
				new Search(new SearchListener() {
					@Override
					public void onGetBusLineResult(BusLineReqInfo req, BusLineResult result, int status) {
						// Status 0 becomes SUCCESS and 1 becomes NETWORK_ERROR; every other status
						// is reported as NO_RESULT.
						SearchResultListener l = listenerFor(current);
						if (l != null) {
							// 状态 2：应答里没有线路
							l.onGetBusLineResult(request, result, new SearchStatus(status == 0 ? SearchStatus.SUCCESS
									: status == 1 ? SearchStatus.NETWORK_ERROR : SearchStatus.NO_RESULT));
						}
					}
				}).busLineSearch(info);
			}
		}, "BusLineSearchThread").start();
	}

	/** 各检索类型在结果里最近选中的一项（类型 2 为公交线路） */
	private static final java.util.Map<Integer, Integer> selections = new java.util.HashMap<Integer, Integer>();

	/** 记下在某类检索结果里选中的一项 */
	public static synchronized void recordSelection(int type, int id) {
		// Only the latest id per type is kept; a second call for the same type replaces the first.
		selections.put(type, id);
	}

	/** 取一条公交线路的详情（站点），由 onGetBusDetailResult 交出 */
	public static void searchBusDetail(int lineId) {
		final BusDetailReqInfo info = new BusDetailReqInfo();
		info.setLineID(String.valueOf(lineId));
		// A new empty request object is built on each call and passed to the callback, so
		// listeners can tell calls apart only by object identity.
		final BusDetailRequest request = new BusDetailRequest();
		final int current = currentGeneration();
		new Thread(new Runnable() {
			@Override
			public void run() {
				new Search(new SearchListener() {
					@Override
					public void onGetBusDetailResult(BusDetailReqInfo req, BusDetailResult result, int status) {
						SearchResultListener l = listenerFor(current);
						if (l != null) {
							l.onGetBusDetailResult(request, result, new SearchStatus(status == 0 ? SearchStatus.SUCCESS
									: status == 1 ? SearchStatus.NETWORK_ERROR : SearchStatus.NO_RESULT));
						}
					}
				}).busDetailSearch(info);
			}
		}, "BusDetailSearchThread").start();
	}

	/** 已发出的检索的结果不再交出 */
	public static synchronized void cancel() {
		// For example, a search sent at generation 3 followed by cancel moves the counter to 4;
		// its callback then finds 3 ≠ 4 and is dropped. This covers every kind of search, not only
		// the most recent one.
		generation++;
	}

	/**
	 * This alias and cancelPickup, reset and clearPoiState all end in the same increment, so any
	 * of them drops every outstanding result of every search type.
	 */
	public static void cancelRequest() {
		cancel();
	}

	public static void cancelPickup() {
		cancel();
	}

	/** 清掉上一次检索：它的结果不再交出 */
	public static void reset() {
		cancel();
	}

	public static void clearPoiState() {
		reset();
	}

	/**
	 * Builds the SDK requirement without sending it, so callers can also use it on its own.
	 */
	public static PoiSearchRequire buildRequire(PoiSearchRequest request) {
		// Pages are clamped. For example, pageNum 0 and page 0 become 10 results on page 1.
		int pageSize = request.getPageNum() > 0 ? request.getPageNum() : DEFAULT_PAGE_SIZE;
		int page = Math.max(1, request.getPage());
		// A non-empty region takes precedence; if it is empty, the city name is used instead, and
		// if both are empty the search falls back to a radius around the center.
		String region = !TextUtils.isEmpty(request.getRegion()) ? request.getRegion() : request.getCityName();
		if (!TextUtils.isEmpty(region)) {
			CityAreaRequire require = new CityAreaRequire();
			require.setKeyword(request.getKeyword());
			require.setRegion(region);
			require.setPosition(request.getCenter());
			require.setCountPerPage(pageSize);
			require.setPageIndex(page);
			return require;
		}
		RadiusAreaRequire require = new RadiusAreaRequire();
		require.setKeyword(request.getKeyword());
		require.setPosition(request.getCenter());
		// Only a SearchRequest carries a range. Other requests, and ranges of 0 or less, use the
		// 5000-metre default.
		require.setRadius(request instanceof SearchRequest && ((SearchRequest) request).getRange() > 0
				? ((SearchRequest) request).getRange() : DEFAULT_RADIUS);
		require.setCountPerPage(pageSize);
		require.setPageIndex(page);
		return require;
	}

	/** SDK 的检索状态（0 成功，1 网络，2 空应答，3 无法解析，65535 请求无法生成）换成 {@link SearchStatus}；一个地点也没有的结果是没有结果 */
	public static SearchStatus statusOf(int errCode, PoiResult result) {
		// Codes 2 and 3 both map to BAD_RESPONSE. Any code not listed, 65535 included, maps to
		// INVALID_REQUEST.
		switch (errCode) {
			case 0:
				// If asNormalResult returns null, the result counts as SUCCESS, because only a
				// normal result whose list is null or empty, or a null result, is treated as
				// having nothing found.
				PoiNormalResult normal = result == null ? null : result.asNormalResult();
				boolean none = result == null || normal != null && (normal.getPoiInfoList() == null || normal.getPoiInfoList().isEmpty());
				return new SearchStatus(none ? SearchStatus.NO_RESULT : SearchStatus.SUCCESS);
			case 1:
				return new SearchStatus(SearchStatus.NETWORK_ERROR);
			case 2:
			case 3:
				return new SearchStatus(SearchStatus.BAD_RESPONSE);
			default:
				return new SearchStatus(SearchStatus.INVALID_REQUEST);
		}
	}

	private static synchronized int currentGeneration() {
		return generation;
	}

	private static synchronized SearchResultListener listenerFor(int requestGeneration) {
		// Checking and reading happen under one lock, so a concurrent cancel cannot slip between
		// the comparison and the returned listener.
		return requestGeneration == generation ? listener : null;
	}

	private static void run(final Search.ISearchListener l, final PoiSearchRequire require) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The SDK call runs on the new thread, so the caller returns right after the
				// thread starts.
				new Search(l).poiSearch(require);
			}
		}, "PoiSearchThread").start();
	}
}
