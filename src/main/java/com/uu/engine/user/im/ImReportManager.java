/*
 * Sends a user report on a new thread and gives the listener a fixed success or failure sentence
 * chosen from result.isSuccess().
 */
package com.uu.engine.user.im;

import com.uu.engine.user.im.server.IMFriendRequest;
import com.uu.engine.user.im.server.ImResult;

/**
 * 举报用户
 */
public class ImReportManager {

	private static final ImReportManager instance = new ImReportManager();

	private final IMFriendRequest request = new IMFriendRequest();

	public static ImReportManager getInstance() {
		return instance;
	}

	/** 在后台举报一个用户，结果的一句话交给 listener */
	public void report(final String uucode, final String reason, final ReportListener listener) {
		new Thread("im-report") {
			@Override
			public void run() {
				ImResult result = request.report(uucode, reason);
				if (listener != null) {
					// Runs on the report thread; a null listener means the result is dropped.
					listener.onReportResult(result.isSuccess() ? "举报成功" : "举报失败，请稍后再试");
				}
			}
		}.start();
	}
}
