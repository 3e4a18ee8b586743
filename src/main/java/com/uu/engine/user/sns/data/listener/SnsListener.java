package com.uu.engine.user.sns.data.listener;

import com.uu.engine.user.sns.bean.communication.SNSMoment;
import com.uu.engine.user.sns.server.SnsServerResponse;

import java.util.List;

/**
 * 朋友圈数据的回调（在请求的线程里调用）
 */
public interface SnsListener {

	/** 动态发出后：成功时动态带上服务器的ID */
	void onMomentSent(SNSMoment moment, boolean success);

	/** 一个用户的动态取回后；没取到时 moments 为null */
	void onMomentsLoaded(String uucode, List moments);

	/**
	 * 朋友圈首页的动态取回后（SnsManager.loadMoments）：mode 2 为最新的一页，3 为更早的一页；
	 * bundles 为 SnsMomentBundle（动态、主人、评论），没取到时为null
	 */
	default void onTimelineLoaded(int mode, List bundles) {
	}

	/** 一条动态的评论有变（SnsManager.requestMomentDetail）：changes 为 SnsCommentChange */
	default void onCommentsChanged(String momentId, List changes) {
	}

	/** 一条动态的赞有变：changes 为 SnsPraiseChange */
	default void onPraisesChanged(String momentId, List changes) {
	}

	/** 一条动态的详情取完：response 为 OK、NOT_FOUND（动态已不在）或 FAILED */
	default void onMomentDetail(String momentId, SnsServerResponse response) {
	}
}
