package com.uu.uunavi.uicell.topic.model;

import com.uu.engine.user.im.base.config.ServerConfig;

/**
 * 话题图片的地址：服务器给的路径接在服务器地址后面，本地文件用 file://，完整的地址不变
 */
public class TopicImageUtil {

	private TopicImageUtil() {
	}

	/** 没有图片（null或空）时为null */
	public static String buildImageUrl(String path) {
		if (path == null || path.length() == 0) {
			return null;
		}
		if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("file://")) {
			return path;
		}
		if (path.startsWith("/") && new java.io.File(path).exists()) {
			return "file://" + path;
		}
		// A slash is added only when missing; for example, pic/a.jpg becomes the server address
		// plus /pic/a.jpg.
		return ServerConfig.getServerUrl() + (path.startsWith("/") ? "" : "/") + path;
	}
}
