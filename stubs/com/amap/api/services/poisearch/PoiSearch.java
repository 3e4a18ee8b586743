/*
 * Stand-in for PoiSearch of AMap's search SDK (com.amap.api:search), whose searches go to AMap's cloud service:
 * the members the app calls, asking the local web service instead (core.CloudCall): places by keyword or type
 * in a city, around a point (a SearchBound), and one place by id. The listener hears on the main thread, with the
 * SDK's codes (1000 success).
 */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.CloudCall;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class PoiSearch {
	private final Context context;
	private Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.context = context;
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	/** A page of the query's places, in its bound when one is set, else in its city. */
	public PoiResult searchPOI() throws AMapException {
		JSONObject reply;
		if (bound != null) {
			reply = CloudCall.get(context, "place/around", "location", CloudCall.lonLat(bound.getCenter()), "radius",
					bound.getRange(), "keywords", query.getQueryString(), "types", query.getCategory(), "offset",
					query.getPageSize(), "page", query.getPageNum());
		} else {
			reply = CloudCall.get(context, "place/text", "keywords", query.getQueryString(), "types",
					query.getCategory(), "city", query.getCity(), "citylimit", query.getCityLimit(), "offset",
					query.getPageSize(), "page", query.getPageNum());
		}
		ArrayList<PoiItem> pois = pois(reply);
		return PoiResult.createPagedResult(query, bound, null, null, query.getPageSize(), reply.optInt("count"), pois);
	}

	public void searchPOIAsyn() {
		CloudCall.async(this::searchPOI, (result, rCode) -> {
			if (listener != null) {
				listener.onPoiSearched(result, rCode);
			}
		});
	}

	/** The place of this id; fails with the SDK's code 2001 when there is none. */
	public PoiItem searchPOIId(String id) throws AMapException {
		ArrayList<PoiItem> pois = pois(CloudCall.get(context, "place/detail", "id", id));
		if (pois.isEmpty()) {
			throw new AMapException("ID不存在", AMapException.CODE_AMAP_ID_NOT_EXIST, "");
		}
		return pois.get(0);
	}

	public void searchPOIIdAsyn(final String id) {
		CloudCall.async(() -> searchPOIId(id), (item, rCode) -> {
			if (listener != null) {
				listener.onPoiItemSearched(item, rCode);
			}
		});
	}

	private static ArrayList<PoiItem> pois(JSONObject reply) {
		ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
		JSONArray found = reply.optJSONArray("pois");
		for (int i = 0; found != null && i < found.length(); i++) {
			JSONObject o = found.optJSONObject(i);
			PoiItem item = new PoiItem(o.optString("id"), CloudCall.point(o.optString("location")), o.optString("name"),
					o.optString("address"));
			item.setTypeDes(o.optString("type"));
			item.setTypeCode(o.optString("typecode"));
			item.setTel(o.optString("tel"));
			item.setProvinceName(o.optString("pname"));
			item.setCityName(o.optString("cityname"));
			item.setAdName(o.optString("adname"));
			item.setAdCode(o.optString("adcode"));
			item.setDistance(o.optInt("distance", -1));
			pois.add(item);
		}
		return pois;
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemSearched(PoiItem item, int rCode);
	}

	/** A search: keyword, type codes (a|b) and city; page from 1, 20 places a page. */
	public static class Query {
		private final String query;
		private final String category;
		private final String city;
		private int pageNum = 1;
		private int pageSize = 20;
		private boolean cityLimit;
		private boolean requireSubPois;

		public Query(String query, String category, String city) {
			this.query = query == null ? "" : query;
			this.category = category == null ? "" : category;
			this.city = city == null ? "" : city;
		}

		public String getQueryString() {
			return query;
		}

		public String getCategory() {
			return category;
		}

		public String getCity() {
			return city;
		}

		public int getPageNum() {
			return pageNum;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public int getPageSize() {
			return pageSize;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public boolean getCityLimit() {
			return cityLimit;
		}

		public void setCityLimit(boolean cityLimit) {
			this.cityLimit = cityLimit;
		}

		public void requireSubPois(boolean requireSubPois) {
			this.requireSubPois = requireSubPois;
		}

		public boolean isRequireSubPois() {
			return requireSubPois;
		}
	}

	/** A circle: its centre and radius in metres. */
	public static class SearchBound {
		private final LatLonPoint center;
		private final int range;
		private final boolean distanceSort;

		public SearchBound(LatLonPoint center, int range, boolean distanceSort) {
			this.center = center;
			this.range = range;
			this.distanceSort = distanceSort;
		}

		public LatLonPoint getCenter() {
			return center;
		}

		public int getRange() {
			return range;
		}

		public boolean isDistanceSort() {
			return distanceSort;
		}
	}
}
