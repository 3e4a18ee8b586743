/*
 * Holds a price range as a pair. The package-private copy and same let SearchSession snapshot and
 * compare filters.
 */
package com.uu.engine.user.hotel.entity;

/**
 * 酒店检索的价格筛选（元）：0 表示那一头不限；两头都不限时筛选不起作用
 */
public class HotelFilter {

	private int minPrice;

	private int maxPrice;

	public void setPriceRange(int minPrice, int maxPrice) {
		this.minPrice = minPrice;
		this.maxPrice = maxPrice;
	}

	public int getMinPrice() {
		return minPrice;
	}

	public int getMaxPrice() {
		return maxPrice;
	}

	public boolean isActive() {
		// Example: (0, 0) is inactive; (0, 300) is active and limits only the upper end.
		return minPrice > 0 || maxPrice > 0;
	}

	HotelFilter copy() {
		HotelFilter f = new HotelFilter();
		f.setPriceRange(minPrice, maxPrice);
		return f;
	}

	boolean same(HotelFilter other) {
		return other != null && minPrice == other.minPrice && maxPrice == other.maxPrice;
	}
}
