/*
 * Favorite record with address, city, phone and review text. uploadFavorite sends address, phone
 * and appraise but not city, and unlike the inherited fields these start as null.
 */
package com.uu.uunavi.biz.favorite;

/**
 * 收藏夹子项实体类
 * 
 */
public class FavoriteDestination extends FavoriteItem {
	private String address;

	private String city;

	private String phone;

	// 点评
	private String appraise;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAppraise() {
		return appraise;
	}

	public void setAppraise(String appraise) {
		this.appraise = appraise;
	}
}
