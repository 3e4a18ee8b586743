package com.uu.uunavi.uicell.aroundThing.mood.adapter;

import android.view.View;

/**
 * What a row of a mood history list (MoodAdapter) reports to its page; position is the mood's
 * place in the list.
 */
public interface MoodAdapterCallback {

	/** 点一条心情：打开它的详情 */
	void onItemClick(int position);

	/** 点心情的语音：播放或停止 */
	void onAudioClick(int position, View view);

	/** 点“删除” */
	void onDeleteClick(int position);
}
