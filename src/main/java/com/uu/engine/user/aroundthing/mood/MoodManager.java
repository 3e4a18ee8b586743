package com.uu.engine.user.aroundthing.mood;

import com.uu.engine.common.util.KeyHelper;
import com.uu.uunavi.uicell.base.GlobalApplication;

/**
 * 心情：本地文件目录
 */
public class MoodManager {

	private static final MoodManager instance = new MoodManager();

	public static MoodManager getInstance() {
		return instance;
	}

	/** 心情语音的目录 */
	public String getAudioDir() {
		return KeyHelper.directory(KeyHelper.getUserDirectory(GlobalApplication.localUserId), "mood", "audio");
	}

	/** 心情图片的目录 */
	public String getPictureDir() {
		return KeyHelper.directory(KeyHelper.getUserDirectory(GlobalApplication.localUserId), "mood", "picture");
	}

	/** 心情图片缩略图的目录 */
	public String getThumbDir() {
		return KeyHelper.directory(KeyHelper.getUserDirectory(GlobalApplication.localUserId), "mood", "thumb");
	}
}
