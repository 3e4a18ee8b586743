/*
 * Booking details read from a hotel's detail object. They are filled only by fromJson. rooms
 * starts as an empty list and fromJson appends to it, so getRooms never returns null.
 */
package com.uu.engine.user.hotel.entity;

import com.solvevel.android.search.beans.HotelInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 酒店的预订信息：图片、最低价（元，0 为没有价格）、评分（0 为没有评分）、星级（0 为无星级）和房型
 */
public class HotelDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imageUrl;

	private double minPrice;

	private double commentRate;

	private int starLevel;

	private List<HotelRoom> rooms = new ArrayList<HotelRoom>();

	public String getImageUrl() {
		return imageUrl;
	}

	public double getMinPrice() {
		return minPrice;
	}

	public double getCommentRate() {
		return commentRate;
	}

	public int getStarLevel() {
		return starLevel;
	}

	/** 星级的说法，如“四星级酒店” */
	public String getStarName() {
		// The label comes from the search library's HotelInfo: a temporary instance is given the
		// star level and asked for its display text.
		HotelInfo info = new HotelInfo();
		info.setStarRate(starLevel);
		return info.getShowStartRate();
	}

	public List<HotelRoom> getRooms() {
		return rooms;
	}

	public static HotelDetail fromJson(JSONObject o) {
		HotelDetail d = new HotelDetail();
		// The null fallback leaves imageUrl null when the key is missing, and
		// HotelEngine.imageUrls skips such hotels.
		d.imageUrl = o.optString("image_url", null);
		d.minPrice = o.optDouble("min_price", 0);
		d.commentRate = o.optDouble("comment_rate", 0);
		d.starLevel = o.optInt("star_level", 0);
		JSONArray rooms = o.optJSONArray("rooms");
		// A missing rooms array leaves the list empty, and entries that are not objects are
		// skipped.
		for (int i = 0; rooms != null && i < rooms.length(); i++) {
			if (rooms.optJSONObject(i) != null) {
				d.rooms.add(HotelRoom.fromJson(rooms.optJSONObject(i)));
			}
		}
		return d;
	}
}
