package com.uu.engine.user.im;

import com.uu.engine.common.util.KeyHelper;
import com.uu.uunavi.uicell.base.GlobalApplication;

/**
 * 即时消息的联系人：头像的本地目录
 */
public class ImManager2 {

	private static final ImManager2 instance = new ImManager2();

	public static ImManager2 getInstance() {
		return instance;
	}

	public String getBigGravatarDir() {
		return KeyHelper.directory(KeyHelper.getUserDirectory(GlobalApplication.localUserId), "gravatar", "big");
	}

	public String getSmallGravatarDir() {
		return KeyHelper.directory(KeyHelper.getUserDirectory(GlobalApplication.localUserId), "gravatar", "small");
	}

	/** 群头像（成员头像拼成）的目录 */
	public String getGroupImageDirectory() {
		return KeyHelper.directory(KeyHelper.getUserDirectory(GlobalApplication.localUserId), "group", "image");
	}
}
