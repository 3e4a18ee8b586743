package com.uu.uunavi.uicommon;

import android.os.Message;

import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.road.NationwideRoadRequest;

/**
 * 全国道路检索的结果在界面线程上交给页面：成功时发消息17408（arg2 为检索类型 7），失败时发消息17419（arg1 为错误码）
 */
public class NationwideRoadResultTask implements Runnable {

	/** 检索类型 */
	public static final int SEARCH_TYPE = 7;

	private final UIActivity activity;

	private final SearchStatus status;

	private final NationwideRoadRequest request;

	public NationwideRoadResultTask(UIActivity activity, SearchStatus status, NationwideRoadRequest request) {
		this.activity = activity;
		this.status = status;
		this.request = request;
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
