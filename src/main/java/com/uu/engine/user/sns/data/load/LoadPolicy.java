package com.uu.engine.user.sns.data.load;

/**
 * 取朋友圈文件的方式：NORMAL 先看本地有没有，DOWNLOAD 一定从服务器下载
 */
public enum LoadPolicy {
	NORMAL, DOWNLOAD
}
