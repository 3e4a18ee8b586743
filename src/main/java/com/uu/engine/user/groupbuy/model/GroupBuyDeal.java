/*
 * Models one deal parsed from server JSON, filling missing keys with defaults that are partly
 * taken from other fields. It also keeps a static slot for the deal whose detail page is open.
 * Times are seconds held as doubles, and derived getters format the sold count and the original
 * price or compare the start time with local midnight. collectTime and type are never set by
 * fromJson, only through their setters.
 */
package com.uu.engine.user.groupbuy.model;

import com.uu.engine.region.model.RegionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条团购：标题、说明、价格与折扣、起止与过期时间、已买人数、图片、能否购买或预订、
 * 所在分店与发布商；以及正在看的那一条（详情页读它）
 */
public class GroupBuyDeal {

	/**
	 * Read and written only through the synchronized static accessors, so access is guarded by the
	 * class lock.
	 */
	private static GroupBuyDeal current;

	private String groupBuyId;

	private String title;

	private String seller;

	private String info;

	private String detail;

	private String noteInfo;

	private String category;

	private double price;

	private double discount;

	private double startTime;

	private double endTime;

	private double expireTime;

	private int buyCount;

	private int count;

	private int otherShops;

	private boolean buyable;

	private boolean reservable;

	private String buyUrl;

	private final List<String> imageUrls = new ArrayList<String>();

	private GroupBuySourceInfo sourceInfo;

	private GroupBuyBranch branch;

	private String merchantName;

	private String areaName;

	private RegionInfo district;

	private double publishTime;

	private boolean reservationRequired;

	private double collectTime;

	private byte type;

	/** 正在看详情的团购，没有时为null */
	public static synchronized GroupBuyDeal getCurrent() {
		return current;
	}

	public static synchronized void setCurrent(GroupBuyDeal deal) {
		current = deal;
	}

	/** 服务器的一条团购（时间为秒） */
	public static GroupBuyDeal fromJson(JSONObject o, GroupBuyBranch branch) {
		GroupBuyDeal d = new GroupBuyDeal();
		d.groupBuyId = o.optString("id", "");
		d.title = o.optString("title", "");
		// seller defaults to the branch's name, or "" without a branch, and merchantName then
		// defaults to seller, so a deal lacking both keys under shop "A" gets "A" for both.
		d.seller = o.optString("seller", branch != null ? branch.getName() : "");
		d.info = o.optString("info", "");
		d.detail = o.optString("detail", "");
		d.noteInfo = o.optString("note", "");
		d.category = o.optString("category", "");
		d.price = o.optDouble("price", 0);
		d.discount = o.optDouble("discount", 0);
		d.startTime = o.optDouble("start", 0);
		d.endTime = o.optDouble("end", 0);
		d.expireTime = o.optDouble("expire", 0);
		d.buyCount = o.optInt("buy_count", 0);
		d.count = o.optInt("count", 0);
		d.otherShops = o.optInt("other_shops", 0);
		d.buyable = o.optBoolean("buyable", false);
		d.reservable = o.optBoolean("reservable", false);
		// buyUrl stays null when the key is absent, so it can be told apart from an empty URL.
		d.buyUrl = o.has("buy_url") ? o.optString("buy_url") : null;
		JSONArray images = o.optJSONArray("images");
		if (images != null) {
			for (int i = 0; i < images.length(); i++) {
				// optString turns a null or missing entry into "", so the list keeps the same
				// length as the array.
				d.imageUrls.add(images.optString(i));
			}
		}
		d.sourceInfo = GroupBuySourceInfo.fromJson(o.optJSONObject("source"));
		d.branch = branch;
		d.merchantName = o.optString("merchant", d.seller);
		d.areaName = o.optString("area", "");
		// A missing district gives the name "" and the code 0.
		d.district = RegionInfo.of(o.optString("district", ""), o.optInt("district_code", 0));
		// publishTime falls back to startTime when "publish" is absent.
		d.publishTime = o.optDouble("publish", d.startTime);
		// Without the key, reservationRequired is the opposite of reservable.
		d.reservationRequired = o.optBoolean("reservation_required", !d.reservable);
		return d;
	}

	public String getGroupBuyId() {
		return groupBuyId;
	}

	public String getTitle() {
		return title;
	}

	public String getSeller() {
		return seller;
	}

	public String getInfo() {
		return info;
	}

	public String getDetail() {
		return detail;
	}

	public String getNoteInfo() {
		return noteInfo;
	}

	public String getCategory() {
		return category;
	}

	public double getPrice() {
		return price;
	}

	public double getDiscount() {
		return discount;
	}

	public double getStartTime() {
		return startTime;
	}

	public double getEndTime() {
		return endTime;
	}

	public double getExpireTime() {
		return expireTime;
	}

	public int getBuyCount() {
		return buyCount;
	}

	public int getCount() {
		return count;
	}

	public int getOtherShops() {
		return otherShops;
	}

	public boolean isBuyable() {
		return buyable;
	}

	public boolean isReservable() {
		return reservable;
	}

	public String getBuyUrl() {
		return buyUrl;
	}

	public List<String> getImageUrls() {
		return imageUrls;
	}

	public GroupBuySourceInfo getSourceInfo() {
		return sourceInfo;
	}

	public GroupBuyBranch getBranch() {
		return branch;
	}

	/** 收藏的时间（秒） */
	public void setCollectTime(double collectTime) {
		this.collectTime = collectTime;
	}

	public double getCollectTime() {
		return collectTime;
	}

	/** 2：收藏的 */
	public void setType(byte type) {
		this.type = type;
	}

	/** 第一张图片的网址，没有图片时为null */
	public String getImageUrl() {
		return imageUrls.isEmpty() ? null : imageUrls.get(0);
	}

	public String getMerchantName() {
		return merchantName;
	}

	/** 所在商圈 */
	public String getAreaName() {
		return areaName;
	}

	/** 所在区县 */
	public RegionInfo getDistrict() {
		return district;
	}

	/** 上线的时间（秒） */
	public double getPublishTime() {
		return publishTime;
	}

	/** 需要预约 */
	public boolean isReservationRequired() {
		return reservationRequired;
	}

	/** 已售人数的文字，如“已售12” */
	public String getSoldText() {
		return "已售" + buyCount;
	}

	/** 搜团购列表的“可用”标：过了这个时间（秒）的团购标为已过期，即团购的结束时间 */
	public double getBeginTime() {
		// Returns the end time, which list code reads as the moment after which the deal counts as
		// expired.
		return getEndTime();
	}

	/** 今天以前就开始了的团购（今天上的不算旧的，列表给它“新单”标） */
	public boolean isOld() {
		// Builds local midnight of today in the default time zone.
		java.util.Calendar today = java.util.Calendar.getInstance();
		today.set(java.util.Calendar.HOUR_OF_DAY, 0);
		today.set(java.util.Calendar.MINUTE, 0);
		today.set(java.util.Calendar.SECOND, 0);
		today.set(java.util.Calendar.MILLISECOND, 0);
		// Start seconds are turned into milliseconds, so a deal starting at 23:00 yesterday is old
		// and one starting at 00:30 today is not.
		return getStartTime() * 1000.0 < today.getTimeInMillis();
	}

	/** 原价（团购价除以折扣），如 "￥298" */
	public String getOriginalPrice() {
		// A zero or negative discount returns "" and so avoids a division by zero.
		if (getDiscount() <= 0) {
			return "";
		}
		// The discount is on a 10-point scale, so price 89.4 with discount 3 gives 298 and prints
		// "￥298", while price 100 with discount 7 prints "￥142.86".
		return "\uffe5" + new java.text.DecimalFormat("0.##").format(getPrice() / getDiscount() * 10);
	}

	public String getSoldCount() {
		// Same text as getSoldText.
		return getSoldText();
	}
}
