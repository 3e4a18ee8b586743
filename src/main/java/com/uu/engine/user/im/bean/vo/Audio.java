/*
 * Holds a voice clip's duration, display length, read and playing flags, server source and local
 * file name, extending Position. Only the local path is changed on the way in. setLocalPath keeps
 * just the file-name part, worked out against the IM cache directory. As a result, getLocalPath
 * returns that shortened form rather than the full path that was passed in.
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.engine.user.im.ImChatManager;
import com.uu.engine.util.FilePathUtil;
import com.uu.json.JSONable.JSON;

/**
 * 音频
 ***/
public class Audio extends Position {
	// 音频的长度
	private int duration;

	// 单位dp 显示的长度
	private int showLength;

	// 是否已经被播放
	private boolean isRead = false;

	// 正在播放的状态
	public boolean isBePlaying = false;

	// 正在播放
	public static final int PLAYING_STATE_PLAYING = 1;

	// 等待播放
	public static final int PLAYING_STATE_UNPLAY = 0;

	// 下载到手机本地的地址
	private String localPath;

	/**
	 * Its accessors use the key "source", not "serverUrl".
	 */
	private String serverUrl;

	@JSON(name = "duration")
	public int getDuration() {
		return duration;
	}

	@JSON(isServerVisible = false, name = "localPath")
	public String getLocalPath() {
		return localPath;
	}

	@JSON(name = "source")
	public String getServerUrl() {
		return serverUrl;
	}

	/**
	 * Has no JSON annotation, unlike duration and isRead.
	 */
	public int getShowLength() {
		return showLength;
	}

	public boolean isBePlaying() {
		return isBePlaying;
	}

	@JSON(name = "isRead")
	public boolean isRead() {
		return isRead;
	}

	public void setBePlaying(boolean isBePlaying) {
		this.isBePlaying = isBePlaying;
	}

	@JSON(name = "duration")
	public void setDuration(int duration) {
		this.duration = duration;
	}

	@JSON(isServerVisible = false, name = "localPath")
	public void setLocalPath(String localPath) {
		// A null path is stored as null without asking ImChatManager for a cache directory.
		if (localPath == null) {
			this.localPath = localPath;
		} else {
			// 只要文件名部分
			this.localPath = FilePathUtil.extractFileName(localPath, ImChatManager
					.getInstance().getCacheDirectory("11111111"), 3);
		}
	}

	@JSON(name = "isRead")
	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	@JSON(name = "source")
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public void setShowLength(int showLength) {
		this.showLength = showLength;
	}

}
