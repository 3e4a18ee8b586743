package com.uu.engine.user.feedback;

import java.util.ArrayList;

/**
 * 意见反馈的消息更新
 */
public interface FeedBackListener {

	/** 有新的回复 */
	void onDataUpdate(int type, String id, int count);

	/** 取到了反馈消息 */
	void onGetData(ArrayList data);
}
