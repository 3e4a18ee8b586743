package com.uu.engine.user.aroundthing.asklife;

/**
 * 问题图片下载完后的回调（在下载的线程里调用）
 */
public interface AskLifeImageListener {

	/** url 的图片已下载到 localPath；失败时 localPath 为null */
	void onImageDownloaded(String url, String localPath);
}
