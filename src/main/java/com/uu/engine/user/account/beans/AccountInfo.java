/*
 * Profile bean for the current account, mapped to and from the server's user JSON by the names on
 * its annotated accessors: userid, uucode, nickname, signature, gravatar, residence, sex and
 * birthday. Gender is stored as -1, 0 or 1 and crosses the JSON boundary as the text 女 or 男
 * through getSex and setSex. The other fields have plain accessors only. getStatus asks
 * AccountManager whether this profile belongs to the signed-in user.
 */
package com.uu.engine.user.account.beans;

import com.uu.engine.user.im.bean.vo.PersonAlbumPicture;
import com.uu.engine.user.account.AccountManager;
import com.uu.json.JSONable;

import java.util.List;

/**
 * 当前账号的资料：服务器上的（昵称、签名、头像、家乡、性别、生日）与只在本地编辑的（简介、兴趣、公司等）
 */
public class AccountInfo extends JSONable {

	/**
	 * String fields start as empty strings, so getters return non-null until a setter or the JSON
	 * reader stores null.
	 */
	private String userId = "";

	private String uucode = "";

	private String nickname = "";

	private String signature = "";

	/** 服务器上的头像地址 */
	private String serverGravatar = "";

	/** 本地的头像文件 */
	private String localGravatar = "";

	private String hometown = "";

	/** -1 未知，0 女，1 男 */
	private int gender = -1;

	private String birthday = "";

	private String cityName = "";

	private String areaCode = "";

	private String addressLast = "";

	private String info = "";

	private String interest = "";

	private String company = "";

	private String education = "";

	private String encourage = "";

	/**
	 * Has no initial list and stays null until setAlbumPictures is called.
	 */
	private List<PersonAlbumPicture> albumPictures;

	@JSONable.JSON(name = "userid")
	public String getUserId() {
		return userId;
	}

	@JSONable.JSON(name = "userid")
	public void setUserId(String userId) {
		this.userId = userId;
	}

	@JSONable.JSON(name = "uucode")
	public String getUucode() {
		return uucode;
	}

	@JSONable.JSON(name = "uucode")
	public void setUucode(String uucode) {
		this.uucode = uucode;
	}

	@JSONable.JSON(name = "nickname")
	public String getNickname() {
		return nickname;
	}

	@JSONable.JSON(name = "nickname")
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/** 显示的名字：昵称，没有时为UU号 */
	public String getShowName() {
		// The display name is resolved by ObjectUtils from the UU number and nickname, with null
		// passed as the middle argument.
		return com.uu.engine.user.im.util.ObjectUtils.resolveShowName(uucode, null, nickname);
	}

	public String getNickName() {
		return getNickname();
	}

	@JSONable.JSON(name = "signature")
	public String getSignature() {
		return signature;
	}

	@JSONable.JSON(name = "signature")
	public void setSignature(String signature) {
		this.signature = signature;
	}

	@JSONable.JSON(name = "gravatar")
	public String getServerGravatar() {
		return serverGravatar;
	}

	@JSONable.JSON(name = "gravatar")
	public void setServerGravatar(String serverGravatar) {
		this.serverGravatar = serverGravatar;
	}

	/**
	 * Returns only the server URL, unlike getGravatar, which prefers the local file.
	 */
	public String getGravatarUrl() {
		return serverGravatar;
	}

	public String getLocalGravatar() {
		return localGravatar;
	}

	public void setLocalGravatar(String localGravatar) {
		this.localGravatar = localGravatar;
	}

	/** 头像：有本地文件用本地的，否则用服务器地址 */
	public String getGravatar() {
		// A null or empty local path falls back to the server URL. For example, an empty
		// localGravatar with serverGravatar set returns that URL.
		return localGravatar != null && localGravatar.length() > 0 ? localGravatar : serverGravatar;
	}

	@JSONable.JSON(name = "residence")
	public String getHometown() {
		return hometown;
	}

	@JSONable.JSON(name = "residence")
	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public int getGender() {
		return gender;
	}

	/**
	 * The value is stored unchecked, and getSex then maps it by sign and zero rather than by exact
	 * value.
	 */
	public void setGender(int gender) {
		this.gender = gender;
	}

	/** 服务器上的性别文字（男、女，同 IM 的用户资料）：未知时为空串 */
	@JSONable.JSON(name = "sex")
	public String getSex() {
		// Any negative value maps to the empty string, 0 to 女, and any positive value to 男. For
		// example, gender 2 also gives 男.
		return gender < 0 ? "" : gender == 0 ? "女" : "男";
	}

	@JSONable.JSON(name = "sex")
	public void setSex(String sex) {
		// Any text other than the two exact values, including null or empty, sets gender to -1.
		gender = "女".equals(sex) ? 0 : "男".equals(sex) ? 1 : -1;
	}

	/** 生日，如 1990-01-01 */
	@JSONable.JSON(name = "birthday")
	public String getBirthday() {
		return birthday;
	}

	@JSONable.JSON(name = "birthday")
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * 这个账号的登录状态（AccountManager 的 STATE_*）：是当前的账号时为它的登录状态，否则为未登录
	 */
	public int getStatus() {
		AccountManager manager = AccountManager.getInstance();
		// Compares user ids. A profile whose userId equals the signed-in user's id, say 42 against
		// 42, returns that user's login status; any other profile returns 0 even while someone is
		// logged in.
		return userId.equals(manager.getUserId()) ? manager.getLoginType() : AccountManager.STATE_NOT_LOGGED_IN;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAddressLast() {
		return addressLast;
	}

	public void setAddressLast(String addressLast) {
		this.addressLast = addressLast;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getEncourage() {
		return encourage;
	}

	public void setEncourage(String encourage) {
		this.encourage = encourage;
	}

	public List<PersonAlbumPicture> getAlbumPictures() {
		return albumPictures;
	}

	public void setAlbumPictures(List<PersonAlbumPicture> albumPictures) {
		this.albumPictures = albumPictures;
	}
}
