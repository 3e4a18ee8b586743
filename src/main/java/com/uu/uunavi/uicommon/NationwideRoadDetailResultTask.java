package com.uu.uunavi.uicommon;

import android.os.Message;

import com.uu.engine.search.SearchStatus;

/**
 * 全国道路详情检索的结果在界面线程上交给页面：成功时发消息17408（arg2 为检索类型 6），失败时发消息17419（arg1 为错误码）
 */
public class NationwideRoadDetailResultTask implements Runnable {

	/** 检索类型 */
	public static final int SEARCH_TYPE = 6;

	private final UIActivity activity;

	private final SearchStatus status;

	public NationwideRoadDetailResultTask(UIActivity activity, SearchStatus status) {
		this.activity = activity;
		this.status = status;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		if (status != null && status.isSuccess()) {
			msg.what = 17408;
			msg.arg2 = SEARCH_TYPE;
		} else {
			msg.what = 17419;
			msg.arg1 = status == null ? SearchStatus.FAILED : status.getCode();
		}
		activity.dealOsMsg(msg);
	}
}
