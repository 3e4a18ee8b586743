package com.uu.engine.user.aroundthing.mood;

import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;

/**
 * 心情发出后的回调（在发送的线程里调用）
 */
public interface MoodListener {

	void onMoodSent(MoodPublishBaseInfo mood, boolean success);
}
