/*
 * Receives one of the two fixed sentences that ImReportManager.report sends.
 */
package com.uu.engine.user.im;

/**
 * 举报的结果（在请求的线程里调用）：content 是给用户看的一句话
 */
public interface ReportListener {

	void onReportResult(String content);
}
