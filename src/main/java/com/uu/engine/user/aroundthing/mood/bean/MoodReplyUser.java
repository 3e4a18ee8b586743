/*
 * Describes the author of a mood or reply: nickname, server gravatar, uucode and a local gravatar
 * path. The getters supply fallbacks for missing values, while the two convert methods copy the
 * raw fields into the IM User and BriefUser types.
 */
package com.uu.engine.user.aroundthing.mood.bean;

import android.text.TextUtils;

import com.uu.engine.user.im.model.user.BriefUser;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.json.JSONable;

/**
 * 消息的用户
 * 
 * 
 * 
 */
public class MoodReplyUser extends JSONable {
	private String nickname;
	private String gravatar;
	private String uucode;
	private String localGravatar;

	@JSONable.JSON(name = "nickname")
	public String getNickname() {
		// An empty nickname with a uucode yields a generated name, e.g. uucode "1234" gives
		// "悠悠1234"; if both are empty the stored nickname (null or empty) is returned.
		if (TextUtils.isEmpty(nickname)) {
			if (!TextUtils.isEmpty(uucode)) {
				return "悠悠" + uucode;
			}
		}

		return nickname;
	}

	@JSONable.JSON(name = "nickname")
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	@JSONable.JSON(name = "gravatar")
	public String getGravatar() {
		// Null is replaced by "" and stored, so later calls return the same empty string.
		if (gravatar == null) {
			gravatar = "";
		}
		return gravatar;
	}

	@JSONable.JSON(name = "gravatar")
	public void setGravatar(String gravatar) {
		this.gravatar = gravatar;
	}

	@JSONable.JSON(name = "uucode")
	public String getUucode() {
		return uucode;
	}

	@JSONable.JSON(name = "uucode")
	public void setUucode(String uucode) {
		this.uucode = uucode;
	}

	/**
	 * 头像本地路径 方便显示
	 */
	public String getLocalGravatar() {
		if (localGravatar == null) {
			localGravatar = "";
		}
		return localGravatar;
	}

	public void setLocalGravatar(String localGravatar) {
		this.localGravatar = localGravatar;
	}

	public String getShowName() {
		return getNickname();
	}

	public User convertToUser() {
		User user = new User();
		user.setUucode(uucode);
		// Copies the raw nickname field, so the generated "悠悠" name is never passed on to the
		// converted user.
		user.setNickname(nickname);
		user.setServerGravatar(gravatar);
		return user;
	}

	public BriefUser convertToBriefUser() {
		BriefUser user = new BriefUser();
		user.setUucode(uucode);
		user.setNickname(nickname);
		user.setGravatar(gravatar);
		return user;
	}
}
