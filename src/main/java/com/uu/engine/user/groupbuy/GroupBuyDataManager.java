/*
 * Singleton that runs each group-buy HTTP request on a new thread, parses the JSON reply into
 * model objects and passes them to the registered listeners. Data results go to
 * GroupBuyDataListener and detail-page results go to GroupBuyRequestListener; both lists are
 * copy-on-write, so listeners can change while a worker iterates over them. Cancelling works
 * through a generation counter: each request records the counter when it starts and drops its
 * result if the counter has changed before it notifies. Image downloads are tracked in a
 * concurrent set so duplicates are skipped and cancelled URLs go unreported. Collected deals are
 * held only in memory.
 */
package com.uu.engine.user.groupbuy;

import com.uu.engine.http.HttpExecutor;
import com.uu.engine.http.HttpResponse;
import com.uu.engine.region.data.dao.RegionDao;
import com.uu.engine.region.model.RegionInfo;
import com.uu.engine.user.ImageCache;
import com.uu.engine.user.groupbuy.model.GroupBuyBranch;
import com.uu.engine.user.groupbuy.model.GroupBuyCategory;
import com.uu.engine.user.groupbuy.model.GroupBuyDeal;
import com.uu.engine.user.groupbuy.model.GroupBuyPoiParams;
import com.uu.engine.user.groupbuy.model.GroupBuySearchParams;
import com.uu.engine.user.groupbuy.model.GroupBuySearchQuery;
import com.uu.engine.user.groupbuy.model.GroupBuyShopInfoList;
import com.uu.engine.user.im.base.config.ServerConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 团购数据：某城市的团购（GET /groupbuy/deals?city=），一条团购的分店（GET /groupbuy/branches），
 * 一家店的团购（GET /groupbuy/shops/{shop_id}/deals），附近团购的检索、分类、商圈与区域，团购图片，
 * 以及这次运行中收藏的团购（购物车）。
 * 请求在工作线程里发出，结果交给登记的监听者；cancelRequest 之后，已发出的请求的结果不再交出
 */
public class GroupBuyDataManager {

	private static final GroupBuyDataManager instance = new GroupBuyDataManager();

	private final CopyOnWriteArrayList<GroupBuyDataListener> listeners = new CopyOnWriteArrayList<GroupBuyDataListener>();

	private final CopyOnWriteArrayList<GroupBuyRequestListener> requestListeners = new CopyOnWriteArrayList<GroupBuyRequestListener>();

	/** 还要下载的图片网址 */
	private final java.util.Set<String> pendingImages = java.util.Collections
			.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

	/** 收藏的团购（购物车），按团购编号 */
	private final ConcurrentHashMap<String, GroupBuyDeal> collected = new ConcurrentHashMap<String, GroupBuyDeal>();

	/** 每次取消加一；请求记下发出时的值，不同了就丢掉结果 */
	private volatile int generation;

	public static GroupBuyDataManager getInstance() {
		return instance;
	}

	public void addListener(GroupBuyDataListener listener) {
		if (listener != null) {
			// addIfAbsent makes repeated registration harmless, and a null listener is ignored.
			listeners.addIfAbsent(listener);
		}
	}

	public void removeListener(GroupBuyDataListener listener) {
		listeners.remove(listener);
	}

	public void addRequestListener(GroupBuyRequestListener listener) {
		if (listener != null) {
			requestListeners.addIfAbsent(listener);
		}
	}

	public void removeRequestListener(GroupBuyRequestListener listener) {
		requestListeners.remove(listener);
	}

	/** 已发出的请求的结果不再交给监听者 */
	public void cancelRequest() {
		// Requests already in flight still finish their network call but compare their recorded
		// value with this one afterwards and stop before notifying.
		generation++;
	}

	/** 取某城市的团购；取到（有团购）后 onDataLoaded(city, true) */
	public void requestData(final String cityName) {
		// Recorded before the thread starts, so any cancel between here and the reply discards the
		// result.
		final int started = generation;
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject reply = get("/groupbuy/deals?city=" + encode(cityName));
				// An empty "deals" array counts as failure, the same as a network error, so
				// {"deals":[]} reports false.
				boolean success = reply != null && reply.optJSONArray("deals") != null
						&& reply.optJSONArray("deals").length() > 0;
				// The check comes after the blocking call but before the callbacks, so the network
				// work is done even for a cancelled request.
				if (started != generation) {
					return;
				}
				for (GroupBuyDataListener listener : listeners) {
					listener.onDataLoaded(cityName, success);
				}
			}
		}, "groupbuy-city").start();
	}

	/** 取一条团购的一页分店，交给 onBranchesLoaded */
	public void searchBranches(final GroupBuySearchParams params) {
		final int started = generation;
		new Thread(new Runnable() {
			@Override
			public void run() {
				GroupBuyShopInfoList list = loadBranches(params);
				if (started != generation) {
					return;
				}
				for (GroupBuyDataListener listener : listeners) {
					// -1 only when loadBranches returned null after a failed request; an empty
					// page of branches still reports 0.
					listener.onBranchesLoaded(params, list, list == null ? -1 : 0);
				}
			}
		}, "groupbuy-branches").start();
	}

	/** 取一条团购的分店（详情页的“查看分店”），交给 onGetShopInfoListByGroupID */
	public void requestShopList(final GroupBuySearchParams params) {
		final int started = generation;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Fetches the same branches as searchBranches but reports them to the request
				// listeners instead of the data listeners.
				GroupBuyShopInfoList list = loadBranches(params);
				if (started != generation) {
					return;
				}
				for (GroupBuyRequestListener listener : requestListeners) {
					listener.onGetShopInfoListByGroupID(params, list, list == null ? -1 : 0);
				}
			}
		}, "groupbuy-shops").start();
	}

	/** 取一家店（可按分类过滤）的团购，交给 onGetGroupBuyInfoListByShopPoiFinished */
	public void requestGroupBuyByShop(final int cityCode, final GroupBuyPoiParams params) {
		final int started = generation;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// encode turns a null id or category into "", so an unfiltered request ends with
				// "category=".
				JSONObject reply = get("/groupbuy/shops/" + encode(params.getShopId()) + "/deals?category="
						+ encode(params.getCategory()));
				GroupBuyBranch shop = null;
				if (reply != null && reply.optJSONObject("shop") != null) {
					shop = GroupBuyBranch.fromJson(reply.optJSONObject("shop"));
				}
				if (started != generation) {
					return;
				}
				// total counts the deals parsed from the shop's embedded "deals" array, not the
				// shop's deal_count value.
				int total = shop == null ? 0 : shop.getDeals().size();
				for (GroupBuyRequestListener listener : requestListeners) {
					listener.onGetGroupBuyInfoListByShopPoiFinished(params, String.valueOf(cityCode), total, shop,
							shop == null ? -1 : 0);
				}
			}
		}, "groupbuy-shop-deals").start();
	}

	/** 检索附近团购的一页（GET /groupbuy/search），交给 onSearchFinished */
	public void search(final GroupBuySearchQuery query) {
		final int started = generation;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// City, category, sort and page are always sent; the sort order and page are
				// appended as plain numbers without encoding.
				StringBuilder path = new StringBuilder("/groupbuy/search?city=").append(encode(query.getCityName()))
						.append("&category=").append(encode(query.getCategory()))
						.append("&sort=").append(encode(query.getSortField())).append("&order=").append(query.getSortOrder())
						.append("&page=").append(query.getPage());
				// Optional filters are added only when set: a centre point, a radius above 0, a
				// business area, both box corners, a price range, the no-reservation flag and a
				// keyword.
				if (query.getCenter() != null) {
					path.append("&lat=").append(query.getCenter().getLatitude()).append("&lon=")
							.append(query.getCenter().getLongitude());
				}
				if (query.getRadius() > 0) {
					path.append("&radius=").append(query.getRadius());
				}
				// getBusinessArea and getKeyword are dereferenced without a null check, so the
				// query must return non-null strings for them.
				if (query.getBusinessArea().length() > 0) {
					path.append("&area=").append(encode(query.getBusinessArea()));
				}
				// Both corners must be set; each is sent as "lat,lon" with the comma left
				// unencoded.
				if (query.getLeftBottom() != null && query.getRightTop() != null) {
					path.append("&lb=").append(query.getLeftBottom().getLatitude()).append(',')
							.append(query.getLeftBottom().getLongitude()).append("&rt=")
							.append(query.getRightTop().getLatitude()).append(',').append(query.getRightTop().getLongitude());
				}
				// The price range depends only on the maximum, so min 50 with max 0 sends neither
				// bound, while max 100 sends min_price and max_price together.
				if (query.getMaxPrice() > 0) {
					path.append("&min_price=").append(query.getMinPrice()).append("&max_price=").append(query.getMaxPrice());
				}
				if (query.isNoReservationOnly()) {
					path.append("&no_reservation=1");
				}
				if (query.getKeyword().length() > 0) {
					path.append("&keyword=").append(encode(query.getKeyword()));
				}
				JSONObject reply = get(path.toString());
				List<GroupBuyDeal> deals = new ArrayList<GroupBuyDeal>();
				List<GroupBuyBranch> branches = new ArrayList<GroupBuyBranch>();
				if (reply != null) {
					JSONArray list = reply.optJSONArray("branches");
					for (int i = 0; list != null && i < list.length(); i++) {
						GroupBuyBranch branch = GroupBuyBranch.fromJson(list.optJSONObject(i));
						// Branches that carry no deals are left out of the page.
						if (!branch.getDeals().isEmpty()) {
							branches.add(branch);
						}
					}
					list = reply.optJSONArray("deals");
					for (int i = 0; list != null && i < list.length(); i++) {
						JSONObject o = list.optJSONObject(i);
						// A deal may carry its own "shop" object, which becomes its branch;
						// without one the branch is null.
						GroupBuyBranch shop = o.optJSONObject("shop") != null ? GroupBuyBranch.fromJson(o.optJSONObject("shop")) : null;
						deals.add(GroupBuyDeal.fromJson(o, shop));
					}
				}
				if (started != generation) {
					return;
				}
				// page_count defaults to 1 when a successful reply leaves it out and is 0 when the
				// request failed.
				int pageCount = reply == null ? 0 : reply.optInt("page_count", 1);
				for (GroupBuyDataListener listener : listeners) {
					listener.onSearchFinished(query, deals, branches, pageCount, reply == null ? -1 : 0);
				}
			}
		}, "groupbuy-search").start();
	}

	/**
	 * 按名称检索附近的团购（搜团购页）：城市、中心、名称与页，按距离列出分店（各带它的团购），交给 onSearchFinished
	 */
	public void search(GroupBuySearchParams params) {
		// Turns name-search params into a query and reuses the query search, so the results also
		// arrive through onSearchFinished.
		GroupBuySearchQuery query = new GroupBuySearchQuery();
		query.setCityName(params.getCityName());
		query.setCenter(params.getLocation());
		query.setKeyword(params.getKeyword());
		// Fixed here: no category, sort by distance and sort order 1.
		query.setCategoryAndSort("", "distance", 1);
		// Page numbers below 1 are raised to 1, so page 0 is sent as page 1.
		query.setPage(Math.max(1, params.getPageNo()));
		search(query);
	}

	/** 丢掉进行中的检索：它的结果不再交出，下一次检索从头开始 */
	public void resetSearch() {
		// This bumps the shared generation, so it also discards pending results of every other
		// request type, not only the search.
		cancelRequest();
	}

	/** 取城市的团购分类（GET /groupbuy/categories），交给 onCategoriesLoaded */
	public void requestCategories(final String cityName) {
		final int started = generation;
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject reply = get("/groupbuy/categories?city=" + encode(cityName));
				List<GroupBuyCategory> categories = new ArrayList<GroupBuyCategory>();
				JSONArray list = reply == null ? null : reply.optJSONArray("categories");
				for (int i = 0; list != null && i < list.length(); i++) {
					categories.add(GroupBuyCategory.fromJson(list.optJSONObject(i)));
				}
				if (started != generation) {
					return;
				}
				for (GroupBuyDataListener listener : listeners) {
					listener.onCategoriesLoaded(cityName, categories, reply == null ? -1 : 0);
				}
			}
		}, "groupbuy-categories").start();
	}

	/**
	 * 取城市的商圈（GET /groupbuy/areas）与区域（地址库里编码 regionCode 的区及其下一级），交给 onRegionsLoaded
	 */
	public void requestRegions(final String cityName, final int regionCode) {
		final int started = generation;
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject reply = get("/groupbuy/areas?city=" + encode(cityName));
				List<String> areas = new ArrayList<String>();
				JSONArray list = reply == null ? null : reply.optJSONArray("business_areas");
				for (int i = 0; list != null && i < list.length(); i++) {
					areas.add(list.optString(i));
				}
				// The region lookup runs on this worker thread whether or not the HTTP request
				// succeeded.
				RegionInfo region = new RegionDao().findByCode(regionCode);
				if (started != generation) {
					return;
				}
				for (GroupBuyDataListener listener : listeners) {
					listener.onRegionsLoaded(cityName, region, areas, reply == null ? -1 : 0);
				}
			}
		}, "groupbuy-regions").start();
	}

	/** 下载这些网址的图片（缩到 width × height 以内，存进图片缓存），每张下到后交给 onImageLoaded */
	public void requestImages(List urls, final int width, final int height) {
		final List<String> wanted = new ArrayList<String>();
		for (Object url : urls) {
			// Set.add returns false for a URL already pending, so requesting [a, b, a] while a is
			// still downloading queues only b.
			if (url != null && pendingImages.add(url.toString())) {
				wanted.add(url.toString());
			}
		}
		// No thread is started when every URL is null or already pending.
		if (wanted.isEmpty()) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (String url : wanted) {
					// A URL cancelled before its turn is skipped without being downloaded.
					if (!pendingImages.contains(url)) {
						continue;
					}
					boolean loaded = ImageCache.download(url, width, height);
					// remove returns false when the URL was cancelled during the download, which
					// suppresses the callback. A failed download is still removed, so a later
					// request can try it again.
					if (pendingImages.remove(url) && loaded) {
						for (GroupBuyDataListener listener : listeners) {
							listener.onImageLoaded(url);
						}
					}
				}
			}
		}, "groupbuy-images").start();
	}

	/** 这些网址的图片不再下载（已下到的不再交出） */
	public void loadImages(List urls, int width, int height) {
		// Delegates to requestImages, so it starts downloads for the URLs that are not already
		// pending.
		requestImages(urls, width, height);
	}

	/**
	 * Same as cancelImageRequests.
	 */
	public void cancelImages(List urls) {
		cancelImageRequests(urls);
	}

	public void cancelImageRequests(List urls) {
		for (Object url : urls) {
			if (url != null) {
				// Removing a URL makes the worker skip it or hold back its callback; a URL that is
				// not pending is ignored.
				pendingImages.remove(url.toString());
			}
		}
	}

	/** 收藏里的这条团购，没收藏时为null */
	public GroupBuyDeal getCollected(String groupBuyId) {
		// A null id returns null here, because ConcurrentHashMap.get would throw on a null key.
		return groupBuyId == null ? null : collected.get(groupBuyId);
	}

	/** 收藏这条团购 */
	public boolean addCollection(GroupBuyDeal deal) {
		if (deal == null || deal.getGroupBuyId() == null) {
			return false;
		}
		// A deal with the same id replaces the earlier one; its collect time and type are not set
		// here.
		collected.put(deal.getGroupBuyId(), deal);
		return true;
	}

	private GroupBuyShopInfoList loadBranches(GroupBuySearchParams params) {
		// For id "g1", page 2 and size 20 this builds
		// "/groupbuy/branches?groupbuy_id=g1&page=2&size=20", then adds city and location when
		// they are present.
		StringBuilder path = new StringBuilder("/groupbuy/branches?groupbuy_id=").append(encode(params.getGroupBuyId()))
				.append("&page=").append(params.getPageNo()).append("&size=").append(params.getPageSize());
		if (params.getCityName() != null) {
			path.append("&city=").append(encode(params.getCityName()));
		}
		if (params.getLocation() != null) {
			path.append("&lat=").append(params.getLocation().getLatitude()).append("&lon=")
					.append(params.getLocation().getLongitude());
		}
		JSONObject reply = get(path.toString());
		if (reply == null) {
			return null;
		}
		GroupBuyShopInfoList list = new GroupBuyShopInfoList();
		list.setPageCount(reply.optInt("page_count", 1));
		JSONArray branches = reply.optJSONArray("branches");
		if (branches != null) {
			for (int i = 0; i < branches.length(); i++) {
				JSONObject o = branches.optJSONObject(i);
				// Entries that are not JSON objects are skipped.
				if (o != null) {
					list.getShopList().add(GroupBuyBranch.fromJson(o));
				}
			}
		}
		return list;
	}

	private JSONObject get(String path) {
		try {
			// The full URL is the server root plus path, and only a successful response with a
			// body is parsed.
			HttpResponse response = HttpExecutor.execute("GET", ServerConfig.getServerUrl() + path, null, null);
			if (response == null || !response.isSuccess() || response.getBody() == null) {
				return null;
			}
			return new JSONObject(response.getBody());
		} catch (Exception e) {
			// Any exception, including a malformed body, is logged and turned into null, which
			// callers report as errorCode -1.
			e.printStackTrace();
			return null;
		}
	}

	private static String encode(String value) {
		try {
			// Null becomes an empty string, and UTF-8 form encoding turns a space into "+".
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			// The Java platform is required to support UTF-8, so this branch is not expected to
			// run.
			throw new IllegalStateException(e);
		}
	}
}
