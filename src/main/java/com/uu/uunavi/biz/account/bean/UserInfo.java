/*
 * Profile fields parsed by Gson, mostly under keys matching their names, with avatarUrl read from
 * gravatar and intro mapped by field name.
 */
package com.uu.uunavi.biz.account.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
	/**
	 * The first five fields start as empty strings, so they read as "" rather than null unless the
	 * reply or a setter supplies null.
	 */
	@SerializedName(value = "uucode")
	private String uucode = "";
	@SerializedName(value = "nickname")
	private String nickname = "";
	@SerializedName(value = "residence")
	private String residence = "";
	@SerializedName(value = "sex")
	private String sex = "";
	@SerializedName(value = "birthday")
	private String birthday = "";
	@SerializedName(value = "gravatar")
	private String avatarUrl;
	private String intro;
	@SerializedName(value = "signature")
	private String signature;

	public String getUucode() {
		return this.uucode;
	}

	public void setUucode(String uucode) {
		this.uucode = uucode;
	}

	public String getNickname() {
		// TextUtils.isEmpty covers both null and "", so a nickname set to null still comes back as
		// an empty string.
		return TextUtils.isEmpty(nickname) ? "" : nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getResidence() {
		return this.residence;
	}

	public void setResidence(String residence) {
		this.residence = residence;
	}

	public String getSex() {
		return this.sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return this.birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getAvatarUrl() {
		// The field has no initial value, so a missing gravatar key leaves null, which is returned
		// here as "". intro and signature return null in that case.
		return avatarUrl == null ? "" : avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getIntro() {
		return this.intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getSignature() {
		return this.signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
