/*
 * Turns a search response into a PoiNormalResult. parseNormal reads "total" and hands each
 * "results" object to parsePoiInfo. parsePoiInfo fills a PoiInfo, scales the location to ints and
 * rewrites name and address for two categories. It passes "park_info" to parseParkInfo and the
 * "childs" lists to parseChildPois, which calls parseParkInfo again for each child. A
 * JSONException from the main steps aborts the whole parse, but the group-buy and hotel blocks
 * catch their own exceptions.
 */
package com.uu.search.poi.parser;

import android.text.TextUtils;

import com.uu.common.json.JsonHelper;
import com.uu.search.poi.bean.ChildPoiInfo;
import com.uu.search.poi.bean.GroupBuyInfo;
import com.uu.search.poi.bean.HotelInfo;
import com.uu.search.poi.bean.LeaguerEntity;
import com.uu.search.poi.bean.ParkInfo;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.search.poi.bean.PoiPosition;
import com.uu.search.poi.bean.PoiSearchResult;
import com.uu.search.poi.bean.PriceInfoEntity;
import com.uu.search.poi.bean.RealTimeEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the raw IPoiParser type, so parse is declared with the base PoiSearchResult; call
 * parseNormal to get the concrete type.
 */
public class PoiNormalParser implements IPoiParser {

	@Override
	public PoiSearchResult parse(String json) throws JSONException {
		return this.parseNormal(json);
	}

	/**
	 * Returns a non-null list in every case that does not throw. When no object comes back from
	 * the helper, the list is empty and total keeps its default 0.
	 */
	public PoiNormalResult parseNormal(String json) throws JSONException {
		PoiNormalResult result = new PoiNormalResult();
		List<PoiInfo> poiResults = new ArrayList<PoiInfo>();

		JSONObject jobject = JsonHelper.parseObject(json);
		if (jobject != null) {

			result.setTotal(JsonHelper.optInt(jobject, "total", 0));

			JSONArray resultsArray = JsonHelper.optJSONArray(jobject, "results");
			if (resultsArray != null) {
				final int size = resultsArray.length();
				for (int i = 0; i < size; ++i) {
					// getJSONObject throws JSONException on a non-object entry. That throw aborts
					// the loop and drops every POI parsed so far, because the result is only
					// returned at the end.
					JSONObject objItem = resultsArray.getJSONObject(i);
					PoiInfo poiInfo = parsePoiInfo(objItem);
					poiResults.add(poiInfo);
				}
			}
		}
		result.setResults(poiResults);
		return result;
	}

	/**
	 * Static and protected so PoiSimpleParser can run it on a single object. The plain fields are
	 * read first because the address rewrite below needs all five of them.
	 */
	protected static PoiInfo parsePoiInfo(JSONObject objItem) throws JSONException {

		PoiInfo poiInfo = new PoiInfo();

		// The uid is read as long, so ids that do not fit in an int are kept whole.
		poiInfo.setUid(objItem.optLong("uid", 0L));
		poiInfo.setCategory(JsonHelper.optInt(objItem, "category", 0));
		// 解析名字
		poiInfo.setName(JsonHelper.optString(objItem, "name", ""));
		// 解析省份
		poiInfo.setProvince(JsonHelper.optString(objItem, "province", ""));
		// 地级市
		poiInfo.setCity(JsonHelper.optString(objItem, "city", ""));
		// 行政区
		poiInfo.setDistrict(JsonHelper.optString(objItem, "district", ""));
		// 地址
		poiInfo.setAddress(JsonHelper.optString(objItem, "address", ""));

		final JSONObject jsonLoacation = JsonHelper.optJSONObject(objItem, "location");
		// 设置经纬度
		if (null != jsonLoacation) {

			// Multiplies in double by 9,216,000 (2560 × 3600) and truncates toward zero, so lat
			// 39.5 becomes 364,032,000. Values beyond about ±233 clamp to the int limits on the
			// cast. Child POIs use the same factor later, in PoiPosition.
			poiInfo.setLatitude((int) (JsonHelper.optDouble(jsonLoacation, "lat") * 2560 * 3600));
			poiInfo.setLongitude((int) (JsonHelper.optDouble(jsonLoacation, "lon") * 2560 * 3600));
		}

		// For these two categories, name "A", address "B", province "P", city "C" and district "D"
		// become name "A(B)" and address "PCD". An empty address leaves both unchanged.
		if (17152 == poiInfo.getCategory() || 16896 == poiInfo.getCategory()) {
			if (!TextUtils.isEmpty(poiInfo.getAddress())) {
				final String address = poiInfo.getAddress();
				final String cityAddress = poiInfo.getProvince() + poiInfo.getCity() + poiInfo.getDistrict();
				poiInfo.setName(poiInfo.getName() + "(" + address + ")");
				poiInfo.setAddress(cityAddress);
			}
		} else {
			// Every other category replaces only an empty or null address; a non-empty one is
			// kept.
			if (TextUtils.isEmpty(poiInfo.getAddress())) {
				poiInfo.setAddress(poiInfo.getProvince() + poiInfo.getCity() + poiInfo.getDistrict());
			}
		}

		// 电话号码
		JSONArray telephoneArray = JsonHelper.optJSONArray(objItem, "telephone");

		// Leaves telephones null when the array is absent; otherwise the list is presized and
		// keeps JSON order.
		if (null != telephoneArray) {

			final int size = telephoneArray.length();
			final List<String> telephes = new ArrayList<String>(size);
			for (int i = 0; i < size; ++i) {
				telephes.add(telephoneArray.getString(i));
			}
			poiInfo.setTelephones(telephes);
		}

		// Only the value 1 raises each flag. 0, any other number and the fallback 0 all leave it
		// false.
		if (JsonHelper.optInt(objItem, "order_flag", 0) == 1) {
			poiInfo.markOrderFlag();
		}
		if (JsonHelper.optInt(objItem, "park_flag", 0) == 1) {
			poiInfo.markParkFlag();
		}

		// Parsed whenever "park_info" is an object, independently of park_flag, so the two need
		// not agree.
		JSONObject jobjectParkInfo = JsonHelper.optJSONObject(objItem, "park_info");

		if (null != jobjectParkInfo) {
			poiInfo.setParkInfo(parseParkInfo(jobjectParkInfo));
		}

		// A missing key gives null for that one list; without "childs" all five stay null.
		JSONObject jobjectChildPois = JsonHelper.optJSONObject(objItem, "childs");
		if (null != jobjectChildPois) {
			poiInfo.setDoors(parseChildPois(jobjectChildPois, "door"));
			poiInfo.setParkings(parseChildPois(jobjectChildPois, "parking"));
			poiInfo.setInsides(parseChildPois(jobjectChildPois, "inside"));
			poiInfo.setCurPois(parseChildPois(jobjectChildPois, "cur_pois"));
			poiInfo.setBusStations(parseChildPois(jobjectChildPois, "bus_stations"));
		}

		// 团购信息
		try {
			// Any exception here is printed and swallowed, so a malformed "shop_info" loses only
			// the group-buy data. setGroupBuy runs last, so a failure midway attaches nothing
			// rather than a partial object.
			if (JsonHelper.hasValue(objItem, "shop_info")) {
				JSONObject jobjectShopInfo = JsonHelper.optJSONObject(objItem, "shop_info");
				if (null != jobjectShopInfo) {
					GroupBuyInfo groupBuy = new GroupBuyInfo();
					// The has/isNull guard keeps the field at 0 when the key is absent or JSON
					// null, whatever the helper would return.
					if (jobjectShopInfo.has("groupon_price") && !jobjectShopInfo.isNull("groupon_price")) {
						groupBuy.setGrouponPrice(JsonHelper.optDouble(jobjectShopInfo, "groupon_price"));
					}
					if (jobjectShopInfo.has("groupon_count") && !jobjectShopInfo.isNull("groupon_count")) {
						groupBuy.setGrouponCount(JsonHelper.optInt(jobjectShopInfo, "groupon_count", 0));
					}
					if (jobjectShopInfo.has("groupon_rebate") && !jobjectShopInfo.isNull("groupon_rebate")) {
						groupBuy.setGrouponRebate(JsonHelper.optDouble(jobjectShopInfo, "groupon_rebate"));
					}
					poiInfo.setGroupBuy(groupBuy);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 酒店信息
		try {
			// Follows the same pattern as the group-buy block: failures are swallowed, and
			// setHotel runs only after every guarded field is read.
			if (JsonHelper.hasValue(objItem, "hotel_info")) {
				JSONObject jobjectHotelInfo = JsonHelper.optJSONObject(objItem, "hotel_info");
				if (null != jobjectHotelInfo) {
					HotelInfo hotel = new HotelInfo();
					if (jobjectHotelInfo.has("small_logo") && !jobjectHotelInfo.isNull("small_logo")) {
						hotel.setSmallLogo(JsonHelper.optString(jobjectHotelInfo, "small_logo", ""));
					}
					if (jobjectHotelInfo.has("brand") && !jobjectHotelInfo.isNull("brand")) {
						hotel.setBrand(JsonHelper.optString(jobjectHotelInfo, "brand", ""));
					}
					if (jobjectHotelInfo.has("price") && !jobjectHotelInfo.isNull("price")) {
						hotel.setPrice(JsonHelper.optDouble(jobjectHotelInfo, "price"));
					}
					if (jobjectHotelInfo.has("schedule") && !jobjectHotelInfo.isNull("schedule")) {
						hotel.setSchedule(JsonHelper.optBoolean(jobjectHotelInfo, "schedule", false));
					}
					if (jobjectHotelInfo.has("star_rate") && !jobjectHotelInfo.isNull("star_rate")) {
						hotel.setStarRate(JsonHelper.optInt(jobjectHotelInfo, "star_rate", 0));
					}
					if (jobjectHotelInfo.has("comm_rate") && !jobjectHotelInfo.isNull("comm_rate")) {
						hotel.setCommRate(JsonHelper.optDouble(jobjectHotelInfo, "comm_rate"));
					}
					poiInfo.setHotel(hotel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return poiInfo;
	}

	/**
	 * Shared by the parent and child paths and catches nothing, so a JSONException propagates up
	 * through parsePoiInfo.
	 */
	private static ParkInfo parseParkInfo(JSONObject jobjectParkInfo) throws JSONException {
		ParkInfo parkinfo = new ParkInfo();

		parkinfo.setFeeText(JsonHelper.optString(jobjectParkInfo, "fee_text", ""));
		parkinfo.setInfo(JsonHelper.optString(jobjectParkInfo, "info", ""));
		parkinfo.setPhoto(JsonHelper.optString(jobjectParkInfo, "photo", ""));
		parkinfo.setPrice(JsonHelper.optString(jobjectParkInfo, "price", ""));
		parkinfo.setUid(JsonHelper.optString(jobjectParkInfo, "uid", ""));

		// Each entry becomes one PriceInfoEntity in array order; an empty array yields an empty
		// list, not null.
		final JSONArray jarrayPriceInfo = JsonHelper.optJSONArray(jobjectParkInfo, "price_info");
		if (null != jarrayPriceInfo) {

			List<PriceInfoEntity> priceInfos = new ArrayList<PriceInfoEntity>();

			for (int i = 0; i < jarrayPriceInfo.length(); i++) {
				final JSONObject jobject = JsonHelper.getJSONObjectAt(jarrayPriceInfo, i);

				PriceInfoEntity piEntity = new PriceInfoEntity();
				piEntity.setType(JsonHelper.optInt(jobject, "type", 0));
				piEntity.setHalfYear(JsonHelper.optString(jobject, "half_year", ""));
				piEntity.setMonth(JsonHelper.optString(jobject, "month", ""));
				piEntity.setSeason(JsonHelper.optString(jobject, "season", ""));
				piEntity.setTimes(JsonHelper.optString(jobject, "times", ""));
				piEntity.setYear(JsonHelper.optString(jobject, "year", ""));

				final JSONArray jarrayCosts = JsonHelper.optJSONArray(jobject, "costs");
				if (null != jarrayCosts) {

					List<String> costsList = new ArrayList<String>();

					for (int j = 0; j < jarrayCosts.length(); ++j) {
						costsList.add(jarrayCosts.getString(j));
					}

					piEntity.setCosts(costsList);
				}
				priceInfos.add(piEntity);
			}

			parkinfo.setPriceInfos(priceInfos);
		}

		// 会员类型
		final JSONObject jobjectLeaguerInfo = JsonHelper.optJSONObject(jobjectParkInfo, "leaguer");

		if (null != jobjectLeaguerInfo) {

			LeaguerEntity leaguer = new LeaguerEntity();
			leaguer.setHalfYear(JsonHelper.optBoolean(jobjectLeaguerInfo, "half_year", false));
			leaguer.setMonth(JsonHelper.optBoolean(jobjectLeaguerInfo, "month", false));
			leaguer.setSeason(JsonHelper.optBoolean(jobjectLeaguerInfo, "season", false));
			leaguer.setYear(JsonHelper.optBoolean(jobjectLeaguerInfo, "year", false));

			parkinfo.setLeaguer(leaguer);
		}

		final JSONObject jobjectRT = JsonHelper.optJSONObject(jobjectParkInfo, "rt");
		if (null != jobjectRT) {

			RealTimeEntity rt = new RealTimeEntity();
			rt.setAvail(JsonHelper.optString(jobjectRT, "avail", ""));
			rt.setProbeTime(JsonHelper.optString(jobjectRT, "probetime", ""));
			rt.setStatus(JsonHelper.optString(jobjectRT, "status", ""));
			rt.setTotal(JsonHelper.optString(jobjectRT, "total", ""));
			rt.setTrend(JsonHelper.optString(jobjectRT, "trend", ""));

			parkinfo.setRealTime(rt);
		}

		return parkinfo;
	}

	/**
	 * Returns null, not an empty list, when the key holds no array. Null elements are skipped, so
	 * the list can be shorter than the array.
	 */
	private static List<ChildPoiInfo> parseChildPois(JSONObject jobject, String key) throws JSONException {
		final JSONArray jarray = JsonHelper.optJSONArray(jobject, key);
		if (null != jarray) {

			List<ChildPoiInfo> childPois = new ArrayList<ChildPoiInfo>(jarray.length());

			for (int i = 0; i < jarray.length(); i++) {

				final JSONObject jobjectChild = JsonHelper.getJSONObjectAt(jarray, i);

				if (null == jobjectChild) {
					continue;
				}

				ChildPoiInfo cpi = new ChildPoiInfo();

				cpi.setAddress(JsonHelper.optString(jobjectChild, "address", ""));
				cpi.setCity(JsonHelper.optString(jobjectChild, "city", ""));
				cpi.setDistrict(JsonHelper.optString(jobjectChild, "district", ""));
				cpi.setName(JsonHelper.optString(jobjectChild, "name", ""));
				cpi.setProvince(JsonHelper.optString(jobjectChild, "province", ""));
				cpi.setUid(JsonHelper.optString(jobjectChild, "uid", ""));
				cpi.setCategory(JsonHelper.optInt(jobjectChild, "category", 0));

				// Stores the raw doubles, and the conversion happens later in getGeoPoint. A child
				// without "location" keeps a null position.
				final JSONObject jobjectLocation = JsonHelper.optJSONObject(jobjectChild, "location");

				if (null != jobjectLocation) {

					PoiPosition pp = new PoiPosition();

					pp.setLatitude(JsonHelper.optDouble(jobjectLocation, "lat"));
					pp.setLongitude(JsonHelper.optDouble(jobjectLocation, "lon"));

					cpi.setPosition(pp);
				}

				final JSONObject jobjectPI = JsonHelper.optJSONObject(jobjectChild, "park_info");

				if (null != jobjectPI) {
					cpi.setParkInfo(parseParkInfo(jobjectPI));
				}
				childPois.add(cpi);
			}

			return childPois;
		}

		return null;
	}

}
