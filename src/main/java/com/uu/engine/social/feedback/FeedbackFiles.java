/*
 * A null or empty path returns false at once; any other path goes to VoiceStoreHelper.deleteFile,
 * whose result is returned.
 */
package com.uu.engine.social.feedback;

import com.uu.uunavi.biz.feedback.VoiceStoreHelper;

/**
 * 意见反馈存下的照片与录音文件
 */
public class FeedbackFiles {

	/** 删掉一个文件；路径为空时什么也不做 */
	public static boolean delete(String path) {
		if (path == null || "".equals(path)) {
			return false;
		}
		return VoiceStoreHelper.deleteFile(path);
	}
}
