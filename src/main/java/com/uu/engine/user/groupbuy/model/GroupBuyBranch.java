/*
 * Holds one shop of a group-buy, built by fromJson from a server object in which missing text
 * fields become "" and missing numbers become 0. When the object embeds deals, each one is parsed
 * with this branch as its owner, so the shop and its deals refer to each other. Several getters
 * return the same field under different names.
 */
package com.uu.engine.user.groupbuy.model;

import com.solvevel.android.util.GeoPoint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 团购的一家分店：店名、地址、区域、电话、位置、城市；按店查团购时还带着这家店的团购
 */
public class GroupBuyBranch {

	private String shopId;

	private String name;

	private String address;

	private String region;

	private String phone;

	private int cityCode;

	private GeoPoint location;

	private String areaName;

	private String districtName;

	private int dealCount;

	private final List<GroupBuyDeal> deals = new ArrayList<GroupBuyDeal>();

	/** 服务器的一家店：shop_id, name, address, region, phone, city_code, lat, lon（度 × 3600 × 2560），deals */
	public static GroupBuyBranch fromJson(JSONObject o) {
		GroupBuyBranch b = new GroupBuyBranch();
		b.shopId = o.optString("shop_id", "");
		b.name = o.optString("name", "");
		b.address = o.optString("address", "");
		b.region = o.optString("region", "");
		b.phone = o.optString("phone", "");
		b.cityCode = o.optInt("city_code", 0);
		// lat and lon are kept as raw integers; at degrees × 3600 × 2560, a latitude of 39.9° is
		// stored as 39.9 × 9,216,000 = 367,718,400.
		b.location = new GeoPoint(o.optInt("lat", 0), o.optInt("lon", 0));
		b.areaName = o.optString("area", "");
		// district falls back to region when the "district" key is missing.
		b.districtName = o.optString("district", b.region);
		JSONArray list = o.optJSONArray("deals");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				JSONObject d = list.optJSONObject(i);
				if (d != null) {
					// Passing b makes this shop each deal's branch, and a deal without a "seller"
					// key takes this shop's name.
					b.deals.add(GroupBuyDeal.fromJson(d, b));
				}
			}
		}
		// deal_count defaults to the number of embedded deals, so three deals and no deal_count
		// give 3.
		b.dealCount = o.optInt("deal_count", b.deals.size());
		return b;
	}

	/** 所在商圈 */
	public String getAreaName() {
		return areaName;
	}

	/** 所在区县 */
	public String getDistrictName() {
		return districtName;
	}

	/** 这家店的团购数 */
	public int getDealCount() {
		return dealCount;
	}

	public String getShopId() {
		return shopId;
	}

	public String getName() {
		return name;
	}

	/**
	 * getShopName and getSellerName both return the same name field as getName.
	 */
	public String getShopName() {
		return name;
	}

	public String getSellerName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getRegion() {
		return region;
	}

	public String getRegionName() {
		return region;
	}

	public String getPhone() {
		return phone;
	}

	public int getCityCode() {
		return cityCode;
	}

	public GeoPoint getLocation() {
		return location;
	}

	public List<GroupBuyDeal> getDeals() {
		// Returns the live list, so a caller that adds to it changes this branch.
		return deals;
	}
}
