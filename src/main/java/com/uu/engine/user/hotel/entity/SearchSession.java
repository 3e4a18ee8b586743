/*
 * Holds the shared hotel search conditions and independent copies of them. getInstance recomputes
 * the shared instance's center on every call, but keeps page, sort and filters between calls. copy
 * makes the deep snapshot that HotelEngine.search sends. isSameSearch compares everything except
 * the page.
 */
package com.uu.engine.user.hotel.entity;

import com.solvevel.android.util.GeoPoint;
import com.uu.lib.common.AccountSession;
import com.uu.lib.location.LocationProvider;
import com.uu.lib.location.model.LocationInfo;
import com.uu.uunavi.uicommon.SearchArgsCache;

/**
 * 一次酒店检索的条件：检索中心、页码（从 1 起）、排序、价格筛选和星级（filterId，0 为不限）。
 * getInstance 是页面共用的那一份，检索中心跟着打开酒店列表前放进 SearchArgsCache 的中心走
 * （还没有中心时为当前位置，没有定位时为默认点）；
 * copy 留下发出请求时的条件，用来判断条件变了没有
 */
public class SearchSession {

	private static final SearchSession instance = new SearchSession();

	private GeoPoint location;

	private int page = 1;

	/**
	 * New sessions sort by distance in ascending order.
	 */
	private SortInfo sortInfo = new SortInfo("distance", 0);

	private HotelFilter filter = new HotelFilter();

	private int filterId;

	public static SearchSession getInstance() {
		// Checked in this order on every call: the cached center, then the last position fix, then
		// the account's default point. A center set earlier is always overwritten.
		GeoPoint center = SearchArgsCache.getCenter();
		if (center != null && center.isValid()) {
			// The center is copied, so later changes to the cached point don't move this session's
			// center.
			instance.location = new GeoPoint(center);
		} else {
			LocationInfo fix = LocationProvider.getLastPosition();
			GeoPoint here = fix == null ? null : new GeoPoint(fix.getLatitude(), fix.getLongitude());
			// A missing or invalid fix falls back to the account's default point.
			instance.location = here != null && here.isValid() ? here : AccountSession.getDefaultPoint();
		}
		return instance;
	}

	public GeoPoint getLocation() {
		return location;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public SortInfo getSortInfo() {
		return sortInfo;
	}

	public void setSort(String key, int order) {
		// Makes a new SortInfo instead of changing the old one, so copies made earlier keep their
		// own sort.
		this.sortInfo = new SortInfo(key, order);
	}

	public HotelFilter getFilter() {
		return filter;
	}

	/** 星级筛选（1 到 5 星，0 为不限） */
	public int getFilterId() {
		return filterId;
	}

	public void setFilterId(int filterId) {
		this.filterId = filterId;
	}

	/** 中心、排序、筛选都相同（页码不比） */
	public boolean isSameSearch(SearchSession other) {
		if (other == null) {
			return false;
		}
		// Two null centers count as equal. Otherwise the comparison uses GeoPoint.equals.
		boolean sameCenter = location == null ? other.location == null : location.equals(other.location);
		return sameCenter && sortInfo.same(other.sortInfo) && filter.same(other.filter) && filterId == other.filterId;
	}

	/**
	 * A deep copy: new GeoPoint, SortInfo and HotelFilter objects, so changes to the shared
	 * session don't reach the copy.
	 */
	public SearchSession copy() {
		SearchSession s = new SearchSession();
		s.location = location == null ? null : new GeoPoint(location);
		s.page = page;
		s.sortInfo = new SortInfo(sortInfo.getKey(), sortInfo.getOrder());
		s.filter = filter.copy();
		s.filterId = filterId;
		return s;
	}
}
