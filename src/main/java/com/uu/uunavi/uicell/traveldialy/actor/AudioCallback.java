/*
 * One request with no arguments; the card decides whether to expand or collapse.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

/**
 * 录音部分（NoteSampleAudio）对所在卡片的请求：展开或收起面板
 */
public interface AudioCallback {

	void onPanelToggleRequest();
}
