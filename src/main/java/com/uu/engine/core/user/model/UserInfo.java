/*
 * Plain holder for a user's profile; every field is a String, stored and returned exactly as
 * given, with no format checks, so, for example, the birthday is whatever text was set.
 */
package com.uu.engine.core.user.model;

/**
 * 用户资料：账号、昵称、性别、生日、出生地、电话、地址与签名
 */
public class UserInfo {

	/** 账号 */
	private String account;

	/** 昵称 */
	private String nickname;

	/** 性别 */
	private String gender;

	/** 生日 */
	private String birthday;

	/** 出生地 */
	private String birthPlace;

	/** 电话 */
	private String phone;

	/** 地址 */
	private String address;

	/** 签名 */
	private String signature;

	/**
	 * Only a setter exists for account, so outside code can set the account but not read it back
	 * through this class.
	 */
	public void setAccount(String value) {
		this.account = value;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String value) {
		this.nickname = value;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String value) {
		this.gender = value;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String value) {
		this.birthday = value;
	}

	public String getBirthPlace() {
		return birthPlace;
	}

	public void setBirthPlace(String value) {
		this.birthPlace = value;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String value) {
		this.phone = value;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String value) {
		this.address = value;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String value) {
		this.signature = value;
	}
}
