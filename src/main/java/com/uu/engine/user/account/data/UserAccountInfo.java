/*
 * Immutable holder of six profile strings for the account page, set once in the constructor and
 * only read afterwards. Unlike the other account beans here, it stores nulls as given, so any
 * getter may return null.
 */
package com.uu.engine.user.account.data;

/**
 * 账号管理页的账号资料：昵称、手机、邮箱、生日、住址、签名
 */
public class UserAccountInfo {

	private final String nickname;

	private final String phone;

	private final String email;

	private final String birthday;

	private final String address;

	private final String signature;

	public UserAccountInfo(String nickname, String phone, String email, String birthday, String address,
			String signature) {
		this.nickname = nickname;
		this.phone = phone;
		this.email = email;
		this.birthday = birthday;
		this.address = address;
		this.signature = signature;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getAddress() {
		return address;
	}

	public String getSignature() {
		return signature;
	}
}
