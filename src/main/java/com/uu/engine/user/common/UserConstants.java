package com.uu.engine.user.common;

/**
 * 用户资料的常量
 */
public class UserConstants {

	/** 头像路径为它时表示用默认头像（没有上传过头像） */
	public static final String DEFAULT_GRAVATAR_PATH = "default_gravatar";
}
