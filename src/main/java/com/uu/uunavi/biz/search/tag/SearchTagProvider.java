/*
 * Serves search-tag lists per TagType from an in-memory cache that all callers share through a
 * singleton. On a miss, getTags runs SearchTagResManager.load synchronously. load parses the local
 * file and reports through the listener, which writes the cache under the write lock, and getTags
 * then reads the cache again.
 */
package com.uu.uunavi.biz.search.tag;

import com.uu.uunavi.biz.search.bean.SearchTagInfo;
import com.uu.uunavi.ui.NormandyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 搜索标签提供者
 */
public class SearchTagProvider {
	/**
	 * 搜索标签类型
	 */
	public enum TagType{

		/**
		 * 市区搜索标签
		 */
		CITY_SEARCH_TAG("city_tag", "quick_tag_in_city"),
		/**
		 * 全国搜索标签
		 */
		NATIONWIDE_SEARCH_TAG("nationwide_tag", "quick_tag_in_nationwide"),
		/**
		 * 附近搜索标签
		 */
		NEAR_SEARCH_TAG("near_tag", "near_tag"),
		/**
		 * 全部搜索标签
		 */
		ALL_SEARCH_TAG("all_tag", "all_tag");

		/**
		 * Base name of the tag file, used both for the asset under "swap" and for the copy in the
		 * search directory.
		 */
		String fileName;
		String dataKey;

		TagType(String name, String key) {
			fileName = name;
			dataKey = key;
		}
	}

	/**
	 * Guards cache: getCached takes the read lock and the listener takes the write lock.
	 */
	private ReadWriteLock lock = new ReentrantReadWriteLock();
	private HashMap<TagType, List<SearchTagInfo>> cache = new HashMap<TagType, List<SearchTagInfo>>();
	private SearchTagResManager resManager;

	private static volatile SearchTagProvider instance;

	private SearchTagProvider(){
		resManager = new SearchTagResManager();
	}

	/**
	 * 获取单例
	 */
	public static SearchTagProvider getInstance() {
		// Double-checked lazy init; the field is volatile, so other threads see a fully
		// constructed instance.
		if (instance == null) {
			synchronized (SearchTagProvider.class) {
				if (instance == null) {
					instance = new SearchTagProvider();
				}
			}
		}
		return instance;
	}

	private SearchTagResManager.ISearchTagListener listener = new SearchTagResManager.ISearchTagListener() {

		@Override
		public void onTagsLoaded(TagType tag, List<SearchTagInfo> tags) {
			lock.writeLock().lock();
			try {
				// A null list removes the entry, so the next getTags retries the load.
				if (tags != null) {
					cache.put(tag, tags);
				} else {
					cache.remove(tag);
				}
			} finally {
				lock.writeLock().unlock();
			}
		}
	};

	/**
	 * 获取标签列表
	 *
	 * @param type - 标签类型
	 */
	public final List<SearchTagInfo> getTags(TagType type) {
		List<SearchTagInfo> tags = getCached(type);
		if (tags == null) {
			SearchTagResManager.load(type, listener);
			// Still null when both the local file and the asset copy failed to parse, since load
			// then never calls the listener.
			tags = getCached(type);
		}
		return tags;
	}

	/**
	 * 拷贝assets目录中的搜索标签文件到本地
	 */
	public static void copyAssets() {
		// Overwrites the local file of every tag type with its bundled asset.
		for (TagType tag : TagType.values()) {
			SearchTagResource.copyFromAssets(NormandyApplication.appContext, tag);
		}
	}

	private List<SearchTagInfo> getCached(TagType type) {
		lock.readLock().lock();
		try {
			return cache.get(type);
		} finally {
			lock.readLock().unlock();
		}
	}
}
