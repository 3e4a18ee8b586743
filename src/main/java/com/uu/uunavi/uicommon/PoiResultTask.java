/*
 * Turns a search status into a Message and passes it to the page's dealOsMsg, on whichever thread
 * runs the task.
 */
package com.uu.uunavi.uicommon;

import android.os.Message;

import com.uu.engine.search.SearchStatus;

/**
 * 检索的结果在界面线程上交给页面：成功时发消息17408（arg2 为检索类型），失败时发消息17419（arg1 为错误码）。
 * POI、道路、公交、路口、拾取等各种检索共用这一个任务，只是检索类型不同
 */
public class PoiResultTask implements Runnable {

	/** 检索类型 */
	public static final int TYPE_POI = 1;
	public static final int TYPE_AREA_ROAD = 2;
	public static final int TYPE_BUS_LINE = 3;
	public static final int TYPE_BUS_DETAIL = 4;
	public static final int TYPE_CROSS_ROAD = 5;
	public static final int TYPE_NATIONWIDE_ROAD_DETAIL = 6;
	public static final int TYPE_NATIONWIDE_ROAD = 7;
	public static final int TYPE_POI_EXACTLY = 8;
	public static final int TYPE_PICKUP = 9;

	private final UIActivity activity;

	private final SearchStatus status;

	private final int searchType;

	/**
	 * searchType is expected to be one of the TYPE_ constants above; it is copied into arg2 only
	 * on success.
	 */
	public PoiResultTask(UIActivity activity, SearchStatus status, int searchType) {
		this.activity = activity;
		this.status = status;
		this.searchType = searchType;
	}

	@Override
	public void run() {
		// Message.obtain takes a message from the shared pool instead of allocating a new one.
		Message msg = Message.obtain();
		if (status != null && status.isSuccess()) {
			msg.what = 17408;
			msg.arg2 = searchType;
		} else {
			msg.what = 17419;
			// A null status is reported with SearchStatus.FAILED as its code.
			msg.arg1 = status == null ? SearchStatus.FAILED : status.getCode();
		}
		activity.dealOsMsg(msg);
	}
}
