/*
 * Base class for each POI search request: it stores the search parameters, turns them into a GET
 * URL in buildUrl, and leaves the endpoint path and the response parser to subclasses. Setters are
 * protected, and each subclass opens the ones its endpoint uses by overriding them as public.
 * PoiSearch calls buildUrl, createParser and getLocation, then reads the cancel and offline flags
 * once the request has finished.
 */
package com.uu.search.poi;

import android.text.TextUtils;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;
import com.uu.search.server.ServerUrl;
import com.uu.search.poi.parser.IPoiParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Poi搜索需求
 * 
 */
public abstract class PoiSearchRequire {

	private String query;
	private GeoPoint location;
	private String region;
	private GeoRect bounds;
	private int radius;
	private int page;
	private int pageSize;
	private SortFilter sortFilter;
	private int scope;
	private int poiId;
	private boolean offline;
	/**
	 * Volatile so that cancel, called from another thread, is seen by the background thread
	 * running PoiSearch.execute.
	 */
	private volatile boolean canceled;

	/**
	 * Each builder returns an empty string when its value is unset, zero or negative, and
	 * appendParam skips those, so only set parameters appear, in this fixed order. For example,
	 * query cafe with radius 500 builds &q=cafe&radius=500; the first ampersand is cut, and the
	 * result is the base URL plus the path plus q=cafe&radius=500.
	 */
	final String buildUrl() {
		StringBuffer urlBuffer = new StringBuffer();
		appendParam(urlBuffer, buildQueryParam());
		appendParam(urlBuffer, buildRegionParam());
		appendParam(urlBuffer, radius > 0 ? "radius=" + radius : "");
		appendParam(urlBuffer, buildBoundsParam());
		appendParam(urlBuffer, buildLocationParam());
		// Paging is sent only when page and pageSize are both above zero, as in
		// page_num=1&page_size=10; setting only one of them sends neither.
		appendParam(urlBuffer, page > 0 && pageSize > 0 ? new StringBuffer().append("page_num=").append(page).append("&page_size=").append(pageSize).toString() : "");
		appendParam(urlBuffer, sortFilter != null ? sortFilter.filterValue : "");
		appendParam(urlBuffer, scope > 0 ? "scope=" + scope : "");
		appendParam(urlBuffer, poiId > 0 ? "id=" + poiId : "");
		String path = getPath();
		// With no parameters the URL ends with the path's trailing question mark.
		return urlBuffer.length() > 1 ? ServerUrl.getInstance().getBaseUrl() + path + urlBuffer.substring(1) : ServerUrl.getInstance().getBaseUrl() + path;
	}

	// region getter/setter
	protected void setQuery(String query) {
		this.query = query;
	}

	protected void setLocation(GeoPoint location) {
		this.location = location;
	}

	protected void setRegion(String region) {
		this.region = region;
	}

	protected void setRadius(int radius) {
		this.radius = radius;
	}

	protected void setPage(int page) {
		this.page = page;
	}

	protected void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	protected final void setSortFilter(SortFilter sortFilter) {
		this.sortFilter = sortFilter;
	}

	protected void setPoiId(int poiId) {
		this.poiId = poiId;
	}

	protected String getQuery() {
		return query;
	}

	protected GeoPoint getLocation() {
		return location;
	}

	protected int getPage() {
		return page;
	}

	// region build
	protected String buildQueryParam() {
		// Subclasses override this to send the query under another key; a null or empty query adds
		// nothing.
		String result = "";
		if (!TextUtils.isEmpty(query)) {
			try {
				result = "q=" + URLEncoder.encode(query, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	private String buildRegionParam() {
		String result = "";
		if (!TextUtils.isEmpty(region)) {
			try {
				result = "region=" + URLEncoder.encode(region, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	private String buildBoundsParam() {
		String result = "";
		if (bounds != null) {
			GeoPoint leftBottonPoint = bounds.getLeftBottom();
			GeoPoint rightTopPoint = bounds.getRightTop();
			// Both corners must be present, otherwise no bounds parameter is sent.
			if (leftBottonPoint != null && rightTopPoint != null) {
				// Each corner value is divided by 2560 and then by 3600, so a stored 9216000
				// becomes 1.0; the corners go out in latitude, longitude order, bottom-left first.
				float leftLat = leftBottonPoint.latitude / 2560f / 3600f;
				float leftLng = leftBottonPoint.longitude / 2560f / 3600f;
				float rightLat = rightTopPoint.latitude / 2560f / 3600f;
				float rightLng = rightTopPoint.longitude / 2560f / 3600f;
				StringBuffer buffer = new StringBuffer();
				buffer.append("bounds=");
				buffer.append(leftLat);
				buffer.append(",");
				buffer.append(leftLng);
				buffer.append(",");
				buffer.append(rightLat);
				buffer.append(",");
				buffer.append(rightLng);
				try {
					result = URLEncoder.encode(buffer.toString(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	private String buildLocationParam() {
		String result = "";
		if (location != null) {
			// Same scaling as the bounds: a stored 9216000 becomes 1.0.
			float latitude = location.latitude / 2560f / 3600f;
			float longitude = location.longitude / 2560f / 3600f;
			StringBuffer buffer = new StringBuffer();
			buffer.append("location=");
			buffer.append(latitude);
			try {

				// Only the comma between the two numbers is URL-encoded, giving
				// location=lat%2Clng.
				buffer.append(URLEncoder.encode(",", "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			buffer.append(longitude);
			result = buffer.toString();
		}
		return result;
	}

	private static void appendParam(StringBuffer buffer, String param) {
		// Skipping empty strings keeps unset parameters from leaving a stray ampersand; each added
		// parameter is prefixed with &, which buildUrl strips from the first one.
		if (!"".equals(param)) {
			buffer.append("&");
			buffer.append(param);
		}
	}

	/**
	 * 取消检索: a search of this require that is still running reports no result.
	 */
	public final void cancel() {
		canceled = true;
	}

	final boolean isCanceled() {
		return canceled;
	}

	/**
	 * The flag can only be set, never cleared, and PoiSearch then reports code 5 for this request.
	 */
	public final void setOffline() {
		this.offline = true;
	}

	final boolean isOffline() {
		return offline;
	}

	// region abstract method
	abstract IPoiParser createParser();

	/**
	 * Subclasses return the endpoint path ending in a question mark, which buildUrl appends right
	 * after the base URL and before the parameters.
	 */
	protected abstract String getPath();

	// region enums
	protected enum SortFilter {
		/**
		 * The filter value is appended to the URL as is, as filter=sort_name:distance.
		 */
		DISTANCE("filter=sort_name:distance");
		private String filterValue;

		private SortFilter(String filterValue) {
			this.filterValue = filterValue;
		}
	}
}
