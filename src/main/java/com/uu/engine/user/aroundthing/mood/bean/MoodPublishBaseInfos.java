/*
 * Carries one batch of moods together with a timestamp for JSON exchange. The moods are serialized
 * under "moods" from an array, and a List view is kept alongside it, set either from the array
 * setter or directly. Reading the list through getMoods passes every entry through
 * AskLifeQuestionFormatter.format before returning it.
 */
package com.uu.engine.user.aroundthing.mood.bean;

import com.uu.engine.user.aroundthing.mood.util.AskLifeQuestionFormatter;
import com.uu.json.JSONable;
import com.uu.json.JSONable.CombineStrategy;
import com.uu.json.JSONable.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MoodPublishBaseInfos extends JSONable {
	private double timestamp;
	private MoodPublishBaseInfo[] moodPublishBaseInfoArrays;
	private List moodPublishBaseInfos;

	@JSON(name = "timestamp")
	@CombineStrategy(combine = 0, name = "timestamp")
	public double getTimestamp() {
		return timestamp;
	}

	@JSON(name = "timestamp")
	@CombineStrategy(combine = 0, name = "timestamp")
	public void setTimestamp(double timestamp) {
		this.timestamp = timestamp;
	}

	@JSON(name = "moods")
	@CombineStrategy(combine = 1, name = "moods")
	public MoodPublishBaseInfo[] getMoodArrays() {
		return moodPublishBaseInfoArrays;
	}

	@JSON(name = "moods")
	@CombineStrategy(combine = 1, name = "moods")
	public void setMoodArrays(MoodPublishBaseInfo[] snsEntityMomentArrays) {
		this.moodPublishBaseInfoArrays = snsEntityMomentArrays;
		if (moodPublishBaseInfoArrays != null) {
			moodPublishBaseInfos = Arrays.asList(snsEntityMomentArrays);
		} else {
			// A null array leaves an empty list rather than null, unlike setMoods, which stores
			// whatever it receives.
			moodPublishBaseInfos = new ArrayList();
		}
	}

	public void setMoods(List moodPublishBaseInfos) {
		// Only the list changes; the array that "moods" serializes from keeps its old contents.
		this.moodPublishBaseInfos = moodPublishBaseInfos;
	}

	public List getMoods() {
		if(moodPublishBaseInfos!=null){
			for(int i=0;i<moodPublishBaseInfos.size();i++){
				// Each element must be a MoodPublishBaseInfo or the cast throws; formatting runs
				// again on every call, on the same objects.
				MoodPublishBaseInfo momentInfo=(MoodPublishBaseInfo)moodPublishBaseInfos.get(i);
				AskLifeQuestionFormatter.format(momentInfo);
			}
		}
		return moodPublishBaseInfos;
	}
}
