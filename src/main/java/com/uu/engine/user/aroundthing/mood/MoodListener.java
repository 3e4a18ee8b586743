package com.uu.engine.user.aroundthing.mood;

import com.uu.engine.user.aroundthing.mood.bean.MoodComment;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;

import java.util.List;

/**
 * 心情的回调（在请求的线程里调用）：发出后，一页心情取回后
 */
public interface MoodListener {

	void onMoodSent(MoodPublishBaseInfo mood, boolean success);

	/** 一页心情取回后（mode 1 刷新，2 更早的一页）；没取到时 moods 为null */
	void onMoodsLoaded(int mode, List moods);

	/** 某人的一页心情取回后（mode 0 第一页，1 更早的一页）；没取到时 moods 为null */
	default void onUserMoodsLoaded(String uucode, int mode, List moods) {
	}

	/** 当前用户评论过的一页心情取回后（cursor 为0时是第一页）；没取到时 moods 为null */
	default void onParticipateMoodsLoaded(double cursor, List moods) {
	}

	/** 一条心情的一页赞取回后；没取到时 praises 为null */
	default void onPraisesLoaded(String moodId, List praises) {
	}

	/** 一条心情从服务器更新后（本地已存下） */
	default void onMoodRefreshed(String moodId) {
	}

	/** 一条评论从服务器取全后 */
	default void onCommentRefreshed(String moodId, MoodComment comment) {
	}

	/** 一页评论取回后（mode 0 第一页，1 更新的，2 更早的）；没取到时 comments 为null */
	default void onCommentsLoaded(String moodId, int mode, List comments) {
	}
}
