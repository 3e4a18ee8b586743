package com.uu.engine.user.explore.balloon;

/**
 * 气球的一次后台操作（下载语音、举报）的结果，在工作线程里回调：ok 为是否成功，result 为下载到的
 * 本地文件路径（举报时为气球ID）
 */
public interface BalloonCallback {

	void onResult(boolean ok, String result);
}
