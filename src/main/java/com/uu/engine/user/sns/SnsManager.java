package com.uu.engine.user.sns;

import com.uu.engine.common.util.KeyHelper;
import com.uu.uunavi.uicell.base.GlobalApplication;

/**
 * 朋友圈：本地文件目录
 */
public class SnsManager {

	private static final SnsManager instance = new SnsManager();

	public static SnsManager getInstance() {
		return instance;
	}

	/** 朋友圈语音等文件的目录 */
	public String getDirectoryPath() {
		return KeyHelper.directory(KeyHelper.getUserDirectory(GlobalApplication.localUserId), "sns");
	}

	/** 图片缓存目录 */
	public String getPictureCachePath() {
		return KeyHelper.directory(getDirectoryPath(), "picture");
	}

	/** 缩略图缓存目录 */
	public String getThumbCachePath() {
		return KeyHelper.directory(getDirectoryPath(), "thumb");
	}
}
