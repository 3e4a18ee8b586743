/*
 * Plain holder for a user's uucode, nickname and avatar address, with no checks on any value.
 */
package com.uu.engine.user.im.model.user;

/**
 * 用户的简要信息：UU号、昵称和头像
 */
public class BriefUser {

	private String uucode;

	private String nickname;

	private String gravatar;

	public String getUucode() {
		return uucode;
	}

	public void setUucode(String uucode) {
		this.uucode = uucode;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGravatar() {
		return gravatar;
	}

	public void setGravatar(String gravatar) {
		this.gravatar = gravatar;
	}
}
