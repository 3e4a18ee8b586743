/*
 * Loads one tag type by reading the local file and parsing it. If that fails, it restores the
 * bundled asset and parses once more, and it reports only a non-null list to the listener.
 */
package com.uu.uunavi.biz.search.tag;

import com.uu.uunavi.biz.search.bean.SearchTagInfo;
import com.uu.uunavi.ui.NormandyApplication;

import java.util.List;

/**
 * 搜索标签资源管理器
 */
public class SearchTagResManager {
	private SearchTagParser parser;
	private SearchTagRequest request;
	private SearchTagResource resource;

	SearchTagResManager() {
		parser = new SearchTagParser();
		request = new SearchTagRequest();
		resource = new SearchTagResource();
	}

	/**
	 * 加载标签资源
	 * @param type
	 * @param listener
	 */
	public static synchronized void load(SearchTagProvider.TagType type, ISearchTagListener listener) {
		// load is static synchronized, so loads of every type run one at a time on the class lock.
		// A missing file reads as null, which parse also turns into null.
		List<SearchTagInfo> list = SearchTagParser.parse(SearchTagResource.readContent(type));

		if (list != null) {
			//解析json，并通知监听者
			notifyListener(type, list, listener);
		} else {
			// 从assets拷贝默认文件后重新读取
			SearchTagResource.copyFromAssets(NormandyApplication.appContext, type);
			List<SearchTagInfo> list2 = SearchTagParser.parse(SearchTagResource.readContent(type));
			// If the asset copy also fails to parse, the listener is not called at all.
			if (list2 != null) {
				//解析json，并通知监听者
				notifyListener(type, list2, listener);
			}
		}
	}

	private static void notifyListener(SearchTagProvider.TagType type, List<SearchTagInfo> list, ISearchTagListener listener){
		if(listener != null){
			listener.onTagsLoaded(type, list);
		}
	}

	/**
	 * 搜索标签监听器
	 */
	public static interface ISearchTagListener {
		/**
		 * 标签加载完成的回调
		 *
		 * @param type - tag类型
		 * @param list - tag列表
		 */
		void onTagsLoaded(SearchTagProvider.TagType type, List<SearchTagInfo> list);
	}
}
