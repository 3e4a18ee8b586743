/*
 * Exposes the feedback library's failed-download marker under this package.
 */
package com.uu.engine.business.feedback;

import com.uu.uunavi.biz.feedback.FeedbackManager;

/**
 * 反馈消息里的状态值：大图下载失败时 local_big 里记的占位路径
 */
public class FeedbackStatus {

	public static final String PLACEHOLDER_PATH = FeedbackManager.bigPictureFailedMarker;
}
