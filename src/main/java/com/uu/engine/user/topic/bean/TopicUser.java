/*
 * Describes a topic participant (avatar, nickname, uucode) as a JSONable bean and adds a helper
 * for the display name.
 */
package com.uu.engine.user.topic.bean;

import com.uu.engine.user.im.util.StringUtils;
import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class TopicUser extends JSONable {

	private String gravatar;
	private String nickname;
	private String uucode;

	@JSON(name = "gravatar")
	public String getGravatar() {
		return gravatar;
	}

	@JSON(name = "nickname")
	public String getNickname() {
		return nickname;
	}

	/**
	 * 优先用昵称，没有昵称用ID
	 */
	public String getShowName() {
		// When isNotEmpty rejects the nickname, the result is a fixed prefix plus uucode; for
		// example, uucode "1024" gives the prefix followed by 1024, and a null uucode appends the
		// text null. This method has no @JSON tag.
		return StringUtils.isNotEmpty(nickname) ? nickname : "悠悠" + uucode;
	}
	@JSON(name = "uucode")
	public String getUucode() {
		return uucode;
	}

	@JSON(name = "gravatar")
	public void setGravatar(String gravatar) {
		this.gravatar = gravatar;
	}

	@JSON(name = "nickname")
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	@JSON(name = "uucode")
	public void setUucode(String uucode) {
		this.uucode = uucode;
	}

}
