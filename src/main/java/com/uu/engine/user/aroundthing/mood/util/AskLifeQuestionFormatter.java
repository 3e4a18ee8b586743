/*
 * Marks a mood as coming from nearby-list data by setting its around-data flag; null input is
 * ignored.
 */
package com.uu.engine.user.aroundthing.mood.util;

import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;

/**
 * 周边列表里的心情：标上来自周边数据
 */
public class AskLifeQuestionFormatter {

	public static void format(MoodPublishBaseInfo info) {
		if (info != null) {
			info.setIsAroundData(MoodPublishBaseInfo.AROUND_DATA_KEY);
		}
	}
}
