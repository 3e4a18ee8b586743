/*
 * Runs nearby-POI, bus-line and bus-station searches, each on a new background thread, and keeps
 * the latest results in static fields guarded by the class lock, for pages to read after a message
 * arrives through PageMessenger. POI results are kept per search type, and a per-type counter lets
 * cancel discard replies that are still in flight. Line searches go through the SDK; station
 * searches call the server directly, parse its JSON, and can be extended page by page through
 * requestStationPage, which reuses the stored request.
 */
package com.uu.engine.bus.service;

import android.os.Message;

import com.solvevel.android.net.NetworkConfigurator;
import com.solvevel.android.search.Search;
import com.solvevel.android.search.beans.BusLineReqInfo;
import com.solvevel.android.search.beans.BusLineResult;
import com.solvevel.android.search.beans.PoiNormalResult;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.beans.SBusRouteBaseInfo;
import com.solvevel.android.search.beans.SearchListener;
import com.solvevel.android.search.poi.PoiSearchRequire;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.bus.model.BusRouteRequest;
import com.uu.engine.bus.model.BusStationInfo;
import com.uu.engine.bus.model.RouteInfo;
import com.uu.engine.core.PageMessenger;
import com.uu.engine.search.SearchEngine;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.model.SearchRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 周边与公交页的检索：周边 POI 检索（结果按检索类型存下），公交线路与公交站检索（存最近一次的结果）。
 * 检索在后台线程里向服务器发出，完成后向当前页面发消息：
 * POI 成功 {@link #MSG_SEARCH_SUCCESS}（arg2 为检索类型），只要联想的 {@link #MSG_SEARCH_SUGGEST}，
 * 公交检索完成 {@link #MSG_BUS_RESULT}，失败 {@link #MSG_SEARCH_ERROR}（arg1 为 {@link SearchStatus} 的错误码）
 */
public class BusEngine {

	public static final int MSG_SEARCH_SUCCESS = 17408;

	public static final int MSG_SEARCH_SUGGEST = 17416;

	public static final int MSG_BUS_RESULT = 17417;

	public static final int MSG_SEARCH_ERROR = 17419;

	/** 公交检索每页的条数 */
	public static final int PAGE_SIZE = 10;

	/**
	 * Latest POI list per search type; each reply replaces the whole list, and a failed reply
	 * stores an empty list.
	 */
	private static final Map<Integer, List<com.uu.engine.search.model.PoiResult>> results =
			new HashMap<Integer, List<com.uu.engine.search.model.PoiResult>>();

	/** 每种检索类型取消的次数；检索结果只在发出后没有取消过时存下 */
	private static final Map<Integer, Integer> cancelled = new HashMap<Integer, Integer>();

	/**
	 * Both lists are swapped for new ones on each reply and are never changed in place here, so a
	 * list handed out by a getter is not altered later by this class.
	 */
	private static List<RouteInfo> routeList = new ArrayList<RouteInfo>();

	private static List<BusStationInfo> stationList = new ArrayList<BusStationInfo>();

	/** 最近一次公交站检索：请求、已取到的页与总条数 */
	private static BusRouteRequest stationRequest;

	/**
	 * The last page merged into stationList; requestStationPage adds to it to choose the next
	 * page.
	 */
	private static int stationPage;

	/**
	 * The total reported by the server with the last successful page, not the number of stations
	 * fetched so far.
	 */
	private static int stationTotal;

	/**
	 * 周边 POI 检索；结果存在请求的检索类型下
	 */
	public static void search(final SearchRequest request) {
		final PoiSearchRequire require = SearchEngine.buildRequire(request);
		// The counter is captured before the thread starts; if cancel runs before the reply
		// arrives, the counter moves on and the reply is dropped.
		final int generation = generationOf(request.getSearchType());
		new Thread(new Runnable() {
			@Override
			public void run() {
				new Search(new SearchListener() {
					@Override
					public void onGetPoiResult(PoiSearchRequire poireq, PoiResult result, int errCode) {
						if (generation == generationOf(request.getSearchType())) {
							onPoiResult(request, result, errCode);
						}
					}
				}).poiSearch(require);
			}
		}, "BusEngineSearch").start();
	}

	static void onPoiResult(SearchRequest request, PoiResult result, int errCode) {
		int code = SearchEngine.statusOf(errCode, result).getCode();
		List<com.uu.engine.search.model.PoiResult> list = new ArrayList<com.uu.engine.search.model.PoiResult>();
		PoiNormalResult normal = code == SearchStatus.SUCCESS ? result.asNormalResult() : null;
		if (normal != null && normal.getPoiInfoList() != null) {
			for (Object o : normal.getPoiInfoList()) {
				list.add(new com.uu.engine.search.model.PoiResult((com.solvevel.android.search.beans.PoiInfo) o));
			}
		}
		// A successful reply with no POIs counts as NO_RESULT, so the page gets MSG_SEARCH_ERROR
		// instead of an empty success.
		if (code == SearchStatus.SUCCESS && list.isEmpty()) {
			code = SearchStatus.NO_RESULT;
		}
		synchronized (BusEngine.class) {
			results.put(request.getSearchType(), list);
		}
		// Suggest-only requests get MSG_SEARCH_SUGGEST even when the search failed or found
		// nothing; no error code goes with it.
		if (request.isSuggestOnly()) {
			post(MSG_SEARCH_SUGGEST, 0, 0);
		} else if (code == SearchStatus.SUCCESS) {
			post(MSG_SEARCH_SUCCESS, 0, request.getSearchType());
		} else {
			post(MSG_SEARCH_ERROR, code, 0);
		}
	}

	/** 取消某检索类型已发出的检索：它的结果不再存下，也不通知页面 */
	public static synchronized void cancel(int searchType) {
		// Raises the counter, for example from 0 to 1, so a search that captured 0 no longer
		// matches; its result is neither stored nor posted.
		cancelled.put(searchType, generationOf(searchType) + 1);
	}

	private static synchronized int generationOf(int searchType) {
		Integer n = cancelled.get(searchType);
		return n == null ? 0 : n;
	}

	/** 某检索类型最近一次的结果 */
	public static synchronized List<com.uu.engine.search.model.PoiResult> getResults(int searchType) {
		return results.get(searchType);
	}

	/**
	 * 公交线路或公交站检索
	 */
	public static void sendRequest(final BusRouteRequest request) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (request.getMode() == BusRouteRequest.MODE_STATION) {
					searchStations(request);
				} else {
					searchLines(request);
				}
			}
		}, "BusEngineRequest").start();
	}

	/**
	 * 按线路全名取线路（站点详情页点了一条经过的线路）：在给出的位置附近找，结果同线路检索
	 */
	public static void startRouteRequest(final BusRouteRequest request) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				searchLines(request);
			}
		}, "BusEngineRequest").start();
	}

	static void searchLines(BusRouteRequest request) {
		BusLineReqInfo info = new BusLineReqInfo();
		// A non-null busName takes the place of keyword and forces an exact match; otherwise
		// fromHistory alone chooses exact or vague matching, and a null keyword is sent as an
		// empty name.
		boolean byFullName = request.getBusName() != null;
		info.setCityCode(request.getCityCode());
		info.setPosition(request.getLocation());
		info.setName(byFullName ? request.getBusName() : request.getKeyword() == null ? "" : request.getKeyword());
		// The page is raised to at least 1, so 0 or -3 become 1; the page size falls back to
		// PAGE_SIZE when it is not positive.
		info.setPageStart(Math.max(1, request.getPage()));
		info.setPageCnt(request.getPageSize() > 0 ? request.getPageSize() : PAGE_SIZE);
		info.setUriType(request.isFromHistory() || byFullName ? BusLineReqInfo.URI_TYPE_EXACT : BusLineReqInfo.URI_TYPE_VAGUE);
		new Search(new SearchListener() {
			@Override
			public void onGetBusLineResult(BusLineReqInfo req, BusLineResult result, int status) {
				List<RouteInfo> lines = new ArrayList<RouteInfo>();
				// Only status 0 with a selected route result fills the list; any other reply
				// leaves it empty, and the empty list still replaces the previous lines.
				if (status == 0 && result != null && result.getSelectedRouteResult() != null) {
					for (Object o : result.getSelectedRouteResult().getBusRouteBaseInfos()) {
						lines.add(new RouteInfo((SBusRouteBaseInfo) o));
					}
				}
				synchronized (BusEngine.class) {
					routeList = lines;
				}
				// 状态 2：应答里没有线路（SDK 此时不给结果），按没有找到显示空的列表
				finishBus(status == 2 ? 0 : status);
			}
		}).busLineSearch(info);
	}

	static void searchStations(BusRouteRequest request) {
		fetchStations(request, 1, false);
	}

	/**
	 * 取公交站检索的一页；append 时接在已有的结果后
	 */
	static void fetchStations(BusRouteRequest request, int page, boolean append) {
		// Status codes follow finishBus: 1 for no data or an I/O failure, 2 for a nonzero message
		// or JSON that fails to parse.
		List<BusStationInfo> stations = new ArrayList<BusStationInfo>();
		int[] total = new int[1];
		int status;
		try {
			byte[] data = NetworkConfigurator.getInstance().request(stationUri(request, page));
			if (data == null) {
				status = 1;
			} else {
				stations = parseStations(new String(data, "UTF-8"), total);
				status = stations == null ? 2 : 0;
			}
		} catch (IOException e) {
			status = 1;
		} catch (JSONException e) {
			status = 2;
		}
		synchronized (BusEngine.class) {
			if (append && request != stationRequest) {
				// 取页期间已有新的公交站检索替换了结果，这一页不再要
				return;
			}
			// On success, a first page replaces the list and a later page is appended to a copy;
			// the request, page and total are recorded so that paging can continue.
			if (status == 0) {
				List<BusStationInfo> list = append ? new ArrayList<BusStationInfo>(stationList) : new ArrayList<BusStationInfo>();
				list.addAll(stations);
				stationList = list;
				stationRequest = request;
				stationPage = page;
				stationTotal = total[0];
			} else if (!append) {
				stationList = new ArrayList<BusStationInfo>();
				stationRequest = null;
				stationTotal = 0;
			}
		}
		// A stale later page returns before this line and posts nothing; every other outcome posts
		// exactly one message.
		finishBus(status);
	}

	/** 上一次公交站检索往后再取 pages 页，接在已有的结果后 */
	public static void requestStationPage(final int pages) {
		final BusRouteRequest request;
		final int page;
		synchronized (BusEngine.class) {
			request = stationRequest;
			// Both values are read under the lock so they belong together; for example,
			// stationPage 2 and pages 1 fetch page 3.
			page = stationPage + pages;
		}
		// No station search has succeeded yet, or the last one failed.
		if (request == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				fetchStations(request, page, true);
			}
		}, "BusEngineRequest").start();
	}

	/** 上一次公交站检索的总条数 */
	public static synchronized int getTotalCount() {
		return stationTotal;
	}

	/** 已取到的公交站条数 */
	public static synchronized int getStationCount() {
		return stationList.size();
	}

	static String stationUri(BusRouteRequest request, int page) throws IOException {
		// Keyword "x y" on page 2 with city code 110000 gives
		// "...?admincode=110000&name=x+y&page=2&limit=10"; the limit is always PAGE_SIZE, whatever
		// pageSize the request holds.
		StringBuilder uri = new StringBuilder("/apollo/bus/station/search?");
		uri.append("admincode=").append(request.getCityCode());
		uri.append("&name=").append(URLEncoder.encode(request.getKeyword() == null ? "" : request.getKeyword(), "utf-8"));
		uri.append("&page=").append(page).append("&limit=").append(PAGE_SIZE);
		return uri.toString();
	}

	/** {message, total, data:[{name, lines:[...], lat, lon}]}；message 不为 0 时为空。total[0] 得到总条数 */
	static List<BusStationInfo> parseStations(String json, int[] total) throws JSONException {
		JSONObject reply = new JSONObject(json);
		// A missing message counts as 1, so only an explicit 0 is treated as success.
		if (reply.optInt("message", 1) != 0) {
			return null;
		}
		total[0] = reply.optInt("total", 0);
		List<BusStationInfo> stations = new ArrayList<BusStationInfo>();
		JSONArray data = reply.optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject o = data.getJSONObject(i);
			JSONArray lines = o.optJSONArray("lines");
			StringBuilder through = new StringBuilder();
			for (int j = 0; lines != null && j < lines.length(); j++) {
				if (j > 0) {
					// Lines ["1","5"] give "1、5"; a station with no lines gets an empty address.
					through.append("、");
				}
				through.append(lines.getString(j));
			}
			// 应答的坐标为度，GeoPoint 的单位为 1/2560 秒
			GeoPoint location = new GeoPoint((int) Math.round(o.optDouble("lat") * 9216000),
					(int) Math.round(o.optDouble("lon") * 9216000));
			// The factor is 3600 × 2560 = 9216000, so lat 39.9 becomes 367718400. A missing lat or
			// lon gives NaN, which rounds to 0. A missing name throws JSONException, which fails
			// the whole page with status 2.
			stations.add(new BusStationInfo(o.getString("name"), through.toString(), location));
		}
		return stations;
	}

	/** 公交检索的状态（0 成功，1 网络失败，2 应答无法解析）：成功时通知页面刷新结果 */
	private static void finishBus(int status) {
		if (status == 0) {
			post(MSG_BUS_RESULT, 0, 0);
		} else {
			// Status 1 maps to NETWORK_ERROR; any other nonzero status, including other SDK codes
			// passed on by line search, maps to BAD_RESPONSE.
			post(MSG_SEARCH_ERROR, status == 1 ? SearchStatus.NETWORK_ERROR : SearchStatus.BAD_RESPONSE, 0);
		}
	}

	public static synchronized List<RouteInfo> getRouteList() {
		return routeList;
	}

	public static synchronized List<BusStationInfo> getStationList() {
		return stationList;
	}

	private static void post(int what, int arg1, int arg2) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		PageMessenger.post(msg);
	}
}
