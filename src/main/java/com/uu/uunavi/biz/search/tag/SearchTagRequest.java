/*
 * Holds the misc business URL from Configure and the application key, both read once when
 * SearchTagResManager constructs this object.
 */
package com.uu.uunavi.biz.search.tag;

import com.uu.uunavi.config.Configure;
import com.uu.uunavi.ui.NormandyApplication;

/**
 * 搜索标签资源请求
 */
public class SearchTagRequest {
	@SuppressWarnings("unused")
	private String serverUrl;
	@SuppressWarnings("unused")
	private String appId;

	SearchTagRequest() {

		serverUrl = Configure.getInstance().getMiscBusinessUrl();
		appId = NormandyApplication.appKey;

	}
}
