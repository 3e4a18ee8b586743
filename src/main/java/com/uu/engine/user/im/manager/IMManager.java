package com.uu.engine.user.im.manager;

/**
 * 即时消息的数据入口：用户存储
 */
public class IMManager {

	private static final IMManager instance = new IMManager();

	public static IMManager getInstance() {
		return instance;
	}

	public IMUserManager getUserManager() {
		return IMUserManager.getInstance();
	}

	public IMUserManager getStore() {
		return getUserManager();
	}

	public IMUserManager getUserStore() {
		return getUserManager();
	}

	public IMUserManager getUserDao() {
		return getUserManager();
	}
}
