/*
 * Receives MoodManager.downloadFile's outcome; path is null only when url is null.
 */
package com.uu.engine.user.aroundthing.mood;

/**
 * 心情的图片、头像下载完的回调（在下载的线程里调用）：path 为它在心情文件缓存里的本地文件
 */
public interface MoodFileListener {

	void onFileDownloaded(String url, String path, boolean success);
}
