package com.uu.engine.user.im;

import com.uu.engine.common.util.KeyHelper;

/**
 * 即时消息的图片、语音：按用户分的本地目录
 */
public class ImManager3 {

	private static final ImManager3 instance = new ImManager3();

	public static ImManager3 getInstance() {
		return instance;
	}

	/** 聊天大图的目录 */
	public String getBigPictureKey(String userKey) {
		return KeyHelper.directory(KeyHelper.getUserDirectory(userKey), "im", "picture", "big");
	}

	/** 聊天小图的目录 */
	public String getSmallPictureKey(String userKey) {
		return KeyHelper.directory(KeyHelper.getUserDirectory(userKey), "im", "picture", "small");
	}

	/** 聊天语音等缓存的目录 */
	public String getCacheDirectory(String userKey) {
		return KeyHelper.directory(KeyHelper.getUserDirectory(userKey), "im", "cache");
	}
}
