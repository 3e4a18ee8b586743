/*
 * Conversation-list row for reports, carrying the latest report as an ImMessage.
 */
package com.uu.engine.user.im.bean.vo;

/**
 * 会话列表里的悠悠上报会话（带最近的一条上报）
 */
public class UUReportReceipt extends ConversationSummary {

	private ImMessage report;

	public ImMessage getReport() {
		return report;
	}

	public void setReport(ImMessage report) {
		this.report = report;
	}
}
