package com.uu.engine.user.sns.data.listener;

import com.uu.engine.user.sns.bean.communication.SNSMoment;

import java.util.List;

/**
 * 朋友圈数据的回调（在请求的线程里调用）
 */
public interface SnsListener {

	/** 动态发出后：成功时动态带上服务器的ID */
	void onMomentSent(SNSMoment moment, boolean success);

	/** 一个用户的动态取回后；没取到时 moments 为null */
	void onMomentsLoaded(String uucode, List moments);
}
