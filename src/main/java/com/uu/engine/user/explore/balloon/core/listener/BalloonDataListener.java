package com.uu.engine.user.explore.balloon.core.listener;

/**
 * 气球的发送结果（BalloonManager.addListener），在工作线程里回调
 */
public interface BalloonDataListener {

	/** 放出的气球发出去了（或没发出去） */
	void onBalloonSent(boolean ok);

	/** 对捡到的气球 balloonId 的回复发出去了（或没发出去） */
	void onReplySent(String balloonId, boolean ok);
}
