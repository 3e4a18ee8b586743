/*
 * Eager singleton that gives access to IM data. Every user-store getter returns the IMUserManager
 * singleton. The mood cache, the ask-life cache and the ask-life message store are each created
 * once with this instance.
 */
package com.uu.engine.user.im.manager;

import com.uu.engine.user.aroundthing.asklife.cache.AskLifeCache;
import com.uu.engine.user.aroundthing.asklife.cache.AskLifeMessageStore;
import com.uu.engine.user.aroundthing.mood.cache.MoodAudioCache;

/**
 * 即时消息的数据入口：用户存储、心情的文件缓存、问题的缓存
 */
public class IMManager {

	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static final IMManager instance = new IMManager();

	private final MoodAudioCache moodCache = new MoodAudioCache();

	private final AskLifeCache askLifeCache = new AskLifeCache();

	private final AskLifeMessageStore askLifeMessageStore = new AskLifeMessageStore();

	public static IMManager getInstance() {
		return instance;
	}

	/**
	 * getStore, getUserStore, getUserDao, getFriendManager and getContactStore all return this
	 * same IMUserManager instance.
	 */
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

	public IMUserManager getFriendManager() {
		return getUserManager();
	}

	public IMUserManager getContactStore() {
		return getUserManager();
	}

	/**
	 * getMoodFileCache and getMoodCache return this same MoodAudioCache object.
	 */
	public MoodAudioCache getMoodAudioCache() {
		return moodCache;
	}

	public MoodAudioCache getMoodFileCache() {
		return moodCache;
	}

	public MoodAudioCache getMoodCache() {
		return moodCache;
	}

	public AskLifeCache getAskLifeCache() {
		return askLifeCache;
	}

	public AskLifeMessageStore getAskLifeMessageStore() {
		return askLifeMessageStore;
	}
}
