package com.uu.engine.user.sns;

import com.uu.engine.common.util.KeyHelper;

/**
 * 朋友圈设置：本地数据目录（如封面图）
 */
public class SnsManager2 {

	private static final SnsManager2 instance = new SnsManager2();

	public static SnsManager2 getInstance() {
		return instance;
	}

	public String getDataDir() {
		return KeyHelper.directory(SnsManager.getInstance().getDirectoryPath(), "data");
	}

	/** 换背景时剪下的图片存到这里（数据目录下的 background.jpg） */
	public String getSavePath() {
		return getDataDir() + "/background.jpg";
	}
}
