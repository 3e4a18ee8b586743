/*
 * Picks a user's display name and decides whether a user's profile still has to be fetched. A user
 * lacks profile data when it is null, has an empty UU code, or has a nickname equal to the
 * placeholder from getDefaultShowName. Every boolean check below delegates to that one test.
 */
package com.uu.engine.user.im.util;

import com.uu.engine.user.im.bean.vo.User;

/**
 * 用户对象的判断与显示名
 */
public class ObjectUtils {

	/** 没有昵称时的显示名 */
	public static String getDefaultShowName(String uucode) {
		return "星星" + uucode;
	}

	/** 显示名：有备注用备注，其次昵称，都没有时用默认名 */
	public static String resolveShowName(String uucode, String remark, String nickname) {
		// Remark comes first, then nickname; an empty string counts as absent, so a remark of ""
		// falls through to the nickname.
		if (StringUtils.isNotEmpty(remark)) {
			return remark;
		}
		if (StringUtils.isNotEmpty(nickname)) {
			return nickname;
		}
		return getDefaultShowName(uucode);
	}

	/** 只有UU号的用户，资料待从服务器取 */
	public static User createUser(String uucode) {
		User user = new User();
		user.setUucode(uucode);
		// Marks the bare user so that later code knows its profile must be downloaded.
		user.setNeedDownLoad(true);
		return user;
	}

	/** 没有用户，或用户还没有资料（没有昵称） */
	public static boolean isUserInfoMissing(User user) {
		// A null nickname does not equal the placeholder, so a user with a UU code and no nickname
		// yields false here.
		return user == null || !StringUtils.isNotEmpty(user.getUucode())
				|| getDefaultShowName(user.getUucode()).equals(user.getNickname());
	}

	public static boolean isInfoMissing(User user) {
		return isUserInfoMissing(user);
	}

	public static boolean needsUserInfo(User user) {
		return isUserInfoMissing(user);
	}

	public static boolean isEmpty(User user) {
		return isUserInfoMissing(user);
	}

	public static boolean isNull(User user) {
		return isUserInfoMissing(user);
	}

	/** 同 needsUserInfo：它的调用处（邻友、黑名单、新朋友、附近的人）在为true时去取这个用户的资料 */
	public static boolean isValid(User user) {
		return isUserInfoMissing(user);
	}

	public static boolean isValidUser(User user) {
		return isUserInfoMissing(user);
	}
}
