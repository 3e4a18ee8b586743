/*
 * Message entity for "my mood was praised". It carries the mood id and the mood content, and
 * getType is fixed at 10304 to match MoodMsgConfidants.TYPE_PRAISE_ME.
 */
package com.uu.engine.user.aroundthing.mood.bean.message;

import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;
import com.uu.json.JSONable;

/**
 * <p>
 * Title: MoodMsgPraiseBean.java
 * </p>
 * <p>
 * Description: 我的心情被赞
 * </p>
 * 
 */
public class MoodMsgPraiseBean extends MoodMsgBaseBean {
	public static final int	TYPE_PRAISE_ME	= 10304;

	private String			mood_id;

	/**
	 * Unlike mood_id, this field has no JSON name on its accessors.
	 */
	private MoodPublishBaseInfo moodPublishBaseInfo;

	public MoodPublishBaseInfo getMoodPublishBaseInfo() {
		return moodPublishBaseInfo;
	}

	@JSONable.JSON(name = "mood_id")
	public String getMood_id() {
		return mood_id;
	}

	@Override
	public int getType() {
		return TYPE_PRAISE_ME;
	}

	public void setMoodPublishBaseInfo(MoodPublishBaseInfo moodPublishBaseInfo) {
		this.moodPublishBaseInfo = moodPublishBaseInfo;
	}

	@JSONable.JSON(name = "mood_id")
	public void setMood_id(String mood_id) {
		this.mood_id = mood_id;
	}
}
